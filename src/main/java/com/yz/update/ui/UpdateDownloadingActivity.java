/*
 * Shows a progress dialog while an update download runs, driven by UpdateEvent messages that reach
 * receiveEvent. Progress events update the text and bar, and finishing events dismiss the dialog
 * and finish the activity. Cancelling the dialog cancels every call on the shared OkHttp client
 * and runs checkForceUpdate before finishing. onPause and onResume toggle isDestroy and hide or
 * reshow the dialog, so progress that arrives while paused is only stored in currentProgress.
 */
package com.yz.update.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.yz.base.util.KLog;
import com.yz.net.NetWorkRequest;
import com.yz.update.R;
import com.yz.update.UpdateEvent;

public class UpdateDownloadingActivity extends UpdateBaseActivity implements DialogInterface.OnCancelListener {
    private AppCompatDialog downloadingDialog;
    /**
     * Starts false, so onCreate always builds the dialog.
     */
    protected boolean isDestroy = false;
    /**
     * Last received percentage; showDefaultDialog uses it when the dialog is built.
     */
    private int currentProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("loading activity create");
        if (!isDestroy) {
            KLog.e("show loading");
            showDefaultDialog();
            // Set after showDefaultDialog because that is where the dialog is created.
            downloadingDialog.setOnCancelListener(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancelAll stops every queued and running call on that client, not only the update
        // download.
        NetWorkRequest.getInstance().getOkHttpClient().dispatcher().cancelAll();
        checkForceUpdate();
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void receiveEvent(UpdateEvent updateEvent) {
        // 148: 下载中; 149/150: 下载结束
        if (updateEvent.getUpdateEventType() == 148) {
            // The cast expects the event data to be an Integer for this event type.
            currentProgress = (int) updateEvent.getData();
            // isDestroy is set in onPause and cleared in onResume, so while paused progress is
            // only stored, not drawn.
            if (!isDestroy) {
                TextView tvProgress = downloadingDialog.findViewById(R.id.tv_progress);
                tvProgress.setText(String.format(getString(R.string.lib_update_progress), currentProgress));
                ProgressBar pb = downloadingDialog.findViewById(R.id.pb);
                pb.setProgress(currentProgress);
                // Re-shows the dialog if it was dismissed, e.g. by onPause.
                if (!downloadingDialog.isShowing()) {
                    downloadingDialog.show();
                }
            }
        } else if (updateEvent.getUpdateEventType() == 149 || updateEvent.getUpdateEventType() == 150) {
            KLog.e("loading activity destroy");
            // Guards the case where the dialog was never built.
            if (downloadingDialog != null) {
                downloadingDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void showDefaultDialog() {
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.downloading_layout, null);
        TextView tvProgress = dialogView.findViewById(R.id.tv_progress);
        tvProgress.setText(String.format(getString(R.string.lib_update_progress), currentProgress));
        ProgressBar pb = dialogView.findViewById(R.id.pb);
        pb.setProgress(currentProgress);
        downloadingDialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setView(dialogView)
                .create();
        // Back-key cancel is allowed only when no force-update listener is set.
        downloadingDialog.setCancelable(getVersionBuilder().getForceUpdateListener() == null);
        // A touch outside never cancels, whatever setCancelable chose.
        downloadingDialog.setCanceledOnTouchOutside(false);
        downloadingDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
        // Set after dismissing, so later progress events only store currentProgress until
        // onResume.
        isDestroy = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDestroy = false;
        // Re-shows the existing dialog; its views keep the last drawn progress until the next
        // event.
        if (downloadingDialog != null && !downloadingDialog.isShowing()) {
            downloadingDialog.show();
        }
    }
}
