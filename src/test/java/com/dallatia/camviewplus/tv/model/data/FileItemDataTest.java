/*
 * Checks that a FileItemData built from a path MediaFiles makes reads back the device and channel
 * ids and names, extension, date and thumbnail from the name, and which files mediaFileFilter
 * accepts.
 */
package com.dallatia.camviewplus.tv.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallatia.camviewplus.tv.storage.MediaFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * What a media file's name (as MediaFiles builds it) tells the Files page, and which files it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class FileItemDataTest {

    @Test
    public void snapshotAndRecordingNamesGiveDeviceChannelDateAndType() throws IOException {
        // Device id 7, device name, channel id 12 and channel name, as the assertions below read
        // them back.
        String key = "7%^%Front door%^%12%^%Gate%^%";
        FileItemData image = new FileItemData(MediaFiles.buildFilePath(key, "IMAGE"));
        assertEquals(7, image.deviceId.get());
        assertEquals(12, image.channelId.get());
        assertEquals("Front door", image.getDeviceName());
        assertEquals("Gate", image.getChannelName());
        assertEquals("jpg", image.extension.get());
        assertFalse(image.isVideo());
        // An image is its own thumbnail.
        assertEquals(image.filePath.get(), image.thumbnailPath.get());
        // createDate is the stamp formatted as yyyy-MM-dd in the default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(image.stamp.get()), image.createDate.get());

        // A recording's thumbnail is its cover: the jpg when there is one, else the png path.
        String videoPath = MediaFiles.buildFilePath(key, "VIDEO");
        String name = new File(videoPath).getName().replace(".mp4", "");
        FileItemData video = new FileItemData(videoPath);
        assertTrue(video.isVideo());
        // With no jpg cover present the png path is given, whether or not that file exists.
        assertEquals(MediaFiles.coverDir + name + ".png", video.thumbnailPath.get());
        new File(MediaFiles.coverDir).mkdirs();
        new FileWriter(MediaFiles.coverDir + name + ".jpg").append("cover").close();
        // The thumbnail is chosen when the object is built, so only a new FileItemData sees the
        // cover written above.
        assertEquals(MediaFiles.coverDir + name + ".jpg", new FileItemData(videoPath).thumbnailPath.get());
    }

    @Test
    public void onlyNonEmptyFilesNamedLikeMediaFilesAreListed() throws IOException {
        File dir = new File(MediaFiles.imagesDir);
        dir.mkdirs();
        assertTrue(accepts(dir, "1%^%NVR%^%2%^%CH2%^%1700000000000.jpg", "x"));
        // A .avi recording is accepted as well as a .jpg image.
        assertTrue(accepts(dir, "1%^%NVR%^%2%^%CH2%^%1700000000000.avi", "x"));
        // The stamp differs from the first case, so this empty file does not overwrite the one
        // accepted above.
        assertFalse(accepts(dir, "1%^%NVR%^%2%^%CH2%^%1700000000001.jpg", ""));
        // Rejected because the first field is not a number.
        assertFalse(accepts(dir, "NVR%^%NVR%^%2%^%CH2%^%1700000000000.jpg", "x"));
        assertFalse(accepts(dir, "1%^%NVR%^%2%^%CH2%^%1700000000000.txt", "x"));
    }

    private static boolean accepts(File dir, String name, String content) throws IOException {
        File file = new File(dir, name);
        // FileWriter replaces any file of that name, so reruns start from the given content.
        new FileWriter(file).append(content).close();
        return FileManagerRepository.mediaFileFilter.accept(file);
    }
}
