/*
 * Groups two callbacks: one receives a loaded list of RSDevice objects, and the other is told to
 * refresh, with no arguments.
 */
package com.dallatia.camviewplus.tv.contract;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.List;

public interface DeviceContract {
    interface DevicesLoadListener {
        void onDevicesLoaded(List<RSDevice> devices);
    }

    interface RefreshListener {
        void onRefresh();
    }
}
