/*
 * Keeps the file list rows in step with the view model: on any change to its files field it
 * regroups the current list by date, then rebuilds the fragment's rows.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.databinding.Observable;

final class FileListDataCallback extends Observable.OnPropertyChangedCallback {
    
    final FileListFragment fragment;
    
    FileListDataCallback(FileListFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onPropertyChanged(Observable sender, int propertyId) {
        fragment.updateGroups(fragment.viewModel.files.get());
        fragment.refreshRows();
    }
}
