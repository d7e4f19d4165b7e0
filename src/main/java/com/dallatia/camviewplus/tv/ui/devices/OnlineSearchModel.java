package com.dallatia.camviewplus.tv.ui.devices;

import android.databinding.BaseObservable;

import b.a.d_2;
import b.a.e_2;
import b.a.f_2;
import b.a.h_2;
import b.a.i_2;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.DeviceSearch;
import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;
import com.dallatia.sdkwrapper.callback.SearchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects devices reported through the search callback. Each message adds one device, and a null
 * or unparsable message ends the search.
 */
public final class OnlineSearchModel extends BaseObservable implements SearchCallback {

    List<OnlineDeviceItemViewModel> devices;

    h_2 observer;

    private DeviceSearch searchManager;

    private long startTime;

    private OnlineDeviceItemViewModel currentDevice;

    public OnlineSearchModel() {
        this.devices = new ArrayList();
        this.observer = null;
        this.startTime = 0L;
        // Construction starts a search immediately.
        startSearch();
    }

    public final void startSearch() {
        // Each search starts from an empty list and resets the start time used for the delivery
        // delay.
        this.devices.clear();
        this.startTime = System.currentTimeMillis();
        this.searchManager = new DeviceSearch();
        this.searchManager.searchDevice("default", "", "", this);
    }

    @Override
    public final void onMessage(String message) {
        AppLogger.info("OnlineSearchModel", "online_search_callback: =====" + message);
        JSONObject json = null;
        if (message != null) {
            try {
                json = new JSONObject(message);
                // A missing key drops only this message and does not end the search, because json
                // is already set.
                String devName = json.getString("device name");
                String devType = json.getString("device type");
                String devAddr = json.getString("ip");
                String devPort = json.getString("media port");
                String p2pId = json.getString("p2p id");
                OnlineDeviceDetail devDetail = new OnlineDeviceDetail(devName, devType, p2pId, devAddr, devPort);
                this.currentDevice = new OnlineDeviceItemViewModel(devDetail);
                this.devices.add(this.currentDevice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null or unparsable message ends the search
        if (json == null) {
            AppLogger.info("OnlineSearchModel", "searchOnlineDeviceOver");
            d_2 source = d_2.a(new f_2<List<OnlineDeviceItemViewModel>>() {
                @Override
                public final void a(e_2<List<OnlineDeviceItemViewModel>> emitter) {
                    emitter.a(OnlineSearchModel.this.devices);
                    emitter.o_();
                }
            });
            // Without an observer the result is never delivered, though the count is still logged.
            if (this.observer != null) {
                // Deliver the result no earlier than 1500 ms after the search started
                long currentTime = System.currentTimeMillis();
                long elapsed = currentTime - this.startTime;
                // Example: 400 ms elapsed gives a delay of 1100 ms, and 2000 ms elapsed clamps the
                // delay to 0.
                long delay = 1500L - elapsed;
                if (delay < 0L) {
                    delay = 0L;
                }
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                i_2 scheduler = b.a.i.a_2.a();
                b.a.e.b.b_2.a(timeUnit, "unit is null");
                b.a.e.b.b_2.a(scheduler, "scheduler is null");
                b.a.g.a_2.a(new b.a.e.e.a.c(source, delay, timeUnit, scheduler))
                        .a(b.a.a.b.a_2.a()).a(this.observer);
            }
            AppLogger.debug(
                    "OnlineSearchModel", "online_search_callback: " + this.devices.size());
        }
    }
}
