/*
 * Lists saved devices as focusable data-bound rows, each showing a QR code that encodes the
 * device's address, user name and port. getItemView creates each row's binding and keeps it as a
 * tag on the row view. convert reads it back, binds the device, its model and a shared listener
 * holder, then draws a fresh QR code. Deleting goes through the DeviceRepository singleton,
 * followed by a full refresh.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.common.image.BitmapLoader;
import com.dallatia.camviewplus.common.util.DisplayUtil;
import com.dallatia.camviewplus.common.util.QrCodeUtil;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.List;

import org.json.JSONObject;

public final class DeviceListAdapter extends BaseQuickAdapter {
    /**
     * Computed once in the constructor from the application context and reused for every QR code.
     */
    private final int qrCodeSize;
    private Context context;
    /**
     * One holder is shared by all rows, so every row's buttons reach the same
     * DeviceActionListener.
     */
    private DeviceListenerHolder listenerHolder;

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        final DeviceListAdapter.DeviceListViewHolder viewHolder = (DeviceListAdapter.DeviceListViewHolder) holder;
        RSDevice device = (RSDevice) item;

        // Relies on the tag set in getItemView; a row inflated without data binding carries no tag
        // here.
        ViewDataBinding binding = (ViewDataBinding) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        binding.setVariable(7, device.model);
        binding.setVariable(2, this.listenerHolder);
        binding.setVariable(10, device);

        ImageView qrCodeView = viewHolder.getView(R.id.iv_device_qr_code);
        // The QR code is encoded again on every bind; when encoding fails, the image view keeps
        // whatever it showed before.
        Bitmap qrCodeBitmap = createQrCode(device);
        if (qrCodeBitmap != null) {
            BitmapLoader.loadBitmap(context, qrCodeBitmap, qrCodeView);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row body triggers no device action of its own; it only moves
                // focus to the modify button.
                viewHolder.getView(R.id.btn_dev_modify).requestFocus();
            }
        });

        binding.executePendingBindings();
    }

    public DeviceListAdapter(@Nullable List<RSDevice> list, Context context, DeviceActionListener actionListener) {
        super(list);
        this.context = context;
        this.qrCodeSize = DisplayUtil.getQrCodeSize(this.context.getApplicationContext());
        this.listenerHolder = new DeviceListenerHolder(actionListener);
    }

    /**
     * The rows are the repository's own list, so deleting the device there also removes its row.
     */
    public final void deleteDevice(RSDevice device) {
        DeviceRepository.INSTANCE.deleteDevice(device);
        // Rebinds every row, so every QR code is encoded again.
        notifyDataSetChanged();
    }

    public final class DeviceListViewHolder extends BaseViewHolder {
        public DeviceListViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(this.mLayoutInflater, R.layout.device_list_item, parent, false);
        if (binding == null) {
            View itemView = super.getItemView(layoutResId, parent);
            itemView.setFocusable(true);
            return itemView;
        } else {
            View root = binding.getRoot();
            root.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
            root.setFocusable(true);
            return root;
        }
    }

    private Bitmap createQrCode(RSDevice rsDevice) {
        JSONObject json = new JSONObject();
        try {
            DeviceModel deviceModel = rsDevice.model;
            json.put(
                    "Version",
                    "version2");
            json.put("Address", deviceModel.address);
            json.put("UserName", deviceModel.userName);
            json.put("Port", deviceModel.port);

            return QrCodeUtil.encode(json.toString(), this.qrCodeSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
