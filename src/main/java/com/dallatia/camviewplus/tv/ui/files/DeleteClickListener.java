package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

import com.dallatia.camviewplus.common.thread.BackgroundExecutor;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository$5;

import java.util.List;

public final class DeleteClickListener implements View.OnClickListener {

    final FileListViewModel viewModel;
    final List selectedFiles;

    public DeleteClickListener(FileListViewModel viewModel, List selectedFiles) {
        this.viewModel = viewModel;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public final void onClick(View v) {
        // The view model list is trimmed and notified first so the UI updates at once. The
        // repository list is trimmed next, and the removed items are then passed to
        // FileManagerRepository$5 on BackgroundExecutor.
        viewModel.files.get().removeAll(selectedFiles);
        viewModel.files.notifyChange();

        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        List deleted = selectedFiles;
        repository.files.removeAll(deleted);
        BackgroundExecutor.execute(new FileManagerRepository$5(repository, deleted));
    }
}
