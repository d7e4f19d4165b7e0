/*
 * Builds a menu with a single select entry. Clicking it posts a FileManagerEvent with selectMode
 * set on the default EventBus, then closes every open submenu. The fragment's view takes focus
 * each time the fragment resumes.
 */
package com.dallatia.camviewplus.tv.menu;

import android.support.annotation.NonNull;
import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.event.FileManagerEvent;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuAdapter;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class FileListMenuFragment extends BaseMenuFragment {

    @Override
    public final void onResume(){
        super.onResume();
        // getView is null when no view exists, so focus is requested only when there is a view.
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    @NonNull
    public final List<MenuItem> getMenuItems(){
        List<MenuItem> items=new ArrayList<>();

        // The anonymous subclass replaces SelectMenuItem's click handler, which does nothing by
        // default.
        items.add(new SelectMenuItem(getString(R.string.FILE_MENU_ITEM_SELECT)) {
            @Override
            public final void onMenuItemClicked(View view, MenuItem item) {
                FileManagerEvent fileManagerEvent = new FileManagerEvent();
                // selectMode is the only field set on the event; the entry has no other state to
                // pass.
                fileManagerEvent.selectMode = true;
                EventBus.getDefault().post(fileManagerEvent);
                popAllSubMenus();
            }
        });

        return items;
    }

    @Override
    public final BaseMenuAdapter createAdapter(){
        return new MenuItemAdapter(new ArrayList(),this);
    }

    @Override
    public final String getLogTag(){
        return "FileListMenuFragment";
    }
}
