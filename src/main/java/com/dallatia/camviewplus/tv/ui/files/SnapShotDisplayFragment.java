/*
 * Shows one snapshot image full size and lets its rotation change the displayed picture. On first
 * visibility it builds a SnapShotViewModel for fileItem, binds it to the layout as the file
 * operator, and loads the thumbnail file into the preview with Glide. A property callback on the
 * model's rotation reloads the image with that angle whenever rotation changes. It registers on
 * EventBus at the end of that setup and unregisters in onDestroy; any FileDeleteEvent received
 * meanwhile closes the screen through the activity's back action.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallatia.camviewplus.common.image.RotateTransformation;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.AbstractFileOperatorBinding;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

/****************************************************************************************************
 * 抓图文件显示Fragment
 ****************************************************************************************************/
public final class SnapShotDisplayFragment extends BaseFileFragment {

    /**
     * Must be set before onFirstUserVisible, which dereferences it and its thumbnailPath; it is
     * package-private so code in this package can assign it.
     */
    FileItemData fileItem;
    private AbstractFileOperatorBinding binding;
    private SnapShotViewModel viewModel;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_snapshot_display, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Initial focus goes to the rotate-left button so the remote starts on the rotation
        // controls.
        binding.rotateLeftButton.requestFocus();
        // The model is created on first visibility, not in onCreateView, so viewModel stays null
        // until then.
        viewModel = new SnapShotViewModel(getActivity(), fileItem);
        binding.setFileOperator(viewModel);
        File file = new File(fileItem.thumbnailPath.get());
        // 按控件尺寸缩放图片
        ImageView preview = binding.preview;
        // The size comes from the preview's current width and height at this moment, and
        // centerCrop fills that box.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(preview.getWidth(), preview.getHeight());
        Glide.with(this).load(file).apply(options).into(preview);

        // 旋转角度变化时重新加载图片
        viewModel.rotation.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback() {

            @Override
            public final void onPropertyChanged(android.databinding.Observable observable, int index) {
                File file = new File(fileItem.thumbnailPath.get());
                ImageView preview = binding.preview;
                int rotation = viewModel.rotation.get();
                // Clearing the preview first cancels any pending load into it before the rotated
                // request starts.
                Glide.with(SnapShotDisplayFragment.this).clear(
                        preview);
                // Each reload starts from the original file with the full angle from rotation, so
                // rotations do not stack on an already rotated image.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .override(preview.getWidth(), preview.getHeight())
                        .transform(new RotateTransformation(rotation))
                        .dontAnimate();
                Glide.with(SnapShotDisplayFragment.this).load(file).apply(options).into(preview);
            }
        });
        // Registration comes last, so delete events are handled only after the model and image are
        // set up; it pairs with unregisterEventBus in onDestroy.
        registerEventBus();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FileDeleteEvent event) {
        // getActivity() is null once the fragment is detached, and the event is then ignored; the
        // event's contents are not checked against fileItem.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistration happens after super.onDestroy, ending event delivery for this fragment.
        unregisterEventBus();
    }

    @Override
    public final String getLogTag() {
        // Fixed tag returned for logging.
        return "SnapShotDisplayFragment";
    }
}
