package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

import com.dallatia.camviewplus.common.thread.BackgroundExecutor;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.FileDeleteTask;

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
        // FileDeleteTask on BackgroundExecutor.
        viewModel.files.get().removeAll(selectedFiles);
        viewModel.files.notifyChange();

        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        repository.files.removeAll(selectedFiles);
        BackgroundExecutor.execute(new FileDeleteTask(repository, selectedFiles));
    }
}
