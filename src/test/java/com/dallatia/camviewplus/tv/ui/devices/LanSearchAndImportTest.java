/*
 * Drives the device pages of MainActivity through a LAN search and through a phone import,
 * checking the screens, the stored devices and the background threads and server they start. Each
 * test builds the activity with an empty device repository. Import tests also start
 * AndServerService, bind it into the application, and act as the phone, posting HTTPS forms to
 * port 8080 of the local address. The order of those posts matters: the QR token must exist, the
 * phone's own token must be sent to the client route, and only then is a device list accepted.
 * tearDown logs every device out and waits for the server's port to close, so the next test can
 * bind it again.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dallatia.camviewplus.tv.ui.MainScreen.click;
import static com.dallatia.camviewplus.tv.ui.MainScreen.waitFor;

import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.common.util.NetworkUtils;
import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.andserver.AndServerService;
import com.dallatia.camviewplus.tv.andserver.auth.AuthHolder;
import com.dallatia.camviewplus.tv.andserver.ServerSslContext;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

/**
 * LAN search against the recorder stand-in, and import from a phone: this test plays the phone,
 * sending HTTPS requests (with the client certificate shipped in the app) to the import server on
 * this machine's address, port 8080.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LanSearchAndImportTest {

    /**
     * Two recorders in the JSON form the import routes accept. They share one address on ports
     * 9000 and 9001, and the second-import test cuts this list after the first object.
     */
    private static final String LIST = "[{\"mVersion\":\"version2\",\"mDeviceName\":\"DVR-Lab\",\"mDeviceType\":\"DVR\","
            + "\"mDeviceP2PID\":\"\",\"mAddress\":\"127.0.0.1\",\"mPort\":9000,\"mUserName\":\"admin\",\"mPassword\":\"123456\"},"
            + "{\"mVersion\":\"version2\",\"mDeviceName\":\"NVR-Lab\",\"mDeviceType\":\"NVR\","
            + "\"mDeviceP2PID\":\"\",\"mAddress\":\"127.0.0.1\",\"mPort\":9001,\"mUserName\":\"admin\",\"mPassword\":\"123456\"}]";

    /**
     * Kept so tearDown can end the activity's lifecycle unless a test has already destroyed it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity host;
    /**
     * Null unless a test opened the import page, so tearDown only stops and waits on a server that
     * was started.
     */
    private ServiceController<AndServerService> service;

    @Before
    public void setUp() {
        // The repository is a shared singleton, so devices left by an earlier test would change
        // the counts asserted here.
        DeviceRepository.INSTANCE.devices.clear();
        MainScreen.enableClicks();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
        // Lets the tasks the activity posted while starting run before the test touches its views.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        // closingTheScreenDuringTheSearchStopsTheRadar destroys the activity itself, and it must
        // not be destroyed twice.
        if (!host.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Devices logged in during a test keep their connections until logged out here.
        for (RSDevice device : DeviceRepository.INSTANCE.devices) {
            device.logout();
        }
        if (service != null) {
            service.destroy();
            // The server shuts down on its own thread; the next test needs the port.
            waitFor(() -> {
                // The lambda returns true only once a connection to port 8080 fails, so waitFor
                // loops while the old server still accepts.
                try (Socket socket = new Socket(NetworkUtils.getLocalAddress(), 8080)) {
                    return false;
                } catch (Exception e) {
                    return true;
                }
            });
        }
    }

    /**
     * Clicking "add online device" shows the radar until the search ends, then the result grid,
     * whose second entry is opened in the edit page and saved.
     */
    @Test
    public void lanSearchListsTheRecordersAndPickingOneOpensTheAddPage() {
        click(child("DevicesEmptyFragment").getView().findViewById(R.id.add_online_device));
        View page = child("DevicesOnlineFragment").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_radar_view).getVisibility());
        // The search runs off the main thread, so the result layout is polled instead of checked
        // once.
        waitFor(() -> page.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.layout_radar_view).getVisibility());
        assertEquals(host.getString(R.string.SERVERLIST_ONLINE_DEVICE_SEARCH_RESULT, 3),
                ((TextView) page.findViewById(R.id.tv_search_result)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.online_recycview);
        // The count in the heading text must agree with the three items the grid holds.
        assertEquals(3, grid.getAdapter().getItemCount());
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("NVR-Lab", ((TextView) second.findViewById(R.id.tv_dev_name)).getText().toString());

        click(second);
        DeviceEditFragment edit = (DeviceEditFragment) child("DeviceEditFragment");
        // The edit page arrives filled from the picked result; only the password is typed.
        assertEquals("127.0.0.1", text(edit, R.id.et_address));
        assertEquals("9001", text(edit, R.id.et_port));
        ((TextView) edit.getView().findViewById(R.id.et_password)).setText("123456");
        // Runs the text-change work before the save is clicked.
        idle();
        click(edit.getView().findViewById(R.id.btn_save));
        // The save goes to the database: the first stored row carries the picked recorder's port.
        assertEquals(9001, DaoHolder.daoSession.deviceModelDao.loadAll().get(0).port);
        // After saving, the search page is removed, not just hidden, and the device list shows.
        assertNull(child("DevicesOnlineFragment"));
        assertTrue(child("DeviceListFragment").isVisible());
    }

    @Test
    public void closingTheScreenDuringTheSearchStopsTheRadar() {
        // Threads running before the click are noted, so only a radar thread this test starts
        // counts, not one left by another test.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        java.util.function.BooleanSupplier sweeping = () -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> "scan radar".equals(thread.getName()) && !before.contains(thread));
        click(child("DevicesEmptyFragment").getView().findViewById(R.id.add_online_device));
        // The sweep thread exists as soon as the search page opens.
        assertTrue(sweeping.getAsBoolean());
        controller.pause().stop().destroy();
        // Destroying the activity must end the sweep; the thread may finish a moment later, hence
        // the wait.
        waitFor(() -> !sweeping.getAsBoolean());
    }

    /**
     * Pairs as phone-1, sends the list as plain Base64, and imports only the second device after
     * working the none, all and single-card controls.
     */
    @Test
    public void phoneSendsAPlainListAfterPairingAndTheCheckedDevicesAreImported() throws Exception {
        openImportPage();
        // Without the QR's token every route is refused.
        assertEquals("401 Authorization failed", post("/api/tv/devices/client", null, "token=phone-1"));
        assertEquals("401 Authorization failed", post("/api/tv/devices/import", "wrong", "data=" + plain(LIST)));
        // A correct token but a form without its token field is refused as a bad request rather
        // than as unauthorized.
        assertEquals("400 Bad Request", post("/api/tv/devices/client", AuthHolder.token, ""));

        assertEquals("200 OK", post("/api/tv/devices/client", AuthHolder.token, "token=phone-1"));
        // The ready call makes the TV show exactly one dialog while it waits for the list.
        assertEquals("200 OK", post("/api/tv/devices/ready", AuthHolder.token, ""));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The list arrives on the server's thread; the wait covers the hand-off to the item list
        // page, which also closes the dialog.
        assertEquals("200 OK", post("/api/tv/devices/import", AuthHolder.token, "data=" + plain(LIST)));
        waitFor(() -> child("DeviceImportItemListFragment") != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView cards = importCards();
        assertEquals(2, cards.getAdapter().getItemCount());
        // Every card starts checked.
        assertTrue(checkBox(cards, 0).isChecked());
        assertTrue(checkBox(cards, 1).isChecked());
        View page = child("DeviceImportItemListFragment").getView();

        // None, all, then the first card unchecked by hand.
        click(page.findViewById(R.id.btn_reverse));
        assertFalse(checkBox(cards, 0).isChecked());
        assertFalse(checkBox(cards, 1).isChecked());
        // Import is disabled while no card is checked.
        assertFalse(page.findViewById(R.id.btn_import).isEnabled());
        click(page.findViewById(R.id.btn_all));
        assertTrue(checkBox(cards, 1).isChecked());
        assertTrue(page.findViewById(R.id.btn_import).isEnabled());
        // Clicking a card toggles its box, so only NVR-Lab remains checked.
        click(cards.findViewHolderForAdapterPosition(0).itemView);
        assertFalse(checkBox(cards, 0).isChecked());
        click(page.findViewById(R.id.btn_import));

        // After the import both import pages are gone, not merely hidden.
        assertNull(child("DeviceImportItemListFragment"));
        assertNull(child("DeviceImportFragment"));
        assertTrue(child("DeviceListFragment").isVisible());
        assertEquals(1, DeviceRepository.INSTANCE.devices.size());
        DeviceModel stored = DaoHolder.daoSession.deviceModelDao.loadAll().get(0);
        assertEquals(9001, stored.port);
        // The password from the phone's list is stored along with the port.
        assertEquals("123456", stored.password);
        RecyclerView list = child("DeviceListFragment").getView().findViewById(R.id.recycler_device_list);
        assertEquals(1, list.getAdapter().getItemCount());
        RSDevice device = DeviceRepository.INSTANCE.devices.get(0);
        // The imported device connects in the background; the test ends only once it reports
        // connected.
        waitFor(() -> device.connected.get());
    }

    /**
     * Pairs as phone-2 and sends the list encrypted under the key tied to that name; then checks
     * that backing out clears the import pages so a later import shows only its own list.
     */
    @Test
    public void phoneSendsAnEncryptedListAndBackOutLeavesNoStaleList() throws Exception {
        openImportPage();
        assertEquals("200 OK", post("/api/tv/devices/client", AuthHolder.token, "token=phone-2"));
        // The client token given to encrypted must match the one just registered, since the key is
        // derived from both tokens.
        assertEquals("200 OK", post("/api/tv/devices/importEncryptData", AuthHolder.token, "data=" + encrypted(LIST, "phone-2")));
        waitFor(() -> child("DeviceImportItemListFragment") != null);
        assertEquals(2, importCards().getAdapter().getItemCount());

        // Back with no devices stored returns to the empty page and drops the import pages.
        host.onBackPressed();
        idle();
        assertTrue(child("DevicesEmptyFragment").isVisible());
        assertNull(child("DeviceImportItemListFragment"));
        assertTrue(DeviceRepository.INSTANCE.devices.isEmpty());

        // A second import shows the new list, not the old one.
        AuthHolder.token = null;
        click(child("DevicesEmptyFragment").getView().findViewById(R.id.import_device));
        waitFor(() -> AuthHolder.token != null && ((ImageView) child("DeviceImportFragment").getView().findViewById(R.id.iv_qr_code)).getDrawable() != null);
        // The cut keeps the text up to and including the first object's closing brace and closes
        // the array, leaving only DVR-Lab on port 9000.
        String single = LIST.substring(0, LIST.indexOf("},{") + 1) + "]";
        assertEquals("200 OK", post("/api/tv/devices/import", AuthHolder.token, "data=" + plain(single)));
        waitFor(() -> child("DeviceImportItemListFragment") != null);
        assertEquals(1, importCards().getAdapter().getItemCount());
        click(child("DeviceImportItemListFragment").getView().findViewById(R.id.btn_import));
        // The device stored is the one from the second list, not a card from the first.
        assertEquals(9000, DeviceRepository.INSTANCE.devices.get(0).model.port);

        // Back from the import page itself closes it as well, so the next import opens a new one.
        click(child("DeviceListFragment").getView().findViewById(R.id.import_device));
        assertTrue(child("DeviceImportFragment").isVisible());
        host.onBackPressed();
        idle();
        assertNull(child("DeviceImportFragment"));
        assertTrue(child("DeviceListFragment").isVisible());
    }

    // --- the phone -----------------------------------------------------------------------------

    private void openImportPage() {
        // Only create is called; the service's binder is then handed to Robolectric so a
        // bindService call from the app for this component receives it.
        service = Robolectric.buildService(AndServerService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AndServerService.class), service.get().onBind(null));
        // Cleared so the wait below sees a token made for this page, not one left by an earlier
        // test.
        AuthHolder.token = null;
        click(child("DevicesEmptyFragment").getView().findViewById(R.id.import_device));
        View page = child("DeviceImportFragment").getView();
        // The page is ready once a token exists and the QR image has been set; by then the loading
        // bar has gone.
        waitFor(() -> AuthHolder.token != null && ((ImageView) page.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        assertEquals(View.GONE, page.findViewById(R.id.pg_bar_loading).getVisibility());
        assertEquals(32, AuthHolder.token.length());
    }

    /**
     * Base64 without line breaks, then URL-encoded, because +, / and = in Base64 would be altered
     * as form data otherwise.
     */
    private static String plain(String json) throws Exception {
        return URLEncoder.encode(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "UTF-8");
    }

    /** AES/CBC with PKCS7 padding under the key both sides derive from the QR token and the phone's token. */
    private static String encrypted(String json, String clientToken) throws Exception {
        // The UUID built from the two hashCodes prints as 36 characters; removing its four dashes
        // leaves 32 hex digits, all kept by the substring. Those 32 characters, read as Base64,
        // decode to 24 bytes, which serve as the AES key, and the first 16 of them serve as the
        // IV.
        String keyText = new UUID(AuthHolder.token.hashCode(), clientToken.hashCode()).toString().replaceAll("-", "").substring(0, 32);
        byte[] key = Base64.decode(keyText, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        byte[] data = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
        return URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8");
    }

    /**
     * Returns the status code, a space and the body. For example a 401 with body "Authorization
     * failed" gives "401 Authorization failed". The token, when given, goes raw in the
     * Authorization header.
     */
    private static String post(String path, String token, String form) throws Exception {
        URL url = new URL("https://" + NetworkUtils.getLocalAddress().getHostAddress() + ":8080" + path);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // The client uses the SSL context the app builds for its server, so its certificate is
        // presented and accepted.
        connection.setSSLSocketFactory(ServerSslContext.create(RuntimeEnvironment.getApplication()).getSocketFactory());
        // The certificate is pinned by the trust store; it names no host.
        connection.setHostnameVerifier((hostname, session) -> true);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        // Codes of 400 and up carry their body on the error stream; if that stream is null the
        // body is empty.
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return code + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // --- helpers -------------------------------------------------------------------------------

    private Fragment child(String tag) {
        // The named fragment is looked up among the child fragments of the page
        // DevicesPageTest.page returns for this activity; null when no fragment has that tag.
        return DevicesPageTest.page(host).getChildFragmentManager().findFragmentByTag(tag);
    }

    private RecyclerView importCards() {
        // Idling first lets the adapter bind its view holders, so card positions can be found.
        idle();
        return child("DeviceImportItemListFragment").getView().findViewById(R.id.import_device_recycview);
    }

    private static CheckBox checkBox(RecyclerView cards, int position) {
        // Works only for positions bound on screen; otherwise the view holder is null.
        return cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkBox);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms, running the tasks due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
