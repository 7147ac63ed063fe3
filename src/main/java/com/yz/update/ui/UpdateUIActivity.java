/*
 * Shows the update prompt with title, message and button labels read from
 * UpdateVersionService.builder. The positive button sends event 146 through AUtils and finishes.
 * The negative button and any cancel go through onCancel, which runs checkForceUpdate and
 * AUtils.cancelAllMission and then finishes. An event of type 145 rebuilds the dialog, and onPause
 * and onResume hide and reshow it.
 */
package com.yz.update.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.yz.base.util.KLog;
import com.yz.update.AUtils;
import com.yz.update.UpdateEvent;

/**
 * 版本更新
 */
public class UpdateUIActivity extends UpdateBaseActivity implements DialogInterface.OnCancelListener {

    private AppCompatDialog versionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("version activity create");
        showVersionDialog();
    }

    @Override
    public void receiveEvent(UpdateEvent event) {
        if (event.getUpdateEventType() == 145) {
            showVersionDialog();
        }
    }

    @Override
    public void showDefaultDialog() {
        // Reads the static builder, which must be set before this activity starts.
        String content = UpdateVersionService.builder.getContent();
        String title = UpdateVersionService.builder.getTitle();
        String buttonString1 = UpdateVersionService.builder.getButton1();
        String buttonString2 = UpdateVersionService.builder.getButton2();
        // The old dialog is dismissed before being replaced, so a rebuild triggered by event 145
        // does not leave two on screen.
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        versionDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(buttonString1, (dialog, which) -> {
                    AUtils.sendEventBus(146);
                    finish();
                })
                .setNegativeButton(buttonString2, (dialog, which) -> {
                    // Called directly because a button click dismisses the dialog rather than
                    // cancelling it, so the OnCancelListener would not fire.
                    onCancel(versionDialog);
                })
                .create();
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.show();
    }

    private void showVersionDialog() {
        showDefaultDialog();
        // Set after every rebuild, because each call creates a new dialog.
        versionDialog.setOnCancelListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (versionDialog != null && !versionDialog.isShowing()) {
            versionDialog.show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Order: checkForceUpdate runs first, then pending missions are cancelled, then the
        // activity closes.
        checkForceUpdate();
        AUtils.cancelAllMission(UpdateUIActivity.this);
        finish();
    }
}
