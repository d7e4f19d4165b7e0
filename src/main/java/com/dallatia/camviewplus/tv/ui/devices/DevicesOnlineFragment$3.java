package com.dallatia.camviewplus.tv.ui.devices;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

/**
 * Turns a tapped search result into a new device and hands it to the listener as checked.
 */
final class DevicesOnlineFragment$3 implements BaseQuickAdapter.OnItemChildClickListener {
    final DevicesOnlineFragment fragment;

    DevicesOnlineFragment$3(DevicesOnlineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (fragment.listener != null && !adapter.getData().isEmpty()) {
            OnlineDeviceItemViewModel item = (OnlineDeviceItemViewModel) adapter.getData().get(position);
            DeviceModel model = new DeviceModel();
            // A non-empty p2pId value becomes the address. Otherwise the plain address value is
            // used.
            if (!TextUtils.isEmpty(item.p2pId.get())) {
                model.address = item.p2pId.get();
            } else {
                model.address = item.address.get();
            }

            // The port falls back to 9000 when the text is not an integer: "8000" gives 8000,
            // while "abc" or null gives 9000.
            int port = 9000;
            try {
                port = Integer.valueOf(item.port.get()).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            model.port = port;
            RSDevice device = new RSDevice(model);
            fragment.listener.editDevice(device, true);
        }
    }
}
