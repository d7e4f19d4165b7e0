package com.dallatia.camviewplus.tv.model.data;

import b.a.b.b_2;
import b.a.h_2;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;

import java.io.File;

import org.greenrobot.eventbus.c;

public final class FileDeleteObserver implements h_2 {
    final FileManagerRepository repository;
    final FileItemData data;

    public FileDeleteObserver(FileManagerRepository fileManagerRepository, FileItemData fileItemData) {
        this.repository = fileManagerRepository;
        this.data = fileItemData;
    }

    @Override
    public final void n_() {
        c.a().d(new FileDeleteEvent());
    }

    @Override
    public final void a_(Object t) {
        // remove is called while building the log message, so removal always happens here.
        AppLogger.debug("delete file", repository.files.remove(data) + data.filePath.a);
        File file = new File(this.data.filePath.a);
        if (file.exists()) {
            file.delete();
        }
        if (this.data.isVideo()) {
            file = new File(this.data.thumbnailPath.a);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public final void a(b_2 disposable) {

    }

    @Override
    public final void a(Throwable e) {

    }
}
