/*
 * Carries one device entry for import. Gson reads and writes it under m-prefixed JSON names, and
 * Android components pass it between them as a Parcelable. The selected flag is observable for
 * data binding, is kept out of JSON, starts true, and travels through the parcel as a trailing
 * byte.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DeviceImportBean extends android.databinding.BaseObservable implements Parcelable {
    @Expose(serialize = true)
    @SerializedName("mVersion")
    private String version;
    @Expose(serialize = true)
    @SerializedName("mDeviceName")
    public String deviceName;
    @Expose(serialize = true)
    @SerializedName("mDeviceType")
    public String deviceType;
    @Expose(serialize = true)
    @SerializedName("mDeviceP2PID")
    public String p2pId;
    @Expose(serialize = true)
    @SerializedName("mAddress")
    public String address;
    @Expose(serialize = true)
    @SerializedName("mPort")
    public int port;
    @Expose(serialize = true)
    @SerializedName("mUserName")
    String userName;
    @Expose(serialize = true)
    @SerializedName("mPassword")
    String password;
    @Expose(serialize = false, deserialize = false)
    public android.databinding.ObservableBoolean selected = new android.databinding.ObservableBoolean(true);

    public DeviceImportBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    protected DeviceImportBean(Parcel in) {
        version = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        p2pId = in.readString();
        address = in.readString();
        port = in.readInt();
        userName = in.readString();
        password = in.readString();
        selected.set(in.readByte() != 0);
    }

    public final void setSelected(boolean selected) {
        this.selected.set(selected);
        // The ObservableBoolean already notifies its own watchers; this also raises a change on
        // the bean for bindings that observe the bean's property.
        notifyPropertyChanged(6);
    }

    @Override
    public final String toString() {
        // The labels for address and port (mDeviceAddress, mDevicePort) differ from the serialized
        // names mAddress and mPort, so this text is not the JSON form.
        return "DeviceImportBean{" +
                "mVersion='" + version + '\'' +
                ", mDeviceName='" + deviceName + '\'' +
                ", mDeviceType='" + deviceType + '\'' +
                ", mDeviceAddress='" + address + '\'' +
                ", mDeviceP2PID='" + p2pId + '\'' +
                ", mDevicePort=" + port +
                ", mUserName='" + userName + '\'' +
                ", mPassword='" + password + '\'' +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(p2pId);
        dest.writeString(address);
        dest.writeInt(port);
        dest.writeString(userName);
        dest.writeString(password);
        // Stored as one byte, 1 for selected and 0 otherwise; the reader treats any non-zero byte
        // as true.
        dest.writeByte((byte) (selected.get() ? 1 : 0));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<DeviceImportBean> CREATOR = new Creator<DeviceImportBean>() {
        @Override
        public final DeviceImportBean createFromParcel(Parcel in) {
            return new DeviceImportBean(in);
        }

        @Override
        public final DeviceImportBean[] newArray(int size) {
            return new DeviceImportBean[size];
        }
    };
}
