/*
 * Abstract base for the file screens' child fragments. It stores the FileActionListener passed to
 * setActionListener, a setter that subclasses may override as FileListFragment does; the
 * visibility overrides only delegate to BaseFragment.
 */
package com.dallatia.camviewplus.tv.ui.files;

import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;

public abstract class BaseFileFragment extends BaseFragment {

    protected FileActionListener actionListener;

    public void setActionListener(FileActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onUserInVisible() {
        super.onUserInVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
