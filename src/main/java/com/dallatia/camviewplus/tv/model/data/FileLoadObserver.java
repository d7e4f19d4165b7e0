package com.dallatia.camviewplus.tv.model.data;

import b.a.b.b_2;
import b.a.h_2;

import com.dallatia.camviewplus.common.log.AppLogger;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

/**
 * Appends each received File to the repository list, then sorts the list newest first when loading
 * completes.
 */
public final class FileLoadObserver implements h_2 {
    final FileManagerRepository repository;

    public FileLoadObserver(FileManagerRepository fileManagerRepository) {
        this.repository = fileManagerRepository;
    }

    @Override
    public final void a_(Object file) {
        FileItemData item = new FileItemData((File) file);
        repository.files.add(item);
    }

    @Override
    public final void a(Throwable throwable) {
        // Only logs the error. Items added before it stay in the list unsorted.
        AppLogger.debug("loading file", "error");
    }

    @Override
    public final void n_() {
        AppLogger.debug("loading file", "complete");
        // Sorts by stamp, descending. Collections.sort is stable, so items with equal stamps keep
        // their current order.
        Collections.sort(repository.files, new Comparator<FileItemData>() {
            @Override
            public int compare(FileItemData o1, FileItemData o2) {
                if (o1.stamp.a > o2.stamp.a) {
                    return -1;
                } else if (o1.stamp.a == o2.stamp.a) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public final void a(b_2 disposable) {

    }
}
