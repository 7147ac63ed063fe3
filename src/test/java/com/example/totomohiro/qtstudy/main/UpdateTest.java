/*
 * Drives the server-offered update under Robolectric, from the dialog MainActivity's check opens
 * to the downloaded APK and its install intent. Launching MainActivity starts an update service,
 * which `offered` builds and runs by hand. `next` and `pick` then take the activities that service
 * starts, keeping unwanted ones in the shared `seen` list for a later call. One test accepts the
 * offer and checks the APK bytes and install intent. The other edits the live seed release to test
 * a forced update and the equal and newer version answers, restoring the seed in `finally`.
 */
package com.example.totomohiro.qtstudy.main;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.setting.about.AboutActivity;
import com.google.gson.JsonObject;
import com.yz.update.ui.UpdateDownloadingActivity;
import com.yz.update.ui.UpdatePermissionDialogActivity;
import com.yz.update.ui.UpdateUIActivity;
import com.yz.update.ui.UpdateVersionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update the server offers at start, from its dialog to the downloaded APK. */
public class UpdateTest extends MainCase {

    /** The update service MainActivity's check started, running, with its version dialog open. */
    private UpdateVersionService offered(MainActivity main) {
        // A one-element array lets the lambda below assign the intent, since a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        // Each poll takes the next queued service intent, and the wait ends on the first one that
        // is not null.
        until(() -> (started[0] = shadowOf(main).getNextStartedService()) != null);
        // startCommand(0, 1) delivers the intent to onStartCommand as a real start would; after
        // create() alone the service would hold no request.
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class, started[0])
                .create().startCommand(0, 1).get();
        // Setting up UpdateUIActivity is what shows the version dialog that dialog() and press()
        // later reach; the activity itself is not kept.
        next(service, UpdateUIActivity.class);
        return service;
    }

    /**
     * Intents already taken from a service's shadow but not yet asked for, because
     * getNextStartedActivity removes each intent it returns. JUnit makes a new instance per test,
     * so the list starts empty in each test.
     */
    private final List<Intent> seen = new ArrayList<>();

    /** The screen the service started, of this class (the service may start others at the same time). */
    private <T extends Activity> T next(Service from, Class<T> expected) {
        Intent intent = pick(from, expected.getName());
        // setup() runs the activity through create, start and resume, so its views and dialogs
        // exist on return.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for it: the install screen is started from the download's thread, after its end is posted. */
    private Intent pick(Service from, String name) {
        Intent[] found = new Intent[1];
        until(() -> {
            // Drains every intent queued since the last poll into seen before searching.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                seen.add(i);
            }
            for (Intent i : seen) {
                // Explicit intents match on the component's class name and implicit ones on their
                // MIME type. For the install intent, which has no component, getType() gives
                // "application/vnd.android.package-archive". If several match, the last one wins.
                if (name.equals(i.getComponent() == null ? i.getType() : i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // Removed so that a later pick of the same name cannot return this intent again.
        seen.remove(found[0]);
        return found[0];
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the test's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The release the server offers (the seed's, which only the store reads). */
    private JsonObject served() throws Exception {
        // This is the live object and not a copy, so addProperty on it changes what the server
        // offers for the rest of the run.
        return seed().getAsJsonObject("version");
    }

    @Test
    public void offeredUpdateDownloadsAndFinishes() throws Exception {
        MainActivity main = open(launcher());
        UpdateVersionService service = offered(main);
        assertEquals(served().get("remindDesp").getAsString(),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        // Granted before the permission screen is created, so that screen starts with the
        // permission already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateDownloadingActivity downloading;
        synchronized (store) { // the file is held back until its screen is up, as a real APK's would be
            next(service, UpdatePermissionDialogActivity.class);
            downloading = next(service, UpdateDownloadingActivity.class);
        }
        until(downloading::isFinishing);
        // The name carries "1.0.7", the seed's upGradeVersion, which forcedUpdateAndNoUpdate
        // restores in its finally block.
        File apk = new File(UpdateVersionService.builder.getDownloadAPKPath(), "app-1.0.7.apk");
        assertArrayEquals(store.file("apk/app-1.0.7.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = pick(service, "application/vnd.android.package-archive");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Accepting the update leaves the main screen showing.
        assertTrue(main.findViewById(R.id.fl_main_content).isShown());
    }

    @Test
    public void forcedUpdateAndNoUpdate() throws Exception {
        JsonObject v = served();
        try {
            // With button2Action at "2", the negative button ends the app (checked by isFinishing)
            // instead of only closing the dialog.
            v.addProperty("button2Action", "2");
            MainActivity main = open(launcher());
            offered(main);
            press(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(main.isFinishing());

            // "1.0.6" equals the installed version that the about page shows, so neither the
            // start-up check nor the about page offers an update.
            v.addProperty("upGradeVersion", "1.0.6");
            MainActivity later = open(launcher());
            AboutActivity about = start(AboutActivity.class);
            click(about, R.id.versionLayout);
            toast("当前是最新版本");
            // With an equal version no update service was started.
            assertNull(shadowOf(later).getNextStartedService());
            assertTrue(later.findViewById(R.id.fl_main_content).isShown());

            // versions compare part by part
            v.addProperty("upGradeVersion", "2.1");
            // 2.1 against 1.0.6: the first parts, 2 and 1, already decide it, so the about page
            // reports an update.
            click(about, R.id.versionLayout);
            toast("当前不是最新版本");
        } finally {
            // Puts back the seed's defaults, because the seed is changed in place rather than on a
            // copy.
            v.addProperty("button2Action", "1");
            v.addProperty("upGradeVersion", "1.0.7");
        }
    }
}
