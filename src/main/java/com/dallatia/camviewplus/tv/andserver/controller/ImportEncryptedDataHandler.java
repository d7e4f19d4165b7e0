/*
 * Receives an AES-encrypted device list in the data parameter and decrypts it with a key derived
 * from AuthHolder.token and the stored client token. It then parses the JSON into DeviceImportBean
 * objects and posts a non-empty list as a UI event. The key depends on the client token posted
 * earlier through ClientTokenHandler. If that token is empty, the handler only logs a warning and
 * still goes on to decrypt. It answers 401 when unauthorized, 400 when data is missing, 600 on a
 * decryption failure, 602 on any other failure and 200 on success.
 */
package com.dallatia.camviewplus.tv.andserver.controller;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallatia.camviewplus.common.crypto.AesCrypto;
import com.dallatia.camviewplus.common.exception.AesException;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.andserver.auth.AuthHolder;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;
import com.yanzhenjie.andserver.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

public final class ImportEncryptedDataHandler extends com.yanzhenjie.andserver.framework.handler.MappingHandler {

    private Object controller;

    public ImportEncryptedDataHandler(Object controller,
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
            // A missing client token does not stop the request; the key is still derived from the
            // current value.
            if (TextUtils.isEmpty(DeviceController.clientToken)) {
                AppLogger.warn("DeviceController", "sClientToken is empty");
            }
            // Derive the decryption key from the auth and client tokens.
            UUID uuid = new UUID(AuthHolder.token.hashCode(), DeviceController.clientToken.hashCode());
            // Removing the four hyphens leaves exactly 32 hex characters, so the substring keeps
            // them all; the example above becomes 00000000000000010000000000000001.
            String randomKey = uuid.toString().replaceAll("-", "").substring(0, 32);
            try {
                String jsonString = AesCrypto.decrypt(data, randomKey);
                // Logs only the decrypted length, with 0 when decrypt returns null.
                AppLogger.debug("DeviceController", "import data length: " + (jsonString == null ? 0 : jsonString.length()));
                Type listType = new TypeToken<ArrayList<DeviceImportBean>>() {
                }.getType();
                // Gson returns null for null or empty input; like an empty list, that posts
                // nothing and still answers 200.
                ArrayList<DeviceImportBean> deviceBeanList = new Gson().fromJson(jsonString, listType);
                if (deviceBeanList != null && !deviceBeanList.isEmpty()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ServerListViewEvent(deviceBeanList));
                }
            } catch (AesException e) {
                e.printStackTrace();
                AppLogger.error("DeviceController", e.getMessage(), e);
                response.setBody(new com.yanzhenjie.andserver.framework.body.StringBody(AesException.decryptError));
                response.setStatus(600);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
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
