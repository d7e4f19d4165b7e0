/*
 * Main TV screen: a horizontal title row above a ViewPager of seven pages, kept in step in both
 * directions. Picking a title moves the pager through indexOfTitle, and a page that resumes
 * reports back through onFragmentResumed, which focuses the matching title with focusTitle. The
 * page last attached or resumed becomes the target for the Menu, left, digit and back keys. Setup
 * runs in setUpContent, reached from onCreate through the lifecycle aspect, and it also starts
 * loading local image and video files into FileManagerRepository off the main thread. While
 * resumed, the activity listens on EventBus for title toggling and Live preview requests, and it
 * shows a rating dialog once fourteen days have passed since installDate.
 */
package com.dallatia.camviewplus.tv.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.common.thread.MainThreadExecutor;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.callback.TitleListener;
import com.dallatia.camviewplus.tv.model.Title;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.FileLoadObserver;
import com.dallatia.camviewplus.tv.model.data.FileListMapper;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.adapter.TitlePresenter;
import com.dallatia.camviewplus.tv.ui.about.AboutsFragment;
import com.dallatia.camviewplus.tv.ui.about.RateAppDialog;
import com.dallatia.camviewplus.tv.ui.base.BaseMainFragment;
import com.dallatia.camviewplus.tv.ui.base.DeviceManagerFragment;
import com.dallatia.camviewplus.tv.ui.files.FileManagerFragment;
import com.dallatia.camviewplus.tv.ui.helps.HelpsFragment;
import com.dallatia.camviewplus.tv.ui.live.LiveFragment;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackFragment;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogFactory;
import com.dallatia.camviewplus.uisdk.fragment.BackInterceptor;
import com.dallatia.camviewplus.uisdk.fragment.PageLifecycleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts seven pages under a title bar. Page order in fragments must match title order in titleList,
 * because focusTitle uses a page index as a title child index.
 */
public class MainActivity extends FragmentActivity implements BaseMainFragment.OnFragmentInteractionListener {
    /**
     * Built once in the static block and passed with each onCreate call, so the join point handed
     * to the lifecycle aspect describes onCreate.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CREATE_JOIN_POINT;

    /**
     * Left package-private; setUpContent, the title listener and onEvent all move it with
     * setCurrentItem.
     */
    ViewPager viewPager;

    private HorizontalGridView titleGrid;
    private MainPagerAdapter pagerAdapter;
    /**
     * backHandler and focusedFragment always hold the same fragment, or are both null, because
     * each of onFragmentAttached, onFragmentResumed and onFragmentDetached sets them together. A
     * BaseMainFragment is assigned to both, so it is both a BackInterceptor and a
     * PageLifecycleListener.
     */
    private BackInterceptor backHandler;
    private PageLifecycleListener focusedFragment;
    private MainThreadExecutor mainExecutor;
    /**
     * Pages in pager order. indexOfTitle searches this list by type, so each page type should
     * appear once; otherwise only the first match is ever reached.
     */
    private List<BaseMainFragment> fragments = new ArrayList<>();

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("MainActivity.java", MainActivity.class);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.dallatia.camviewplus.tv.ui.MainActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 66);
    }

    /**
     * Body of onCreate, run through MainActivityOnCreateCall. It calls super.onCreate itself
     * because onCreate only hands off to the aspect.
     */
    void setUpContent(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // focusTitle posts its retries through this executor, so it must exist before any page
        // resumes and calls back.
        mainExecutor = MainThreadExecutor.create();
        titleGrid = findViewById(R.id.hg_title);
        titleGrid.setHorizontalSpacing(20);
        TitlePresenter titlePresenter = new TitlePresenter();
        // Title selection drives the pager: onTitleChanged maps the title id to a page index (for
        // example, the files title gives 3), and an id with no page is ignored.
        titlePresenter.listener = new TitleListener() {
            @Override
            public void onTitleUpdated(boolean hasFocused, Title t) {
                AppLogger.debug("MainActivity", t.name + " has Focus: " + hasFocused);
            }

            @Override
            public void onTitleChanged(Title t) {
                int index = indexOfTitle(t.id);
                if (index != -1) {
                    viewPager.setCurrentItem(index);
                }
            }
        };

        ArrayObjectAdapter titleAdapter = new ArrayObjectAdapter(titlePresenter);
        ItemBridgeAdapter titleBridgeAdapter = new ItemBridgeAdapter(titleAdapter);
        titleGrid.setAdapter(titleBridgeAdapter);
        List<Title> titleList = new ArrayList<>();
        titleList.add(new Title(2131362046L, getString(R.string.header_title_live)));
        titleList.add(new Title(2131362047L, getString(R.string.header_title_playback)));
        titleList.add(new Title(2131362043L, getString(R.string.header_title_devices)));
        titleList.add(new Title(2131362044L, getString(R.string.header_title_files)));
        titleList.add(new Title(2131362048L, getString(R.string.header_title_settings)));
        titleList.add(new Title(2131362045L, getString(R.string.header_title_helps)));
        titleList.add(new Title(2131362042L, getString(R.string.header_title_about)));
        titleAdapter.addAll(0, titleList);

        viewPager = findViewById(R.id.view_pager);
        // The adapter reads fragments only when the pager asks, so it can be built before the list
        // is filled, as long as setAdapter comes after.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        fragments.add(LiveFragment.newInstance());
        fragments.add(RemotePlaybackFragment.newInstance());
        fragments.add(DeviceManagerFragment.newInstance());
        fragments.add(FileManagerFragment.newInstance());
        fragments.add(SettingsFragment.newInstance());
        fragments.add(new HelpsFragment());
        fragments.add(AboutsFragment.newInstance());
        // Set after the list is filled so all pages stay alive (7 here); with an empty list the
        // ViewPager would fall back to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);

        // no devices yet: open the devices page
        if (DeviceRepository.INSTANCE.devices.isEmpty()) {
            // The devices id resolves to index 2, so a first start with no devices opens the third
            // page instead of Live.
            int index = indexOfTitle(2131362043L);
            if (index != -1) {
                viewPager.setCurrentItem(index);
            }
        }

        // load media files from local
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        // The shared repository list is emptied first, so this load starts from empty rather than
        // on top of entries from an earlier run.
        repository.files.clear();
        // File.listFiles returns null for a missing or unreadable directory, which the stream
        // takes as an empty listing, so the other directory still loads.
        File[] images = FileManagerRepository.imageDirectory.listFiles(FileManagerRepository.mediaFileFilter);
        File[] videos = FileManagerRepository.videoDirectory.listFiles(FileManagerRepository.mediaFileFilter);
        // Emits two arrays, images then videos. listFiles has already run on the calling thread,
        // so only the mapping below moves off it.
        Observable<File[]> source = Observable.fromArray(new File[][]{
                images != null ? images : new File[0], videos != null ? videos : new File[0]});
        FileListMapper mapper = new FileListMapper(repository);
        // Each array goes through FileListMapper, which is built on the same repository that the
        // observer receives.
        Observable flattened = source.flatMap(mapper);
        // Mapping runs on the io scheduler, and results reach FileLoadObserver on the main thread.
        flattened.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FileLoadObserver(repository));
    }

    /**
     * Wraps this call and the bundle in a join point, then passes MainActivityOnCreateCall to
     * LifecycleAspect.aroundOnCreate; setUpContent runs only when that closure's run is invoked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, savedInstanceState);
        app.aop.aspect.lifecycle.LifecycleAspect.aspectOf();
        Object[] args = {this, savedInstanceState, joinPoint};
        app.aop.aspect.lifecycle.LifecycleAspect.aroundOnCreate(new MainActivityOnCreateCall(args).linkClosureAndJoinPoint());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("MainActivity", "keyCode: " + keyCode + ", keyEvent: " + KeyEvent.keyCodeToString(event.getKeyCode()));

        // Menu enters the focused page and consumes the key; with no focused page it falls through
        // to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (focusedFragment != null) {
                focusedFragment.onPageEnter(this);
                return true;
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left tells the page it is exited but is not consumed, so it still reaches
            // super.onKeyDown.
            if (focusedFragment != null) {
                focusedFragment.onPageExit(this);
            }
        } else if (focusedFragment instanceof LiveFragment && ((LiveFragment) focusedFragment).onHotkey(keyCode)) {
            // A digit key bound to a function acts on the Live page.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A mouse back-button press is treated like Menu and enters the focused page.
        if (event.getButtonState() == MotionEvent.BUTTON_BACK) {
            if (focusedFragment != null) {
                focusedFragment.onPageEnter(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back is tried in order: the page's own interceptor, then restoring a hidden title row,
        // then the fragment back stack, and only then the exit dialog.
        if (backHandler != null && backHandler.interceptBack(this)) {
            return;
        }
        if (titleGrid.getVisibility() == View.GONE) {
            titleGrid.setVisibility(View.VISIBLE);
            return;
        }

        FragmentManager manager = this.getSupportFragmentManager();
        // isStateSaved is checked first because popping after the state is saved throws
        // IllegalStateException; in that case back does nothing.
        if (!manager.isStateSaved() && !manager.popBackStackImmediate()) {
            // show exit dialog
            AlertDialogFactory.showDialog(this, getString(R.string.AUTHORITY_NOTICE_TITLE),
                    getString(R.string.PERMISSION_EXIT_APP), getString(R.string.IDS_CONFIRM), v -> this.finish(),
                    getString(R.string.IDS_CANCEL));
        }
    }

    /**
     * Returns the index of the first page whose type matches the title id, or -1. With the current
     * list, Live gives 0 and About gives 6; if a page type were removed, its id would give -1.
     */
    private int indexOfTitle(long titleId) {
        for (int i = 0; i < fragments.size(); i++) {
            BaseMainFragment fragment = fragments.get(i);
            if ((fragment instanceof LiveFragment && titleId == 2131362046L) ||
                    (fragment instanceof RemotePlaybackFragment && titleId == 2131362047L) ||
                    (fragment instanceof DeviceManagerFragment && titleId == 2131362043L) ||
                    (fragment instanceof FileManagerFragment && titleId == 2131362044L) ||
                    (fragment instanceof SettingsFragment && titleId == 2131362048L) ||
                    (fragment instanceof HelpsFragment && titleId == 2131362045L) ||
                    (fragment instanceof AboutsFragment && titleId == 2131362042L)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPause: register runs only while isRegistered is false, and unregister only
        // while it is true, so neither runs twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 应用安装14天后弹出评分提示
        if (!ConfigReader.getBoolean(getApplicationContext(), "evaluateState")) {
            long installDate = ConfigReader.getLong(getApplicationContext(), "installDate");

            // A stored value of 0 is taken as no date yet, so the countdown starts from this
            // resume.
            if (installDate == 0) {
                installDate = System.currentTimeMillis();
                ConfigReader.putLong(getApplicationContext(), "installDate", installDate);
            }

            // 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 ms. That fits in int range, so the int
            // product does not overflow before it is added to the long.
            if ((installDate + 14 * 24 * 60 * 60 * 1000) <= System.currentTimeMillis()) {
                // For example, with installDate at 1,000,000 ms the dialog can appear from
                // 1,210,600,000 ms on, and again on every later resume until the user confirms or
                // cancels.
                RateAppDialog dialog = new RateAppDialog(this);
                dialog.titleText = getString(R.string.ABOUT_RATE_DIALOG_TITLE);
                dialog.setConfirmAction(getString(R.string.ABOUT_RATE_DIALOG_CONFIRM), new RateAppDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm marks rating as done, which skips the whole check on later
                        // resumes.
                        ConfigReader.putBoolean(getApplicationContext(), "evaluateState", true);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelAction(getString(R.string.ABOUT_RATE_DIALOG_CANCEL), new RateAppDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancel restarts the 14 days, as on the About page.
                        ConfigReader.putLong(getApplicationContext(), "installDate", System.currentTimeMillis());
                        dialog.dismiss();
                    }
                });
                dialog.show();

                RateAppDialog.setWindowSize(dialog, this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onFragmentResumed(@NonNull BaseMainFragment fragment) {
        // Both targets follow the resumed page, and then the title row is focused to match it; a
        // fragment of no listed type only updates the targets.
        this.focusedFragment = fragment;
        this.backHandler = fragment;
        if (fragment instanceof LiveFragment) {
            focusTitle(2131362046L);
        } else if (fragment instanceof RemotePlaybackFragment) {
            focusTitle(2131362047L);
        } else if (fragment instanceof DeviceManagerFragment) {
            focusTitle(2131362043L);
        } else if (fragment instanceof FileManagerFragment) {
            focusTitle(2131362044L);
        } else if (fragment instanceof SettingsFragment) {
            focusTitle(2131362048L);
        } else if (fragment instanceof HelpsFragment) {
            focusTitle(2131362045L);
        } else if (fragment instanceof AboutsFragment) {
            focusTitle(2131362042L);
        }
    }

    @Override
    public final void onFragmentAttached(@NonNull BaseMainFragment fragment) {
        // Attaching sets the targets too, so a page gets key and back handling before it resumes.
        super.onAttachFragment(fragment);
        this.focusedFragment = fragment;
        this.backHandler = fragment;
    }

    @Override
    public final void onFragmentDetached(@NonNull BaseMainFragment fragment) {
        AppLogger.debug("MainActivity", "onDetachFragment: " + fragment.toString());
        // Clears both even if another page is still attached, so until one attaches or resumes,
        // Menu and back take the default path.
        this.focusedFragment = null;
        this.backHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mainExecutor is created in setUpContent and released here.
        if (mainExecutor != null) {
            mainExecutor.cancelAll();
            mainExecutor = null;
        }
    }

    /**
     * Title children share indices with fragments. A child not yet laid out is null, and the call
     * is retried through mainExecutor until it appears. An id with no page does nothing.
     */
    private void focusTitle(long titleId) {
        if (titleGrid != null) {
            int index = indexOfTitle(titleId);
            if (index != -1) {
                if (titleGrid.getChildAt(index) != null) {
                    titleGrid.getChildAt(index).requestFocus();
                    titleGrid.getChildAt(index).performClick();
                } else {
                    // title view not laid out yet, retry later
                    mainExecutor.executeDelayed(() -> focusTitle(titleId));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent actionEvent) {
        if (RSDefine.ActionEventType.ProcessMainTitle.equals(actionEvent.type)) {
            // ProcessMainTitle toggles the title row; back also restores a hidden row.
            if (titleGrid.getVisibility() == View.GONE) {
                titleGrid.setVisibility(View.VISIBLE);
            } else {
                titleGrid.setVisibility(View.GONE);
            }
        } else if (RSDefine.ActionEventType.StartDevicesPreview.equals(actionEvent.type)) {
            // StartDevicesPreview passes actionEvent.data to Live as a long argument and switches
            // to that page. data must be a non-null Long, or the cast or the unboxing throws.
            int index = indexOfTitle(2131362046L);
            if (index != -1) {
                // The cast holds because indexOfTitle returns this id's index only for a
                // LiveFragment. The page is looked up by the tag FragmentPagerAdapter gave it, as
                // after a state restore the pager shows the restored instance, not the list entry.
                LiveFragment liveFragment = (LiveFragment) getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.view_pager + ":" + index);
                Bundle bundle = new Bundle();
                bundle.putLong("start_devices_preview", (Long) actionEvent.data);
                // setArguments replaces any earlier arguments on the Live page with this single
                // key.
                liveFragment.setArguments(bundle);
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Serves pages from the fragments list by position; its count is the list size, which is 7
     * here.
     */
    final class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return null != fragments ? fragments.size() : 0;
        }
    }
}
