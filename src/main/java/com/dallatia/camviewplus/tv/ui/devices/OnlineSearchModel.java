/*
 * Runs one device search and collects each reported device as an OnlineDeviceItemViewModel.
 * startSearch clears the list, notes the start time and starts a DeviceSearch with this model as
 * its callback, and onMessage then receives one message per device. When a final message yields no
 * JSON, the list goes to the observer on the main thread no sooner than 1500 ms after the start.
 * The observer must be set before that message, or the result is not delivered.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.databinding.BaseObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.DeviceSearch;
import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;
import com.dallatia.sdkwrapper.callback.SearchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineSearchModel extends BaseObservable implements SearchCallback {

    /**
     * The observer gets this same list object, so the next startSearch clears what it last
     * received.
     */
    List<OnlineDeviceItemViewModel> devices;

    Observer observer;

    private DeviceSearch searchManager;

    /**
     * Stays 0 until startSearch runs; an end message before that makes the elapsed time huge and
     * the delay 0.
     */
    private long startTime;

    private OnlineDeviceItemViewModel currentDevice;

    public OnlineSearchModel() {
        this.devices = new ArrayList();
        this.observer = null;
        this.startTime = 0L;
    }

    public final void startSearch() {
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
                // json is assigned before any field is read, so a JSON object missing one of the
                // five keys is dropped by the catch without ending the search.
                json = new JSONObject(message);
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
            Observable source = Observable.create(new ObservableOnSubscribe<List<OnlineDeviceItemViewModel>>() {
                @Override
                public final void subscribe(ObservableEmitter<List<OnlineDeviceItemViewModel>> emitter) {
                    emitter.onNext(OnlineSearchModel.this.devices);
                    emitter.onComplete();
                }
            });
            if (this.observer != null) {
                // Deliver the result no earlier than 1500 ms after the search started
                long currentTime = System.currentTimeMillis();
                long elapsed = currentTime - this.startTime;
                // Example: an end after 400 ms gives a delay of 1100 ms; an end after 2000 ms
                // gives -500, clamped to 0.
                long delay = 1500L - elapsed;
                if (delay < 0L) {
                    delay = 0L;
                }
                // The wait runs on the computation scheduler, and delivery switches to the main
                // thread.
                source.delay(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(this.observer);
            }
            AppLogger.debug(
                    "OnlineSearchModel", "online_search_callback: " + this.devices.size());
        }
    }
}
