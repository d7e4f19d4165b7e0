package com.dallatia.camviewplus.tv.model.data;

import android.databinding.i;
import android.databinding.j;
import android.databinding.m;

import com.blankj.utilcode.util.c;
import com.blankj.utilcode.util.o;
import com.dallatia.camviewplus.tv.storage.MediaFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Everything is parsed from the file name. It must look like
 * deviceId%^%deviceName%^%channelId%^%channelName%^%stamp.ext, or the constructor throws.
 */
public class FileItemData extends android.databinding.a_2 {
    public final j<String> fileName = new j<>();
    public final j<String> filePath = new j<>();

    public final m deviceId = new m(-1L);
    public final j<String> deviceName = new j<>();
    public final m channelId = new m(-1L);
    public final j<String> channelName = new j<>();

    public final j<String> createDate = new j<>();
    public final j<String> createTime = new j<>();

    public final j<String> extension = new j<>();
    public final j<String> thumbnailPath = new j<>();

    public final i selected = new i(false);
    public final m stamp = new m();

    public final j<RSChannel> channel = new j<>();

    public FileItemData(File f) {
        filePath.a(f.getPath());
        fileName.a(f.getName());
        parseFileName();
    }

    public FileItemData(String path) {
        filePath.a(path);
        fileName.a(new File(path).getName());
        parseFileName();
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    private void parseFileName() {
        // The name must contain a dot. Without one, lastIndexOf returns -1 and substring throws.
        String nameWithoutExt = fileName.a.substring(0, fileName.a.lastIndexOf("."));
        String ext = fileName.a.substring(fileName.a.lastIndexOf(".") + 1);
        // With limit 5, "12%^%Front%^%3%^%Cam3%^%1700000000000" splits into exactly five parts.
        // Any extra separators end up in the last part, and parseLong fails on it.
        String[] split = nameWithoutExt.split("%\\^%", 5);
        extension.a(ext);
        deviceId.a(Long.parseLong(split[0]));
        channelId.a(Long.parseLong(split[2]));

        RSDevice dev;
        RSChannel channel;
        // Prefers the live channel so later renames show up. The names stored in the file name are
        // only the fallback.
        if ((dev = DeviceRepository.INSTANCE.findDeviceById(deviceId.a)) != null && (channel = dev.findChannel(channelId.a)) != null) {
            this.channel.a(channel);
        } else {
            deviceName.a(split[1]);
            channelName.a(split[3]);
        }

        long createStamp = Long.parseLong(split[4]);
        String dateString = o.a(createStamp, dateFormat);
        stamp.a(createStamp);
        createTime.a(dateString);
        // createDate is the text before the first space, i.e. the yyyy-MM-dd part of the pattern.
        createDate.a(dateString.split(" ")[0]);

        // Videos take a cover named after the file from coverDir: .jpg if it exists, otherwise a
        // .png path that is not checked. Images are their own thumbnail.
        if ("mp4".equals(ext) || "avi".equals(ext)) {
            String coverPath = MediaFiles.coverDir + nameWithoutExt + ".jpg";
            if (c.a(coverPath)) {
                thumbnailPath.a(coverPath);
            } else {
                thumbnailPath.a(MediaFiles.coverDir + nameWithoutExt + ".png");
            }
        } else {
            thumbnailPath.a(filePath.a);
        }
    }

    public final boolean isVideo() {
        return "mp4".equals(extension.a) || "avi".equals(extension.a);
    }

    public final String getChannelName() {
        if (channel.a == null) {
            return channelName.a;
        }
        return channel.a.model.name;
    }

    public final String getDeviceName() {
        if (channel.a == null) {
            return deviceName.a;
        }
        return channel.a
                .device
                .model
                .devName;
    }

    public final void setSelected(boolean selected) {
        this.selected.a(selected);
    }

    /**
     * Equality is by file name alone. List removal in FileDeleteObserver depends on this.
     */
    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof FileItemData) {
            FileItemData fileItemData = (FileItemData) obj;
            return this.fileName.a.equals(fileItemData.fileName.a);
        }
        return false;
    }

    @Override
    public String toString() {
        return "FileItemData{" +
                "selected=" + selected.a +
                ", createDate=" + createDate.a +
                ", createTime=" + createTime.a +
                ", stamp=" + stamp.a +
                ", fileName=" + fileName.a +
                '}';
    }
}
