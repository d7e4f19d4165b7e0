/*
 * Runnable that deletes a batch of media items from disk: each item's file and, for videos, its
 * thumbnail image. Unlike FileDeleteObserver, it does not touch the repository's files list or
 * post any event.
 */
package com.dallatia.camviewplus.tv.model.data;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class FileDeleteTask implements Runnable {
    final FileManagerRepository repository;
    final List items;

    public FileDeleteTask(FileManagerRepository fileManagerRepository, List itemsToDelete) {
        this.repository = fileManagerRepository;
        this.items = itemsToDelete;
    }

    @Override
    public final void run() {
        Iterator it = items.iterator();
        while (it.hasNext()) {
            // Every element must be a FileItemData, or the cast throws ClassCastException.
            FileItemData item = (FileItemData) it.next();
            File file = new File(item.filePath.get());
            if (file.exists()) {
                file.delete();
            }
            if (item.isVideo()) {
                file = new File(item.thumbnailPath.get());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
