/*
 * Turns one OnlineDeviceDetail into observable text fields for a result row, copying the values
 * once in the constructor, so later changes to the detail are not reflected.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.databinding.ObservableField;

import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;

import java.io.Serializable;

public final class OnlineDeviceItemViewModel implements Serializable {
    public static final long serialVersionUID = 1234567890L;
    private OnlineDeviceDetail deviceDetail;
    public ObservableField<String> deviceName;
    public ObservableField<String> deviceType;
    public ObservableField<String> p2pId;
    public ObservableField<String> address;
    public ObservableField<String> port;
    public ObservableField<String> summary;

    /**
     * A null deviceDetail throws NullPointerException at the first field read.
     */
    public OnlineDeviceItemViewModel(OnlineDeviceDetail deviceDetail) {
        this.deviceName = new ObservableField<>();
        this.deviceType = new ObservableField<>();
        this.p2pId = new ObservableField<>();
        this.address = new ObservableField<>();
        this.port = new ObservableField<>();
        this.summary = new ObservableField<>();
        this.deviceDetail = deviceDetail;
        this.deviceName.set(this.deviceDetail.deviceName);
        this.deviceType.set(this.deviceDetail.deviceType);
        this.p2pId.set(this.deviceDetail.deviceP2P);
        this.summary.set("Address : " + this.deviceDetail.deviceIp + " Port : " + this.deviceDetail.devicePort);
        this.address.set(this.deviceDetail.deviceIp);
        this.port.set(this.deviceDetail.devicePort);
    }
}
