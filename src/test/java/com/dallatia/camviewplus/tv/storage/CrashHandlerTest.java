/*
 * Checks the installed uncaught-exception handler end to end: an exception on a worker thread must
 * leave exactly one crash log holding the version name and the message, finish the open activity,
 * schedule an alarm that relaunches StartupActivity with a bundle naming CrashHandler, and kill
 * the process.
 */
package com.dallatia.camviewplus.tv.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionWritesCrashLogFinishesActivitiesAndRelaunchesStartup() throws Exception {
        // External storage is reported as mounted for the crash that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An open activity whose finishing the handler is expected to trigger.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom in the worker");
            }
        });
        thread.start();
        // The default handler runs on the dying thread before it ends, so after join the log, the
        // alarm and the kill have all happened.
        thread.join();

        File[] logs = new File(StorageConstants.crashDir).listFiles();
        // Exactly one file, so a crash log left by an earlier run would fail this.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("java-crash-"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log.contains("versionName=1.0.1"));
        assertTrue(log.contains("boom in the worker"));
        assertTrue(activity.isFinishing());

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The relaunch is an alarm whose PendingIntent carries the intent checked below.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.dallatia.camviewplus.tv.ui.StartupActivity", intent.getComponent().getClassName());
        assertTrue(intent.getBundleExtra("extra_bundle").getString("launch_info").endsWith(CrashHandler.class.getName()));
        // Robolectric only records the kill, so the test process keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
