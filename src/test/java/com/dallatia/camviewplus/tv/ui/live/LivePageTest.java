package com.dallatia.camviewplus.tv.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dallatia.camviewplus.tv.ui.MainScreen.waitFor;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.HotkeyModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.storage.HotkeyManager;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.MainScreen;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridView;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The Live page (LiveFragment) against the recorder stand-in's DVR (4 channels), NVR (8) and IPC (1,
 * without preview right).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LivePageTest {

    /**
     * Set in open and replaced after controller.recreate, since host and page must then point at
     * the new activity and fragment.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity host;
    private LiveFragment page;
    private RSDevice dvr;

    /**
     * Runs main-looper tasks due within the next 20 ms of Robolectric's clock, which is enough for
     * posted fragment and UI work. Connection and stream results are awaited with waitFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Walks from the runtime class up through its superclasses, so fields declared on a parent are
     * found too. The cast is unchecked, so a wrong T fails only where the value is used. A name
     * found on no class throws AssertionError carrying that name.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Port 9002 logs in with "admin" and the others with "123456". The method fails the test if
     * the repository rejects the device. It returns only once the device is connected and lists
     * the expected channel count, so callers can index channels at once.
     */
    private static RSDevice addDevice(int port, int channels) throws InterruptedException {
        DeviceModel model = new DeviceModel();
        model.address = "127.0.0.1";
        model.port = port;
        model.password = port == 9002 ? "admin" : "123456";
        RSDevice device = new RSDevice(model);
        assertTrue(DeviceRepository.INSTANCE.addDevice(device));
        waitFor(() -> device.connected.get() && device.channels.size() == channels);
        return device;
    }

    @Before
    public void setUp() throws InterruptedException {
        // DeviceRepository.INSTANCE outlives each test, so it is emptied first. Otherwise devices
        // added by earlier tests would still appear in the menus.
        DeviceRepository.INSTANCE.devices.clear();
        dvr = addDevice(9000, 4);
    }

    /** Starts MainActivity with the devices added and opens its Live page by the title bar. */
    private void open() throws InterruptedException {
        MainScreen.enableClicks();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
        MainScreen.settle();
        MainScreen.open(host, host.getString(R.string.header_title_live));
        // The Live fragment is found by type among all attached fragments; get() throws if none is
        // attached yet.
        page = (LiveFragment) host.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LiveFragment).findFirst().get();
        // The grid view is attached after the fragment appears, so open waits until gridView has a
        // parent.
        waitFor(() -> grid().getParent() != null);
    }

    @After
    public void tearDown() {
        // Assumes open ran, which every test here does first.
        controller.pause().stop().destroy();
    }

    private LiveGridAdapter adapter() {
        return field(page, "previewAdapter");
    }

    private RSGridView grid() {
        return field(page, "gridView");
    }

    private LiveViewModel presenter() {
        return field(page, "presenter");
    }

    /**
     * Only cells that currently have a controller are in this map. So cellOf returns null for a
     * channel whose preview was stopped or never started, and tests use that to check a preview
     * ended.
     */
    private Map<Integer, LivePreviewController> cells() {
        return field(adapter(), "viewModels");
    }

    private LivePreviewController selected() {
        return presenter().videoView.get();
    }

    /** Opens the MENU overlay with the MENU key through MainActivity. */
    private LiveMenuFragment menu() {
        // Reuses a menu already shown under its tag. Otherwise it sends MENU to
        // MainActivity.onKeyDown and idles so the fragment transaction commits before the lookup.
        LiveMenuFragment menu = (LiveMenuFragment) host.getSupportFragmentManager().findFragmentByTag("LiveFragmentMenu");
        if (menu == null) {
            host.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            idle();
            menu = (LiveMenuFragment) host.getSupportFragmentManager().findFragmentByTag("LiveFragmentMenu");
        }
        assertNotNull(menu);
        return menu;
    }

    /**
     * Depth-first by display name, checking each item before its sub-items. With duplicate names
     * the first one found wins.
     */
    private static MenuItem find(java.util.List<MenuItem> items, String name) {
        for (MenuItem item : items) {
            if (name.equals(item.name)) {
                return item;
            }
            MenuItem found = find(item.subItems, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the menu entry with this label; returns false when the menu does not offer it. */
    private boolean click(int label) {
        LiveMenuFragment menu = menu();
        MenuItem item = find(menu.getMenuItems(), host.getString(label));
        if (item == null) {
            return false;
        }
        menu.onMenuItemClicked(null, item);
        idle();
        return true;
    }

    private void previewDevice(RSDevice device) throws InterruptedException {
        LiveMenuFragment menu = menu();
        // Matches the device entry under MENU_DEVICE by identity, not by name. Several matches
        // would each be clicked.
        for (MenuItem item : find(menu.getMenuItems(), host.getString(R.string.MENU_DEVICE)).subItems) {
            if (((DeviceItem) item).device == device) {
                menu.onMenuItemClicked(null, item);
            }
        }
        idle();
        // Done when every channel has a cell, and each online channel also has a preview handle
        // with loading hidden.
        waitFor(() -> {
            for (RSChannel channel : device.channels) {
                LivePreviewController cell = cellOf(channel);
                // && binds tighter than ||, so an offline channel passes as soon as its cell
                // exists.
                if (cell == null || channel.online.get() && (cell.previewHandle == null || cell.loadingVisible.get())) {
                    return false;
                }
            }
            return true;
        });
    }

    private LivePreviewController cellOf(RSChannel channel) {
        for (LivePreviewController cell : cells().values()) {
            if (cell.channel == channel) {
                return cell;
            }
        }
        return null;
    }

    /** The text of the last toast (utilcode shows it in its own view). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Uses the toast's set text when there is one. Otherwise it returns the first TextView
        // found depth-first in the custom view, or null if there is none.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private void select(int slot) {
        // Sets the selection on the adapter directly rather than through focus or keys.
        adapter().selectItem(slot);
    }

    @Test
    public void restoresTheSavedGridInTheFormItWasWritten() throws InterruptedException {
        open();
        previewDevice(dvr);
        select(2);
        MainScreen.open(host, host.getString(R.string.header_title_devices));
        // Leaving the Live tab stops its cells and writes the grid to the "liveChannelNos"
        // preference. The value is checked to begin with "<primaryKey>:0;" for the first DVR
        // channel; later entries are not compared.
        assertNull(cellOf(dvr.channels.get(0)));
        assertEquals(dvr.channels.get(0).model.primaryKey + ":0;", host.getSharedPreferences("config", 0)
                .getString("liveChannelNos", "").substring(0, (dvr.channels.get(0).model.primaryKey + ":0;").length()));

        // Coming back reads the saved value: a four-way split, slot 2 selected, and DVR channels 0
        // to 3 in slots 0 to 3.
        MainScreen.open(host, host.getString(R.string.header_title_live));
        assertEquals(4, adapter().pageSize);
        assertEquals(2, adapter().getSelectedItem());
        for (int i = 0; i < 4; i++) {
            assertEquals(dvr.channels.get(i), adapter().channels.get(i));
        }
        waitFor(() -> cellOf(dvr.channels.get(3)) != null && cellOf(dvr.channels.get(3)).previewHandle != null);
        assertEquals(dvr.channels.get(2), selected().channel);

        // Leaving the app stops the previews; coming back starts them again.
        controller.pause().stop();
        // Stopping the activity drops the cell controllers, so channel 3 has no cell until the
        // activity is resumed.
        assertNull(cellOf(dvr.channels.get(3)));
        controller.start().resume();
        waitFor(() -> cellOf(dvr.channels.get(3)) != null && cellOf(dvr.channels.get(3)).previewHandle != null);
    }

    @Test
    public void previewsADeviceAChannelAndAWholeDeviceFromTheDevicesPage() throws Exception {
        RSDevice nvr = addDevice(9001, 8);
        open();
        previewDevice(dvr);
        assertEquals(4, adapter().pageSize);
        assertFalse(cellOf(dvr.channels.get(1)).messageVisible.get());

        // A channel of the NVR goes into the selected slot.
        select(1);
        LiveMenuFragment menu = menu();
        // The NVR channel entry is found by the channel's name and clicked on the item itself. It
        // replaces the channel in selected slot 1, and the DVR channel there loses its cell.
        ChannelItem item = (ChannelItem) find(menu.getMenuItems(), nvr.channels.get(5).name.get());
        item.onMenuItemClicked(null, item);
        idle();
        assertEquals(nvr.channels.get(5), adapter().channels.get(1));
        waitFor(() -> cellOf(nvr.channels.get(5)).previewHandle != null);
        assertNull(cellOf(dvr.channels.get(1)));

        // The Devices page hands the NVR over through MainActivity, which turns to the Live page.
        MainScreen.open(host, host.getString(R.string.header_title_devices));
        // StartDevicesPreview carries the NVR's primary key; its eight channels switch the grid to
        // nine per page.
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartDevicesPreview, nvr.model.primaryKey));
        idle();
        assertEquals(9, adapter().pageSize);
        waitFor(() -> cellOf(nvr.channels.get(7)) != null && cellOf(nvr.channels.get(7)).previewHandle != null);

        // The channel the NVR reports offline (its seventh) shows so instead of a stream.
        assertNull(cellOf(nvr.channels.get(6)).previewHandle);
        assertEquals(host.getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE), cellOf(nvr.channels.get(6)).messageText.get());

        // The IPC's login may preview no channel: its cell says so instead of playing.
        RSDevice ipc = addDevice(9002, 1);
        // StartPreviewDevice is posted for the IPC. The check waits for the message to show, since
        // the login's missing right is reported after the cell exists.
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartPreviewDevice, ipc.model.primaryKey));
        idle();
        waitFor(() -> cellOf(ipc.channels.get(0)) != null && cellOf(ipc.channels.get(0)).messageVisible.get());
        assertNull(cellOf(ipc.channels.get(0)).previewHandle);
        assertEquals(host.getString(R.string.LIVE_PTZ_NO_PERMISSION), cellOf(ipc.channels.get(0)).messageText.get());
    }

    @Test
    public void aDevicePreviewReachesTheRestoredLivePageAfterTheActivityIsRecreated() throws InterruptedException {
        open();
        MainScreen.open(host, host.getString(R.string.header_title_devices));
        // After recreate, host and page must be fetched again because the old activity and
        // fragment are gone. The event must then reach the restored fragment, so MainScreen.page
        // reads 0 and DVR channel 3 sits in slot 3.
        controller.recreate();
        host = controller.get();
        MainScreen.settle();
        page = (LiveFragment) host.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LiveFragment).findFirst().get();
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartDevicesPreview, dvr.model.primaryKey));
        idle();
        assertEquals(0, MainScreen.page(host));
        assertEquals(dvr.channels.get(3), adapter().channels.get(3));
    }

    @Test
    public void takesASnapshotAndRecordsTheSelectedCell() throws InterruptedException {
        open();
        previewDevice(dvr);
        select(0);
        File images = new File(MediaFiles.imagesDir);
        File videos = new File(MediaFiles.videoDir);
        // The media directories may not exist before the first save, so a missing directory counts
        // as zero files.
        int before = images.exists() ? images.list().length : 0;
        int videosBefore = videos.exists() ? videos.list().length : 0;
        int listed = FileManagerRepository.INSTANCE.files.size();
        assertTrue(click(R.string.MENU_SNAPSHOT));
        assertEquals(before + 1, images.list().length);
        // A snapshot adds one file on disk, one entry in FileManagerRepository and a
        // IDS_SAVE_SUCCESS toast.
        assertEquals(listed + 1, FileManagerRepository.INSTANCE.files.size());
        assertEquals(host.getString(R.string.IDS_SAVE_SUCCESS), toast());

        assertTrue(click(R.string.MENU_RECORD));
        assertTrue(selected().localRecording.get());
        // The second click stops recording. The video directory is counted only after that click,
        // when one new file must be there.
        assertTrue(click(R.string.MENU_RECORD));
        assertFalse(selected().localRecording.get());
        assertEquals(videosBefore + 1, videos.list().length);
        assertEquals(host.getString(R.string.IDS_SAVE_SUCCESS), toast());
    }
    @Test
    public void aDigitKeyBoundToSnapshotTakesOneOnTheLivePageOfTheMainScreen() throws InterruptedException {
        open();
        previewDevice(dvr);
        select(0);
        // Binds KEYCODE_5 to the snapshot action in HotkeyManager's shared list. The key goes
        // through dispatchKeyEvent of the activity, not the fragment.
        HotkeyManager.getInstance().hotkeys.add(new HotkeyModel(null, KeyEvent.KEYCODE_5, host.getString(R.string.HOTKEY_SNAPSHOT)));
        File images = new File(MediaFiles.imagesDir);
        int before = images.exists() ? images.list().length : 0;
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        idle();
        assertEquals(before + 1, images.list().length);
    }

    @Test
    public void splitsPagesSelectsZoomsAndSwapsCells() throws InterruptedException {
        RSDevice nvr = addDevice(9001, 8);
        open();
        previewDevice(nvr);
        // Eight channels open as a nine-way split. Choosing four per page gives ceil(8 / 4) = 2
        // pages and closes the menu.
        assertEquals(9, adapter().pageSize);
        assertTrue(click(R.string.MENU_SPLIT_FOUR));
        assertEquals(4, adapter().pageSize);
        assertEquals(2, adapter().getCount());
        assertEquals("1/2", presenter().pageText.get());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("LiveFragmentMenu"));

        // D-pad right on the right-hand cell turns the grid's page, not the pager's: cells 4..7
        // play, 0..3 are stopped.
        grid().getChildAt(1).requestFocus();
        MainScreen.key(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        idle();
        assertEquals(0, MainScreen.page(host));
        assertEquals("2/2", presenter().pageText.get());
        assertNull(cellOf(nvr.channels.get(0)));
        waitFor(() -> cellOf(nvr.channels.get(7)) != null && cellOf(nvr.channels.get(7)).previewHandle != null);
        // Turning to page 2 moves the selection to its first cell, channel 4.
        assertEquals(nvr.channels.get(4), selected().channel);

        // OK on the selected cell shows it alone; BACK returns to the split it came from.
        MainScreen.key(host, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, adapter().pageSize);
        assertEquals(8, adapter().getCount());
        MainScreen.key(host, KeyEvent.KEYCODE_BACK);
        assertEquals(4, adapter().pageSize);

        // A long press on one cell, dragged onto another, swaps their channels.
        RSChannel first = adapter().channels.get(4);
        RSChannel last = adapter().channels.get(7);
        // Takes the cell whose tag is slot 4. If no child carries that tag, the grid's first child
        // is used.
        View from = grid().getChildAt(0);
        for (int i = 0; i < grid().getChildCount(); i++) {
            if (Integer.valueOf(4).equals(grid().getChildAt(i).getTag())) {
                from = grid().getChildAt(i);
            }
        }
        drag(from, 7);
        assertEquals(first, adapter().channels.get(7));
        assertEquals(last, adapter().channels.get(4));
        assertEquals(first, selected().channel);

        // A long press whose gesture a parent takes over (a cancel) puts the cell back in the grid.
        int x = from.getLeft() + 10 - grid().getScrollX();
        // The same two down events that drag sends start a long press. The cancel then goes
        // straight to the grid's onTouchEvent, and the cell must be back in the grid.
        post(1, android.view.MotionEvent.ACTION_DOWN, x, from.getTop() + 10);
        post(6, android.view.MotionEvent.ACTION_DOWN, x, from.getTop() + 10);
        grid().onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, x, from.getTop() + 10, 0));
        assertEquals(grid(), from.getParent());

        // Ten per page: slot 0 takes 4x4 cells of a 5x5 grid, slot 9 the bottom right cell.
        adapter().applyPageSize(10, false);
        MainScreen.settle();
        View big = grid().findViewWithTag(0);
        View last9 = grid().findViewWithTag(9);
        assertEquals(grid().getWidth() / 5 * 4, big.getWidth());
        assertEquals(grid().getWidth() / 5 * 4, last9.getLeft());
        assertEquals(grid().getHeight() / 5 * 4, last9.getTop());
    }

    /**
     * Finds the target cell by its tag and fails with a NullPointerException if that slot is not
     * laid out. It posts RSGridEvents on EventBus in the order down, down, move and up, with
     * hit-rect centres shifted by the grid's scroll.
     */
    private void drag(View from, int toSlot) {
        android.graphics.Rect a = new android.graphics.Rect();
        from.getHitRect(a);
        View to = null;
        for (int i = 0; i < grid().getChildCount(); i++) {
            if (Integer.valueOf(toSlot).equals(grid().getChildAt(i).getTag())) {
                to = grid().getChildAt(i);
            }
        }
        android.graphics.Rect b = new android.graphics.Rect();
        to.getHitRect(b);
        int sx = grid().getScrollX();
        post(1, android.view.MotionEvent.ACTION_DOWN, a.centerX() - sx, a.centerY());
        post(6, android.view.MotionEvent.ACTION_DOWN, a.centerX() - sx, a.centerY());
        post(3, android.view.MotionEvent.ACTION_MOVE, b.centerX() - sx, b.centerY());
        post(2, android.view.MotionEvent.ACTION_UP, b.centerX() - sx, b.centerY());
        idle();
    }

    /**
     * Wraps a MotionEvent with times of zero and no meta state in an RSGridEvent of the given
     * kind, with a null second argument.
     */
    private static void post(int kind, int action, int x, int y) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, x, y, 0);
        EventBus.getDefault().post(new com.dallatia.camviewplus.uisdk.RSGridView.RSGridEvent(kind, null, event));
    }

    @Test
    public void switchesTheStreamTheRecorderOffers() throws InterruptedException {
        open();
        previewDevice(dvr);
        select(1);
        RSChannel channel = selected().channel;
        // A DVR offers main and sub; in a split only sub is offered, main needs the single view.
        assertFalse(click(R.string.MENU_MAIN_STREAM));
        assertFalse(click(R.string.MENU_MOBILE_STREAM));
        assertTrue(click(R.string.MENU_SUB_STREAM));
        assertEquals(RSDefine.StreamType.SubStream, channel.streamType.get());
        assertTrue(click(R.string.MENU_SPLIT_ONE));
        assertTrue(click(R.string.MENU_MAIN_STREAM));
        // Besides the observable, the chosen stream is stored on the channel model as the enum's
        // ordinal.
        assertEquals(RSDefine.StreamType.MainStream, channel.streamType.get());
        assertEquals(RSDefine.StreamType.MainStream.ordinal(), channel.model.streamType);
    }

    @Test
    public void soundFollowsTheSelectedCell() throws InterruptedException {
        open();
        previewDevice(dvr);
        select(0);
        // The sound toggle unmutes the presenter and opens audio on the selected cell. Selecting
        // another cell moves the audio there, and toggling again closes it.
        assertTrue(click(R.string.MENU_SOUND_CONTROL));
        assertFalse(presenter().muted);
        LivePreviewController first = selected();
        assertTrue(LivePageTest.<Boolean>field(first, "audioOpened"));
        select(2);
        assertFalse(LivePageTest.<Boolean>field(first, "audioOpened"));
        assertTrue(LivePageTest.<Boolean>field(selected(), "audioOpened"));
        assertTrue(click(R.string.MENU_SOUND_CONTROL));
        assertFalse(LivePageTest.<Boolean>field(selected(), "audioOpened"));
    }

    @Test
    public void switchesWhiteLightAndSirenThroughTheRecorderParameters() throws Exception {
        RSDevice nvr = addDevice(9001, 8);
        open();
        previewDevice(nvr);
        select(1);
        // The NVR's second channel has both; its menu entries turn on as the recorder reports the new state.
        java.util.List<MenuItem> items = menu().getMenuItems();
        MenuItem light = find(items, host.getString(R.string.MENU_WHITE_LIGHT));
        MenuItem siren = find(items, host.getString(R.string.MENU_ALERT));
        menu().onMenuItemClicked(null, light);
        // Each entry shows its state through count, which holds a drawable id. The wait lasts
        // until the recorder's reply sets the "on" icon.
        waitFor(() -> light.count.get() == R.drawable.ic_light_on);
        menu().onMenuItemClicked(null, siren);
        waitFor(() -> siren.count.get() == R.drawable.ic_alarm_on);
    }

    @Test
    public void aPairedCameraTurningToPtzShowsLiveAndBackItsStream() throws Exception {
        RSDevice nvr = addDevice(9001, 8);
        open();
        previewDevice(nvr);
        LivePreviewController cell = cellOf(nvr.channels.get(2));
        // The NVR as one that pairs its cameras (ControlBit2 bit 3); state 6 turns PTZ on, 2 off.
        nvr.loginInfo.put("ControlBit2", 8);
        // The status report arrives as JSON through onMessage, the same path the device's messages
        // take.
        nvr.onMessage("MsgDevStatReport", "{\"Channel\":2,\"Status\":6,\"ProtocolType\":0,\"Abilities\":7}");
        // With PTZ on, the cell shows its live badge and has no stream. After status 2 the stream
        // returns and the badge is hidden.
        waitFor(() -> cell.liveVisible.get() && cell.previewHandle == null);
        nvr.onMessage("MsgDevStatReport", "{\"Channel\":2,\"Status\":2,\"ProtocolType\":0,\"Abilities\":7}");
        waitFor(() -> cell.previewHandle != null && !cell.liveVisible.get());
    }

    @Test
    public void closesTheSelectedPreviewAndThenAll() throws InterruptedException {
        open();
        previewDevice(dvr);
        select(1);
        assertTrue(click(R.string.MENU_CLOSE_PREVIEW));
        // Closing one preview clears its slot to null and its previewing flag, and leaves the
        // other channels playing. Closing all empties the slot list.
        assertNull(cellOf(dvr.channels.get(1)));
        assertNull(adapter().channels.get(1));
        assertFalse(dvr.channels.get(1).previewing.get());
        assertTrue(dvr.channels.get(0).previewing.get());
        assertTrue(click(R.string.MENU_CLOSE_ALL_PREVIEW));
        assertTrue(adapter().channels.isEmpty());
        for (RSChannel channel : dvr.channels) {
            assertFalse(channel.previewing.get());
        }
        // closed channels stay closed when the page is left and shown again
        MainScreen.open(host, host.getString(R.string.header_title_devices));
        MainScreen.open(host, host.getString(R.string.header_title_live));
        assertTrue(adapter().channels.isEmpty());

        // the empty grid keeps no BACK: it goes on to MainActivity, which shows its hidden title bar
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
        MainScreen.key(host, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, host.findViewById(R.id.hg_title).getVisibility());
    }
    @Test
    public void ptzPanelPressesAndReleasesReachTheRecorder() throws Exception {
        open();
        previewDevice(dvr);
        select(2);
        // Choosing PTZ attaches the panel and switches the grid to single view.
        assertTrue(click(R.string.MENU_PTZ));
        com.dallatia.camviewplus.uisdk.ptz.PtzToolView panel = field(page, "ptzToolView");
        assertNotNull(panel.getParent());
        assertEquals(1, adapter().pageSize);
        idle();
        View up = panel.findViewById(com.dallatia.camviewplus.uisdk.R.id.iv_up);
        up.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Pressing up must appear in the recorder's ptzMoving map for channel 2, and releasing it
        // must clear that entry.
        waitFor(() -> "up".equals(recorder(dvr, "ptzMoving").get(2)));
        up.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> recorder(dvr, "ptzMoving").get(2) == null);
        ((android.widget.TextView) panel.findViewById(com.dallatia.camviewplus.uisdk.R.id.et_preset_id)).setText("5");
        View add = panel.findViewById(com.dallatia.camviewplus.uisdk.R.id.iv_preset_add);
        add.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        add.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // The preset id typed into the field is sent on release of the add button and appears in
        // the recorder's preset set for channel 2.
        waitFor(() -> recorder(dvr, "presets").get(2) != null && ((java.util.Set<?>) recorder(dvr, "presets").get(2)).contains(5));

        // interceptBack consumes BACK while the panel is shown and takes the panel down.
        assertTrue(page.interceptBack(host));
        assertNull(panel.getParent());
    }

    /** A per-channel map the recorder stand-in keeps for this device (a copy, read under its lock). */
    private static Map<Integer, Object> recorder(RSDevice device, String name) {
        try {
            Field devices = JniHandler.class.getDeclaredField("devices");
            devices.setAccessible(true);
            Object recorder;
            // The recorder is looked up by the login's device handle while holding
            // JniHandler.class. The map is then copied while holding the recorder, so the caller
            // polls a snapshot rather than the live map.
            synchronized (JniHandler.class) {
                recorder = field(((Map<?, ?>) devices.get(null)).get(device.loginSession.deviceHandle), "recorder");
            }
            synchronized (recorder) {
                return new java.util.HashMap<>(LivePageTest.<Map<Integer, Object>>field(recorder, name));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
