package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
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
     * Must be assigned before the fragment first becomes visible, because onFirstUserVisible reads
     * it at once.
     */
    FileItemData fileItem;
    private AbstractFileOperatorBinding binding;
    private SnapShotViewModel viewModel;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        binding = android.databinding.f.a(inflater, R.layout.fragment_snapshot_display, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();

        // The rotate-left button takes focus before the view model exists, so it is the first
        // control reached.
        binding.rotateLeftButton.requestFocus();
        // The view model is created on first visibility, not in onCreateView, so the binding has
        // no file operator until then.
        viewModel = new SnapShotViewModel(getActivity(), fileItem);
        binding.setFileOperator(viewModel);
        File file = new File(fileItem.thumbnailPath.a);
        // 按控件尺寸缩放图片
        ImageView preview = binding.preview;
        // The preview's current size is used, so it is 0 by 0 if the view has not been laid out
        // yet.
        com.bumptech.glide.g.e options = new com.bumptech.glide.g.e()
                .b()
                .b(preview.getWidth(), preview.getHeight());
        c_2.a(this).a(file).a(options).a(preview);

        // 旋转角度变化时重新加载图片
        viewModel.position.a(new android.databinding.h.a_2() {

            @Override
            public final void a(android.databinding.h observable, int index) {
                File file = new File(fileItem.thumbnailPath.a);
                ImageView preview = binding.preview;
                int position = viewModel.position.a;
                c_2.a(SnapShotDisplayFragment.this).a(new com.bumptech.glide.j
                        .a_2(preview));
                // Each reload starts from the original file with the full angle from position, so
                // rotations do not stack on an already rotated image.
                com.bumptech.glide.g.e options = new com.bumptech.glide.g.e()
                        .b()
                        .b(preview.getWidth(), preview.getHeight())
                        .a(new RotateTransformation(position), true)
                        .c();
                c_2.a(SnapShotDisplayFragment.this).a(file).a(options).a(preview);
            }
        });
        // Registration happens once, on first visibility; the matching unregister is in onDestroy.
        registerEventBus();
    }

    /**
     * Delivered on the main thread. Any FileDeleteEvent closes this screen, whichever file it
     * names.
     */
    @org.greenrobot.eventbus.m(a = ThreadMode.MAIN)
    public final void onEvent(FileDeleteEvent event) {
        // The fragment may already be detached when the event arrives.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public final String getLogTag() {
        return "SnapShotDisplayFragment";
    }
}
