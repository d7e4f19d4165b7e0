package com.dallatia.camviewplus.tv.andserver.controller;

import com.yanzhenjie.andserver.d.g;
import com.yanzhenjie.andserver.d.h;
import com.yanzhenjie.andserver.d.k;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceApiMapping extends com.yanzhenjie.andserver.b.b.b_2 {

    private DeviceController controller;
    private Map<com.yanzhenjie.andserver.d.b_2, com.yanzhenjie.andserver.b.b.e> handlers;

    public DeviceApiMapping() {
        this.controller = new DeviceController();
        this.handlers = new LinkedHashMap<>();
        // - /api/tv/devices/client
        com.yanzhenjie.andserver.d.b_2 mapping;
        mapping = new com.yanzhenjie.andserver.d.b_2();
        com.yanzhenjie.andserver.d.f pathPattern = new com.yanzhenjie.andserver.d.f();
        pathPattern.a("/api/tv/devices/client");
        mapping.a(new k(pathPattern));
        com.yanzhenjie.andserver.d.c methodPattern = new com.yanzhenjie.andserver.d.c();
        methodPattern.a("POST");
        mapping.a(new h(methodPattern));
        com.yanzhenjie.andserver.d.b_2 requestHandler = new g(mapping);
        com.yanzhenjie.andserver.d.a_2 requestExecute = new com.yanzhenjie.andserver.d.a_2();
        ClientTokenHandler cHandler =
                new ClientTokenHandler(this.controller, requestHandler, requestExecute);
        handlers.put(requestHandler, cHandler);
        // - /api/tv/devices/importEncryptData
        mapping = new com.yanzhenjie.andserver.d.b_2();
        pathPattern = new com.yanzhenjie.andserver.d.f();
        pathPattern.a("/api/tv/devices/importEncryptData");
        mapping.a(new k(pathPattern));
        methodPattern = new com.yanzhenjie.andserver.d.c();
        methodPattern.a("POST");
        mapping.a(new h(methodPattern));
        requestHandler = new g(mapping);
        requestExecute = new com.yanzhenjie.andserver.d.a_2();
        ImportEncryptedDataHandler cHandler1 =
                new ImportEncryptedDataHandler(this.controller, requestHandler, requestExecute);
        handlers.put(requestHandler, cHandler1);
        // - /api/tv/devices/ready
        mapping = new com.yanzhenjie.andserver.d.b_2();
        pathPattern = new com.yanzhenjie.andserver.d.f();
        pathPattern.a("/api/tv/devices/ready");
        mapping.a(new k(pathPattern));
        methodPattern = new com.yanzhenjie.andserver.d.c();
        methodPattern.a("POST");
        mapping.a(new h(methodPattern));
        requestHandler = new g(mapping);
        requestExecute = new com.yanzhenjie.andserver.d.a_2();
        ReadyHandler cHandler2 = new ReadyHandler(this.controller, requestHandler, requestExecute);
        handlers.put(requestHandler, cHandler2);
        // - /api/tv/devices/import
        mapping = new com.yanzhenjie.andserver.d.b_2();
        pathPattern = new com.yanzhenjie.andserver.d.f();
        pathPattern.a("/api/tv/devices/import");
        mapping.a(new k(pathPattern));
        methodPattern = new com.yanzhenjie.andserver.d.c();
        methodPattern.a("POST");
        mapping.a(new h(methodPattern));
        requestHandler = new g(mapping);
        requestExecute = new com.yanzhenjie.andserver.d.a_2();
        ImportHandler importHandler =
                new ImportHandler(this.controller, requestHandler, requestExecute);
        this.handlers.put(requestHandler, importHandler);
    }

    @Override
    public final Map<com.yanzhenjie.andserver.d.b_2, com.yanzhenjie.andserver.b.b.e> a() {
        return this.handlers;
    }
}
