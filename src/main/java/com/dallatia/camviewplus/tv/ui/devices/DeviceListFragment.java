/*
 * Shows the saved devices from DeviceRepository in a focus-managed grid. It forwards add, import,
 * edit and select actions to the page listener, and handles delete itself behind a confirmation
 * dialog. On first visibility it creates the adapter and then registers for event-bus events;
 * event code 0, posted after an import, reloads the adapter from the repository. Whenever the page
 * becomes visible or unhidden it can request focus.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListFragment extends BaseDevicesFragment implements DeviceActionListener {
    @BindView(R.id.recycler_device_list)
    RecyclerView mRecyclerView;
    private DeviceListAdapter adapter;
    /**
     * Set only through newInstance and held in a plain field rather than in the arguments.
     */
    private boolean focusOnShow;

    public static DeviceListFragment newInstance(boolean focusOnShow) {
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.focusOnShow = focusOnShow;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Focus is requested only when the caller asked for it.
        if (focusOnShow) {
            if (getView() != null)
                getView().requestFocus();
        }

        // The adapter is created before registerEventBus below, so onEvent never sees a null
        // adapter.
        adapter = new DeviceListAdapter(DeviceRepository.INSTANCE.getDevices(), getContext(), this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        FocusFixedGridLayoutManager gridLayoutManager=new FocusFixedGridLayoutManager(getContext());
        // Right moves stay in the grid unless a Button has focus, which lets focus leave sideways
        // from a button. Left and up are never intercepted.
        gridLayoutManager.setInterceptor(new FocusFixedGridLayoutManager.FocusInterceptor() {
            @Override
            public boolean interceptRight(View v) {
                if (v instanceof Button)
                    return false;
                return true;
            }
            @Override
            public boolean interceptLeft() {
                return false;
            }
            @Override
            public boolean interceptUp() {
                return false;
            }

        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SizeUtils.dp2px(16)));
        mRecyclerView.setAdapter(adapter);
        registerEventBus();
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();
        if (focusOnShow) {
            if (getView() != null)
                getView().requestFocus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers the show/hide case, for example when the import pages are hidden again, where
        // onUserVisible may not run. Focus is requested regardless of focusOnShow.
        if (!hidden) {
            if (getView() != null) {
                getView().requestFocus();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public final String getLogTag() {
        return "DeviceListFragment";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerListViewEvent event) {
        AppLogger.info(getLogTag(), "onEvent: " + event);
        // Every other event code is ignored here.
        if (event.eventCode == 0) {
            adapter.setNewData(DeviceRepository.INSTANCE.getDevices());
        }
    }

    @OnClick(R.id.add_device_manual)
    public void onAddDeviceManualClicked(View view) {
        if (listener != null) {
            // A null device with true asks the listener to edit a new device.
            listener.editDevice(null, true);
        }
    }

    @OnClick(R.id.add_online_device)
    public void onAddOnlineDeviceClicked(View view) {
        if (listener != null) {
            listener.onAddOnlineClicked();
        }
    }

    @OnClick(R.id.import_device)
    public void onImportDeviceClicked(View view) {
        if (listener != null) {
            listener.onImportClicked();
        }
    }

    @Override
    public void onSelect(RSDevice device) {
        if (listener != null) {
            listener.editDevice(device, false);
        }
    }

    @Override
    public void onDelete(final RSDevice deviceToDelete) {
        AppLogger.info(getLogTag(), "deleteDevice");
        AlertDialogFactory.showDialog(getContext(), getString(R.string.SERVERLIST_ALERTOR_TITLER),
                getString(R.string.SERVERLIST_DELETE_CONTENT), getString(R.string.IDS_CONFIRM),
                (View v) -> {
                            // The deletion happens only when the confirm button is pressed. If the
                            // repository is empty afterwards, the listener shows the empty page.
                            adapter.deleteDevice(deviceToDelete);
                            if (listener != null && DeviceRepository.INSTANCE.getDevices().isEmpty()) {
                                listener.showEmptyPage(true);
                            }
                        }, getString(R.string.IDS_CANCEL));
    }

    @Override
    public void onEdit(RSDevice device) {
        // Posts the device's primary key so that the preview can start for this device.
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartDevicesPreview, device.model.primaryKey));
    }
}
