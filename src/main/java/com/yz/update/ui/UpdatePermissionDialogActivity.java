/*
 * Asks for storage write permission if it is missing, then posts an UpdateEvent of type 147 whose
 * data is the grant result (true or false) through EventBus and finishes. When the permission is
 * already held, it posts true at once without prompting.
 */
package com.yz.update.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yz.base.util.ToastUtil;
import com.yz.update.R;
import com.yz.update.UpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class UpdatePermissionDialogActivity extends UpdateBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 291);
        } else {
            postEvent(true);
        }
    }


    private void postEvent(boolean success) {
        // Always finishes right after posting, so the activity lives only as long as the prompt.
        EventBus.getDefault().post(new UpdateEvent<>(success, 147));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 291 matches the request code sent from onCreate; results for other codes are ignored.
        if (requestCode == 291) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                postEvent(true);
            } else {
                ToastUtil.show(getString(R.string.lib_update_write_permission_deny));
                postEvent(false);
            }
        }
    }

    /**
     * The system permission prompt is this activity's only UI.
     */
    @Override
    public void showDefaultDialog() {

    }
}
