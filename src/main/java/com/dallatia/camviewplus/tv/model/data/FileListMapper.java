/*
 * Turns an array of files, passed as Object, into an Observable that emits each File in array
 * order; any argument other than a File[] makes the cast throw.
 */
package com.dallatia.camviewplus.tv.model.data;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

public final class FileListMapper implements Function {
    final FileManagerRepository repository;

    public FileListMapper(FileManagerRepository fileManagerRepository) {
        this.repository = fileManagerRepository;
    }

    @Override
    public final Object apply(Object folder) {
        return Observable.fromArray((File[]) folder);
    }
}
