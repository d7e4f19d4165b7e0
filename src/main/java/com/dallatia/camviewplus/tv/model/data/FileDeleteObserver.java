/*
 * RxJava observer that deletes one media item. Each onNext drops the item from the file
 * repository's list and removes its file from disk, plus its thumbnail when the item is a video.
 * Completion posts a FileDeleteEvent on the default EventBus. Subscription and errors are ignored.
 */
package com.dallatia.camviewplus.tv.model.data;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public final class FileDeleteObserver implements Observer {
    final FileManagerRepository repository;
    final FileItemData data;

    public FileDeleteObserver(FileManagerRepository fileManagerRepository, FileItemData fileItemData) {
        this.repository = fileManagerRepository;
        this.data = fileItemData;
    }

    @Override
    public final void onComplete() {
        EventBus.getDefault().post(new FileDeleteEvent());
    }

    @Override
    public final void onNext(Object t) {
        // The remove runs inside the log call, and its true/false result is placed before the path
        // in the message.
        AppLogger.debug("delete file", repository.files.remove(data) + data.filePath.get());
        File file = new File(this.data.filePath.get());
        if (file.exists()) {
            file.delete();
        }
        // For images, thumbnailPath is the file's own path, so only videos have a separate cover
        // to delete.
        if (this.data.isVideo()) {
            file = new File(this.data.thumbnailPath.get());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {

    }

    @Override
    public final void onError(Throwable e) {

    }
}
