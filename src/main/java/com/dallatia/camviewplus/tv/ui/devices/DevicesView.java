package com.dallatia.camviewplus.tv.ui.devices;

import android.support.annotation.NonNull;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.ArrayList;

/**
 * Calls made on the devices screen. showDevices must be given a non-null list.
 */
public interface DevicesView {

    void showDevices(@NonNull ArrayList<DeviceImportBean> devices);

    void showLoading(boolean show);

    void hideLoading();

    void setRefreshing(boolean refreshing);

    void showPaused();

    void onSearchOver();

    void setDeviceChecked(RSDevice device, boolean checked);
}
