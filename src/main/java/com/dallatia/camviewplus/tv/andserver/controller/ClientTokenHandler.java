/*
 * Handles an authorized request that stores a client token in DeviceController and posts a UI
 * event. ImportEncryptedDataHandler later combines that token with the auth token to derive its
 * decryption key. It answers with plain-text bodies: 401 when the Authorization header does not
 * match, 400 when the token parameter is missing or empty, and 200 otherwise.
 */
package com.dallatia.camviewplus.tv.andserver.controller;

import android.text.TextUtils;

import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.yanzhenjie.andserver.http.HttpRequest;

public final class ClientTokenHandler extends com.yanzhenjie.andserver.framework.handler.MappingHandler {

    private Object controller;

    public ClientTokenHandler(Object controller, com.yanzhenjie.andserver.framework.mapping.Mapping mapping, com.yanzhenjie.andserver.framework.mapping.Addition addition) {
        super(controller, mapping, addition, null);
        this.controller = controller;
    }

    @Override
    public final com.yanzhenjie.andserver.framework.view.View onHandle(HttpRequest request, com.yanzhenjie.andserver.http.HttpResponse response) throws Throwable {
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
            String data = request.getParameter("token");
            if (TextUtils.isEmpty(data)) {
                response.setBody(new com.yanzhenjie.andserver.framework.body.StringBody("Bad Request"));
                response.setStatus(400);
                return null;
            }
            // The field is static, so each successful call replaces the token for all handlers,
            // and the encrypted import uses it from then on.
            DeviceController.clientToken = data;

            // Notify UI to handle
            org.greenrobot.eventbus.EventBus.getDefault().post(new ServerListViewEvent(6));

            response.setBody(new com.yanzhenjie.andserver.framework.body.StringBody("OK"));
            response.setStatus(200);
            return null;
        } finally {
        }
    }
}
