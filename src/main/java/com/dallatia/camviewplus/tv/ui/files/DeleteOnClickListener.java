/*
 * On a click, sends the view model's current file item, once, to a FileDeleteObserver that also
 * holds FileManagerRepository.INSTANCE, with the subscription placed on RxJava's io scheduler.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.FileDeleteObserver;

public final class DeleteOnClickListener implements View.OnClickListener {

    final SnapShotViewModel viewModel;

    public DeleteOnClickListener(SnapShotViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View v) {
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        // The item is read from the view model at click time, so it reflects whatever the model
        // holds then.
        FileItemData fileItem = viewModel.fileItem;
        // Because of subscribeOn(Schedulers.io()), the single emission and the observer's
        // callbacks run on an io thread rather than the main thread.
        Observable.just(fileItem).subscribeOn(Schedulers.io()).subscribe(new FileDeleteObserver(repository, fileItem));
    }
}
