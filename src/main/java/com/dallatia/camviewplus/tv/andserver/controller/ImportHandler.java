/*
 * Accepts the same device list as the encrypted import, but sent as Base64-encoded UTF-8 JSON in
 * the data parameter with no encryption. After the Authorization check it decodes and parses the
 * list, and it posts the list on the EventBus when it is non-empty. It answers 401, 400 for
 * missing data, 602 for decode or parse failures, or 200.
 */
package com.dallatia.camviewplus.tv.andserver.controller;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;
import com.yanzhenjie.andserver.http.HttpRequest;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class ImportHandler extends com.yanzhenjie.andserver.framework.handler.MappingHandler {

    private Object controller;

    public ImportHandler(Object controller,
                         com.yanzhenjie.andserver.framework.mapping.Mapping mapping,
                         com.yanzhenjie.andserver.framework.mapping.Addition addition) {
        super(controller, mapping, addition, null);
        this.controller = controller;
    }

    @Override
    public final com.yanzhenjie.andserver.framework.view.View onHandle(HttpRequest request,
                                                    com.yanzhenjie.andserver.http.HttpResponse response) throws Throwable {
        String pathInfo = request.getPath();
        com.yanzhenjie.andserver.http.HttpMethod method = request.getMethod();
        request.getAttribute("http.message.converter");
        if (method.allowBody()) {
            request.getBody();
        }
        getPathVariable(pathInfo);
        try {
            if (!DeviceController.isAuthorized(request)) {
                response.setBody(new com.yanzhenjie.andserver.framework.body.StringBody("Authorization failed"));
                response.setStatus(401);
                return null;
            }
            String data = request.getParameter("data");
            if (TextUtils.isEmpty(data)) {
                response.setBody(new com.yanzhenjie.andserver.framework.body.StringBody("Bad Request"));
                response.setStatus(400);
                return null;
            }
            try {
                // The Base64 text is decoded to bytes and read as UTF-8, e.g. W10= becomes [] and
                // parses to an empty list; malformed Base64 makes Base64.decode throw
                // IllegalArgumentException, which the catch below turns into 602.
                String jsonString = data != null && data.length() != 0 ? new String(Base64.decode(data, Base64.NO_WRAP), Charset.forName("UTF-8")) : "";
                // The TypeToken keeps the element type, so Gson builds DeviceImportBean objects
                // rather than generic maps.
                Type listType = new TypeToken<ArrayList<DeviceImportBean>>() {
                }.getType();
                ArrayList<DeviceImportBean> deviceBeanList = new Gson().fromJson(jsonString, listType);
                // A null result or an empty list posts nothing but still falls through to 200 OK.
                if (deviceBeanList != null && !deviceBeanList.isEmpty()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ServerListViewEvent(deviceBeanList));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message becomes the response body.
                response.setBody(new com.yanzhenjie.andserver.framework.body.StringBody(e.getMessage()));
                response.setStatus(602);
                return null;
            }
            response.setBody(new com.yanzhenjie.andserver.framework.body.StringBody("OK"));
            response.setStatus(200);
            return null;
        } finally {
        }
    }
}
