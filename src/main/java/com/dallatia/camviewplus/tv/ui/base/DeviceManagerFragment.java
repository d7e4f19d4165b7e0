/*
 * Hosts device pages as children in fl_content and switches between them, tracking the page it
 * last switched to in currentFragment. The empty page and the device list are added without a
 * back-stack entry. The edit, online-add, import and import-list pages are added with a back-stack
 * entry named after their tag. Each switch method looks its page up by tag, creates it with this
 * fragment as listener or shows the existing one, then hides the previous page. Back presses and
 * showDeviceList pop the named entries to return to the list or to the empty page, chosen by
 * whether DeviceRepository holds devices.
 */
package com.dallatia.camviewplus.tv.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.BaseDevicesFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceEditFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportItemListFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListFragment;
import com.dallatia.camviewplus.tv.ui.devices.DevicesEmptyFragment;
import com.dallatia.camviewplus.tv.ui.devices.DevicesOnlineFragment;
import com.dallatia.camviewplus.tv.ui.devices.DevicesView;

import java.util.ArrayList;

public final class DeviceManagerFragment extends BaseMainFragment implements DevicesView {
    /**
     * The page last switched to; every switch hides it. Null before the first switch, so that call
     * hides nothing.
     */
    private BaseDevicesFragment currentFragment;

    public static DeviceManagerFragment newInstance() {
        return new DeviceManagerFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_manager, container, false);
        ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Picks the first page from the repository contents: no devices gives the empty page,
        // otherwise the list; neither takes focus here.
        if (DeviceRepository.INSTANCE.devices.isEmpty()) {
            AppLogger.info("DeviceManagerFragment", "DeviceRepository is Empty");
            showEmptyPage(false);
        } else {
            AppLogger.info("DeviceManagerFragment", "Device List size: " + DeviceRepository.INSTANCE.devices.size());
            showDeviceList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        // Undoes the focusable root set by the show methods and interceptBack.
        if (getView() != null) {
            getView().setFocusable(false);
        }
    }

    @Override
    public void showEmptyPage(boolean takeFocus) {
        // Focus moves to the root only when takeFocus is true. interceptBack passes true;
        // onFirstUserVisible passes false.
        if (takeFocus && getView() != null) {
            getView().setFocusable(true);
            getView().requestFocus();
        }
        FragmentManager fm      = getChildFragmentManager();
        DevicesEmptyFragment fragment = (DevicesEmptyFragment) findChildFragment(
                "DevicesEmptyFragment");
        // takeFocus reaches the page only when it is created; later calls just show the existing
        // page, so a different takeFocus is not passed on.
        if (fragment == null) {
            fragment = DevicesEmptyFragment.newInstance(takeFocus);
            fragment.setListener(this);
            // commitNow adds the page at once, so the hide below and later tag lookups already see
            // it.
            fm.beginTransaction().add(R.id.fl_content, fragment, "DevicesEmptyFragment").commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
        if (currentFragment != null) {
            // Hides the page being left; hidden pages stay attached and are found again by tag.
            getChildFragmentManager().beginTransaction().hide(currentFragment).commitNowAllowingStateLoss();
        }
        currentFragment = fragment;
    }


    @Override
    public void showDeviceList(boolean takeFocus) {
        if (takeFocus && getView() != null) {
            getView().setFocusable(true);
            getView().requestFocus();
        }
        FragmentManager fm = getChildFragmentManager();
        // Drop the pages stacked on top of the list before showing it again
        if (currentFragment instanceof DeviceImportItemListFragment || currentFragment instanceof DeviceImportFragment) {
            // A named inclusive pop removes that entry and every entry above it, and a name not on
            // the stack leaves it unchanged. Example: with entries DevicesOnlineFragment,
            // DeviceImportFragment, DeviceImportItemListFragment, the first pop leaves only
            // DevicesOnlineFragment and the second empties the stack.
            fm.popBackStackImmediate("DeviceImportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.popBackStackImmediate("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (currentFragment instanceof DeviceEditFragment) {
            // If the edit page sits above the online page, the first pop removes both; otherwise
            // the second pop removes the edit page alone.
            fm.popBackStackImmediate("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.popBackStackImmediate("DeviceEditFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (currentFragment instanceof DevicesOnlineFragment) {
            fm.popBackStackImmediate("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        DeviceListFragment fragment = (DeviceListFragment) findChildFragment(
                "DeviceListFragment");
        if (fragment == null) {
            // takeFocus is passed only when the list is first created, as with the empty page.
            fragment = DeviceListFragment.newInstance(takeFocus);
            fragment.setListener(this);
            fm.beginTransaction().add(R.id.fl_content, fragment, "DeviceListFragment").commitNowAllowingStateLoss();
        } else {
            // Shown explicitly because popping reverses only the add transactions; the separate
            // hide that covered the list is not on the back stack.
            getChildFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }

        if (currentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(currentFragment).commitNowAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    @Override
    public void editDevice(RSDevice device,boolean isNewDevice) {
        DeviceEditFragment fragment = (DeviceEditFragment) findChildFragment(
                "DeviceEditFragment");
        if (fragment == null) {
            // An existing edit page is shown again as it is; device and isNewDevice are used only
            // when the page is first created.
            fragment = DeviceEditFragment.newInstance(device,isNewDevice);
            fragment.setListener(this);
            // These stacked pages use fl_content and pass true. Their tags match the back-stack
            // names that showDeviceList pops by.
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, fragment,
                    "DeviceEditFragment").addToBackStack("DeviceEditFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
        if (currentFragment != null) {
            // The add above is committed asynchronously while this hide runs at once, so the old
            // page is hidden before the new one is attached.
            getChildFragmentManager().beginTransaction().hide(currentFragment).commitNowAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    @Override
    public void onAddOnlineClicked() {
        DevicesOnlineFragment fragment = (DevicesOnlineFragment) findChildFragment(
                "DevicesOnlineFragment");
        if (fragment == null) {
            // The online-add page is stacked the same way; its back-stack name is the one
            // showDeviceList and interceptBack pop by.
            fragment = DevicesOnlineFragment.newInstance();
            fragment.setListener(this);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, fragment,
                    "DevicesOnlineFragment").addToBackStack("DevicesOnlineFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }

        if (currentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(currentFragment).commitNowAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    @Override
    public void onImportClicked() {
        DeviceImportFragment fragment = (DeviceImportFragment) findChildFragment(
                "DeviceImportFragment");
        if (fragment == null) {
            // The import page sits under the import list, so popping its name inclusively also
            // removes the list above it.
            fragment = DeviceImportFragment.newInstance();
            fragment.setListener(this);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, fragment,
                    "DeviceImportFragment").addToBackStack("DeviceImportFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
        if (currentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(currentFragment).commitNowAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    @Override
    public void showImportList(@NonNull ArrayList<DeviceImportBean> list) {
        // The list must not be null because its size is read here.
        AppLogger.info("DeviceManagerFragment", "showDeviceImportItemListFragment, list size: "+ list.size());
        DeviceImportItemListFragment fragment = (DeviceImportItemListFragment) findChildFragment(
                "DeviceImportItemListFragment");
        if (fragment == null) {
            // The list reaches the page only on creation; an existing page is shown again with the
            // list it was built with.
            fragment = DeviceImportItemListFragment.newInstance(list);
            fragment.setListener(this);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, fragment,
                    "DeviceImportItemListFragment").addToBackStack("DeviceImportItemListFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
        if (currentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(currentFragment).commitNowAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    @Override
    public boolean interceptBack(FragmentActivity activity) {
        // Back from the import list ends on the empty page or the device list, depending on the
        // repository.
        if (currentFragment instanceof DeviceImportItemListFragment) {
            if (getView() != null) {
                getView().setFocusable(true);
                getView().requestFocus();
            }
            if (DeviceRepository.INSTANCE.devices.isEmpty()) {
                AppLogger.info("DeviceManagerFragment", "DeviceRepository is Empty");
                // Pops the same entries showDeviceList would, because showEmptyPage does not pop
                // anything itself.
                getChildFragmentManager().popBackStackImmediate("DeviceImportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getChildFragmentManager().popBackStackImmediate("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                showEmptyPage(true);
            } else {
                AppLogger.info("DeviceManagerFragment", "Device List size: " + DeviceRepository.INSTANCE.devices.size());
                // showDeviceList does the pops itself, since currentFragment is still the import
                // list at this point.
                showDeviceList(true);
            }
            return true;
        } else if (currentFragment instanceof DeviceImportFragment || currentFragment instanceof DevicesOnlineFragment || currentFragment instanceof DeviceEditFragment) {
            if (getView() != null) {
                getView().setFocusable(true);
                getView().requestFocus();
            }
            // For these pages showDeviceList pops their back-stack entries and shows the list
            // again.
            showDeviceList(true);
            return true;
        } else {
            // Other pages, such as the list or the empty page, fall through to false so the caller
            // handles back; the base class's child-stack pop is not used here.
            AppLogger.info("DeviceManagerFragment", "onBackKeyPressed, currFragment: "+ currentFragment);
        }
        return false;
    }

    @Override
    public String getLogTag() {
        return "DeviceManagerFragment";
    }
}
