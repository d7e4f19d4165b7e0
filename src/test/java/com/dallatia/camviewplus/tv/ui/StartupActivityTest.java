/*
 * Drives StartupActivity under Robolectric on a landscape TV-sized screen and checks three
 * start-up branches. A launch carrying extra_bundle is logged and shows the
 * PLEASE_USE_OFFICIAL_APP dialog, and confirming it exits the process. A granted storage
 * permission creates the media folders, records an install date and hands off to MainActivity. A
 * denied permission either asks again or sends the user to the app's system settings. The tests
 * call StartupPermissions directly, so permission answers are fed in by hand instead of coming
 * from a system prompt, and dialogs are read through the latest ShadowDialog.
 */
package com.dallatia.camviewplus.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.storage.MediaFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartupActivityTest {

    /**
     * The storage permission is granted on the shadow application in the grant test and has its
     * rationale flag switched in the deny test.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Builds the activity through create, start and resume with clicks enabled through MainScreen,
     * then runs MainScreen.idle so queued main-looper work has run before any assertion reads it.
     */
    private static StartupActivity start() {
        MainScreen.enableClicks();
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        MainScreen.idle();
        return activity;
    }

    /**
     * Reads the text of a view in the most recently shown dialog; the id must name a TextView, and
     * buttons qualify because Button extends TextView.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("removal")
    public void underTheHostTheSignatureWarningShowsAndConfirmExits() {
        Bundle launch = new Bundle();
        launch.putString("launch_info", "relaunched after a crash");
        // The launch info travels inside a nested Bundle under extra_bundle; the log assertion
        // below expects the StartupActivity tag to log a message starting with this text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class).putExtra("extra_bundle", launch);
        MainScreen.enableClicks();
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        assertTrue(ShadowLog.getLogsForTag("StartupActivity").stream().anyMatch(l -> l.msg.startsWith("relaunched after a crash")));
        assertEquals(activity.getString(R.string.PLEASE_USE_OFFICIAL_APP), dialogText(R.id.txt_msg));
        // While the warning is showing, no activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // AppUtils.exitApp ends the process: trap the exit instead of ending the test run
        System.setSecurityManager(new SecurityManager() {
            // The empty override lets every other permission check pass, so only a process exit is
            // refused while this manager is installed.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Putting the status in the message lets the catch block check that the app exits
                // with status 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
            // Reached only if the click returned without calling System.exit.
            fail("confirm did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally means later tests in the same JVM no longer have
            // exits refused, whether the assertion passed or not.
            System.setSecurityManager(null);
        }
        // Confirming also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedStoragePermissionCreatesTheFoldersAndOpensTheMainScreen() {
        StartupActivity activity = start();
        StartupPermissions.requestStoragePermission(activity);
        // Without the permission held, the request goes out with request code 0, which is the code
        // fed to onPermissionResult next.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Simulates the system's reply for code 0 with a single granted result.
        StartupPermissions.onPermissionResult(activity, 0, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(new File(MediaFiles.imagesDir).isDirectory());
        assertTrue(new File(MediaFiles.videoDir).isDirectory());
        // installDate is written on this first successful start and must be positive.
        long installed = ConfigReader.getLong(activity, "installDate");
        assertTrue(installed > 0);

        // a later start keeps the install date; with the permission held the main screen opens at once
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        StartupActivity again = start();
        StartupPermissions.requestStoragePermission(again);
        // No permission result is fed this time, because holding the permission skips the request.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(installed, ConfigReader.getLong(again, "installDate"));
    }

    @Test
    public void deniedAsksAgainAndNeverAskOffersTheAppSettings() {
        StartupActivity activity = start();
        // With the rationale flag true, the denial counts as a plain refusal, so the dialog offers
        // a next step that asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        StartupPermissions.onPermissionResult(activity, 0, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.PERMISSION_NEXT_STEP), dialogText(R.id.btn_pos));
        MainScreen.clickDialog(R.id.btn_pos);
        // The next-step button requests storage again, and the activity stays open to wait for the
        // answer.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());

        // On Android, a rationale flag of false after a denial means the user chose not to be
        // asked again, so the dialog now confirms and leads to system settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        StartupPermissions.onPermissionResult(activity, 0, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.AUTHORITY_NOTICE_CONFIRM), dialogText(R.id.btn_pos));
        MainScreen.clickDialog(R.id.btn_pos);
        // The settings screen is opened with the app-details action, and the activity finishes
        // behind it.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
