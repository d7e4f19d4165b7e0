package com.dallatia.camviewplus.tv.ui.devices;

import android.support.annotation.NonNull;

import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.ArrayList;

/**
 * Calls made on the devices screen. showImportList must be given a non-null list.
 */
public interface DevicesView {

    void showImportList(@NonNull ArrayList<DeviceImportBean> devices);

    void showEmptyPage(boolean takeFocus);

    void hideLoading();

    void showDeviceList(boolean takeFocus);

    void onImportClicked();

    void onAddOnlineClicked();

    void editDevice(RSDevice device, boolean isNewDevice);
}
