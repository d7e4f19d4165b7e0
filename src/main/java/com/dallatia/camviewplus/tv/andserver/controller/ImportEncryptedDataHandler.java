package com.dallatia.camviewplus.tv.andserver.controller;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallatia.camviewplus.common.crypto.AesCrypto;
import com.dallatia.camviewplus.common.exception.AesException;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;
import com.yanzhenjie.andserver.c.c_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

public final class ImportEncryptedDataHandler extends com.yanzhenjie.andserver.b.b.c {

    private Object controller;

    public ImportEncryptedDataHandler(Object controller,
                                      com.yanzhenjie.andserver.d.b_2 requestHandler,
                                      com.yanzhenjie.andserver.d.a_2 requestExecute) {
        super(controller, requestHandler, requestExecute);
        this.controller = controller;
    }

    @Override
    public final com.yanzhenjie.andserver.b.c.b_2 a(c_2 request,
                                                    com.yanzhenjie.andserver.c.d response) {
        com.yanzhenjie.andserver.a_2.a();
        String pathInfo = request.b();
        com.yanzhenjie.andserver.c.b_2 requestBody = request.a();
        request.a("http.message.converter");
        if (requestBody.a()) {
            request.g();
        }
        a(pathInfo);
        try {
            DeviceController controller = (DeviceController) this.controller;
            if (!DeviceController.isAuthorized(request)) {
                response.a(new com.yanzhenjie.andserver.b.a.a_2("Authorization failed"));
                response.a(401);
                return new com.yanzhenjie.andserver.b.c.a_2();
            }
            String data = request.e("data");
            if (TextUtils.isEmpty(data)) {
                response.a(new com.yanzhenjie.andserver.b.a.a_2("Bad Request"));
                response.a(400);
                return new com.yanzhenjie.andserver.b.c.a_2();
            }
            if (TextUtils.isEmpty(DeviceController.clientToken)) {
                AppLogger.warn("DeviceController", "sClientToken is empty");
            }
            // Derive the decryption key from the auth and client tokens.
            UUID uuid = new UUID(DeviceController.authToken.hashCode(), DeviceController.clientToken.hashCode());
            String randomKey = uuid.toString().replaceAll("-", "").substring(0, 32);
            try {
                String jsonString = AesCrypto.decrypt(data, randomKey);
                AppLogger.debug("DeviceController", "import data length: " + (jsonString == null ? 0 : jsonString.length()));
                Type listType = new TypeToken<ArrayList<DeviceImportBean>>() {
                }.getType();
                ArrayList<DeviceImportBean> deviceBeanList = new Gson().fromJson(jsonString, listType);
                if (deviceBeanList != null && !deviceBeanList.isEmpty()) {
                    org.greenrobot.eventbus.c.a().d(new ServerListViewEvent(deviceBeanList));
                }
            } catch (AesException e) {
                e.printStackTrace();
                AppLogger.error("DeviceController", e.getMessage(), e);
                response.a(new com.yanzhenjie.andserver.b.a.a_2(AesException.decryptError));
                response.a(600);
                return new com.yanzhenjie.andserver.b.c.a_2();
            } catch (Exception e) {
                e.printStackTrace();
                response.a(new com.yanzhenjie.andserver.b.a.a_2(e.getMessage()));
                response.a(602);
                return new com.yanzhenjie.andserver.b.c.a_2();
            }
            response.a(new com.yanzhenjie.andserver.b.a.a_2("OK"));
            response.a(200);
            return new com.yanzhenjie.andserver.b.c.a_2();
        } finally {
        }
    }
}
