package com.dallatia.camviewplus.tv.ui.devices;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

/**
 * Callbacks for a row's actions: select, modify or delete the given device.
 */
public interface DeviceActionListener {

    void onDeviceSelected(RSDevice device);

    void onDeviceModify(RSDevice device);

    void onDeviceDelete(RSDevice device);
}
