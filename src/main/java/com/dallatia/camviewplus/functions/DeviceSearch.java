/*
 * Starts a native scan for devices of one OEM type across an IP range. It sends the range as JSON
 * and passes the listener to the native search.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceSearch {
    private int searchDeviceHandle = -1;

    public RSErrorCode searchDevice(String oemType, String startIp, String endIp, Object listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oem type", oemType);
            jsonObject.put("start ip", startIp);
            jsonObject.put("stop ip", endIp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int handle = JniHandler.rs_search_device(jsonObject.toString(), listener);
        // A positive result is stored as the search handle. Zero or a negative result is converted
        // into an error code and returned.
        if (handle > 0) {
            searchDeviceHandle = handle;
            return RSErrorCode.rs_success;
        } else {
            return RSErrorCode.fromCode(handle);
        }
    }

}
