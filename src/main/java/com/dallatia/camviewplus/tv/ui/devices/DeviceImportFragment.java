/*
 * Shows a QR code through which another device can pair with this TV and send it a device list. On
 * first visibility the fragment binds AndServerService, sets itself as the service's
 * ServerListener and starts the server. onStarted then derives a pairing token, stores it in
 * AuthHolder and encodes the server's https address and the token into the QR image. Event-bus
 * events with code 6 open a pairing dialog, and events with code 5 close it and pass the received
 * list to the page listener. onDestroy unbinds the service and leaves the event bus.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EncryptUtils;
import com.dallatia.camviewplus.common.image.BitmapLoader;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.common.util.DisplayUtil;
import com.dallatia.camviewplus.common.util.QrCodeUtil;
import com.dallatia.camviewplus.common.util.StringLookup;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.andserver.AndServerService;
import com.dallatia.camviewplus.tv.andserver.ServerListener;
import com.dallatia.camviewplus.tv.andserver.auth.AuthHolder;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogBuilder;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogFactory;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceImportFragment extends BaseDevicesFragment implements ServerListener {
    @BindView(R.id.iv_qr_code)
    ImageView mIvQRcodeView;
    @BindView(R.id.pg_bar_loading)
    ProgressBar mPgBarLoading;
    /**
     * Pairing dialog opened by event code 6 and closed by code 5; null until the first code-6
     * event arrives.
     */
    AlertDialogBuilder loadingDialog;
    /**
     * Set in onServiceConnected, so it stays null until the asynchronous bind completes.
     */
    private AndServerService andServerService;
    /**
     * Created only in onFirstUserVisible and kept so that onDestroy can unbind with the same
     * object.
     */
    private ServiceConnection serviceConnection;

    public static DeviceImportFragment newInstance() {
        return new DeviceImportFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_import, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();
        mIvQRcodeView.requestFocus();

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // The cast holds only while the service returns its LocalBinder, which requires it
                // to run in this process.
                andServerService = ((AndServerService.LocalBinder) service).getService();
                // The listener is set before startServer so that the onStarted callback reaches
                // this fragment.
                andServerService.setServerListener(DeviceImportFragment.this);

                andServerService.startServer();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(getActivity(), AndServerService.class);
        if (getActivity() != null) {
            getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // Registration happens here rather than in onCreate, so events are received only after the
        // page has first been shown.
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerListViewEvent event) {
        AppLogger.info(getLogTag(), "onEvent: " + event);
        switch (event.eventCode) {
            case 5:
                if (loadingDialog != null && loadingDialog.dialog.isShowing()) {
                    loadingDialog.dialog.dismiss();
                }
                // The cast checks only that the payload is an ArrayList; the element type is not
                // checked until the list is read.
                if (event.payload != null && listener != null) {
                    ArrayList<DeviceImportBean> deviceList = (ArrayList<DeviceImportBean>) event.payload;
                    listener.showImportList(deviceList);
                }
                break;
            case 6:
                // /client and /ready both report pairing: one dialog is shown, the one code 5 closes.
                if (loadingDialog != null && loadingDialog.dialog.isShowing()) break;
                loadingDialog = AlertDialogFactory.showDialog(getContext(), getString(R.string.AUTHORITY_NOTICE_TITLE),
                        getString(R.string.SERVERLIST_PAIRING_SUCCESS),
                        getString(R.string.IDS_CONFIRM), null, true);
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds with the same connection object that onFirstUserVisible bound; a page never
        // shown has none.
        if (getActivity() != null && serviceConnection != null)
            getActivity().unbindService(serviceConnection);
        unregisterEventBus();
    }

    @Override
    public final String getLogTag() {
        return "DeviceImportFragment";
    }

    @Override
    public void onStarted(String hostAddress, int port) {
        AppLogger.info(getLogTag(), "onServerStart, hostAddress: " + hostAddress);

        // The spinner is hidden even when the host address is empty; in that case no QR code is
        // drawn.
        mPgBarLoading.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(hostAddress)) {
            String prefix = "https://";
            String host = prefix + hostAddress + ":" + port;
            // Random seed from which the pairing token shown in the QR code is derived
            Random random = new SecureRandom();
            // Each of the four numbers has four digits (1000–2999, 3000–4999, 5000–6999,
            // 7000–8999), so 1234, 3456, 5678 and 7890 join into the 16-digit string
            // "1234345656787890".
            int i1 = 1000 + random.nextInt(2000);
            int i2 = 3000 + random.nextInt(2000);
            int i3 = 5000 + random.nextInt(2000);
            int i4=7000+random.nextInt(2000);
            String token = "" + i1 + i2 + i3+i4;
            String pass = StringLookup.getSecret();
            String baseid = "additives";
            // The UUID takes the hash of the fixed word as its high bits and the token's hash as
            // its low bits; each int is sign-extended to a long.
            UUID uuid = new UUID(baseid.hashCode(), token.hashCode());
            // Removing the dashes leaves 32 hex digits, whose MD5 hex string becomes the id passed
            // to StringLookup.encrypt.
            String id = EncryptUtils.encryptMD5ToString(uuid.toString().replaceAll("-", ""));
            token = StringLookup.encrypt(pass.replace("-",""), id);
            // This keeps 32 characters, indexes 6 through 37, and throws
            // StringIndexOutOfBoundsException if the encrypted string is shorter than 38
            // characters.
            token = token.substring(6, 38);
            // The value stored here is the same one that goes into the QR text below.
            AuthHolder.token = token;
            String text = "RSDev://devices/import?redirect_host=" + host + "&token=" + token;
            AppLogger.info(getLogTag(), "redirect host: " + host);
            Bitmap qrBitmap = createQrBitmap(text);
            // If encoding failed, the image view keeps whatever it showed before.
            if (qrBitmap != null) {
                BitmapLoader.loadBitmap(getContext(), qrBitmap, mIvQRcodeView);
            }
        }
    }

    @Override
    public void onError(String error) {
        AppLogger.info(getLogTag(), "onServerError, error: " + error);
    }

    @Override
    public void onStopped() {
        AppLogger.info(getLogTag(), "onServerStop");
    }

    /**
     * The QR size depends on the display. Any exception during encoding, including a null context,
     * is printed and turned into a null return.
     */
    private Bitmap createQrBitmap(String text) {
        try {
            return QrCodeUtil.encode(text, DisplayUtil.getQrCodeSize(getContext().getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
