/*
 * Builds the routing table for the device API: four POST paths under /api/tv/devices, each tied to
 * its own handler class. One DeviceController is created, passed to every handler and returned as
 * the host, so all routes share it. The map is filled once in the constructor and getMappingMap
 * returns it as is.
 */
package com.dallatia.camviewplus.tv.andserver.controller;

import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Mapping;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceApiMapping extends com.yanzhenjie.andserver.framework.handler.MappingAdapter {

    /**
     * Creating it resets the static client token to an empty string, so each new DeviceApiMapping
     * clears any token stored earlier.
     */
    private DeviceController controller;
    /**
     * LinkedHashMap keeps the four routes in the order they were registered.
     */
    private Map<Mapping, RequestHandler> handlers;

    public DeviceApiMapping() {
        this.controller = new DeviceController();
        this.handlers = new LinkedHashMap<>();
        // - /api/tv/devices/client
        Mapping mapping;
        // Every route follows the same steps: a Path rule, a Method rule limited to POST, an empty
        // Addition, then a handler built with the shared controller and stored under that mapping.
        mapping = new Mapping();
        com.yanzhenjie.andserver.framework.mapping.Path pathPattern = new com.yanzhenjie.andserver.framework.mapping.Path();
        pathPattern.addRule("/api/tv/devices/client");
        mapping.setPath(pathPattern);
        com.yanzhenjie.andserver.framework.mapping.Method methodPattern = new com.yanzhenjie.andserver.framework.mapping.Method();
        methodPattern.addRule("POST");
        mapping.setMethod(methodPattern);
        com.yanzhenjie.andserver.framework.mapping.Addition addition = new com.yanzhenjie.andserver.framework.mapping.Addition();
        // The handler receives the same Mapping object that serves as its map key.
        ClientTokenHandler clientTokenHandler =
                new ClientTokenHandler(this.controller, mapping, addition);
        handlers.put(mapping, clientTokenHandler);
        // - /api/tv/devices/importEncryptData
        mapping = new Mapping();
        // Path, Method and Addition objects are created anew for each route, so no two mappings
        // share rule objects.
        pathPattern = new com.yanzhenjie.andserver.framework.mapping.Path();
        pathPattern.addRule("/api/tv/devices/importEncryptData");
        mapping.setPath(pathPattern);
        methodPattern = new com.yanzhenjie.andserver.framework.mapping.Method();
        methodPattern.addRule("POST");
        mapping.setMethod(methodPattern);
        addition = new com.yanzhenjie.andserver.framework.mapping.Addition();
        ImportEncryptedDataHandler importEncryptedDataHandler =
                new ImportEncryptedDataHandler(this.controller, mapping, addition);
        handlers.put(mapping, importEncryptedDataHandler);
        // - /api/tv/devices/ready
        mapping = new Mapping();
        pathPattern = new com.yanzhenjie.andserver.framework.mapping.Path();
        pathPattern.addRule("/api/tv/devices/ready");
        mapping.setPath(pathPattern);
        methodPattern = new com.yanzhenjie.andserver.framework.mapping.Method();
        methodPattern.addRule("POST");
        mapping.setMethod(methodPattern);
        addition = new com.yanzhenjie.andserver.framework.mapping.Addition();
        ReadyHandler readyHandler = new ReadyHandler(this.controller, mapping, addition);
        handlers.put(mapping, readyHandler);
        // - /api/tv/devices/import
        mapping = new Mapping();
        pathPattern = new com.yanzhenjie.andserver.framework.mapping.Path();
        pathPattern.addRule("/api/tv/devices/import");
        mapping.setPath(pathPattern);
        methodPattern = new com.yanzhenjie.andserver.framework.mapping.Method();
        methodPattern.addRule("POST");
        mapping.setMethod(methodPattern);
        addition = new com.yanzhenjie.andserver.framework.mapping.Addition();
        ImportHandler importHandler =
                new ImportHandler(this.controller, mapping, addition);
        this.handlers.put(mapping, importHandler);
    }

    @Override
    public final Map<Mapping, RequestHandler> getMappingMap() {
        // Returns the map itself, not a copy.
        return this.handlers;
    }

    @Override
    protected final Object getHost() {
        // The shared controller is the host object for every route.
        return this.controller;
    }
}
