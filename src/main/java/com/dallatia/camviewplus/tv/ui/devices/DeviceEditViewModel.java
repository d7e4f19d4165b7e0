/*
 * Form state behind the add and edit device screen. The constructor copies an existing device's
 * settings into both the editable public fields and the private defaults. validate compares the
 * two to set canSave. save writes the fields into the device model, falling back to the defaults
 * for blank values, then either adds a new device to DeviceRepository or updates the existing one,
 * and calls the CloseCallback on success.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.text.TextUtils;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

public final class DeviceEditViewModel {
    private android.databinding.ObservableField<DeviceModel> deviceModel = new android.databinding.ObservableField<>();
    /**
     * canSave changes only when validate runs; the constructor runs it once so the initial state
     * is set.
     */
    public final android.databinding.ObservableBoolean canSave = new android.databinding.ObservableBoolean(false);

    public int port = 9000;
    public String address = "";
    public String password = "";
    public String username = "admin";

    /**
     * Starting values: save uses them in place of blank input, and the edit path puts them back
     * when an update fails.
     */
    private int defaultPort = 9000;
    private String defaultAddress = "";
    private String defaultPassword = "";
    private String defaultUsername = "admin";

    private CloseCallback listener;

    private boolean isAddMode;

    private RSDevice device;

    public interface CloseCallback {

        void close();
    }

    public DeviceEditViewModel(RSDevice device, boolean isAddMode, CloseCallback listener) {

        this.isAddMode = isAddMode;

        if (device != null) {
            this.device = device;

            // deviceModel shares device.model, so save writes straight into the device being
            // edited.
            deviceModel.set(device.model);
            defaultPort = device.model.port;
            defaultAddress = device.model.address;
            defaultPassword = device.model.password;
            defaultUsername = device.model.userName;

            port = defaultPort;
            address = defaultAddress;
            password = defaultPassword;
            username = defaultUsername;

        } else {

            deviceModel.set(new DeviceModel());
        }

        this.listener = listener;

        validate();
    }

    public void save() {
        if (deviceModel.get() == null) return;

        deviceModel.get().password = password;
        // An empty username becomes defaultUsername and port -1 becomes defaultPort; for example,
        // port -1 with a device on 8000 saves 8000. The password is copied as it is, even when
        // empty.
        deviceModel.get().userName = !"".equals(username) ? username : defaultUsername;
        deviceModel.get().port = (port == -1) ? defaultPort : port;
        deviceModel.get().address = !"".equals(address) ? address : defaultAddress;

        if (isAddMode) {

            RSDevice rsDevice = new RSDevice(deviceModel.get());
            boolean isSuccess = false;
            try {
                // An exception from addDevice is printed and counted as failure, which leads to
                // the device-exists toast.
                isSuccess = DeviceRepository.INSTANCE.addDevice(rsDevice);
            } catch (Exception e) {
                System.out.println(e);
            }
            if (isSuccess) {
                if (listener != null) {
                    listener.close();
                }
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.SERVERLIST_ALERTOR_CONTENT_DEVICE_EXIST);
            }
        } else {

            if (DeviceRepository.updateDevice(device)) {
                // The card shows the port from devicePort, which RSDevice fills only when created.
                device.devicePort.set(String.valueOf(device.model.port));
                if (listener != null) {
                    listener.close();
                }
            } else {

                // After a failed update, device.model still holds the edited values, so they are
                // rolled back to the defaults captured in the constructor.
                device.model.address = defaultAddress;
                device.model.port = defaultPort;
                device.model.userName = defaultUsername;
                device.model.password = defaultPassword;
            }
        }
    }

    public void validate() {
        if (isAddMode) {
            // Add mode needs an address, a non-zero port and a username.
            if (TextUtils.isEmpty(address) || port == 0 ||
                    TextUtils.isEmpty(username)) {

                canSave.set(false);
            } else {

                canSave.set(true);
            }
        } else {
            // Edit mode allows saving only when something differs from the defaults. A blank
            // address, port 0 or a blank username counts as unchanged, so with defaultPort 9000, a
            // port of 0 alone keeps canSave false while 8000 sets it true.
            boolean isAddressUnchanged = TextUtils.isEmpty(address) || defaultAddress.equals(address);
            boolean isPortDefault = port == 0 || defaultPort == port;

            if (isAddressUnchanged && isPortDefault
                    && (TextUtils.isEmpty(username) || defaultUsername.equals(username))
                    && defaultPassword.equals(password)) {
                canSave.set(false);
            } else {

                canSave.set(true);
            }
        }
    }
}
