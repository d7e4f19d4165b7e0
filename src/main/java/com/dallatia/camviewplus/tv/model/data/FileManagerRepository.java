/*
 * Single shared holder of the loaded media items and of the image and video folders they come
 * from. The filter admits only non-empty regular files named
 * number%^%text%^%number%^%text%^%number with a png, jpg, mp4 or avi extension, the shape
 * FileItemData parses.
 */
package com.dallatia.camviewplus.tv.model.data;

import com.blankj.utilcode.util.RegexUtils;
import com.dallatia.camviewplus.tv.storage.MediaFiles;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public enum  FileManagerRepository implements DataSource<FileItemData> {
    INSTANCE;

    public ArrayList<FileItemData> files = new ArrayList<>();
    public static File imageDirectory = new File(MediaFiles.imagesDir);
    public static File videoDirectory = new File(MediaFiles.videoDir);

    public static FileFilter mediaFileFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            return !(file.length() == 0
                    || file.isDirectory())
                    && RegexUtils.isMatch("^(\\d+%\\^%.+%\\^%){2}\\d+(\\.png|\\.jpg|\\.mp4|\\.avi)$", file.getName());
        }
    };

    public final List<FileItemData> getFiles() {
        // Returns a shallow copy: adding to or removing from the copy leaves files unchanged, but
        // the FileItemData objects are shared.
        return (List<FileItemData>) files.clone();
    }

    public final void addFile(FileItemData fileItemData) {
        // New files go to the front, which matches the newest-first order FileLoadObserver sorts
        // into.
        files.add(0, fileItemData);
    }
}
