/*
 * Defines the app's media folder paths, each ending in a separator, and builds file paths for
 * recordings, snapshots and wireless images from device and channel keys plus the current
 * millisecond time. All paths are fixed when the class loads; createDirs makes the folders and
 * clearDirs empties them. It also maps a channel count to a split-screen size and a column count,
 * and opens the system app-details settings page.
 */
package com.dallatia.camviewplus.tv.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.io.File;

public final class MediaFiles {
    /**
     * Evaluated at class load from the app's internal files directory, so Utils must already hold
     * the application by then.
     */
    public static final String baseDir = Utils.getApp().getFilesDir().getAbsolutePath() + File.separator;

    public static String glideDir = baseDir + "glide" + File.separator;
    public static String imagesDir = baseDir + "images" + File.separator;
    public static String videoDir = baseDir + "video" + File.separator;
    public static String coverDir = baseDir + "cover" + File.separator;
    public static String wirelessDir = baseDir + "wireless" + File.separator;
    public static String logDir = baseDir + "log" + File.separator;
    public static String tempDir = baseDir + "temp" + File.separator;
    public static String faceIntelligenceDir = baseDir + "faceIntelligence" + File.separator;
    /**
     * shareDir and qrCodeDir fall back to a folder under baseDir when there is no external storage.
     */
    public static String shareDir = !PathUtils.getExternalStoragePath().isEmpty() ?  PathUtils.getExternalStoragePath() + File.separator + "share" + File.separator : baseDir + File.separator + "share" + File.separator;
    public static String qrCodeDir = !PathUtils.getExternalStoragePath().isEmpty() ? PathUtils.getExternalStoragePath() + File.separator + "qrCode" + File.separator : baseDir + File.separator + "qrCode" + File.separator;

    public static float scale = 0f;

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a context that is not an Activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package:<name> data selects this app's details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Creates every media directory that does not exist yet (startup calls it); clearDirs empties
     * them, all but qrCodeDir and shareDir.
     */
    public static void createDirs() {
        FileUtils.createOrExistsDir(MediaFiles.glideDir);
        FileUtils.createOrExistsDir(MediaFiles.imagesDir);
        FileUtils.createOrExistsDir(MediaFiles.wirelessDir);
        FileUtils.createOrExistsDir(MediaFiles.videoDir);
        FileUtils.createOrExistsDir(MediaFiles.coverDir);
        FileUtils.createOrExistsDir(MediaFiles.logDir);
        FileUtils.createOrExistsDir(MediaFiles.tempDir);
        FileUtils.createOrExistsDir(MediaFiles.faceIntelligenceDir);
        FileUtils.createOrExistsDir(MediaFiles.qrCodeDir);
        FileUtils.createOrExistsDir(MediaFiles.shareDir);
    }

    public static void clearDirs() {
        FileUtils.deleteAllInDir(MediaFiles.glideDir);
        FileUtils.deleteAllInDir(MediaFiles.imagesDir);
        FileUtils.deleteAllInDir(MediaFiles.wirelessDir);
        FileUtils.deleteAllInDir(MediaFiles.videoDir);
        FileUtils.deleteAllInDir(MediaFiles.coverDir);
        FileUtils.deleteAllInDir(MediaFiles.logDir);
        FileUtils.deleteAllInDir(MediaFiles.tempDir);
        FileUtils.deleteAllInDir(MediaFiles.faceIntelligenceDir);
    }


    /**
     * Trims the key, then appends the timestamp and an extension: .mp4 for VIDEO, .jpg for IMAGE
     * and VIDEOCOVER; any other type yields an empty string.
     */
    private static String buildFileName(String recordType, String key, long timestamp) {
        String fileName = "";
        String tempKey = key.trim();
        if (recordType.equals("VIDEO")) {
            fileName = tempKey + timestamp + ".mp4";
        } else if (recordType.equals("IMAGE")) {
            fileName = tempKey + timestamp + ".jpg";
        } else if (recordType.equals("VIDEOCOVER")) {
            fileName = tempKey + timestamp + ".jpg";
        }

        return fileName;
    }

    /***
     * 录像文件路径构造器
     * @param recordType 文件类型，video cover images
     * @return 返回文件路径数组，录像时第二项为封面路径
     */
    public static String[] buildFilePaths(RSChannel channel, String recordType) {
        // Slot 1 is filled only for VIDEO; IMAGE leaves it null and any other type leaves both
        // slots null.
        String[] filePaths = new String[2];

        RSDevice device = channel.device;
        ChannelModel channelModel = channel.model;
        DeviceModel deviceModel = device.model;
        // Example: device key 7, name Gate, channel key 3, name Cam1 give 7%^%Gate%^%3%^%Cam1%^%;
        // a VIDEO at 1000 ms then yields that key plus 1000.mp4 in videoDir and the same stem with
        // .jpg in coverDir.
        String key = deviceModel.primaryKey
                + "%^%" + deviceModel.devName
                + "%^%" + channelModel.primaryKey
                + "%^%" + channelModel.channelName
                + "%^%";

        long timestamp = System.currentTimeMillis();
        String fileName = buildFileName(recordType, key, timestamp);

        if (recordType.equals("VIDEO")) {
            // Reusing the same timestamp keeps the video and its cover on one name stem.
            String thumbnailFilename = buildFileName("VIDEOCOVER", key, timestamp);
            filePaths[0] = videoDir + fileName;
            filePaths[1] = coverDir + thumbnailFilename;
        } else if (recordType.equals("IMAGE")) {
            filePaths[0] = imagesDir + fileName;
        }

        return filePaths;
    }

    /**
     * Same naming as buildFilePaths but with a key from the caller; an unknown type returns an
     * empty string.
     */
    public static String buildFilePath(String key, String recordType) {
        String value = "";

        long timestamp = System.currentTimeMillis();
        String fileName = buildFileName(recordType, key, timestamp);
        if (recordType.equals("VIDEO")) {
            value = videoDir + fileName;
        } else if (recordType.equals("IMAGE")) {
            value = imagesDir + fileName;
        } else if (recordType.equals("VIDEOCOVER")) {
            value = coverDir + fileName;
        }

        return value;
    }

    /***
     * 无线录像文件路径构造器
     * @param recordType 文件类型，目前只能为images
     * @return 返回指定类型的文件路径
     */
    public static String buildWirelessImagePath(RSChannel channel, String recordType) {
        RSDevice device = channel.device;
        ChannelModel channelModel = channel.model;
        DeviceModel deviceModel = device.model;

        // No timestamp is added, so every call for the same device and channel number returns the
        // same path.
        String fileName = deviceModel.primaryKey + "_" + channelModel.channelNO;
        String value = "";
        // Only IMAGE produces a path; VIDEO, VIDEOCOVER and any other type return an empty string.
        if (recordType.equals("VIDEO")) {

        } else if (recordType.equals("IMAGE")) {
            value = wirelessDir + fileName + ".jpg";
        } else if (recordType.equals("VIDEOCOVER")) {

        }

        return value;
    }

    /***
     * 根据数量返回分屏个数
     */
    public static int getSplitScreenCount(int count) {
        // Rounds a count up to a supported grid: 1 or less gives 1, 2 to 4 give 4, 5 to 6 give 6,
        // 7 to 9 give 9 and anything above 9 gives 16, so 5 gives 6 and 12 gives 16.
        int splitCount = 1;
        if (count > 9) {
            splitCount = 16;
        } else if (count > 6) {
            splitCount = 9;
        } else if (count > 4) {
            splitCount = 6;
        } else if (count > 1) {
            splitCount = 4;
        }
        return splitCount;
    }

    /**
     * Any count above 1 gives 4 columns; otherwise 1.
     */
    public static int getLayoutColumns(int count) {
        int columnSize = 1;
        if (count > 1) columnSize = 4;
        return columnSize;
    }
}
