/*
 * Drives the Playback tab of MainActivity under Robolectric against a four-channel recorder,
 * checking the settings calendar, day search, trick play, seeking, sync play, capture and error
 * messages. setUp resets process-wide state (config flags, the sync controller, the device
 * repository), connects the recorder, opens the tab and waits for the settings fragment and its
 * device menu. Each test picks channels with clickChannel or the device menu, then calls playDay,
 * which walks the calendar with D-pad keys, starts play and opens the playback menu that
 * click(index) drives. marks and colorOf read private fields by reflection, and tiles walks the
 * view tree for visible video views. The month field is shared by setUp, playDay and the date
 * assertions.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dallatia.camviewplus.tv.ui.MainScreen.idle;
import static com.dallatia.camviewplus.tv.ui.MainScreen.waitFor;

import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.functions.SyncPlaybackController;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.storage.PlaybackMessages;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.MainScreen;
import com.dallatia.camviewplus.uisdk.calendar.CalendarLayout;
import com.dallatia.camviewplus.uisdk.calendar.CalendarView;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.picker.NumberPickerPopup;
import com.dallatia.camviewplus.uisdk.timebar.ColorCell;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The Playback page (RemotePlaybackFragment) against the recorder stand-in's DVR (4 channels): it
 * records one 40-minute segment per hour on every past day except where (day + channel) % 5 == 0,
 * typed normal, motion, alarm and IO in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RemotePlaybackPageTest {

    private ActivityController<MainActivity> controller;
    private MainActivity host;
    private RemotePlaybackFragment page;
    private RSDevice dvr;
    private PlaybackSettingFragment settings;
    /**
     * Starts at the current time. setUp moves it back one month, the month playDay expects after
     * one left key. One test moves it back a further month.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Set by playDay when the playback menu opens, so click only works after playDay has run.
     */
    private PlaybackMenuFragment menu;

    @Before
    public void setUp() throws InterruptedException {
        // Sync play, audio, the sync controller's sessions and its session id live beyond a single
        // activity. They are reset here so a test starts unsynced, and the sync test can wait for
        // a positive id as proof that a new group formed.
        ConfigReader.putBoolean(RuntimeEnvironment.getApplication(), "configSyncPlay", false);
        ConfigReader.putBoolean(RuntimeEnvironment.getApplication(), "configOpenAudio", false);
        SyncPlaybackController.getInstance().sessions.clear();
        SyncPlaybackController.getInstance().syncSessionId = -1;
        // Emptying the repository leaves this recorder as the only device, so the device menu has
        // exactly one top item with four channels.
        DeviceRepository.INSTANCE.devices.clear();
        DeviceModel model = new DeviceModel();
        model.address = "127.0.0.1";
        model.port = 9000;
        model.password = "123456";
        dvr = new RSDevice(model);
        assertTrue(DeviceRepository.INSTANCE.addDevice(dvr));
        // Channel indexes 0 to 3 used by the tests rely on the recorder having connected and
        // reported all four channels first.
        waitFor(() -> dvr.connected.get() && dvr.channels.size() == 4);
        month.add(Calendar.MONTH, -1);

        MainScreen.enableClicks();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
        MainScreen.settle();
        MainScreen.open(host, host.getString(R.string.header_title_playback));
        page = (RemotePlaybackFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof RemotePlaybackFragment).findFirst().get();
        // Both the visible settings fragment and the device menu's view are needed, because
        // settings, deviceMenu() and clickChannel dereference them directly.
        waitFor(() -> settings() != null && settings().isVisible() && deviceMenu() != null && deviceMenu().getView() != null);
        settings = settings();
    }

    @After
    public void tearDown() {
        // Running the activity through pause, stop and destroy stops any playing tiles before the
        // next test starts.
        controller.pause().stop().destroy();
    }

    private PlaybackSettingFragment settings() {
        // Returns null while no fragment with that tag is attached. playback() relies on this to
        // show that playback has closed.
        return (PlaybackSettingFragment) page.getChildFragmentManager().findFragmentByTag("SettingFragment");
    }

    private DeviceViewFragment deviceMenu() {
        return (DeviceViewFragment) settings().getChildFragmentManager().findFragmentByTag("DeviceViewFragment");
    }

    private PlaybackFragment playback() {
        return (PlaybackFragment) page.getChildFragmentManager().findFragmentByTag("PlaybackFragment");
    }

    /** Days marked on the calendar for its shown month. */
    private int marks() {
        try {
            // Reads the calendar's private month list and returns the days field of the entry for
            // the shown year and month, compared elsewhere with recordedDays' bit mask. It returns
            // 0 until that month's search result arrives, so waitFor keeps polling.
            Field field = CalendarLayout.class.getDeclaredField("monthDataList");
            field.setAccessible(true);
            for (Object item : (List<?>) field.get(settings.calendarLayout)) {
                CalendarView.MonthData data = (CalendarView.MonthData) item;
                if (data.year == settings.calendarLayout.getYear() && data.month == settings.calendarLayout.getMonth()) {
                    return data.days;
                }
            }
            return 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The days the stand-in records for the channels in the calendar's shown month. */
    private int recordedDays(int... channels) {
        Calendar shown = Calendar.getInstance();
        // getMonth() is 1-based and Calendar months are 0-based, hence the minus one. Day 1 makes
        // getActualMaximum give that month's length.
        shown.set(settings.calendarLayout.getYear(), settings.calendarLayout.getMonth() - 1, 1);
        // Bit day-1 stands for a day, so a 31-day month uses bits 0 to 30 and fits in an int.
        int mask = 0;
        for (int day = 1; day <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            for (int channel : channels) {
                // A day is marked if any listed channel records on it. For channel 1, day 4 gives
                // (4 + 1) % 5 == 0 and stays clear. With channels 1 and 2, day 4 is set through
                // channel 2, since 6 % 5 == 1.
                if ((day + channel) % 5 != 0) {
                    mask |= 1 << (day - 1);
                }
            }
        }
        return mask;
    }

    private void clickChannel(int channel) {
        // Item 0 is the recorder, and its sub-items are its channels in 0-based order.
        deviceMenu().onMenuItemClick(deviceMenu().menuItems.get(0).subItems.get(channel));
    }

    /** With the remote on the calendar: left from day 1 to last month, right steps, OK, then Start play. */
    private void playDay(int rightSteps) throws InterruptedException {
        // Start play stays disabled until a channel is selected, so this waits for the selection
        // to take effect.
        waitFor(() -> settings.tvStartPlay.isEnabled());
        settings.calendarLayout.requestFocus();
        MainScreen.key(host, KeyEvent.KEYCODE_DPAD_LEFT);
        MainScreen.settle();
        // getMonth() is 1-based, hence the +1 on Calendar's month.
        assertEquals(month.get(Calendar.MONTH) + 1, settings.calendarLayout.getMonth());
        // Each right key moves one day on from the 1st, so 0 steps plays day 1, 1 plays day 2 and
        // 3 plays day 4.
        for (int i = 0; i < rightSteps; i++) {
            MainScreen.key(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        MainScreen.key(host, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(settings.calendarLayout.hasFocus());
        waitFor(() -> settings.tvStartPlay.isEnabled());
        settings.tvStartPlay.performClick();
        // Play has started once the PlaybackFragment exists and has its focused tile.
        waitFor(() -> playback() != null && playback().playbackChannel != null);
        // MENU opens the playback menu
        host.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Runs the posted fragment transaction so the menu can be found by its tag.
        idle();
        menu = (PlaybackMenuFragment) host.getSupportFragmentManager().findFragmentByTag("PlaybackMenuFragment");
        assertNotNull(menu);
    }

    private List<RemotePlaybackViewModel> tiles() {
        // Collects only visible tiles, in view-tree order. Recursion does not descend into a video
        // view once found.
        List<RemotePlaybackViewModel> tiles = new ArrayList<>();
        collect(playback().getView(), tiles);
        return tiles;
    }

    private static void collect(View view, List<RemotePlaybackViewModel> tiles) {
        if (view instanceof RemotePlaybackVideoView && view.getVisibility() == View.VISIBLE) {
            tiles.add(((RemotePlaybackVideoView) view).getVideoViewModel());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    private RemotePlaybackViewModel playing() throws InterruptedException {
        RemotePlaybackViewModel tile = playback().playbackChannel;
        // Waits for playing and a non-empty time text, because callers parse and compare that
        // text.
        waitFor(() -> tile.isPlaying() && !tile.timeText.get().isEmpty());
        return tile;
    }

    /** Clicks the playback menu's entry with this index. */
    private void click(int index) {
        // The menu acts on the item's index, which tests pass as string resource ids. The name is
        // left empty. idle() then runs the work the click posted.
        menu.onMenuItemClick(new MenuItem("", index));
        idle();
    }

    @Test
    public void pageOpensOnItsSettingsWithTheDevicesAndThisMonth() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Before any channel is chosen, the page shows its settings on the current month, with
        // Start play disabled and no playback fragment.
        assertTrue(page.currentFragment instanceof PlaybackSettingFragment);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), settings.calendarYear.getText().toString());
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), settings.calendarMonth.getText().toString());
        assertEquals(1, deviceMenu().menuItems.size());
        assertEquals(4, deviceMenu().menuItems.get(0).subItems.size());
        assertFalse(settings.tvStartPlay.isEnabled());
        assertNull(playback());

        // The IPC's login may play back no channel: its tile is refused with the no-permission message.
        DeviceModel model = new DeviceModel();
        model.address = "127.0.0.1";
        model.port = 9002;
        model.password = "admin";
        RSDevice ipc = new RSDevice(model);
        assertTrue(DeviceRepository.INSTANCE.addDevice(ipc));
        waitFor(() -> ipc.connected.get() && ipc.channels.size() == 1);
        // Leaving the tab and coming back rebuilds the device menu, which then lists both devices.
        MainScreen.open(host, host.getString(R.string.header_title_files));
        MainScreen.open(host, host.getString(R.string.header_title_playback));
        waitFor(() -> deviceMenu().menuItems.size() == 2);
        // Selects the only channel of the second device, menu item 1.
        deviceMenu().onMenuItemClick(deviceMenu().menuItems.get(1).subItems.get(0));
        playDay(0);
        assertEquals(host.getString(R.string.PLAYBACK_CHANNEL_NO_PERMISSION), playback().playbackChannel.messageText.get());
        assertFalse(playback().playbackChannel.isPlaying());
    }

    @Test
    public void monthSearchMarksTheRecordedDaysAgainAfterTheMonthChanges() throws InterruptedException {
        // Channel index 1, the second channel.
        clickChannel(1);
        waitFor(() -> settings.tvStartPlay.isEnabled());
        // showMonth takes a 1-based month, as getMonth() reports.
        settings.calendarLayout.showMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        waitFor(() -> settings.tvStartPlay.isEnabled());
        int lastMonth = recordedDays(1);
        waitFor(() -> marks() == lastMonth);
        assertEquals(String.valueOf(month.get(Calendar.MONTH) + 1), settings.calendarMonth.getText().toString());

        month.add(Calendar.MONTH, -1);
        settings.calendarLayout.showMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        int monthBefore = recordedDays(1);
        waitFor(() -> marks() == monthBefore);
        assertNotEquals(lastMonth, monthBefore);

        // Adding channel 2 widens the marks to days either channel records. For example, day 4 is
        // missing on channel 1 but recorded on channel 2.
        clickChannel(2);
        int both = recordedDays(1, 2);
        waitFor(() -> marks() == both);

        // The month picker reports one value for one press of OK.
        List<Integer> picked = new ArrayList<>();
        // The popup gets a maximum of 12 and a current value of 5. Each value it reports is
        // appended to picked.
        NumberPickerPopup popup = new NumberPickerPopup(host, 300);
        popup.setMaxValue(12);
        popup.setValue(5);
        popup.showAtCenter(settings.getView(), picked::add);
        MainScreen.idle();
        View picker = popup.getContentView().findViewById(com.dallatia.camviewplus.uisdk.R.id.view_numberPicker);
        // DOWN and UP of one OK press are sent straight to the picker view. Exactly one report of
        // 5 is expected for the pair.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        popup.dismiss();
        assertEquals(java.util.Collections.singletonList(5), picked);
    }

    @Test
    public void daySearchFillsTheTimebarWithTheWholeDayColouredByType() throws InterruptedException {
        clickChannel(1);
        playDay(0);
        RemotePlaybackViewModel tile = playing();
        // Only one channel was chosen, so one tile is visible.
        assertEquals(1, tiles().size());
        // a timebar takes a course time before its first measure
        new ScalerTimebar(host).setCourseTime(System.currentTimeMillis());
        // one segment per hour over the whole day: the search runs to 23:59:59, not to 00:00:00
        assertEquals(24, tile.timeBars.size());
        // Colours in the order normal, motion, alarm, IO. The assertion indexes (hour + 1) % 4, so
        // hour 0 expects motion, hour 3 normal and hour 23 (24 % 4 == 0) normal.
        int[] byType = {R.color.timebar_time_color_normal, R.color.timebar_time_color_motion,
                R.color.timebar_time_color_alarm, R.color.timebar_time_color_io};
        for (int hour = 0; hour < 24; hour++) {
            ColorCell cell = tile.timeBars.get(hour);
            assertEquals(ContextCompat.getColor(host, byType[(hour + 1) % 4]), colorOf(cell));
        }
        // Play on day 1 of last month reads 00:05 at first, with the month zero-padded as in the
        // yyyy-MM-dd format.
        assertTrue(tile.timeText.get().startsWith(String.format("%d-%02d-01 00:05", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)));
        // Play begins at normal speed.
        assertEquals("x1", tile.speedText.get());
    }

    private static int colorOf(ColorCell cell) {
        try {
            // Reads the cell's private color field, which holds a resolved colour int like
            // ContextCompat.getColor returns.
            Field field = ColorCell.class.getDeclaredField("color");
            field.setAccessible(true);
            return field.getInt(cell);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTileSearchingAnotherDayPlaysThatDayNotWhereTheLastStopped() throws InterruptedException {
        clickChannel(1);
        playDay(0);
        RemotePlaybackViewModel tile = playing();
        // Day 2 of last month, in the yyyy-MM-dd form the tile's time text uses.
        String day = String.format("%d-%02d-02", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        com.dallatia.camviewplus.functions.playback.PlaybackInfo next = new com.dallatia.camviewplus.functions.playback.PlaybackInfo();
        next.rsChannel = dvr.channels.get(1);
        // Start and play time are midnight and the end is 23:59:59, covering the whole day.
        next.startTime = next.playTime = day + " 00:00:00";
        next.endTime = day + " 23:59:59";
        next.recordType = -1;
        tile.searchRecordsSimple(next, null);
        // The tile must play from the new day's start rather than resume where day 1 stopped.
        waitFor(() -> tile.isPlaying() && tile.timeText.get().startsWith(day));
    }

    @Test
    public void playPauseSpeedStepsFrameStepAndSeekFollowTheRecordersTime() throws Exception {
        clickChannel(0);
        // Channel 0, day 2.
        playDay(1);
        RemotePlaybackViewModel tile = playing();
        // Each fast press doubles the speed up to x16, and a fifth press stays at x16.
        String[] faster = {"x2", "x4", "x8", "x16", "x16"};
        for (String label : faster) {
            click(R.string.PLAYBACK_FAST);
            assertEquals(label, tile.speedText.get());
        }
        // From x16, slow goes straight to 1/2 and then halves down to 1/16, where a fifth press
        // stays.
        String[] slower = {"1/2", "1/4", "1/8", "1/16", "1/16"};
        for (String label : slower) {
            click(R.string.PLAYBACK_SLOW);
            assertEquals(label, tile.speedText.get());
        }
        // From any slowed or fast speed, pause first returns to x1, and a second pause pauses.
        click(R.string.PLAYBACK_PAUSE);
        assertEquals("x1", tile.speedText.get());
        click(R.string.PLAYBACK_PAUSE);
        assertEquals("pause", tile.speedText.get());
        // Real-time sleeps and looper idles between two reads show that the time text stays frozen
        // for 1.2 s while paused.
        Thread.sleep(600);
        idle();
        String paused = tile.timeText.get();
        Thread.sleep(1200);
        idle();
        assertEquals(paused, tile.timeText.get());
        // After single frame, pause returns to x1.
        click(R.string.PLAYBACK_SINGLE_FRAME);
        assertEquals("SingleFrame", tile.speedText.get());
        click(R.string.PLAYBACK_PAUSE);
        assertEquals("x1", tile.speedText.get());

        // seek: each right key moves the course 12 minutes (1-hour scale); 200 ms later it seeks
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long before = format.parse(tile.timeText.get()).getTime();
        playback().timebar.requestFocus();
        // Five keys at 12 minutes each move the course 60 minutes.
        for (int i = 0; i < 5; i++) {
            MainScreen.key(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(playback().timebar.hasFocus());
        // Advances the main looper 300 ms, past the 200 ms delay, so the pending seek fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> {
            try {
                // At least one hour minus 10 s after the start point. Together with the later
                // check below one hour plus 10 s, the seek lands within 10 s of the target.
                return format.parse(tile.timeText.get()).getTime() >= before + 3590_000L;
            } catch (java.text.ParseException e) {
                return false;
            }
        });
        assertTrue(tile.isPlaying());
        long after = format.parse(tile.timeText.get()).getTime();
        assertTrue(after < before + 3600_000L + 10_000L);

        // back closes the menu, then stops playback and returns to the settings
        host.onBackPressed();
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("PlaybackMenuFragment"));
        host.onBackPressed();
        idle();
        assertNull(playback());
        assertFalse(tile.isPlaying());
        assertTrue(settings.isVisible());
        assertFalse(page.interceptBack(host));
    }

    @Test
    public void syncPlayGroupsTheTilesAndAClosedTileLeavesTheGroup() throws InterruptedException {
        // Clicking the device item itself selects all its channels, giving four tiles.
        deviceMenu().onMenuItemClick(deviceMenu().menuItems.get(0));
        playDay(0);
        waitFor(() -> tiles().size() == 4 && tiles().stream().allMatch(RemotePlaybackViewModel::isPlaying));
        // Turning sync on is stored in the config flag cleared in setUp.
        click(R.string.PLAYBACK_SYNC_PLAYBACK);
        assertTrue(ConfigReader.getBoolean(host, "configSyncPlay"));
        SyncPlaybackController sync = SyncPlaybackController.getInstance();
        // Sync is complete once there is a positive session id and one session per tile.
        waitFor(() -> sync.syncSessionId > 0 && sync.sessions.size() == 4);

        // One fast click reaches every tile in the group.
        click(R.string.PLAYBACK_FAST);
        for (RemotePlaybackViewModel tile : tiles()) {
            waitFor(() -> "x2".equals(tile.speedText.get()));
        }
        // single frame is not offered in sync play
        click(R.string.PLAYBACK_SINGLE_FRAME);
        assertEquals("x2", playback().playbackChannel.speedText.get());

        // Resetting the fourth tile removes its session from the group, leaving three.
        tiles().get(3).resetAll();
        assertEquals(3, sync.sessions.size());
    }

    @Test
    public void snapshotRecordAndSoundDuringPlayback() throws InterruptedException {
        // Channel index 2.
        clickChannel(2);
        playDay(0);
        RemotePlaybackViewModel tile = playing();
        List<FileItemData> files = FileManagerRepository.INSTANCE.files;
        // The files list is shared across the app, so it is emptied to count only this test's
        // captures.
        files.clear();
        // A snapshot adds one non-empty image under the images directory.
        click(R.string.PLAYBACK_SNAPSHOT);
        assertEquals(1, files.size());
        assertTrue(files.get(0).filePath.get().startsWith(MediaFiles.imagesDir));
        assertTrue(new File(files.get(0).filePath.get()).length() > 0);

        click(R.string.PLAYBACK_RECORD);
        assertTrue(tile.isRecording());
        assertEquals(View.VISIBLE, (int) tile.viewStates.recordingVisible.get());
        // Records for 600 ms so the stopped recording has content on disk.
        Thread.sleep(600);
        click(R.string.PLAYBACK_RECORD);
        assertFalse(tile.isRecording());
        assertEquals(View.GONE, (int) tile.viewStates.recordingVisible.get());
        // the newest file comes first
        assertEquals(2, files.size());
        assertTrue(files.get(0).filePath.get().startsWith(MediaFiles.videoDir));
        assertTrue(new File(files.get(0).filePath.get()).length() > 0);

        // Voice control toggles the tile's sound indicator on and off.
        click(R.string.PLAYBACK_VOICE_CONTROL);
        assertEquals(View.VISIBLE, (int) tile.viewStates.soundVisible.get());
        click(R.string.PLAYBACK_VOICE_CONTROL);
        assertEquals(View.GONE, (int) tile.viewStates.soundVisible.get());

        // leaving the tab stops the tiles; coming back plays on
        MainScreen.open(host, host.getString(R.string.header_title_files));
        assertFalse(tile.isPlaying());
        MainScreen.open(host, host.getString(R.string.header_title_playback));
        assertTrue(playing().isPlaying());
    }

    @Test
    public void recorderErrorsAndEmptyDaysShowTheirMessages() throws InterruptedException {
        // channel 1 has no recordings on day 4
        clickChannel(1);
        // Day 4 on channel 1: (4 + 1) % 5 == 0, so nothing is recorded and the tile shows the
        // no-video message.
        playDay(3);
        RemotePlaybackViewModel tile = playback().playbackChannel;
        String noVideo = host.getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_NOVIDEO);
        waitFor(() -> noVideo.equals(tile.messageText.get()));
        assertFalse(tile.isPlaying());

        // Each status string, spelled as it stands, is fed to the tile's player listener. It must
        // show the same text PlaybackMessages maps it to, with the message view visible.
        String[][] statuses = {{"device playback", host.getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_PLAYBACKING)},
                {"no authority", host.getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_NO_AUTHORITY)},
                {"max preivew number", host.getString(R.string.PLAYBACK_SEARCH_RECORD_MSG_MAX_PREVIEW_NUMBER)}};
        for (String[] status : statuses) {
            tile.playerListener.onStatus(status[0]);
            assertEquals(status[1], tile.messageText.get());
            assertEquals(View.VISIBLE, (int) tile.viewStates.messageVisible.get());
            assertEquals(status[1], PlaybackMessages.getPlaybackMessage(status[0], host));
        }

        // an offline recorder is refused before any search
        dvr.connected.set(false);
        // Reloading the search with the recorder marked offline shows the offline message at once.
        tile.reloadSearch();
        assertEquals(host.getString(R.string.PLAYBACK_CHANNEL_OFFLINE), tile.messageText.get());
    }
}
