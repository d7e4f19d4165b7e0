/*
 * Bindable view model for one saved snapshot or recording, built from its file path. The file name
 * holds device id, device name, channel id, channel name and creation time separated by %^%, and
 * parseFileName splits it to fill the observable fields. When DeviceRepository knows both the
 * device and the channel, the live RSChannel is kept and names are read from it, so renames show.
 * Otherwise the names in the file name are used. Videos point their thumbnail at a cover image in
 * MediaFiles.coverDir; images use their own path.
 */
package com.dallatia.camviewplus.tv.model.data;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableLong;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.tv.storage.MediaFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FileItemData extends BaseObservable {
    public final ObservableField<String> fileName = new ObservableField<>();
    public final ObservableField<String> filePath = new ObservableField<>();

    /**
     * deviceId and channelId start at -1, and both constructors overwrite them from the file name.
     */
    public final ObservableLong deviceId = new ObservableLong(-1L);
    public final ObservableField<String> deviceName = new ObservableField<>();
    public final ObservableLong channelId = new ObservableLong(-1L);
    public final ObservableField<String> channelName = new ObservableField<>();

    public final ObservableField<String> createDate = new ObservableField<>();
    public final ObservableField<String> createTime = new ObservableField<>();

    public final ObservableField<String> extension = new ObservableField<>();
    public final ObservableField<String> thumbnailPath = new ObservableField<>();

    public final ObservableBoolean selected = new ObservableBoolean(false);
    public final ObservableLong stamp = new ObservableLong();

    public final ObservableField<RSChannel> channel = new ObservableField<>();

    public FileItemData(File f) {
        filePath.set(f.getPath());
        fileName.set(f.getName());
        parseFileName();
    }

    public FileItemData(String path) {
        filePath.set(path);
        fileName.set(new File(path).getName());
        parseFileName();
    }

    /**
     * The output has a date part and a time part separated by one space, which the createDate
     * split relies on.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    private void parseFileName() {
        // Needs a dot in the name, because without one lastIndexOf returns -1 and substring
        // throws. For example, 5%^%Home%^%2%^%Gate%^%1000.jpg gives nameWithoutExt
        // 5%^%Home%^%2%^%Gate%^%1000 and ext jpg.
        String nameWithoutExt = fileName.get().substring(0, fileName.get().lastIndexOf("."));
        String ext = fileName.get().substring(fileName.get().lastIndexOf(".") + 1);
        // The separator is the literal %^%, with ^ escaped for the regex. Limit 5 keeps any
        // further separators inside split[4]. The example splits into [5, Home, 2, Gate, 1000].
        String[] split = nameWithoutExt.split("%\\^%", 5);
        extension.set(ext);
        // Parts 0 and 2 must be numeric or parseLong throws NumberFormatException;
        // FileManagerRepository's filter lists only names of this shape.
        deviceId.set(Long.parseLong(split[0]));
        channelId.set(Long.parseLong(split[2]));

        RSDevice dev;
        RSChannel channel;
        // The live channel is used only when both lookups succeed. If either fails, parts 1 and 3
        // fill deviceName and channelName instead.
        if ((dev = DeviceRepository.INSTANCE.findDeviceById(deviceId.get())) != null && (channel = dev.findChannel(channelId.get())) != null) {
            this.channel.set(channel);
        } else {
            deviceName.set(split[1]);
            channelName.set(split[3]);
        }

        // Part 4 is epoch milliseconds. The formatted string is split at its space, so createDate
        // keeps only the date.
        long createStamp = Long.parseLong(split[4]);
        String dateString = TimeUtils.millis2String(createStamp, dateFormat);
        stamp.set(createStamp);
        createTime.set(dateString);
        createDate.set(dateString.split(" ")[0]);

        // Looks for a .jpg cover with the same base name first, and falls back to the .png path
        // without checking that it exists.
        if ("mp4".equals(ext) || "avi".equals(ext)) {
            String coverPath = MediaFiles.coverDir + nameWithoutExt + ".jpg";
            if (FileUtils.isFileExists(coverPath)) {
                thumbnailPath.set(coverPath);
            } else {
                thumbnailPath.set(MediaFiles.coverDir + nameWithoutExt + ".png");
            }
        } else {
            thumbnailPath.set(filePath.get());
        }
    }

    /**
     * Uses the same case-sensitive test as parseFileName, so an MP4 extension is not a video.
     */
    public final boolean isVideo() {
        return "mp4".equals(extension.get()) || "avi".equals(extension.get());
    }

    /**
     * Prefers the live channel's current name over the name parsed from the file.
     */
    public final String getChannelName() {
        if (channel.get() == null) {
            return channelName.get();
        }
        return channel.get().model.channelName;
    }

    public final String getDeviceName() {
        if (channel.get() == null) {
            return deviceName.get();
        }
        return channel.get()
                .device
                .model
                .devName;
    }

    public final void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    /**
     * Two items are equal when their bare file names match, whatever the directory. This is what
     * lets files.remove(data) find the list entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof FileItemData) {
            FileItemData fileItemData = (FileItemData) obj;
            return this.fileName.get().equals(fileItemData.fileName.get());
        }
        return false;
    }

    @Override
    public String toString() {
        return "FileItemData{" +
                "selected=" + selected.get() +
                ", createDate=" + createDate.get() +
                ", createTime=" + createTime.get() +
                ", stamp=" + stamp.get() +
                ", fileName=" + fileName.get() +
                '}';
    }
}
