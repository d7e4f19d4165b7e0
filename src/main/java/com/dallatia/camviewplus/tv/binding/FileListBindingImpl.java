/*
 * Binds the file list screen to a FileListViewModel. Four buttons report their clicks through
 * select with positions 1 to 4, and the search field gets a FileSearchFilter that narrows the
 * model's file list on every text change. The view model is registered as the single observed
 * slot, so its changes set flag 0x1 and rebind the search watcher. Flag 0x2, from invalidateAll,
 * also installs the click listeners. Delete first gathers the checked files and asks for
 * confirmation in a dialog, whose confirm button is handled by a DeleteClickListener.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.ui.files.DeleteClickListener;
import com.dallatia.camviewplus.tv.ui.files.FileListViewModel;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class FileListBindingImpl extends FileListBinding implements com.dallatia.camviewplus.tv.click.ItemClickListener.PositionSelector {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the slide layout and the RecyclerView need ids. Slots 1 to 5 are found by their binding
     * tags, which are cleared in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_slide, 6);
        sViewsWithIds.put(R.id.file_list_recycview, 7);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private FileSearchFilter searchFilter;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener deleteClickListener;
    @Nullable
    private final android.view.View.OnClickListener exportClickListener;
    @Nullable
    private final android.view.View.OnClickListener deselectClickListener;
    @Nullable
    private final android.view.View.OnClickListener selectAllClickListener;

    public FileListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, five tagged views and two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FileListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (com.dallatia.camviewplus.uisdk.widget.RSTvEditText) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.selectAllButton.setTag(null);
        this.deleteAllButton.setTag(null);
        this.deselectAllButton.setTag(null);
        this.exportButton.setTag(null);
        this.searchEditText.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        deleteClickListener = new com.dallatia.camviewplus.tv.click.ItemClickListener(this, 4);
        exportClickListener = new com.dallatia.camviewplus.tv.click.ItemClickListener(this, 3);
        deselectClickListener = new com.dallatia.camviewplus.tv.click.ItemClickListener(this, 2);
        selectAllClickListener = new com.dallatia.camviewplus.tv.click.ItemClickListener(this, 1);
        // Starts with only 0x2 set. That installs the click listeners and, because 0x2 lies within
        // 0x3, the search watcher as well.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setFileViewModel((com.dallatia.camviewplus.tv.ui.files.FileListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setFileViewModel(@Nullable com.dallatia.camviewplus.tv.ui.files.FileListViewModel ViewModel) {
        // Registering the model in slot 0 routes its own change notifications to onFieldChange,
        // where fieldId 0 sets flag 0x1.
        updateRegistration(0, ViewModel);
        this.fileViewModel = ViewModel;
        synchronized(this) {
            // 0x1 reruns only the search watcher setup; the click listeners stay as they were
            // installed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markFileListDirty(fieldId);
        }
        return false;
    }

    private boolean markFileListDirty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags under the lock, so changes made during this pass
            // schedule another pass.
            mDirtyFlags = 0;
        }
        com.dallatia.camviewplus.tv.ui.files.FileListViewModel fileViewModel = this.fileViewModel;
        // search filter bound to the current view model
        com.dallatia.camviewplus.tv.binding.FileListBindingImpl.FileSearchFilter fileSearchFilter = null;

        // The filter object is created once and reused, with its viewModel pointed at the current
        // model on each pass. When no model is bound, fileSearchFilter stays null and the watcher
        // below is installed with no text-change callback.
        if ((dirtyFlags & 0x3L) != 0 && fileViewModel != null) {
                fileSearchFilter = this.searchFilter;
                if (fileSearchFilter == null) {
                    fileSearchFilter = new com.dallatia.camviewplus.tv.binding.FileListBindingImpl.FileSearchFilter();
                    this.searchFilter = fileSearchFilter;
                }
                fileSearchFilter.viewModel = fileViewModel;
                if (fileViewModel == null) {
                    fileSearchFilter = null;
                }
        }

        if ((dirtyFlags & 0x2L) != 0) {

            this.selectAllButton.setOnClickListener(selectAllClickListener);
            this.deleteAllButton.setOnClickListener(deleteClickListener);
            this.deselectAllButton.setOnClickListener(deselectClickListener);
            this.exportButton.setOnClickListener(exportClickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the filter as the on-text-changed hook only. The before and after hooks and
            // the inverse listener are null, so nothing is written back to the model from this
            // field.
            TextViewBindingAdapter.setTextWatcher(this.searchEditText, null, (TextViewBindingAdapter.OnTextChanged) fileSearchFilter, null, (InverseBindingListener) null);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void select(int position) {
        // localize variables for thread safety
        boolean fileViewModelJavaLangObjectNull5;
        boolean fileViewModelJavaLangObjectNull4;
        boolean fileViewModelJavaLangObjectNull3;
        boolean fileViewModelJavaLangObjectNull2;
        // The model is read once into a local, so every case checks and uses the same reference.
        com.dallatia.camviewplus.tv.ui.files.FileListViewModel fileViewModel = this.fileViewModel;
        // viewModel != null
        fileViewModelJavaLangObjectNull5 = false;
        // viewModel != null
        fileViewModelJavaLangObjectNull4 = false;
        // viewModel != null
        fileViewModelJavaLangObjectNull3 = false;
        // viewModel != null
        fileViewModelJavaLangObjectNull2 = false;
        switch(position) {
            case 1: {

                fileViewModelJavaLangObjectNull5 = (fileViewModel) != (null);
                if (fileViewModelJavaLangObjectNull5) {


                    // Select-all and deselect use static calls, so the bound instance serves only
                    // as a null check in these two cases.
                    FileListViewModel.postSelectAll(true);
                }
                break;
            }
            case 2: {

                fileViewModelJavaLangObjectNull4 = (fileViewModel) != (null);
                if (fileViewModelJavaLangObjectNull4) {


                    FileListViewModel.postSelectAll(false);
                }
                break;
            }
            case 4: {

                fileViewModelJavaLangObjectNull3 = (fileViewModel) != (null);
                if (fileViewModelJavaLangObjectNull3) {

                    // collect the checked files
                    List<FileItemData> selectedFiles = new ArrayList<>();
                    // Walks files.get() and keeps the items whose selected flag is true. For
                    // example, three files with only the second checked give a one-element list.
                    for (int index = 0; index < fileViewModel.files.get().size(); index++) {
                        if (fileViewModel.files.get().get(index).selected.get()) {
                            selectedFiles.add(fileViewModel.files.get().get(index));
                        }
                    }
                    // With nothing checked, only a toast is shown and select returns, so no dialog
                    // opens.
                    if (selectedFiles.size() == 0) {
                        ToastUtils.showShort(R.string.FILE_NOTICE_CONTENT);
                        return;
                    }
                    for (FileItemData selectedFile : selectedFiles) {
                        AppLogger.debug("FileViewModel", "createTime: " + (String) selectedFile.createTime.get());
                    }
                    // The dialog's confirm button gets a DeleteClickListener holding the model and
                    // the selected list; the cancel button gets only its label.
                    AlertDialogFactory.showDialog(fileViewModel.context,
                            fileViewModel.context.getString(R.string.FILE_ALERTOR_TITLE),
                            fileViewModel.context.getString(R.string.FILE_ALERTOR_CONTENT_ALL),
                            fileViewModel.context.getString(R.string.FILE_ALERTOR_CONFORM),
                            new DeleteClickListener(fileViewModel, selectedFiles),
                            fileViewModel.context.getString(R.string.FILE_ALERTOR_CANCEL));
                }
                break;
            }
            case 3: {

                fileViewModelJavaLangObjectNull2 = (fileViewModel) != (null);
                if (fileViewModelJavaLangObjectNull2) {


                    // Export hands the work to the model's shareSelected, after the same null
                    // check as the other cases.
                    fileViewModel.shareSelected();
                }
                break;
            }
        }
    }
    // Callback Implementations
    public static final class FileSearchFilter implements TextViewBindingAdapter.OnTextChanged {
        FileListViewModel viewModel;

        @Override
        public final void onTextChanged(CharSequence s_, int start, int before, int count) {
            FileListViewModel viewModel = this.viewModel;

            viewModel.refresh();

            if (s_.length() != 0) {
                List<FileItemData> filteredModelList = new ArrayList<>();
                String queryText = s_.toString().toLowerCase();
                // Splits on each single whitespace character. Two spaces in a row therefore yield
                // an empty word, which every string contains, so that word never excludes an item.
                final String[] filterWords = queryText.split("\\s");
                List<FileItemData> data = viewModel.files.get();
                for (FileItemData model : data) {
                    boolean contains = true;
                    String name = model.getDeviceName().toLowerCase() + "-" + model.getChannelName().toLowerCase();

                    String tempTime = model.createTime.get();
                    // The digits-only form of the time lets a query of bare digits match whatever
                    // separators createTime uses.
                    String shortRestrictedTime = name + Pattern.compile("[^0-9]").matcher(tempTime).replaceAll("").trim();
                    String restrictedTime = name + tempTime;

                    // every word has to match one of the two forms
                    for (String word : filterWords) {
                        if (!shortRestrictedTime.contains(word) && !restrictedTime.contains(word)) {
                            contains = false;
                            break;
                        }
                    }

                    if (contains) {
                        filteredModelList.add(model);
                    }
                }
                // The filtered list replaces the view model's files.
                viewModel.files.set(filteredModelList);

            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
