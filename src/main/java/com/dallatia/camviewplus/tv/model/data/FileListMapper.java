package com.dallatia.camviewplus.tv.model.data;

import b.a.d.e;
import b.a.d_2;

import java.io.File;

public final class FileListMapper implements e {
    final FileManagerRepository repository;

    public FileListMapper(FileManagerRepository fileManagerRepository) {
        this.repository = fileManagerRepository;
    }

    @Override
    public final Object a(Object folder) {
        return d_2.a((File[]) folder);
    }
}
