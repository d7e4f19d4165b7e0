/*
 * Holds the file list that FileListFragment observes and performs the share action for selected
 * files. refresh replaces files with the repository's current list, which can fire the observable
 * callback, and postSelectAll broadcasts a select-all choice over EventBus. shareSelected copies
 * the selected files into the share directory and starts a chooser.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.net.Uri;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.event.FileSelectAllEvent;
import com.dallatia.camviewplus.tv.storage.MediaFiles;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileListViewModel extends BaseObservable {

    /**
     * Observed by FileListFragment through FileListDataCallback; it holds null until the first
     * refresh.
     */
    public final ObservableField<List<FileItemData>> files = new ObservableField<>();

    public Context context;

    public FileListViewModel(Context context) {
        this.context = context;
    }

    public final void refresh() {
        files.set(FileManagerRepository.INSTANCE.getFiles());
    }

    /**
     * FileListFragment handles this event by marking each file and rebuilding its rows.
     */
    public static void postSelectAll(boolean selectAll) {
        FileSelectAllEvent event = new FileSelectAllEvent();
        event.selected = selectAll;

        EventBus.getDefault().post(event);
    }

    /**
     * Copies each selected file into MediaFiles.shareDir and shares the copies; the directory is
     * emptied first, even when nothing turns out to be selected.
     */
    public final void shareSelected() {
        if (com.blankj.utilcode.util.PathUtils.getExternalStoragePath().isEmpty()) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.FILE_SDCARD_ERROR);
            return;
        }

        List<String> files2Share = new ArrayList<>();
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(MediaFiles.shareDir);
        boolean video = false;
        for (int i = 0; i < files.get().size(); i++) {
            FileItemData item = files.get().get(i);
            if (item.selected.get()) {
                if (!video && item.isVideo()) {
                    video = true;
                }

                // Copy names join device, channel, stamp and extension; device Cam, channel CH1,
                // stamp 123 and extension mp4 give shareDir plus Cam_CH1_123.mp4.
                String targetName = MediaFiles.shareDir + item.getDeviceName() + "_" + item.getChannelName() + "_" + item.stamp.get() + "." + item.extension.get();

                com.blankj.utilcode.util.FileUtils.copy(item.filePath.get(), targetName);

                files2Share.add(targetName);
            }
        }

        if (files2Share.size() == 0) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.FILE_NOTICE_CONTENT);
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (video) {
            shareIntent.setType("video/*"); //设置分享内容的类型

        } else {
            shareIntent.setType("image/*"); //设置分享内容的类型
        }

        // One file is sent as a single stream extra with ACTION_SEND; several go as a Uri list
        // with ACTION_SEND_MULTIPLE.
        if (files2Share.size() == 1) {
            Uri uri = Uri.fromFile(new File(files2Share.get(0)));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        } else if (files2Share.size() > 1) {
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String filepath : files2Share) {
                uriList.add(Uri.fromFile(new File(filepath)));
            }
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        }

        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.FILE_SHARE)));

    }
}
