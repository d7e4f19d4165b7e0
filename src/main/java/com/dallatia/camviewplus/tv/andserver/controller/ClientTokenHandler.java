package com.dallatia.camviewplus.tv.andserver.controller;

import android.text.TextUtils;

import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.yanzhenjie.andserver.c.c_2;

public final class ClientTokenHandler extends com.yanzhenjie.andserver.b.b.c {

    private Object controller;

    public ClientTokenHandler(Object controller, com.yanzhenjie.andserver.d.b_2 requestHandler, com.yanzhenjie.andserver.d.a_2 requestExecute) {
        super(controller, requestHandler, requestExecute);
        this.controller = controller;
    }

    @Override
    public final com.yanzhenjie.andserver.b.c.b_2 a(c_2 request, com.yanzhenjie.andserver.c.d response) {
        com.yanzhenjie.andserver.a_2.a();
        String pathInfo = request.b();
        com.yanzhenjie.andserver.c.b_2 requestBody = request.a();
        request.a("http.message.converter");
        if (requestBody.a()) {
            request.g();
        }
        a(pathInfo);
        try {
            if (!DeviceController.isAuthorized(request)) {
                response.a(new com.yanzhenjie.andserver.b.a.a_2("Authorization failed"));
                response.a(401);
                return new com.yanzhenjie.andserver.b.c.a_2();
            }
            String data = request.e("token");
            if (TextUtils.isEmpty(data)) {
                response.a(new com.yanzhenjie.andserver.b.a.a_2("Bad Request"));
                response.a(400);
                return new com.yanzhenjie.andserver.b.c.a_2();
            }
            DeviceController.clientToken = data;

            // Notify UI to handle
            org.greenrobot.eventbus.c.a().d(new ServerListViewEvent(6));

            response.a(new com.yanzhenjie.andserver.b.a.a_2("OK"));
            response.a(200);
            return new com.yanzhenjie.andserver.b.c.a_2();
        } finally {
        }
    }
}
