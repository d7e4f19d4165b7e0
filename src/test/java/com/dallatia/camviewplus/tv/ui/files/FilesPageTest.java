/*
 * Exercises the Files page of MainActivity on media files written straight into the media folders
 * before the activity starts. setUp empties the image, video, cover and share folders and writes
 * two images on one day, one recording with its cover on the next day, and a file whose name does
 * not fit the pattern. It waits until the repository has loaded exactly three files, then opens
 * the Files page and keeps its fragment. Each test works through that page's child fragments, its
 * menus and dialogs, checking the views found by walking the view tree and the file repository.
 * The helpers read cards, row headers and buttons only from views currently shown.
 */
package com.dallatia.camviewplus.tv.ui.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dallatia.camviewplus.tv.ui.MainScreen.waitFor;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.MainScreen;
import com.dallatia.camviewplus.uisdk.widget.RSSeekBar;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The Files page of MainActivity on files put in the media folders under the names MediaFiles
 * gives them: the list by date, search, a snapshot, local playback and select mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class FilesPageTest {

    /**
     * A shared singleton, cleared in setUp so counts start from the files written here.
     */
    private final FileManagerRepository repository = FileManagerRepository.INSTANCE;
    private ActivityController<MainActivity> controller;
    private MainActivity host;
    private FileManagerFragment page;
    /**
     * Capture times, in milliseconds, of the two rows; day2 is 86,400,000 ms later, so the files
     * fall into two date rows.
     */
    private long day1;
    private long day2;
    private File ch2Image;
    private File video;

    @Before
    public void setUp() throws Exception {
        // Marks external storage as mounted before the media folders are used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String dir : new String[]{MediaFiles.imagesDir, MediaFiles.videoDir, MediaFiles.coverDir, MediaFiles.shareDir}) {
            new File(dir).mkdirs();
            // Emptied, not deleted, so files from earlier tests do not show up and the share
            // folder can be counted later.
            for (File f : new File(dir).listFiles()) {
                f.delete();
            }
        }
        repository.files.clear();
        DeviceRepository.INSTANCE.devices.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 1, 10, 15, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        day1 = calendar.getTimeInMillis();
        day2 = day1 + 24 * 3600_000L;
        // Names are fields joined by %^%, ending in the capture time in milliseconds. The CH2
        // image is one minute after the CH1 image on the same day.
        write(MediaFiles.imagesDir + "1%^%NVR%^%1%^%CH1%^%" + day1 + ".jpg", "image");
        ch2Image = write(MediaFiles.imagesDir + "1%^%NVR%^%2%^%CH2%^%" + (day1 + 60_000) + ".jpg", "image");
        // The recording body is a marker line followed by a start time and an end time 60,000 ms
        // apart.
        video = write(MediaFiles.videoDir + "3%^%DVR%^%4%^%CH4%^%" + day2 + ".mp4", "RSRECORD\n" + day2 + "\n" + (day2 + 60_000) + "\n");
        write(MediaFiles.coverDir + "3%^%DVR%^%4%^%CH4%^%" + day2 + ".jpg", "cover");
        // Its name lacks the fields, so it is the one file the loader skips, leaving the three the
        // next wait counts.
        write(MediaFiles.imagesDir + "not a media file.jpg", "x");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
        // Files are loaded off the main thread, so the count is polled.
        waitFor(() -> repository.files.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        openFiles();
        // The page fragment is found by type among the activity's fragments, not by tag.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileManagerFragment) {
                page = (FileManagerFragment) fragment;
            }
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void listsFilesInRowsByDateNewestFirstAndRefreshesWhenShown() throws IOException {
        assertEquals(Arrays.asList(date(day2), date(day1)), headers());
        assertEquals(3, cards().size());
        // A card title is the file's creation time text, a space, then channel and device type.
        assertEquals(repository.files.get(0).createTime.get() + " CH4-DVR", title(cards().get(0)));
        assertEquals(View.VISIBLE, cards().get(0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, cards().get(1).findViewById(R.id.iv_play).getVisibility());

        // A file added while the page is away (a live snapshot) shows when the page is shown again.
        File added = write(MediaFiles.imagesDir + "1%^%NVR%^%1%^%CH1%^%" + (day2 + 1000) + ".jpg", "image");
        // The new file is on day2, so it joins the existing row and the header list is unchanged.
        repository.addFile(new FileItemData(added));
        MainScreen.open(host, host.getString(R.string.header_title_settings));
        openFiles();
        assertEquals(4, cards().size());
        assertEquals(Arrays.asList(date(day2), date(day1)), headers());
    }

    @Test
    public void searchKeepsFilesMatchingEveryWordAndBackClearsIt() {
        RSTvEditText search = find(host.getWindow().getDecorView(), RSTvEditText.class).get(0);
        search.setText("nvr-ch2");
        idle();
        assertEquals(1, cards().size());
        assertTrue(title(cards().get(0)).endsWith("CH2-NVR"));

        // Both cards are NVR, but only the CH1 card also matches the second word.
        search.setText("nvr 1015");
        idle();
        assertEquals(1, cards().size());
        assertTrue(title(cards().get(0)).endsWith("CH1-NVR"));

        host.onBackPressed();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(3, cards().size());
    }

    @Test
    public void snapshotOpensRotatesSharesAndDeletes() throws Exception {
        cardTitled("CH2-NVR").performClick();
        idle();
        SnapShotDisplayFragment display = (SnapShotDisplayFragment) child("SnapShotDisplayFragment");
        assertNotNull(display);
        assertTrue(child("FileListFragment").isHidden());

        button(display.getView(), R.string.files_rotate_right).performClick();
        button(display.getView(), R.string.files_rotate_right).performClick();
        button(display.getView(), R.string.files_rotate_left).performClick();
        // Right, right, left adds +90, +90 and -90, so the rotation is 90.
        assertEquals(90, ((SnapShotViewModel) field(display, "viewModel")).rotation.get());

        button(display.getView(), R.string.FILE_SHARE).performClick();
        // The shared copy is named device type, channel and time joined by underscores.
        assertTrue(new File(MediaFiles.shareDir + "NVR_CH2_" + (day1 + 60_000) + ".jpg").exists());
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // The activity started is the chooser; the send intent it wraps is read from its extra.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        button(display.getView(), R.string.files_delete).performClick();
        // The delete waits for the dialog's positive button.
        MainScreen.clickDialog(R.id.btn_pos);
        waitFor(() -> child("SnapShotDisplayFragment") == null);
        assertFalse(ch2Image.exists());
        assertEquals(2, repository.files.size());
        // After the display closes, the list is shown again with one card fewer.
        assertFalse(child("FileListFragment").isHidden());
        assertEquals(2, cards().size());
    }

    @Test
    public void playsARecordingWithTheSevenMenuControlsAndTheSeekBar() throws Exception {
        // Collects the ActionEvent posted by the full screen item; it is unregistered in finally
        // so it never outlives the test.
        ActionCatcher actions = new ActionCatcher();
        EventBus.getDefault().register(actions);
        try {
            cardTitled("CH4-DVR").performClick();
            idle();
            RecordPlayFragment play = (RecordPlayFragment) child("RecordPlayFragment");
            PlaybackControlModel model = play.viewModel;
            assertTrue(model.videoModel.playing.get());
            // The duration comes from the start and end times in the recording body, 60,000 ms
            // apart, and is asserted as 59,500.
            assertEquals(59_500, model.durationValue.get());

            menuKey();
            List<View> items = menuItems("RecordPlayMenuFragment");
            // The menu order used below: 0 single frame, 1 slower, 2 faster, 3 play or pause, 4
            // snapshot, 5 sound, 6 full screen.
            assertEquals(7, items.size());
            items.get(2).performClick(); // faster
            // Two presses of faster from x1 give x4.
            items.get(2).performClick();
            assertEquals("x4", model.videoModel.speedText.get());
            items.get(3).performClick(); // play again at normal speed
            assertEquals("x1", model.videoModel.speedText.get());
            items.get(2).performClick();
            assertEquals("x2", model.videoModel.speedText.get());
            // One step slower from x2 gives 1/2.
            items.get(1).performClick(); // slower
            assertEquals("1/2", model.videoModel.speedText.get());
            items.get(0).performClick(); // single frame
            assertEquals("SingleFrame", model.videoModel.speedText.get());
            items.get(3).performClick();
            // The first press leaves single frame for normal play, the second pauses.
            items.get(3).performClick(); // pause
            assertTrue(model.paused.get());

            items.get(4).performClick(); // snapshot
            // The snapshot is added at the head of the repository and named after the recording's
            // device and channel.
            FileItemData shot = repository.files.get(0);
            assertTrue(new File(shot.filePath.get()).exists());
            assertTrue(shot.fileName.get().startsWith("3%^%DVR%^%4%^%CH4%^%"));

            items.get(5).performClick(); // sound
            assertTrue(model.soundOn.get());
            // Full screen posts one ActionEvent, shows the title and removes the menu fragment.
            items.get(6).performClick(); // full screen, which also closes the menu
            assertEquals(1, actions.events.size());
            assertTrue(play.showTitle);
            assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("RecordPlayMenuFragment"));

            // D-pad right on the seek bar seeks.
            RSSeekBar seekBar = find(play.getView(), RSSeekBar.class).get(0);
            // With a 30,000 ms step, the seek below should move the bar by exactly that much.
            seekBar.setKeyProgressIncrement(30_000);
            int before = seekBar.getProgress();
            seekBar.focusSearch(View.FOCUS_RIGHT);
            assertEquals(before + 30_000, seekBar.getProgress());
            // The player's time is the recording start plus the bar's progress, within 500 ms.
            assertEquals(day2 + before + 30_000, model.videoModel.getCurrentTime(), 500);

            host.onBackPressed();
            idle();
            assertEquals(null, child("RecordPlayFragment"));
            // Leaving the player stops playback.
            assertFalse(model.videoModel.playing.get());
        } finally {
            EventBus.getDefault().unregister(actions);
        }
    }

    @Test
    public void aRecordingPlaysOnWhenTheActivityIsRecreated() {
        cardTitled("CH4-DVR").performClick();
        idle();
        // Recreation replaces the activity and its fragments, so host and page are fetched again
        // before the player is looked up.
        controller.recreate();
        host = controller.get();
        idle();
        page = (FileManagerFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FileManagerFragment).findFirst().get();
        PlaybackControlModel model = ((RecordPlayFragment) child("RecordPlayFragment")).viewModel;
        // The new player holds the same file path and is still playing.
        assertEquals(video.getPath(), model.filePath);
        assertTrue(model.videoModel.playing.get());
    }

    @Test
    public void aSnapshotWhilePlayingAKnownDevicesRecordingIsNamedAfterTheDevice() throws Exception {
        DeviceModel model = new DeviceModel();
        model.address = "127.0.0.1";
        model.port = 9001;
        model.password = "123456";
        RSDevice nvr = new RSDevice(model);
        DeviceRepository.INSTANCE.addDevice(nvr);
        try {
            // The device loads its channels and name in the background; the recording is only
            // built once eight channels and the name are in.
            waitFor(() -> nvr.channels.size() == 8 && "NVR-Lab".equals(nvr.model.devName));
            // The path is built from channel index 1 and the first element returned for VIDEO.
            String recording = MediaFiles.buildFilePaths(nvr.channels.get(1), "VIDEO")[0];
            write(recording, "RSRECORD\n" + day2 + "\n" + (day2 + 60_000) + "\n");
            repository.addFile(new FileItemData(recording));
            // Switching away and back makes the page show the newly added file.
            MainScreen.open(host, host.getString(R.string.header_title_settings));
            openFiles();
            cardTitled("-NVR-Lab").performClick();
            idle();
            EventBus.getDefault().post(new RecordPlayEvent(5));
            // The new file is at the head of the repository, so its name is checked there.
            assertTrue(repository.files.get(0).fileName.get().startsWith(model.primaryKey + "%^%NVR-Lab%^%"
                    + nvr.channels.get(1).model.primaryKey + "%^%" + nvr.channels.get(1).model.channelName + "%^%"));
        } finally {
            // Removed in finally so the device does not stay in the shared repository when an
            // assertion fails.
            DeviceRepository.INSTANCE.deleteDevice(nvr);
        }
    }

    @Test
    public void selectModeSelectsExportsAndDeletesAfterAConfirm() throws Exception {
        menuKey();
        menuItems("FileListMenuFragment").get(0).performClick();
        idle();
        View list = child("FileListFragment").getView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_slide).getVisibility());

        // Nothing selected: export only says so.
        button(list, R.string.files_export).performClick();
        idle();
        // utilcode shows its toasts in a view of its own.
        TextView toast = find(ShadowToast.getLatestToast().getView(), TextView.class).get(0);
        // With nothing selected, export only shows a toast with this notice.
        assertEquals(host.getString(R.string.FILE_NOTICE_CONTENT), toast.getText().toString());

        // The row box is checked once every file of the row is.
        cardTitled("CH1-NVR").performClick();
        // One of the row's two cards selected leaves the row box unchecked; the second checks it.
        assertFalse(headerBox(date(day1)).isChecked());
        cardTitled("CH2-NVR").performClick();
        assertTrue(headerBox(date(day1)).isChecked());
        assertEquals(2, selected());

        button(list, R.string.files_select_all).performClick();
        idle();
        assertEquals(3, selected());
        button(list, R.string.files_export).performClick();
        // The share folder was emptied in setUp, so it holds exactly the three copies.
        assertEquals(3, new File(MediaFiles.shareDir).list().length);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // Several files go out through a multiple-send intent wrapped in the chooser.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        button(list, R.string.files_deselect_all).performClick();
        idle();
        assertEquals(0, selected());
        cardTitled("CH4-DVR").performClick();
        button(list, R.string.files_delete).performClick();
        MainScreen.clickDialog(R.id.btn_pos);
        idle();
        // Deleting the only file of day2 removes its row as well.
        assertEquals(Arrays.asList(date(day1)), headers());
        assertEquals(2, repository.files.size());
        // The file itself is deleted in the background, hence the wait.
        waitFor(() -> !video.exists());

        host.onBackPressed();
        idle();
        // Back leaves select mode and hides the action bar.
        assertEquals(View.GONE, list.findViewById(R.id.ll_slide).getVisibility());
    }

    /**
     * Public with a public subscriber method so EventBus can find and call it; the events arrive
     * on the bus's default delivery.
     */
    public static class ActionCatcher {
        final List<ActionEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ActionEvent event) {
            events.add(event);
        }
    }

    private void openFiles() {
        MainScreen.open(host, host.getString(R.string.header_title_files));
        idle();
    }

    private void menuKey() {
        // Feeds the menu key to the activity as a key-down, then idles so the menu fragment is
        // attached.
        host.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
    }

    private static File write(String path, String content) throws IOException {
        // Overwrites any existing file of that name; the parent folder must already exist.
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms, running the tasks due within it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static String date(long stamp) {
        // Formats in the default time zone, the same zone Calendar used to build day1 and day2.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(stamp);
    }

    private Fragment child(String tag) {
        // Looks up a child of the Files page fragment by tag; null when none exists.
        return page.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static Object field(Object owner, String name) throws Exception {
        // Reads a private field by reflection; only fields declared on the object's own class are
        // found.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Returns the menu rows as they are laid out, in child order; rows not attached as children
     * are not included.
     */
    private List<View> menuItems(String tag) {
        Fragment menu = host.getSupportFragmentManager().findFragmentByTag(tag);
        List<View> items = new ArrayList<>();
        ViewGroup rows = (ViewGroup) menu.getView().findViewById(R.id.rv_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            items.add(rows.getChildAt(i));
        }
        return items;
    }

    /** The row headers in the order shown. */
    private List<String> headers() {
        List<String> names = new ArrayList<>();
        for (View header : byId(R.id.header_panel)) {
            names.add(((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private CheckBox headerBox(String date) {
        for (View header : byId(R.id.header_panel)) {
            if (((TextView) header.findViewById(R.id.tv_title)).getText().toString().equals(date)) {
                return header.findViewById(R.id.cb_check);
            }
        }
        // Fails the test when no shown row has that date.
        throw new AssertionError("no row " + date);
    }

    /** The file cards in the order shown. */
    private List<View> cards() {
        List<View> cards = new ArrayList<>();
        for (View cover : byId(R.id.iv_cover)) {
            // The card is the cover's third ancestor, so this depends on how deep the cover sits
            // in the card layout.
            cards.add((View) cover.getParent().getParent().getParent());
        }
        return cards;
    }

    private View cardTitled(String suffix) {
        for (View card : cards()) {
            if (title(card).endsWith(suffix)) {
                return card;
            }
        }
        throw new AssertionError("no card " + suffix);
    }

    /**
     * Counts selection from the repository, not from the views.
     */
    private int selected() {
        int count = 0;
        for (FileItemData item : repository.files) {
            count += item.selected.get() ? 1 : 0;
        }
        return count;
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Matches on the resolved string of the given resource id; the first button with that text
     * wins.
     */
    private Button button(View root, int text) {
        for (Button button : find(root, Button.class)) {
            if (button.getText().toString().equals(host.getString(text))) {
                return button;
            }
        }
        throw new AssertionError("no button " + host.getString(text));
    }

    private List<View> byId(int id) {
        List<View> found = new ArrayList<>();
        for (View view : find(child("FileListFragment").getView(), View.class)) {
            // Only shown views count, so views in hidden rows or hidden fragments are skipped.
            if (view.getId() == id && view.isShown()) {
                found.add(view);
            }
        }
        return found;
    }

    /**
     * Walks depth first and includes the root itself, so results come in layout order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
