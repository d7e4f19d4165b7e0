package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

import b.a.d_2;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository$4;

public final class DeleteOnClickListener implements View.OnClickListener {

    final SnapShotViewModel viewModel;

    public DeleteOnClickListener(SnapShotViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View v) {
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        FileItemData fileItem = viewModel.fileItem;
        // Uses the shared repository instance and the item the view model holds at click time, not
        // at construction.
        d_2.a(fileItem).b(b.a.i.a_2.b()).a(new FileManagerRepository$4(repository, fileItem));
    }
}
