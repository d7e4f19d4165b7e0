/*
 * Drives MainActivity through the MainScreen helper to check its paging by the title bar, the
 * listing of local media at start, how Menu, mouse Back and D-pad Left reach the page, the three
 * stages of Back, the EventBus events that toggle the title bar and open a device on the Live
 * page, and when the rate prompt appears. Each test starts its own activity, and tearDown ends it,
 * so pages of one test stay off the shared EventBus in the next.
 */
package com.dallatia.camviewplus.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.blankj.utilcode.util.FileUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.ui.about.RateAppDialog;
import com.dallatia.camviewplus.tv.ui.live.LiveFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainActivityTest {

    @After
    public void tearDown() {
        MainScreen.finish();
    }

    /**
     * True when any message logged under the tag contains the text; ShadowLog keeps the messages
     * until ShadowLog.clear.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void titleBarSwitchesPagesAndTheShownPageSelectsItsTitle() {
        // start clears the repository's devices before building the activity.
        MainActivity activity = MainScreen.start();
        // no devices yet: the Devices page opens
        assertEquals(2, MainScreen.page(activity));
        // Listed in bar order, so index i is both the title's position and its page.
        int[] titles = {R.string.header_title_live, R.string.header_title_playback, R.string.header_title_devices,
                R.string.header_title_files, R.string.header_title_settings, R.string.header_title_helps,
                R.string.header_title_about};
        HorizontalGridView bar = activity.findViewById(R.id.hg_title);
        // The adapter's count covers every title, laid out or not.
        assertEquals(titles.length, bar.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            MainScreen.open(activity, activity.getString(titles[i]));
            assertEquals(i, MainScreen.page(activity));
        }
        // paging back to Settings (not by its title) selects the Settings title
        activity.viewPager.setCurrentItem(4);
        MainScreen.idle();
        // Child index matches page here only because all seven titles are laid out as children of
        // the bar.
        assertTrue(bar.getChildAt(4).findViewById(R.id.tv_title).isSelected());
        assertFalse(bar.getChildAt(6).findViewById(R.id.tv_title).isSelected());
    }

    @Test
    public void localMediaLoadIntoTheFilesListAtStart() throws Exception {
        // One image, one recording and one text file; only the first two should be listed.
        String[] names = {MediaFiles.imagesDir + "1%^%Dev%^%2%^%Ch%^%1700000000000.jpg",
                MediaFiles.videoDir + "1%^%Dev%^%2%^%Ch%^%1700000500000.mp4", MediaFiles.imagesDir + "notes.txt"};
        // only these files, whatever earlier tests left in the media folders and the list
        FileUtils.deleteAllInDir(MediaFiles.imagesDir);
        FileUtils.deleteAllInDir(MediaFiles.videoDir);
        // The repository is a singleton that keeps its list across tests.
        FileManagerRepository.INSTANCE.files.clear();
        for (String name : names) {
            new File(name).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(name)) {
                // One byte each, since empty files are not listed.
                out.write(1);
            }
        }
        MainScreen.start();
        FileManagerRepository files = FileManagerRepository.INSTANCE;
        // Polls for up to 10 s, running the main looper every 20 ms, while the files load off the
        // main thread.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (files.files.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            MainScreen.idle();
        }
        // Removed before the checks, so a failing assertion still leaves the folders empty.
        for (String name : names) {
            new File(name).delete();
        }
        assertEquals(2, files.files.size());
        // The later stamp 1700000500000 comes first, ahead of 1700000000000.
        assertEquals(1700000500000L, files.files.get(0).stamp.get());

        // A media folder that does not exist yet lists nothing; the other one still loads.
        MainScreen.finish();
        FileUtils.delete(MediaFiles.imagesDir);
        // Only the recording is put back, so exactly one file should be listed.
        try (FileOutputStream out = new FileOutputStream(names[1])) {
            out.write(1);
        }
        MainScreen.start();
        try {
            MainScreen.waitFor(() -> files.files.size() == 1);
        } finally {
            // Puts the images folder back for the tests that follow, even if the wait failed.
            new File(names[1]).delete();
            new File(MediaFiles.imagesDir).mkdirs();
        }
    }

    @Test
    public void menuAndMouseBackEnterThePageAndDpadLeftLeavesIt() {
        MainActivity activity = MainScreen.start();
        // Settings, then About, then Settings again, ending on the Settings page.
        MainScreen.open(activity, activity.getString(R.string.header_title_settings));
        MainScreen.open(activity, activity.getString(R.string.header_title_about));
        MainScreen.open(activity, activity.getString(R.string.header_title_settings));
        // Cleared so logged sees only what the keys below produce.
        ShadowLog.clear();

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(logged("SettingsFragment", "onMenuKeyClicked"));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(logged("SettingsFragment", "onMenuLeftFocused"));

        ShadowLog.clear();
        MotionEvent.PointerProperties[] mouse = {new MotionEvent.PointerProperties()};
        mouse[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
        // A mouse pointer with BUTTON_BACK pressed, from a mouse source; the activity must treat
        // it as the Menu key.
        MotionEvent back = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, mouse,
                new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords()}, 0, MotionEvent.BUTTON_BACK,
                1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        assertTrue(activity.onTouchEvent(back));
        assertTrue(logged("SettingsFragment", "onMenuKeyClicked"));
    }

    @Test
    public void backRestoresTheTitleBarThenPopsTheStackThenAsksToExit() {
        MainActivity activity = MainScreen.start();
        MainScreen.open(activity, activity.getString(R.string.header_title_settings));
        // The hotkey button adds an entry to the fragment back stack, as the check after the first
        // Back shows.
        activity.findViewById(R.id.btn_hotkey_set).performClick();
        MainScreen.idle();
        // This event toggles the title bar; it was shown, so now it hides.
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
        View bar = activity.findViewById(R.id.hg_title);
        assertEquals(View.GONE, bar.getVisibility());
        // Whatever dialog was last shown before Back, possibly none; Back must not replace it
        // until the stack is empty.
        Dialog before = ShadowDialog.getLatestDialog();

        // The first Back only shows the title bar again and leaves the stack as it was.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(activity.getSupportFragmentManager().getBackStackEntryCount() > 0);
        activity.onBackPressed();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // With the bar shown and the stack empty, Back asks for confirmation to exit.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotSame(before, exit);
        assertEquals(activity.getString(R.string.PERMISSION_EXIT_APP),
                ((TextView) exit.findViewById(R.id.txt_msg)).getText().toString());
        // The positive button confirms the exit.
        MainScreen.clickDialog(R.id.btn_pos);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventsToggleTheTitleBarAndStartADevicePreviewOnTheLivePage() {
        MainActivity activity = MainScreen.start();
        View bar = activity.findViewById(R.id.hg_title);
        // Each ProcessMainTitle flips the bar, so two posts restore it.
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
        assertEquals(View.GONE, bar.getVisibility());
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
        assertEquals(View.VISIBLE, bar.getVisibility());

        DeviceModel model = new DeviceModel();
        model.address = "127.0.0.1";
        model.port = 9000;
        model.password = "123456";
        RSDevice device = new RSDevice(model);
        assertTrue(DeviceRepository.INSTANCE.addDevice(device));
        // Visiting Live creates its fragment; moving on to Settings means the preview event must
        // bring the pager back to page 0.
        MainScreen.open(activity, activity.getString(R.string.header_title_live));
        MainScreen.open(activity, activity.getString(R.string.header_title_settings));
        LiveFragment live = (LiveFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveFragment).findFirst().get();

        // The event names the device by the primary key of its model.
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartDevicesPreview, model.primaryKey));
        MainScreen.idle();
        assertEquals(0, MainScreen.page(activity));
        // the Live page took the request (it clears its arguments once it has used them)
        assertTrue(live.getArguments() == null);
        device.logout();
    }

    @Test
    public void ratePromptShowsOnResumeFourteenDaysAfterInstall() {
        Application app = RuntimeEnvironment.getApplication();
        long day = TimeUnit.DAYS.toMillis(1);
        // 13 days since install is below the threshold: no prompt at start.
        ConfigReader.putLong(app, "installDate", System.currentTimeMillis() - 13 * day);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Also holds when no dialog was shown at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateAppDialog);

        ConfigReader.putLong(app, "installDate", System.currentTimeMillis() - 15 * day);
        // Pausing and resuming repeats the check on resume, now with 15 days.
        controller.pause().resume();
        RateAppDialog prompt = (RateAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_cancel).performClick();
        assertFalse(prompt.isShowing());
        // Cancel resets the install date to now, so the 14 days start over.
        assertTrue(ConfigReader.getLong(app, "installDate") > System.currentTimeMillis() - day);
        controller.pause().resume();
        // The same dialog still being latest means no new prompt was shown.
        assertTrue(ShadowDialog.getLatestDialog() == prompt);

        ConfigReader.putLong(app, "installDate", System.currentTimeMillis() - 15 * day);
        controller.pause().resume();
        prompt = (RateAppDialog) ShadowDialog.getLatestDialog();
        MainScreen.idle();
        prompt.findViewById(R.id.btn_confirm).performClick();
        // Confirming sets evaluateState, after which even 15 days since install bring no new
        // prompt.
        assertTrue(ConfigReader.getBoolean(app, "evaluateState"));
        ConfigReader.putLong(app, "installDate", System.currentTimeMillis() - 15 * day);
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
        // Ends the activity built here, which MainScreen.finish does not track.
        controller.pause().stop().destroy();
    }
}
