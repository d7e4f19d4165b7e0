/*
 * Plain data record for one saved device: key, display name, network address and port, login
 * credentials, push settings and device type. Fields start with defaults, so a no-argument
 * instance already holds port 9000 and user "admin". The full constructor sets every stored field
 * except isUsed.
 */
package com.dallatia.camviewplus.tv.model;

public class DeviceModel {
    public Long primaryKey;
    public String devName = "New Device";
    public String address = "";
    public int port = 9000;
    public String userName = "admin";
    public String password = "";
    public String pushID = "";
    public int pushOn;
    /**
     * Stays -1 unless the full constructor or a caller sets it.
     */
    public int deviceType = -1;
    private boolean isUsed;

    public DeviceModel() {
    }

    public DeviceModel(Long primaryKey, String devName, String address, int port, String userName, String password, String pushID, int deviceType, int pushOn) {
        this.primaryKey = primaryKey;
        this.devName = devName;
        this.address = address;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.pushID = pushID;
        this.pushOn = pushOn;
        this.deviceType = deviceType;
    }

    /**
     * Prints every field except deviceType, and includes isUsed.
     */
    @Override
    public String toString() {
        return "DeviceModel{" +
                "primaryKey=" + primaryKey +
                ", devName='" + devName + '\'' +
                ", address='" + address + '\'' +
                ", port=" + port +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", pushID='" + pushID + '\'' +
                ", pushOn=" + pushOn +
                ", isUsed=" + isUsed +
                '}';
    }
}
