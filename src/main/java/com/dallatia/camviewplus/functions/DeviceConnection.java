/*
 * Logs a device in and out through the native SDK and keeps the resulting device handle. login
 * builds a JSON of address, port, credentials and a connection type guessed from the address,
 * creates a native device and logs in. On a refused login the device is destroyed and the handle
 * goes back to -1. logout logs out and then destroys the device, and it clears the handle only
 * when the logout succeeds.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceConnection {

    /**
     * -1 means there is no logged-in device. login treats any other value as already logged in and
     * returns success at once.
     */
    public long deviceHandle = -1;

    public RSErrorCode login(RSDevice rsDevice) throws JSONException {
        if (deviceHandle != -1) {
            return RSErrorCode.rs_success;
        }
        JSONObject jsonObject;
        DeviceModel deviceInfo;
        int errorCode;
        jsonObject = new JSONObject();
        deviceInfo = rsDevice.model;
        jsonObject.put("ip or id", deviceInfo.address);
        jsonObject.put("media port", deviceInfo.port);
        jsonObject.put("user", deviceInfo.userName);
        jsonObject.put("password", deviceInfo.password);
        jsonObject.put("ddns id server addr", "");
        jsonObject.put("p2p type", getCameraP2pType(deviceInfo.address));
        jsonObject.put("oem type", "default");
        String loginInfo = jsonObject.toString();

        try {
            // If creation throws, the error is only logged and login goes on with the handle as it
            // was.
            deviceHandle = JniHandler.rs_create_device();
        } catch (Exception e) {
            AppLogger.d("rs_create_device", "error");
        }
        // The device object is passed to the native login along with the JSON.
        errorCode = JniHandler.rs_device_login(deviceHandle, loginInfo, rsDevice);
        // A refused login destroys its device, so the next call creates a fresh one.
        if (RSErrorCode.fromCode(errorCode) != RSErrorCode.rs_success) {
            JniHandler.rs_destroy_device(deviceHandle);
            deviceHandle = -1;
        }
        return RSErrorCode.fromCode(errorCode);
    }

    // Picks the connection type from the form of the address or device id.
    private static String getCameraP2pType(String id_name) {
        // Names under three characters return here, before the prefix substrings, which would
        // throw on them.
        if (id_name.length() < 3) {
            return "ip";
        }
        if (id_name.contains(".")) {
            return "ip";
        }
        String pre = id_name.substring(0, 2);
        String pre3 = id_name.substring(0, 3);
        // The checks run in order, so the first match wins. An id containing "sn" that is under 13
        // characters gives id, and a 20-character id gives tutk whatever its prefix. "CHA" then
        // gives vv, any other "CH" gives tutk, and anything unmatched also gives tutk.
        if (id_name.contains("sn") && id_name.length() < 13) {
            return "id";
        }
        if (id_name.length() == 20) {
            return "tutk";
        }
        if (pre.equals("CH")) {
            return pre3.equals("CHA") ? "vv" : "tutk";
        }
        if (pre3.equals("SAT") || pre3.equals("RDS") || pre3.equals("BSC")) {
            return "vv";
        }
        if (pre3.equals("RSV") || pre3.equals("LZV") || pre3.equals("HGV")) {
            return "rsvv";
        }
        return "tutk";
    }

    public RSErrorCode logout(){
        int errorCode;
        errorCode = JniHandler.rs_device_logout(deviceHandle);
        // On a failed logout the device is kept and the handle stays set, so logout can be called
        // again.
        if (RSErrorCode.fromCode(errorCode) != RSErrorCode.rs_success) {
            return RSErrorCode.fromCode(errorCode);
        }
        // The destroy result becomes the return value, and the handle is cleared even if the
        // destroy fails.
        errorCode = JniHandler.rs_destroy_device(deviceHandle);
        deviceHandle = -1;
        return RSErrorCode.fromCode(errorCode);
    }

}
