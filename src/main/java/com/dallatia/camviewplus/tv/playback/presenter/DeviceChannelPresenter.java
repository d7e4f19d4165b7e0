package com.dallatia.camviewplus.tv.playback.presenter;

import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.contract.DeviceContract;

/**
 * Device and channel presenter implementation.
 */
public final class DeviceChannelPresenter implements DeviceContract.RefreshListener {

    DeviceContract.DevicesLoadListener playback;

    public DeviceChannelPresenter(DeviceContract.DevicesLoadListener playback) {
        this.playback = playback;
    }

    @Override
    public final void onRefresh() {
        // Each refresh passes the repository's device list straight to the listener, without
        // filtering.
        playback.onDevicesLoaded(DeviceRepository.INSTANCE.devices);
    }
}
