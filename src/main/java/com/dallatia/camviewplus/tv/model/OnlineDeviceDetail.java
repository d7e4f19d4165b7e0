/*
 * Plain data holder for one recorder found by the search. Every field is a String, the port
 * included.
 */
package com.dallatia.camviewplus.tv.model;

/**
 * A recorder found by the LAN search (table ONLINE_DEVICE_DETAIL, keyed by deviceName).
 */
public class OnlineDeviceDetail {
    public String deviceName;
    public String deviceType;
    public String deviceP2P;
    public String deviceIp;
    public String devicePort;
    public String MacAddr;
    public String DevVersion;
    public String NetMask;
    public String Gateway;

    /**
     * Leaves MacAddr, DevVersion, NetMask and Gateway null.
     */
    public OnlineDeviceDetail(String deviceName, String deviceType, String deviceP2P, String deviceIp, String devicePort) {
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.deviceP2P = deviceP2P;
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
    }

    public OnlineDeviceDetail(String deviceName, String deviceType, String deviceP2P, String deviceIp, String devicePort,
                              String MacAddr, String DevVersion, String NetMask, String Gateway) {
        // Chains to the five-argument constructor so the shared fields are set in one place, then
        // adds the network details.
        this(deviceName, deviceType, deviceP2P, deviceIp, devicePort);
        this.MacAddr = MacAddr;
        this.DevVersion = DevVersion;
        this.NetMask = NetMask;
        this.Gateway = Gateway;
    }
}
