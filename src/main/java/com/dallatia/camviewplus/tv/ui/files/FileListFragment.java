/*
 * Shows the stored files as a vertical list with one ListRow per createDate group, and handles
 * select mode, select-all and per-file selection. FileListViewModel.files is the source of data.
 * Its change callback, the select events and the mode event each call updateGroups to rebuild the
 * descending-key TreeMap, then refreshRows to rebuild every row from that map. Setup happens in
 * onFirstUserVisible rather than onCreate, so viewModel and rowAdapter stay null until then.
 * EventBus registration comes last, so the handlers find viewModel set. Clicks go to the
 * FileActionListener, and back presses first clear the search and then leave select mode.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.FileListBinding;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;
import com.dallatia.camviewplus.tv.model.event.FileManagerEvent;
import com.dallatia.camviewplus.tv.model.event.FileSelectAllEvent;
import com.dallatia.camviewplus.uisdk.fragment.BackInterceptor;
import com.dallatia.camviewplus.uisdk.widget.CustomCheckBox;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileListFragment extends BaseFileFragment implements SelectableHeaderPresenter.OnItemCheckedListener, SelectableFilePresenter.FileSelectionListener, BackInterceptor {

    /**
     * Top-level adapter of ListRows; it is null until onFirstUserVisible, and refreshRows checks
     * for that.
     */
    private ArrayObjectAdapter rowAdapter;
    private FileListBinding binding;
    /**
     * Package-visible so FileListDataCallback can read its files; it is created in
     * onFirstUserVisible.
     */
    FileListViewModel viewModel;
    /**
     * Receives clicks from onFileClicked and is set by the overridden setActionListener, so the
     * inherited actionListener field stays unset for this fragment.
     */
    protected FileActionListener fileActionListener;

    /**
     * Groups files by their createDate text; the comparator reverses String order so keys iterate
     * from greatest to least, e.g. "b" before "a".
     */
    private TreeMap<String, List<FileItemData>> groupedFiles = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    });

    public static FileListFragment newInstance() {
        return new FileListFragment();
    }

    @Override
    public final void setActionListener(FileActionListener listener) {
        fileActionListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate is routed through the woven aspect, which calls back into superOnCreate
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ON_CREATE_STATIC_PART, this, this, savedInstanceState);
        app.aop.aspect.lifecycle.LifecycleAspect.aspectOf();
        // OnCreateInvocation.run reads this array back, taking index 0 as the fragment and index 1
        // as the bundle for callSuperOnCreate.
        Object[] args = {this, savedInstanceState, joinPoint};
        app.aop.aspect.lifecycle.LifecycleAspect.aroundOnCreate(new OnCreateInvocation(args).linkClosureAndJoinPoint());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_file_list, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration at the end of onFirstUserVisible.
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();

        // The view model is built on first visibility, so the other lifecycle callbacks guard
        // against it being null before then.
        viewModel = new FileListViewModel(getActivity());
        binding.setFileViewModel(viewModel);

        // The callback is attached before refresh so a first load that changes the field regroups
        // files; its refreshRows returns early because rowAdapter is still null, and the explicit
        // refreshRows below builds the rows.
        viewModel.files.addOnPropertyChangedCallback(new FileListDataCallback(this));
        viewModel.refresh();

        rowAdapter = new ArrayObjectAdapter();
        refreshRows();
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(rowAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.fileListView.setLayoutManager(layoutManager);
        binding.fileListView.setAdapter(bridgeAdapter);

        binding.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search action the soft keyboard is toggled; returning false leaves the
                // action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    com.blankj.utilcode.util.KeyboardUtils.toggleSoftInput();
                }
                return false;
            }
        });

        // Registered last, so the @Subscribe handlers, which use viewModel without a null check,
        // only run once it exists.
        registerEventBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, files are reloaded from the repository; before
        // onFirstUserVisible there is nothing to reload.
        if (!hidden) {
            if (viewModel != null) {
                viewModel.refresh();
            }
        }
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    @Override
    public final void onUserInVisible() {
        super.onUserInVisible();
    }

    /**
     * Consumes back in two steps: a non-empty search box is cleared first, and only with an empty
     * search is select mode left by posting a FileManagerEvent, which this fragment receives in
     * onEvent. Otherwise it returns false so the caller handles back.
     */
    @Override
    public final boolean interceptBack(FragmentActivity activity) {


        if (!TextUtils.isEmpty(binding.searchEditText.getText().toString())) {
            binding.searchEditText.setText("");
            return true;
        }

        if (selectMode) {
            EventBus.getDefault().post(new FileManagerEvent());
            return true;
        }

        return false;
    }
    
    /**
     * Static description of the onCreate execution join point, passed to Factory.makeJP in
     * onCreate.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CREATE_STATIC_PART;
    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FileListFragment.java", FileListFragment.class);

        ON_CREATE_STATIC_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.files.FileListFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 83);
    }
    
    /**
     * Static and package-visible so OnCreateInvocation can reach the private superOnCreate, which
     * runs the inherited onCreate.
     */
    static final void callSuperOnCreate(FileListFragment fragment, Bundle bundle) {
        fragment.superOnCreate(bundle);
    }
    
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final String getLogTag() {
        return "FileListFragment";
    }

    /**
     * Applies select-all or deselect-all to every file, then rebuilds groups and rows so the
     * header checkboxes match; a null file list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileSelectAllEvent event) {
        boolean selected = event.selected;
        List<FileItemData> files = viewModel.files.get();
        if (files != null) {
            for (FileItemData item : files) {
                item.setSelected(selected);
            }

            updateGroups(files);
            refreshRows();
        }
    }

    /**
     * Switching select mode clears every selection and rebuilds the rows, since the header and
     * file presenters are created with the current selectMode. selectMode is updated either way,
     * but the slide layout changes only when files are loaded and is visible only in select mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileManagerEvent event) {
        selectMode = event.selectMode;

        List<FileItemData> files = viewModel.files.get();
        if (files != null) {
            for (FileItemData item : files) {
                item.setSelected(false);
            }

            updateGroups(files);
            refreshRows();

            binding.slideLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDeleteEvent event) {
        // Reloads from the repository after a delete so the list reflects its contents.
        viewModel.refresh();
    }

    /**
     * FileManagerFragment reads this to decide whether to offer the file list menu; refreshRows
     * passes it to every presenter it builds.
     */
    boolean selectMode = false;

    /**
     * Rebuilds groupedFiles from scratch and keeps list order inside each group; with null input
     * the previous groups are kept. Example: files keyed X, Y, X give two keys, with X holding two
     * items in their original order.
     */
    void updateGroups(List<FileItemData> files) {
        if (files != null) {
            groupedFiles.clear();

            for (FileItemData item : files) {
                List<FileItemData> group = groupedFiles.get(item.createDate.get());
                if (group == null) {
                    List<FileItemData> list = new ArrayList<>();
                    list.add(item);
                    groupedFiles.put(item.createDate.get(), list);
                } else {
                    group.add(item);
                }
            }
        }
    }

    /**
     * Replaces every row. A fresh row presenter carries the current selectMode into the header
     * presenter, then one ListRow is added per groupedFiles key in the map's descending order. The
     * method returns early until onFirstUserVisible creates rowAdapter.
     */
    final void refreshRows() {
        if (rowAdapter == null) {
            return;
        }

        rowAdapter.clear();

        ListRowPresenter rowPresenter = new NoShadowListRowPresenter();
        rowPresenter.setHeaderPresenter(new SelectableHeaderPresenter(selectMode, this));

        rowAdapter.setPresenterSelector(new SinglePresenterSelector(rowPresenter));

        Iterator<String> iterator = groupedFiles.keySet().iterator();
        while (iterator.hasNext()) {
            String date = iterator.next();
            
            CheckableHeaderItem item = new CheckableHeaderItem(date);
            
            List<FileItemData> list = groupedFiles.get(date);
            if (list != null) {
                ArrayObjectAdapter itemsAdapter = new ArrayObjectAdapter(new SelectableFilePresenter(getActivity(), selectMode, this));
                // The header starts checked and turns unchecked at the first unselected file, so
                // it is checked only when every file in the group is selected; with three files
                // where the second is unselected it ends false.
                boolean checked = true;
                for (FileItemData fileItem : list) {
                    itemsAdapter.add(fileItem);

                    if (checked && fileItem.selected.get()) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                }
                item.checked = checked;
                rowAdapter.add(new ListRow(item, itemsAdapter));
            }
        }
    }

    /**
     * Called when a header checkbox changes. Every file in the row whose header name equals key
     * takes the new selection, and the whole range from position 0 is marked changed so the file
     * cells rebind; rows are not rebuilt.
     */
    @Override
    public final void onCheckChanged(String key, boolean checked) {
        int size = rowAdapter.size();
        for (int i = 0; i < size; i++) {
            ListRow row = (ListRow) rowAdapter.get(i);
            CheckableHeaderItem headerItem = (CheckableHeaderItem) row.getHeaderItem();
            if (headerItem.getName().equals(key)) {
                ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) row.getAdapter();

                int offset = 0;
                int numberChanged = arrayObjectAdapter.size();
                for (int j = 0; j < numberChanged; j++) {
                    FileItemData item = (FileItemData) arrayObjectAdapter.get(j);

                    item.setSelected(checked);
                }

                arrayObjectAdapter.notifyArrayItemRangeChanged(offset, numberChanged);
            }
        }
    }

    /**
     * After one file's selection changes, this recomputes whether its whole date row is selected,
     * using the same all-selected rule as refreshRows, and updates only the on-screen header
     * checkbox without rebuilding rows.
     */
    @Override
    public final void onFileSelected(FileItemData fileItem) {
        String key = fileItem.createDate.get();

        int size = rowAdapter.size();
        for (int i = 0; i < size; i++) {
            ListRow row = (ListRow) rowAdapter.get(i);
            CheckableHeaderItem headerItem = (CheckableHeaderItem) row.getHeaderItem();
            if (headerItem.getName().equals(key)) {
                ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) row.getAdapter();

                int numberChanged = arrayObjectAdapter.size();
                boolean checked = true;

                for (int j = 0; j < numberChanged; j++) {
                    FileItemData item = (FileItemData) arrayObjectAdapter.get(j);
                    if (checked && item.selected.get()) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.fileListView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (i >= firstVisibleItemPosition) {

                        // RecyclerView children are indexed from the first visible position, so
                        // row i maps to child i minus that position; row 5 with first visible 3 is
                        // child 2. Rows above the visible range are skipped, and a row below it
                        // yields no child.
                        View firstItemView = binding.fileListView.getChildAt(i - firstVisibleItemPosition);
                        View headView;
                        if (firstItemView != null && (headView = firstItemView.findViewById(R.id.header_panel)) != null) {

                            CustomCheckBox cb = headView.findViewById(R.id.cb_check);

                            if (cb != null) {
                                cb.setCheckedWithOutNotify(checked);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Videos go to onRecordSelected and everything else to onSnapShotSelected; nothing happens
     * without a listener.
     */
    @Override
    public final void onFileClicked(FileItemData fileItem) {
        if (fileActionListener != null) {
            if (fileItem.isVideo()) {
                fileActionListener.onRecordSelected(fileItem);
            } else {
                fileActionListener.onSnapShotSelected(fileItem);
            }
        }
    }
}
