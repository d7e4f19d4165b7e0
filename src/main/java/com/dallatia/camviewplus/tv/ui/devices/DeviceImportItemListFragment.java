/*
 * Lists the devices received through import and adds the chosen ones to DeviceRepository.
 * newInstance stores the list in the fragment's arguments, and onCreate reads it back.
 * onFirstUserVisible builds the grid, whose adapter reports each checkbox change to onItemChecked;
 * that method keeps selectedDevices and the import button's enabled state in step. onBtnImport
 * turns each selected bean into an RSDevice, posts event code 0 so the device list reloads, and
 * asks the listener to show that list.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceImportItemListFragment extends BaseDevicesFragment implements FocusFixedGridLayoutManager.FocusInterceptor, DeviceImportAdapter.OnItemCheckedListener {
    @BindView(R.id.import_device_recycview)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_all)
    Button mBtnAll;
    @BindView(R.id.btn_import)
    Button mBtnImport;

    /**
     * Changed only by onItemChecked. Because it is a List, checking the same bean twice adds it
     * twice, and unchecking removes one copy.
     */
    private List<DeviceImportBean> selectedDevices = new ArrayList<>();
    /**
     * Stays null when the fragment is created without arguments.
     */
    private List<DeviceImportBean> devices;

    public static DeviceImportItemListFragment newInstance(ArrayList<DeviceImportBean> deviceList) {
        DeviceImportItemListFragment fragment = new DeviceImportItemListFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("arg_device_list", deviceList);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            devices = getArguments().getParcelableArrayList("arg_device_list");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_import_item_list, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The adapter is built on first visibility, so it uses the list read in onCreate.
        DeviceImportAdapter adapter = new DeviceImportAdapter(devices);
        adapter.checkedListener = this;
        final FocusFixedGridLayoutManager manager = new FocusFixedGridLayoutManager(getContext());
        manager.setInterceptor(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SizeUtils.dp2px(16)));
        mRecyclerView.setAdapter(adapter);
        if (getView() != null)
            getView().requestFocus();
    }

    @OnClick(R.id.btn_all)
    public void onBtnAllClicked(View view) {
        // This loop only flags the beans. The import button's state is recomputed from
        // selectedDevices, which the loop itself does not change.
        for (DeviceImportBean device : devices) {
            device.setSelected(true);
        }
        mBtnImport.setEnabled(!selectedDevices.isEmpty());
    }

    @OnClick(R.id.btn_reverse)
    public void onBtnReverse(View view) {
        for (DeviceImportBean device : devices) {
            device.setSelected(false);
        }
        mBtnImport.setEnabled(!selectedDevices.isEmpty());
    }

    @OnClick(R.id.btn_import)
    public void onBtnImport(View view) {
        // Beans are imported in the order in which they were checked.
        for (DeviceImportBean deviceBean : selectedDevices) {
            final DeviceModel model = new DeviceModel();
            // p2pId takes precedence: a bean with both a p2pId and an address is stored under its
            // p2pId, and a bean with neither is logged and skipped.
            if (!TextUtils.isEmpty(deviceBean.p2pId)) {
                model.address = deviceBean.p2pId;
            } else if (!TextUtils.isEmpty(deviceBean.address)) {
                model.address = deviceBean.address;
            } else {
                AppLogger.error(getLogTag(), "P2PID and Address are empty");
                continue;
            }
            model.port = deviceBean.port;
            model.userName = deviceBean.userName;
            model.password = deviceBean.password;
            RSDevice rsDevice = new RSDevice(model);
            // Each selected bean becomes its own repository entry.
            DeviceRepository.INSTANCE.addDevice(rsDevice);
        }
        // The list page, kept hidden under the import pages, reloads with the new devices.
        EventBus.getDefault().post(new ServerListViewEvent(0));
        if (listener != null)
            listener.showDeviceList(true);
    }

    /**
     * Returning true for left and right keeps D-pad focus inside the grid.
     */
    @Override
    public boolean interceptLeft() {
        return true;
    }

    @Override
    public boolean interceptRight(View currentFocus) {
        return true;
    }

    @Override
    public boolean interceptUp() {
        // Pressing up moves focus to the "all" button, and returning true consumes the move.
        mBtnAll.requestFocus();
        return true;
    }

    @Override
    public final String getLogTag() {
        return "DeviceImportItemListFragment";
    }

    @Override
    public void onItemChecked(DeviceImportBean bean, boolean checked) {
        if (checked) {
            selectedDevices.add(bean);
        } else {
            selectedDevices.remove(bean);
        }
        mBtnImport.setEnabled(!selectedDevices.isEmpty());
    }
}
