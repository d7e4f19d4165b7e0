package com.dallatia.camviewplus.tv.ui.devices;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

/**
 * Callbacks for a row's buttons: select (edit), delete or preview (onEdit) the given device.
 */
public interface DeviceActionListener {

    void onSelect(RSDevice device);

    void onDelete(RSDevice device);

    void onEdit(RSDevice device);
}
