/*
 * Hosts the file screens as child fragments in fl_content and switches among the file list, a
 * snapshot display and a record player, keeping the shown one in currentContent. FileListFragment
 * reports clicks back through FileActionListener; that hides the list and adds the detail fragment
 * to the back stack, and back presses pop the stack and show the list again. Visibility callbacks
 * are forwarded to currentContent, and onPageEnter toggles the menu that belongs to the current
 * screen.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.menu.FileListMenuFragment;
import com.dallatia.camviewplus.tv.menu.RecordPlayMenuFragment;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.ui.base.BaseMainFragment;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;

import java.util.List;

public final class FileManagerFragment extends BaseMainFragment implements FileActionListener {

    private BaseFileFragment currentContent;  // 当前显示的Fragment

    public static FileManagerFragment newInstance() {
        return new FileManagerFragment();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_manager, container, false);
    }

    /**
     * 当前Fragment首次显示，一般是被上层容器显示时
     */
    @Override
    public final void onFirstUserVisible() {
        // The file list is created here, on first visibility, rather than in onCreateView.
        super.onFirstUserVisible();
        showFileList();
    }

    @Override
    public final void onUserInVisible() {
        super.onUserInVisible();

        if (currentContent != null) {
            currentContent.onUserInVisible();
        }
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();

        // Forwarded to the shown child; FileListFragment, for instance, reloads its files in
        // onUserVisible.
        if (currentContent != null) {
            currentContent.onUserVisible();
        }
    }

    /**
     * On a detail screen, back first hides an open record-play menu, otherwise it pops the back
     * stack and shows the list. On the list it defers to FileListFragment, which may return false.
     * Every other path consumes the press.
     */
    @Override
    public final boolean interceptBack(FragmentActivity activity) {

        boolean detailShown = false;

        // The instanceof checks already fail on null, so detailShown is true only for a player or
        // snapshot screen.
        if (currentContent != null && currentContent instanceof RecordPlayFragment) {
            detailShown = true;
        } else  if (currentContent != null && currentContent instanceof SnapShotDisplayFragment) {
            detailShown = true;
        }

        if (currentContent != null && detailShown) {
            if (currentContent instanceof RecordPlayFragment) {
                BaseMenuFragment menu = findMenuFragment("RecordPlayMenuFragment");
                if (menu != null) {
                    hideMenu(activity, menu);
                    return true;
                }
            }

            // Only detail fragments were added to the back stack, so popping removes the current
            // detail screen and leaves the list fragment in place.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                getChildFragmentManager().popBackStackImmediate();
            }
            showFileList();
        } else {

            if (currentContent != null && currentContent instanceof FileListFragment) {
                FileListFragment fileListFragment = (FileListFragment) currentContent;

                return fileListFragment.interceptBack(activity);
            }
        }

        return true;
    }

    /**
     * Toggles the menu for the current screen. A menu already found by tag is hidden and the
     * method returns; otherwise one is taken from the activity's fragment manager or created, then
     * shown. A SnapShotDisplayFragment gets no menu.
     */
    @Override
    public final void onPageEnter(FragmentActivity activity) {
        BaseMenuFragment menuFragment = null;
        if (currentContent != null && currentContent instanceof RecordPlayFragment) {
            RecordPlayFragment recordPlayFragment = (RecordPlayFragment) currentContent;
            menuFragment = findMenuFragment("RecordPlayMenuFragment");
            if (menuFragment == null) {
                RecordPlayMenuFragment recordPlayMenuFragment = null;
                if (recordPlayFragment.getActivity() != null) {
                    recordPlayMenuFragment = (RecordPlayMenuFragment) recordPlayFragment.getActivity().getSupportFragmentManager().findFragmentByTag("RecordPlayMenuFragment");
                    if (recordPlayMenuFragment == null) {
                        recordPlayMenuFragment = new RecordPlayMenuFragment();
                    }
                    // The menu shares the player's view model and gets its showTitle flag as
                    // fullScreen; without an activity the menu stays null and nothing is shown.
                    recordPlayMenuFragment.viewModel = recordPlayFragment.viewModel;
                    recordPlayMenuFragment.fullScreen = recordPlayFragment.showTitle;
                }
                menuFragment = recordPlayMenuFragment;
            } else {
                hideMenu(activity, menuFragment);
                return;
            }

            if (menuFragment != null) {
                showMenu(activity, menuFragment, "RecordPlayMenuFragment");
            }
        } else if (currentContent != null && currentContent instanceof FileListFragment) {
            FileListFragment fileListFragment = (FileListFragment) currentContent;

            menuFragment = findMenuFragment("FileListMenuFragment");
            if (menuFragment == null) {

                FileListMenuFragment fileListMenuFragment = null;
                // No file list menu is shown while the list is in select mode, since the menu
                // stays null.
                if (!fileListFragment.selectMode && fileListFragment.getActivity() != null) {
                    fileListMenuFragment = (FileListMenuFragment) fileListFragment.getActivity().getSupportFragmentManager().findFragmentByTag("FileListMenuFragment");
                    if (fileListMenuFragment == null) {
                        fileListMenuFragment = new FileListMenuFragment();
                    }
                }

                menuFragment = fileListMenuFragment;
            } else {
                hideMenu(activity, menuFragment);
                return;
            }

            if (menuFragment != null) {
                showMenu(activity, menuFragment, "FileListMenuFragment");
            }
        }
    }

    @Override
    public final String getLogTag() {
        return "FileManagerFragment";
    }

    /**
     * Reuses the tagged list fragment or adds a new one with this fragment as its action listener;
     * the list is never put on the back stack.
     */
    private void showFileList() {
        FileListFragment fileListFragment = (FileListFragment) findChildFragment("FileListFragment");
        if (fileListFragment == null) {
            fileListFragment = FileListFragment.newInstance();
            fileListFragment.setActionListener(this);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, fileListFragment, "FileListFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(fileListFragment).commitAllowingStateLoss();
        }

        currentContent = fileListFragment;
    }

    /**
     * Only a newly created display fragment receives fileItem; an existing one is just shown
     * again. The list is hidden in a separate transaction, and currentContent then points at the
     * display so back and menus act on it.
     */
    @Override
    public final void onSnapShotSelected(FileItemData fileItem) {
        SnapShotDisplayFragment displayFragment = (SnapShotDisplayFragment) findChildFragment("SnapShotDisplayFragment");
        if (displayFragment == null) {
            displayFragment = new SnapShotDisplayFragment();
            displayFragment.fileItem = fileItem;
            displayFragment.setActionListener(this);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, displayFragment, "SnapShotDisplayFragment").addToBackStack("SnapShotDisplayFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(displayFragment).commitAllowingStateLoss();
        }

        FileListFragment fileListFragment = (FileListFragment) findChildFragment("FileListFragment");
        if (fileListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(fileListFragment).commitAllowingStateLoss();
        }

        currentContent = displayFragment;
    }

    /**
     * Mirrors onSnapShotSelected for videos: the player is built with newInstance(fileItem) and
     * pushed on the back stack under its tag, then the list is hidden.
     */
    @Override
    public final void onRecordSelected(FileItemData fileItem) {
        // 显示录像文件
        RecordPlayFragment recordPlayFragment = (RecordPlayFragment) findChildFragment("RecordPlayFragment");
        if (recordPlayFragment == null) {
            recordPlayFragment = RecordPlayFragment.newInstance(fileItem);
            recordPlayFragment.setActionListener(this);

            getChildFragmentManager().beginTransaction().add(R.id.fl_content, recordPlayFragment, "RecordPlayFragment").addToBackStack("RecordPlayFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(recordPlayFragment).commitAllowingStateLoss();
        }

        FileListFragment fileListFragment = (FileListFragment) findChildFragment("FileListFragment");
        if (fileListFragment != null) {

            getChildFragmentManager().beginTransaction().hide(fileListFragment).commitAllowingStateLoss();
        }

        currentContent = recordPlayFragment;
    }
}
