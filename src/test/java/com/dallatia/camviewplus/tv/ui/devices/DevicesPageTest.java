/*
 * Runs each test against a fresh MainActivity opened on its Devices page. Devices are seeded into
 * DeviceRepository.INSTANCE before start(), so the start-up load picks them up, and the test
 * registers itself on the default EventBus to capture ActionEvents. Helpers find
 * DeviceManagerFragment's child pages by tag, type into fields and click, then idle the main
 * looper 50 ms so fragment transactions and adapter updates land. MainScreen.waitFor covers logins
 * that finish asynchronously. Tear-down destroys the activity and logs out every device left in
 * the repository.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dallatia.camviewplus.tv.ui.MainScreen.click;
import static com.dallatia.camviewplus.tv.ui.MainScreen.waitFor;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.MainScreen;
import com.dallatia.camviewplus.tv.ui.base.DeviceManagerFragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Devices page of the main screen (DeviceManagerFragment and its child pages) against the
 * recorder stand-in, whose recorders listen on 127.0.0.1: DVR-Lab 9000 and NVR-Lab 9001 (admin /
 * 123456).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class DevicesPageTest {

    /**
     * Holds every ActionEvent received during a test, in order of arrival.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity host;

    @Subscribe
    public void onEvent(ActionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The repository outlives each test's application and database.
        DeviceRepository.INSTANCE.devices.clear();
        // Registered after the clear and unregistered in tearDown, so only this test's events are
        // recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The controller is null when a test failed before start() ran.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Logs out every device still in the repository so no login session stays open into the
        // next test.
        for (RSDevice device : DeviceRepository.INSTANCE.devices) {
            device.logout();
        }
    }

    @Test
    public void emptyPageOffersAddSearchAndImport() {
        start();
        // With an empty repository only the empty page exists, and the list page has not been
        // added.
        Fragment empty = child("DevicesEmptyFragment");
        assertTrue(empty.isVisible());
        assertNull(child("DeviceListFragment"));

        click(empty.getView().findViewById(R.id.add_device_manual));
        DeviceEditFragment edit = (DeviceEditFragment) child("DeviceEditFragment");
        assertTrue(edit.isVisible());
        assertTrue(empty.isHidden());
        // The add form starts with a blank address, port 9000 and user admin.
        assertEquals("", text(edit, R.id.et_address));
        assertEquals("9000", text(edit, R.id.et_port));
        assertEquals("admin", text(edit, R.id.et_user));

        back();
        assertNull(child("DeviceEditFragment"));
        // After back the list page exists, and its online-device button opens
        // DevicesOnlineFragment.
        click(child("DeviceListFragment").getView().findViewById(R.id.add_online_device));
        assertTrue(child("DevicesOnlineFragment").isVisible());
    }

    @Test
    public void addDeviceStoresItLogsInAndListsIt() {
        start();
        DeviceEditFragment edit = openAddPage();
        Button save = edit.getView().findViewById(R.id.btn_save);
        // Save stays disabled until the required fields are filled.
        assertFalse(save.isEnabled());
        // The spaces around the address are trimmed before it is stored, as the saved row below
        // shows.
        type(edit, R.id.et_address, " 127.0.0.1 ");
        type(edit, R.id.et_password, "123456");
        TextView password = edit.getView().findViewById(R.id.et_password);
        // Each click of the show-password box switches between plain and masked text.
        click(edit.getView().findViewById(R.id.cb_show_password));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(edit.getView().findViewById(R.id.cb_show_password));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(save.isEnabled());
        click(save);

        assertNull(child("DeviceEditFragment"));
        assertTrue(child("DeviceListFragment").isVisible());
        // Saving writes one DeviceModel row and adds an RSDevice to the repository; the device
        // logs in asynchronously, so the test waits for connected.
        List<DeviceModel> rows = DaoHolder.daoSession.deviceModelDao.loadAll();
        assertEquals(1, rows.size());
        assertEquals("127.0.0.1", rows.get(0).address);
        assertEquals(9000, rows.get(0).port);
        RSDevice device = DeviceRepository.INSTANCE.devices.get(0);
        waitFor(() -> device.connected.get());

        View card = card(0);
        assertEquals(device.deviceName.get(), ((TextView) card.findViewById(R.id.tv_dev_name)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) card.findViewById(R.id.tv_dev_ip)).getText().toString());
        assertEquals("9000", ((TextView) card.findViewById(R.id.tv_dev_port)).getText().toString());
        // A connected device gets a green status dot and an enabled preview button.
        assertEquals(color(R.color.devices_dot_green), dotColor(card));
        assertTrue(card.findViewById(R.id.btn_dev_preview).isEnabled());
        // The QR image is filled in after the connection, so it has its own wait.
        waitFor(() -> ((ImageView) card.findViewById(R.id.iv_device_qr_code)).getDrawable() != null);
    }

    @Test
    public void addRulesDuplicatePortBoundsAndRequiredFields() {
        start();
        DeviceEditFragment edit = openAddPage();
        Button save = edit.getView().findViewById(R.id.btn_save);
        type(edit, R.id.et_address, "127.0.0.1");
        // Port 0 disables save, while 70000 is accepted here and clamped when saved further down.
        type(edit, R.id.et_port, "0");
        assertFalse(save.isEnabled());
        type(edit, R.id.et_port, "70000");
        assertTrue(save.isEnabled());
        // An empty user also disables save.
        type(edit, R.id.et_user, "");
        assertFalse(save.isEnabled());
        type(edit, R.id.et_user, "admin");
        type(edit, R.id.et_port, "9000");
        type(edit, R.id.et_password, "123456");
        // Done on the password keyboard saves too.
        ((TextView) edit.getView().findViewById(R.id.et_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(1, DaoHolder.daoSession.deviceModelDao.loadAll().size());

        // The same address, port and user a second time is refused.
        click(child("DeviceListFragment").getView().findViewById(R.id.add_device_manual));
        edit = (DeviceEditFragment) child("DeviceEditFragment");
        type(edit, R.id.et_address, "127.0.0.1");
        type(edit, R.id.et_password, "other");
        // A different password does not get past the duplicate refusal, which shows a toast and
        // keeps the edit page open.
        click(edit.getView().findViewById(R.id.btn_save));
        // utilcode's ToastUtils shows the text in its own toast view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(host.getString(R.string.SERVERLIST_ALERTOR_CONTENT_DEVICE_EXIST), toast.getText().toString());
        assertEquals(1, DaoHolder.daoSession.deviceModelDao.loadAll().size());
        assertTrue(edit.isVisible());

        // A port above 65535 is stored as 65535.
        type(edit, R.id.et_port, "70000");
        click(edit.getView().findViewById(R.id.btn_save));
        assertEquals(65535, DaoHolder.daoSession.deviceModelDao.loadAll().get(1).port);
    }

    @Test
    public void listShowsLoginErrorAndReloadsOnTheListEvent() {
        // Seeded with a wrong password, so the login fails and the card shows the user error with
        // a red dot and preview disabled.
        RSDevice wrong = store("127.0.0.1", 9000, "bad password");
        start();
        assertTrue(child("DeviceListFragment").isVisible());
        waitFor(() -> host.getString(R.string.SERVERLIST_CONNECT_USER_ERROR).equals(wrong.statusMessage.get()));
        assertEquals(color(R.color.devices_dot_red), dotColor(card(0)));
        assertFalse(card(0).findViewById(R.id.btn_dev_preview).isEnabled());

        DeviceModel model = new DeviceModel();
        model.address = "127.0.0.1";
        model.port = 9001;
        model.password = "123456";
        // Added directly to the repository; the list shows it only after the ServerListViewEvent
        // makes the page reload.
        DeviceRepository.INSTANCE.addDevice(new RSDevice(model));
        EventBus.getDefault().post(new ServerListViewEvent(0));
        idle();
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("9001", ((TextView) card(1).findViewById(R.id.tv_dev_port)).getText().toString());
    }

    @Test
    public void editSavesOnlyAChangeAndLogsInAgain() {
        RSDevice device = store("127.0.0.1", 9000, "123456");
        start();
        waitFor(() -> device.connected.get());
        click(card(0).findViewById(R.id.btn_dev_modify));
        DeviceEditFragment edit = (DeviceEditFragment) child("DeviceEditFragment");
        assertEquals("127.0.0.1", text(edit, R.id.et_address));
        assertEquals("9000", text(edit, R.id.et_port));
        assertEquals("123456", text(edit, R.id.et_password));
        Button save = edit.getView().findViewById(R.id.btn_save);
        // Save is enabled only once a field differs from the stored device, so retyping the same
        // port keeps it off.
        assertFalse(save.isEnabled());
        type(edit, R.id.et_port, "9000");
        assertFalse(save.isEnabled());

        type(edit, R.id.et_port, "9001");
        assertTrue(save.isEnabled());
        click(save);
        assertTrue(child("DeviceListFragment").isVisible());
        assertEquals(9001, DaoHolder.daoSession.deviceModelDao.loadAll().get(0).port);
        // Logged in again, now to the 8-channel NVR on port 9001.
        waitFor(() -> device.connected.get() && device.channels.size() == 8);
        assertEquals("9001", ((TextView) card(0).findViewById(R.id.tv_dev_port)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesTheDeviceAndItsChannels() {
        RSDevice first = store("127.0.0.1", 9000, "123456");
        RSDevice second = store("127.0.0.1", 9001, "123456");
        start();
        // The device on 9000 reports 4 channels and the one on 9001 reports 8, and the channel
        // counts below rely on this.
        waitFor(() -> first.channels.size() == 4 && second.channels.size() == 8);

        click(card(0).findViewById(R.id.btn_dev_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button comes from the uisdk module's layout, so its id is taken from that
        // module's R class.
        click(dialog.findViewById(com.dallatia.camviewplus.uisdk.R.id.btn_pos));
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(1, DaoHolder.daoSession.deviceModelDao.loadAll().size());
        // Deleting removes the device's channel rows by DEVICE_KEY, leaving only the second
        // device's 8, and logs the device out.
        assertEquals(0, DaoHolder.daoSession.channelModelDao.queryRaw("where DEVICE_KEY=?", "" + first.model.primaryKey).size());
        assertEquals(8, DaoHolder.daoSession.channelModelDao.loadAll().size());
        assertNull(first.loginSession);
        assertFalse(first.connected.get());

        // Deleting the last device shows the empty page.
        click(card(0).findViewById(R.id.btn_dev_delete));
        click(ShadowDialog.getLatestDialog().findViewById(com.dallatia.camviewplus.uisdk.R.id.btn_pos));
        assertTrue(DeviceRepository.INSTANCE.devices.isEmpty());
        assertTrue(child("DevicesEmptyFragment").isVisible());
        assertTrue(child("DeviceListFragment").isHidden());
    }

    @Test
    public void previewPostsTheDevicePrimaryKey() {
        RSDevice device = store("127.0.0.1", 9000, "123456");
        start();
        waitFor(() -> device.connected.get());
        click(card(0).findViewById(R.id.btn_dev_preview));
        // Takes the most recent event, which is the one the preview click posted.
        ActionEvent event = (ActionEvent) events.get(events.size() - 1);
        assertEquals(RSDefine.ActionEventType.StartDevicesPreview, event.type);
        assertEquals(device.model.primaryKey, event.data);
        // The main screen turns to the Live page for it.
        assertEquals(0, MainScreen.page(host));
    }

    // --- helpers -------------------------------------------------------------------------------

    /** Opens the app's main screen, then its Devices page by the title bar. */
    private void start() {
        MainScreen.enableClicks();
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so tearDown can destroy it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
        MainScreen.open(host, host.getString(R.string.header_title_devices));
        idle();
    }

    /**
     * Returns the first DeviceManagerFragment among the activity's fragments and fails with
     * AssertionError when none is attached.
     */
    static DeviceManagerFragment page(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceManagerFragment) {
                return (DeviceManagerFragment) fragment;
            }
        }
        throw new AssertionError("no Devices page");
    }

    /** A device saved before the page opens, as the start-up load finds it. */
    private RSDevice store(String address, int port, String password) {
        DeviceModel model = new DeviceModel();
        model.address = address;
        model.port = port;
        model.password = password;
        RSDevice device = new RSDevice(model);
        // addDevice reports success as a boolean, and a refused add fails the test here.
        assertTrue(DeviceRepository.INSTANCE.addDevice(device));
        return device;
    }

    private DeviceEditFragment openAddPage() {
        click(child("DevicesEmptyFragment").getView().findViewById(R.id.add_device_manual));
        return (DeviceEditFragment) child("DeviceEditFragment");
    }

    /**
     * Child pages are looked up by tag in the Devices page's child fragment manager; the result is
     * null when that page was never added or has been removed.
     */
    private Fragment child(String tag) {
        return page(host).getChildFragmentManager().findFragmentByTag(tag);
    }

    private RecyclerView list() {
        return child("DeviceListFragment").getView().findViewById(R.id.recycler_device_list);
    }

    /**
     * Idles first so the adapter has bound its holders; findViewHolderForAdapterPosition returns
     * null for an unbound position, and the field access would then throw.
     */
    private View card(int position) {
        idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The status dot is a GradientDrawable, and its solid color is compared with the resource
     * color.
     */
    private int dotColor(View card) {
        return ((GradientDrawable) ((ImageView) card.findViewById(R.id.iv_dev_status)).getDrawable()).getColor().getDefaultColor();
    }

    private int color(int id) {
        return host.getResources().getColor(id);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * setText notifies the field's text watchers, and the idle lets the save button's state update
     * before the next assertion.
     */
    private void type(Fragment page, int id, String text) {
        ((TextView) page.getView().findViewById(id)).setText(text);
        idle();
    }

    /**
     * Presses back on the activity and idles so the edit page's removal has finished.
     */
    private void back() {
        host.onBackPressed();
        idle();
    }

    /**
     * Advances the main looper clock by 50 ms and runs every task due in that window, including
     * short postDelayed ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
