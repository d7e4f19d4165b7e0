/*
 * RxJava observer that fills the file repository as files arrive. Each onNext wraps a File in
 * FileItemData and appends it to the shared files list, and onComplete sorts that list newest
 * first. Errors are only logged, and subscription is ignored.
 */
package com.dallatia.camviewplus.tv.model.data;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.dallatia.camviewplus.common.log.AppLogger;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public final class FileLoadObserver implements Observer {
    final FileManagerRepository repository;

    public FileLoadObserver(FileManagerRepository fileManagerRepository) {
        this.repository = fileManagerRepository;
    }

    @Override
    public final void onNext(Object file) {
        // Construction parses the file name, so a name that doesn't fit the expected pattern
        // throws here.
        FileItemData item = new FileItemData((File) file);
        repository.files.add(item);
    }

    @Override
    public final void onError(Throwable throwable) {
        AppLogger.debug("loading file", "error");
    }

    @Override
    public final void onComplete() {
        AppLogger.debug("loading file", "complete");
        // Sorts descending by stamp: stamps 1000, 3000, 2000 end up as 3000, 2000, 1000.
        Collections.sort(repository.files, new Comparator<FileItemData>() {
            @Override
            public int compare(FileItemData o1, FileItemData o2) {
                if (o1.stamp.get() > o2.stamp.get()) {
                    return -1;
                } else if (o1.stamp.get() == o2.stamp.get()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public final void onSubscribe(Disposable disposable) {

    }
}
