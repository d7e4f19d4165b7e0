package com.dallatia.camviewplus.tv.andserver.controller;

import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Mapping;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceApiMapping extends com.yanzhenjie.andserver.framework.handler.MappingAdapter {

    private DeviceController controller;
    private Map<Mapping, RequestHandler> handlers;

    public DeviceApiMapping() {
        this.controller = new DeviceController();
        this.handlers = new LinkedHashMap<>();
        // - /api/tv/devices/client
        Mapping mapping;
        mapping = new Mapping();
        com.yanzhenjie.andserver.framework.mapping.Path pathPattern = new com.yanzhenjie.andserver.framework.mapping.Path();
        pathPattern.addRule("/api/tv/devices/client");
        mapping.setPath(pathPattern);
        com.yanzhenjie.andserver.framework.mapping.Method methodPattern = new com.yanzhenjie.andserver.framework.mapping.Method();
        methodPattern.addRule("POST");
        mapping.setMethod(methodPattern);
        Mapping requestHandler = mapping;
        com.yanzhenjie.andserver.framework.mapping.Addition requestExecute = new com.yanzhenjie.andserver.framework.mapping.Addition();
        ClientTokenHandler cHandler =
                new ClientTokenHandler(this.controller, requestHandler, requestExecute);
        handlers.put(requestHandler, cHandler);
        // - /api/tv/devices/importEncryptData
        mapping = new Mapping();
        pathPattern = new com.yanzhenjie.andserver.framework.mapping.Path();
        pathPattern.addRule("/api/tv/devices/importEncryptData");
        mapping.setPath(pathPattern);
        methodPattern = new com.yanzhenjie.andserver.framework.mapping.Method();
        methodPattern.addRule("POST");
        mapping.setMethod(methodPattern);
        requestHandler = mapping;
        requestExecute = new com.yanzhenjie.andserver.framework.mapping.Addition();
        ImportEncryptedDataHandler cHandler1 =
                new ImportEncryptedDataHandler(this.controller, requestHandler, requestExecute);
        handlers.put(requestHandler, cHandler1);
        // - /api/tv/devices/ready
        mapping = new Mapping();
        pathPattern = new com.yanzhenjie.andserver.framework.mapping.Path();
        pathPattern.addRule("/api/tv/devices/ready");
        mapping.setPath(pathPattern);
        methodPattern = new com.yanzhenjie.andserver.framework.mapping.Method();
        methodPattern.addRule("POST");
        mapping.setMethod(methodPattern);
        requestHandler = mapping;
        requestExecute = new com.yanzhenjie.andserver.framework.mapping.Addition();
        ReadyHandler cHandler2 = new ReadyHandler(this.controller, requestHandler, requestExecute);
        handlers.put(requestHandler, cHandler2);
        // - /api/tv/devices/import
        mapping = new Mapping();
        pathPattern = new com.yanzhenjie.andserver.framework.mapping.Path();
        pathPattern.addRule("/api/tv/devices/import");
        mapping.setPath(pathPattern);
        methodPattern = new com.yanzhenjie.andserver.framework.mapping.Method();
        methodPattern.addRule("POST");
        mapping.setMethod(methodPattern);
        requestHandler = mapping;
        requestExecute = new com.yanzhenjie.andserver.framework.mapping.Addition();
        ImportHandler importHandler =
                new ImportHandler(this.controller, requestHandler, requestExecute);
        this.handlers.put(requestHandler, importHandler);
    }

    @Override
    public final Map<Mapping, RequestHandler> getMappingMap() {
        return this.handlers;
    }

    @Override
    protected final Object getHost() {
        return this.controller;
    }
}
