/*
 * Online device search page. On first display it starts a radar animation and an OnlineSearchModel
 * search whose Observer receives the found devices as a list. The observer stops the radar and
 * then shows either an empty page with a rescan button or a grid of results with a count. Tapping
 * a result builds a DeviceModel from its p2p id or address and port, and hands it to the listener
 * to open in add mode. The rescan, manual-add and import buttons are bound by ButterKnife;
 * onCreate goes through LifecycleAspect like the other device fragments.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.DeviceSearchBinding;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;
import com.dallatia.camviewplus.uisdk.widget.ScanRadarView;

import java.util.Collections;
import java.util.List;

public class DevicesOnlineFragment extends BaseDevicesFragment {

    private static final org.aspectj.lang.JoinPoint.StaticPart onCreateJoinPoint;

    /**
     * Rebuilt on each non-empty search result.
     */
    private DevicesOnlineAdapter<OnlineDeviceItemViewModel> adapter;
    /**
     * Created in onFirstUserVisible and reused by rescans, so a rescan depends on the first
     * display having happened.
     */
    private OnlineSearchModel deviceSearcher;
    private DeviceSearchBinding binding;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DevicesOnlineFragment.java", DevicesOnlineFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.devices.DevicesOnlineFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 51);
    }

    public static DevicesOnlineFragment newInstance() {
        return new DevicesOnlineFragment();
    }

    static final void callSuperOnCreate(DevicesOnlineFragment fragment, Bundle savedInstanceState) {
        fragment.super$onCreate(savedInstanceState);
    }

    // onCreate runs through an around advice; the closure calls back into callSuperOnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        app.aop.aspect.lifecycle.LifecycleAspect.aspectOf();
        Object[] args = {this, savedInstanceState, joinPoint};
        // Array order matters: DevicesOnlineFragmentTask reads the fragment and the Bundle from
        // it.
        app.aop.aspect.lifecycle.LifecycleAspect.aroundOnCreate(new DevicesOnlineFragmentTask(args).linkClosureAndJoinPoint());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_online_devices, container,
                false);
        // ButterKnife binds to the same root as data binding, so the click handlers and the
        // binding fields refer to one view tree.
        ButterKnife.bind(this, binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();

        // The radar gets focus while the search runs.
        binding.radarView.requestFocus();
        deviceSearcher = new OnlineSearchModel();
        // The observer is attached before the model is bound and the search is started.
        deviceSearcher.observer = new Observer() {

            Disposable subscription;

            @Override
            public void onSubscribe(Disposable d) {
                AppLogger.info("DevicesOnlineFragment", "------------subscribe");
                // The Disposable is kept so onNext can stop the subscription once the fragment has
                // no context.
                subscription = d;
            }

            @Override
            public void onNext(Object o) {
                // Results arrive as a raw Object and are cast unchecked to the item list.
                List<OnlineDeviceItemViewModel> onlineDeviceItemViewModels = (List<OnlineDeviceItemViewModel>) o;

                // A missing context means the fragment is detached; the subscription is disposed
                // and the results are dropped without touching views.
                if (getContext() == null) {

                    subscription.dispose();
                    return;
                }

                // stop the radar scan
                ScanRadarView radarView = binding.radarView;
                // The scan is stopped by clearing both flags, and only when it is still scanning.
                if (radarView.scanning) {
                    radarView.running = false;
                    radarView.scanning = false;
                }
                binding.radarLayout.setVisibility(View.GONE);
                // No results shows the empty page and moves focus to the rescan button; the return
                // skips the grid setup and the result count.
                if (onlineDeviceItemViewModels.isEmpty()) {
                    binding.resultLayout.setVisibility(View.GONE);
                    binding.emptyResultLayout.setVisibility(View.VISIBLE);
                    binding.researchButton.requestFocus();
                    return;
                } else {
                    binding.resultLayout.setVisibility(View.VISIBLE);
                    binding.emptyResultLayout.setVisibility(View.GONE);
                    // A new adapter, layout manager and decoration are set up for every non-empty
                    // result.
                    adapter = new DevicesOnlineAdapter<>(onlineDeviceItemViewModels);
                    adapter.isUseEmpty(true);

                    FocusFixedGridLayoutManager focusManager = new FocusFixedGridLayoutManager(getContext());
                    // The GridFocusInterceptor answers true for both left and
                    // right moves.
                    focusManager.focusInterceptor = new GridFocusInterceptor(DevicesOnlineFragment.this);
                    binding.onlineDeviceList.setLayoutManager(focusManager);
                    // Grid spacing is 16dp, converted to pixels for the screen density.
                    binding.onlineDeviceList.addItemDecoration(
                            new GridSpacingItemDecoration(SizeUtils.dp2px(16)));

                    binding.onlineDeviceList.setAdapter(adapter);

                    // Child clicks inside a result card go to ResultClickListener, which opens
                    // that device in add mode.
                    adapter.setOnItemChildClickListener(new ResultClickListener(DevicesOnlineFragment.this));

                }

                if (!onlineDeviceItemViewModels.isEmpty()) {
                    if (getContext() != null) {
                        binding.searchResultText.setVisibility(View.VISIBLE);
                        // The count is formatted into the result string resource; for example,
                        // three results fill the placeholder with 3. The context check keeps
                        // getString from running on a detached fragment.
                        binding.searchResultText.setText(String.format(getString(R.string.SERVERLIST_ONLINE_DEVICE_SEARCH_RESULT),
                                onlineDeviceItemViewModels.size()));
                    }
                }
                // Focus moves to the root after the grid is populated.
                binding.getRoot().requestFocus();
            }

            @Override
            public void onError(Throwable t) {
                // A failed search ends like one that found nothing: the radar stops and the empty
                // page offers a rescan.
                AppLogger.error("DevicesOnlineFragment", "searchOnlineDevice error");
                onNext(Collections.emptyList());
            }

            @Override
            public void onComplete() {
                AppLogger.info("DevicesOnlineFragment", "searchOnlineDevice complete");
            }
        };

        // The search model is bound before the radar and the search start.
        binding.setDeviceSearchViewModel(deviceSearcher);
        binding.radarView.startScan();
        deviceSearcher.startSearch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Unhiding gives focus back to the root view after the base class hides the loading
        // indicator.
        if (!hidden && getView() != null) {
            getView().requestFocus();
        }
    }

    @OnClick({R.id.btn_research_online_device})
    public void onResearchOnlineDeviceClicked(View view) {
        // Rescan reverses the empty-result state: it hides the empty page, shows and focuses the
        // radar, and restarts the scan and search with the same observer.
        binding.emptyResultLayout.setVisibility(View.GONE);
        binding.radarLayout.setVisibility(View.VISIBLE);
        binding.radarView.requestFocus();
        binding.radarView.startScan();
        deviceSearcher.startSearch();
    }

    @OnClick(R.id.btn_add_device_manual)
    public void onAddDeviceManualClicked(View view) {
        if (listener != null) {
            // A null device with add mode true asks for an empty add form.
            listener.editDevice(null, true);
        }
    }

    @OnClick(R.id.btn_import_device)
    public void onImportDeviceClicked(View view) {
        if (listener != null) {
            listener.onImportClicked();
        }
    }

    @Override
    public final String getLogTag() {
        return "DevicesOnlineFragment";
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Focus interceptor for the online device grid. Left and right are always intercepted, and
     * interceptUp always answers false.
     */
    static final class GridFocusInterceptor implements FocusFixedGridLayoutManager.FocusInterceptor {
        final DevicesOnlineFragment fragment;

        GridFocusInterceptor(DevicesOnlineFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public boolean interceptLeft() {
            return true;
        }

        @Override
        public boolean interceptRight(View focusedChild) {
            return true;
        }

        @Override
        public boolean interceptUp() {
            return false;
        }

    }

    /**
     * Turns a tapped search result into a new device and hands it to the listener to add.
     */
    static final class ResultClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        final DevicesOnlineFragment fragment;

        ResultClickListener(DevicesOnlineFragment fragment) {

            this.fragment = fragment;
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            // The empty check keeps get(position) from running on a cleared result list.
            if (fragment.listener != null && !adapter.getData().isEmpty()) {
                OnlineDeviceItemViewModel item = (OnlineDeviceItemViewModel) adapter.getData().get(position);
                DeviceModel model = new DeviceModel();
                // A non-empty p2p id is used as the address in place of the network address.
                if (!TextUtils.isEmpty(item.p2pId.get())) {
                    model.address = item.p2pId.get();
                } else {
                    model.address = item.address.get();
                }

                // The port defaults to 9000 when the text is not a number; for example, "8000"
                // gives 8000, while "abc" or null makes parseInt throw and leaves 9000.
                int port = 9000;
                try {
                    port = Integer.parseInt(item.port.get());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                model.port = port;
                RSDevice device = new RSDevice(model);
                // The new device opens in add mode, so DeviceEditViewModel fills the form from it
                // and saving adds it to the repository.
                fragment.listener.editDevice(device, true);
            }
        }
    }

}
