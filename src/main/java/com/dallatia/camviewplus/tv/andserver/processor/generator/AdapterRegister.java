package com.dallatia.camviewplus.tv.andserver.processor.generator;

import android.content.Context;

import com.dallatia.camviewplus.tv.andserver.controller.DeviceApiMapping;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * Registers the device import API with the server. AndServer's ComponentRegister loads this class
 * by name because of the asset marker "com.dallatia.camviewplus.tv.andserver".
 */
public final class AdapterRegister implements OnRegister {
    @Override
    public void onRegister(Context context, String group, Register register) {
        register.addAdapter(new DeviceApiMapping());
    }
}
