package com.dallatia.camviewplus.tv.model.data;

/**
 * Marks a repository that holds the app's items of type T (devices, files).
 */
public interface DataSource<T> {
}
