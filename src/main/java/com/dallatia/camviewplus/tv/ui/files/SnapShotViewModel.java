/*
 * State bound into the snapshot layout: the rotation angle in degrees, starting at 0, plus the
 * context and file item. Changes to rotation trigger the display fragment's image reload.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;

import com.dallatia.camviewplus.tv.model.data.FileItemData;

public final class SnapShotViewModel {

    // 图片需要旋转的角度
    public android.databinding.ObservableInt rotation = new android.databinding.ObservableInt(0);
    public Context context;

    public FileItemData fileItem;

    public SnapShotViewModel(Context context, FileItemData fileItem) {
        this.context = context;
        this.fileItem = fileItem;
    }
}
