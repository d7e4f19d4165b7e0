/*
 * Relays a refresh event to a device-load listener: each onRefresh call hands the listener the
 * device list currently held by DeviceRepository.INSTANCE, reading it at call time rather than
 * keeping a copy.
 */
package com.dallatia.camviewplus.tv.playback.presenter;

import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.contract.DeviceContract;

/**
 * Device and channel presenter implementation.
 */
public final class DeviceChannelPresenter implements DeviceContract.RefreshListener {

    DeviceContract.DevicesLoadListener listener;

    public DeviceChannelPresenter(DeviceContract.DevicesLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onRefresh() {
        listener.onDevicesLoaded(DeviceRepository.INSTANCE.devices);
    }
}
