/*
 * Holds one DeviceActionListener so row bindings receive it as a single variable.
 */
package com.dallatia.camviewplus.tv.ui.devices;

public final class DeviceListenerHolder {
    public DeviceActionListener listener;

    public DeviceListenerHolder(DeviceActionListener listener) {
        this.listener = listener;
    }
}
