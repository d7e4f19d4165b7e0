/*
 * Hosts the TV live-preview page: a grid of camera windows filled by LiveGridAdapter and
 * LiveViewModel, an optional PTZ panel beside it, and a popup menu. On first visibility it builds
 * the grid and logs in the repository's devices. On each later visibility it either previews the
 * device passed in its arguments or rebuilds the grid from the saved split mode, selection and
 * channel list, which it writes back whenever the page is hidden or stopped. While the page is
 * visible or resumed, ActionEvents from the EventBus arrive on the main thread and drive the grid,
 * the presenter and the PTZ panel. BACK and hotkeys unwind or trigger those same actions.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.aop.aspect.lifecycle.LifecycleAspect;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.LiveLayoutBinding;
import com.dallatia.camviewplus.tv.model.HotkeyModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.storage.HotkeyManager;
import com.dallatia.camviewplus.tv.ui.base.BaseMainFragment;
import com.dallatia.camviewplus.tv.ui.setting.MenuManager;
import com.dallatia.camviewplus.tv.ui.setting.MenuProvider;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridView;
import com.dallatia.camviewplus.uisdk.ptz.PtzToolView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseMainFragment implements MenuProvider {

    private static final String TAG = "LiveFragment";
    /**
     * Keys under which the page's last state is written through ConfigReader and read back in
     * onUserVisible.
     */
    private static final String LIVE_CURRENT_PAGE = "liveCurrentPage";
    private static final String LIVE_SPLITMODE = "liveSplitMode";
    private static final String LIVE_CURRENT_INDEX = "liveCurrentIndex";
    private static final String LIVE_PRE_WINDOWS_SHOWSTATE = "livePreviousShowView";
    private static final String LIVE_CHANNEL_NOS = "liveChannelNos";

    //onCreate 的切入点(由切面处理)
    private static final JoinPoint.StaticPart ON_CREATE_STATIC_PART;

    /**
     * View model bound to the layout; it also holds the selected video view, the mute flag and the
     * record, snapshot, floodlight, alert and sound actions.
     */
    private LiveViewModel presenter;
    /**
     * Created in onFirstUserVisible, which is why several handlers check it for null before using
     * it.
     */
    private LiveGridAdapter previewAdapter;
    private PtzToolView ptzToolView;
    /**
     * frameContent holds the PTZ panel and frameLive holds the grid; the two share the screen
     * width while PTZ is open.
     */
    private FrameLayout frameContent;
    private RSGridView gridView;
    private FrameLayout frameLive;

    //全局变量，标示当前是否全屏
    private boolean fullScreen = false;

    //全局变量保存channels
    private Map<Integer, RSChannel> channelMap = new HashMap<>();
    private LiveLayoutBinding binding;

    static {
        // Describes onCreate's execution as a static join point, built once for the class and
        // reused by every onCreate call.
        Factory factory = new Factory("LiveFragment.java", LiveFragment.class);
        ON_CREATE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.live.LiveFragment", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 69);
    }

    /**
     * Arguments start as an empty Bundle, so onUserVisible sees size 0 and restores the saved grid
     * instead of previewing a device.
     */
    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //onCreate 的实际内容，经切面调用
    static final void onCreateBody(LiveFragment fragment, Bundle savedInstanceState) {
        // Being static, it reaches Fragment.onCreate through callSuperOnCreate; after that the
        // fragment becomes MenuManager's menu provider.
        fragment.callSuperOnCreate(savedInstanceState);
        MenuManager.getInstance().menuProvider = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate only packs the fragment, Bundle and join point into a closure;
        // LifecycleAspect.aroundOnCreate decides when that closure runs onCreateBody.
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_STATIC_PART, this, this, savedInstanceState);
        LifecycleAspect.aspectOf();
        Object[] state = {this, savedInstanceState, joinPoint};
        LifecycleAspect.aroundOnCreate(new LiveFragmentOnCreateCall(state).linkClosureAndJoinPoint());
    }

    /**
     * Lets the static onCreateBody invoke the superclass onCreate, which a static method cannot
     * reach through super.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without attaching, because the container adds the returned root itself; the
        // view model is created here, before any visibility callback can use presenter.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false);
        presenter = new LiveViewModel(getActivity());
        binding.setLiveViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public final void onFirstUserVisible() {
        AppLogger.d(TAG,"onFirstUserVisible");
        frameLive = getView().findViewById(R.id.frame_live);

        // The grid is attached later in a posted runnable, and only when the device is in
        // landscape; in portrait frameLive stays empty.
        gridView = new RSGridView(getActivity());
        frameLive.post(new Runnable() {
            @Override
            public void run() {
                if (Utils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    // Detaching first keeps addView from throwing when the grid already has a
                    // parent.
                    if (null != gridView && gridView.getParent() != null) {
                        frameLive.removeView(gridView);
                    }
                    frameLive.addView(gridView, layoutParams);
                }
            }
        });

        //PTZ面板所在的容器
        frameContent = getView().findViewById(R.id.frame_content);
        // Built once, but added to frameContent only when an OpenOrClosePTZView event opens it.
        ptzToolView = new PtzToolView(getActivity());

        //登录所有设备
        if (DeviceRepository.INSTANCE.getDevices() != null) {
            // Logs in each device the repository returns; a null list skips login entirely.
            for (RSDevice device : DeviceRepository.INSTANCE.getDevices()) {
                device.login();
            }
        }

        // Starts with no channels, and onUserVisible fills it from the arguments or from saved
        // state. onUserVisible uses previewAdapter without a null check, so this method must run
        // first.
        previewAdapter = new LiveGridAdapter(getActivity(), new ArrayList<>(), presenter);
        gridView.setRSGridAdapterInterface(previewAdapter);
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();
        AppLogger.d(TAG,"onUserVisible");
        // Subscribes for ActionEvents while the page is shown; onUserInVisible unsubscribes.
        registerEventBus();
        //如果上个页面带了Bundle选项，
        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            Bundle arguments = getArguments();
            // Clearing the arguments makes this device preview happen once; the next visit falls
            // through to the saved-state branch.
            setArguments(null);
            if (arguments != null) {
                // -1 means the key is absent, and in that case the grid is left as it is.
                long deviceId = arguments.getLong("start_devices_preview", -1);
                if (deviceId != -1) {
                    RSDevice rsDevice = DeviceRepository.INSTANCE.findDeviceById(deviceId);
                    previewAdapter.setChannels(rsDevice.channels);
                }
            }

        } else {
            //…………………………………………………………………………………………恢复上次的状态………………………………………………………………………………………………………………………………
            //获取配置文件中的splitMode
            int splitMode = ConfigReader.getInt(getActivity(), LIVE_SPLITMODE, 1);
            //获取配置文件中上次显示的windows
            int previousShowView = ConfigReader.getInt(getActivity(), LIVE_PRE_WINDOWS_SHOWSTATE, 1);
            //获取配置文件中上次选中的page
            ConfigReader.getInt(getActivity(), LIVE_CURRENT_PAGE, 0);
            //获取配置文件中上次选中的showIndex
            int currentShowIndex = ConfigReader.getInt(getActivity(), LIVE_CURRENT_INDEX, 0);
            //获取配置文件中上次显示的通道Nos
            Context activity = getActivity();
            // Parsed below as channelId:position pairs joined by ';'. For example, 12:0;15:3 puts
            // channel 12 in window 0 and channel 15 in window 3.
            String channelNos = "";
            if (activity != null) {
                // Read from the config shared preferences. An absent key, or no activity, gives an
                // empty string and so an empty map.
                channelNos = activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString(LIVE_CHANNEL_NOS, "");
            }

            // Only the grid saved last comes back, not channels parsed on earlier visits.
            channelMap.clear();
            //如果channelNos不为空的情况下
            if (!"".equals(channelNos) && channelNos != null) {
                String[] ids = channelNos.split(";");
                if (ids != null && ids.length > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        if (!"".equals(ids[i]) && ids[i] != null) {
                            String[] id = ids[i].split(":");
                            long channelId;
                            int position;
                            try {
                                // An entry whose id or position is not a number is logged and
                                // skipped; a repeated position keeps the channel parsed last.
                                channelId = Long.parseLong(id[0]);
                                try {
                                    position = Integer.parseInt(id[1]);
                                    RSChannel rsChannelBean = DeviceRepository.INSTANCE.findChannelById(channelId);
                                    channelMap.put(position, rsChannelBean);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // With saved channels, the grid is cleared, refilled, the saved window selected and
            // the saved split applied; otherwise it falls back to a single window.
            if (channelMap != null && channelMap.size() > 0) {
                previewAdapter.reset(true);
                previewAdapter.channels.putAll(channelMap);
                previewAdapter.selectItem(currentShowIndex);
                previewAdapter.applyPageSize(splitMode, false);
                //保存并设置为上次关闭时候的参数
                previewAdapter.previousPageSize = previousShowView;
            } else {
                previewAdapter.applyPageSize(1, false);
            }
        }
    }

    @Override
    public final void onUserInVisible() {
        super.onUserInVisible();
        AppLogger.d(TAG,"onUserInVisible");
        if (null != previewAdapter) {
            // Settings are written before reset is called on the adapter. The PTZ panel is also
            // closed here, so the next visit starts without it.
            saveLiveSettings();
            previewAdapter.reset(false);
            removePtzView();
            // onPageEnter passes !muted to the menu it opens.
            presenter.muted = true;
        }
        unregisterEventBus();
    }

    private void saveLiveSettings() {
        // Stores the split, the previous split, the channel list, the page and the selected
        // window; onUserVisible restores the split, previous split, channels and selection from
        // these.
        ConfigReader.putInt(getActivity(), LiveFragment.LIVE_SPLITMODE, previewAdapter.pageSize);
        ConfigReader.putInt(getActivity(), LiveFragment.LIVE_PRE_WINDOWS_SHOWSTATE, previewAdapter.previousPageSize);
        ConfigReader.putString(getActivity(), LiveFragment.LIVE_CHANNEL_NOS, previewAdapter.buildChannelNos());
        ConfigReader.putInt(getActivity(), LiveFragment.LIVE_CURRENT_PAGE, previewAdapter.getCurrentPage());
        ConfigReader.putInt(getActivity(), LiveFragment.LIVE_CURRENT_INDEX, previewAdapter.getSelectedItem());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and dropped on pause, so events posted while the activity is paused
        // are not handled here.
        registerEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
        // Pausing also closes an open PTZ panel and restores the full-width grid.
        removePtzView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop stopped the previews; the page, when shown, starts its grid again.
        if (null != previewAdapter && getUserVisibleHint()) {
            previewAdapter.applyPageSize(previewAdapter.pageSize, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != previewAdapter) {
            // Uses the same save-then-reset order as onUserInVisible, but without closing PTZ or
            // muting.
            saveLiveSettings();
            previewAdapter.reset(false);
        }
    }

    @Override
    public final void onPageEnter(FragmentActivity activity) {
        // While the PTZ panel is attached, the menu does not toggle.
        if (ptzToolView != null && ptzToolView.getParent() != null) {
            return;
        }
        // Toggles the menu: a menu already shown under this tag is hidden, otherwise a new one is
        // shown.
        LiveMenuFragment menuFragment = (LiveMenuFragment) findMenuFragment("LiveFragmentMenu");
        if (menuFragment == null) {
            // The menu gets the selected window's channel key (0L when no window or channel is
            // selected), the current split and whether sound is on, plus the presenter as sound
            // controller and the current full-screen flag.
            LiveMenuFragment liveMenuFragment = LiveMenuFragment.newInstance(presenter.videoView.get() != null && presenter.videoView.get().channel != null ? presenter.videoView.get().channel.model.primaryKey : 0L, previewAdapter.pageSize,!presenter.muted);
            liveMenuFragment.streamSwitcher = presenter.videoView.get();
            liveMenuFragment.soundController = presenter;
            liveMenuFragment.soundState = presenter;
            liveMenuFragment.fullScreen = fullScreen;
            showMenu(activity, liveMenuFragment, "LiveFragmentMenu");
        } else {
            hideMenu(activity, menuFragment);
        }
    }

    private void setGridLayout(Boolean isFullGrid) {
        //获取屏幕的宽度
        int mWidth = ScreenUtils.getScreenWidth();
        // True restores full size, posted and only in landscape like the first attach; false
        // shrinks the grid at once.
        if (isFullGrid) {
            frameLive.post(new Runnable() {
                @Override
                public void run() {
                    if (Utils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        if (null != gridView && gridView.getParent() != null) {
                            frameLive.removeView(gridView);
                        }
                        frameLive.addView(gridView, layoutParams);
                    }
                }
            });
        } else {
            //gridView占据屏幕宽度的5/7
            FrameLayout.LayoutParams layoutParamsLeft = new FrameLayout.LayoutParams(mWidth * 5 / 7, FrameLayout.LayoutParams.MATCH_PARENT);
            // Example: a 1920-pixel-wide screen gives the grid 1920*5/7 = 1371 pixels and the PTZ
            // panel 1920*2/7 = 548.
            if (null != gridView && gridView.getParent() != null) {
                frameLive.removeView(gridView);
            }
            frameLive.addView(gridView,  layoutParamsLeft);
        }
    }

    /**
     * Does nothing unless the panel is attached. Otherwise it detaches the panel, returns the grid
     * to full width and sets menu type 0, undoing what opening the panel set.
     */
    private void removePtzView() {
        if (ptzToolView != null && ptzToolView.getParent() != null) {
            frameContent.removeView(ptzToolView);
            setGridLayout(true);
            previewAdapter.setMenuType(0);
        }
    }

    //处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ActionEvent event) {
        // Runs on the main thread, so views may be touched; each branch handles one event type.
        if (RSDefine.ActionEventType.OpenOrClosePTZView.equals(event.type)) {
            if (ptzToolView != null) {
                // The same event toggles the panel: if it is attached it closes, if it is detached
                // it opens.
                if (ptzToolView.getParent() != null) {
                    removePtzView();
                } else {
                    //先移除在添加(需要确保gridView先隐藏之后)
                    if (ptzToolView != null && ptzToolView.getParent() != null) {
                        frameContent.removeView(ptzToolView);
                    }
                    //设置屏幕布局的大小,让PTZview占据屏幕宽度的2/7(frame_content)
                    int mWidth = ScreenUtils.getScreenWidth();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth * 2 / 7, FrameLayout.LayoutParams.MATCH_PARENT);
                    frameContent.addView(ptzToolView, layoutParams);
                    //设置gridview的显示布局
                    setGridLayout(false);
                    //设置该界面为1*1
                    previewAdapter.setPageSize(1);
                    // Opening PTZ forces a single window and menu type 1, then gives the panel
                    // focus and binds it to the selected video view.
                    previewAdapter.setMenuType(1);
                    //获取ptz焦点
                    ptzToolView.requestFocus();
                    //设置PTZ能够使用的视频窗口//设置操作PTZ窗口
                    ptzToolView.setPtzControlListener(presenter.videoView.get());
                }
            }
        } else if (RSDefine.ActionEventType.StartPreviewDevice.equals(event.type)) {
            // event.data must hold a device id. The device's channels replace the grid, the menu
            // is toggled and the new layout is saved at once.
            long deviceId = (long) event.data;
            RSDevice rsDevice = DeviceRepository.INSTANCE.findDeviceById(deviceId);
            previewAdapter.setChannels(rsDevice.channels);
            onPageEnter(getActivity());
            saveLiveSettings();
        } else if (RSDefine.ActionEventType.StartPreviewChannel.equals(event.type)) {
            long ChannelId = (long) event.data;
            RSChannel rsChannelBean = DeviceRepository.INSTANCE.findChannelById(ChannelId);
            //正在预览的通道先从原窗口移除
            if (rsChannelBean.previewing.get()) {
                previewAdapter.removeChannel(rsChannelBean);
            }
            previewAdapter.setChannelAt(previewAdapter.getSelectedItem(), rsChannelBean);
            onPageEnter(getActivity());
            saveLiveSettings();
        } else if (RSDefine.ActionEventType.SplitPlayWindows.equals(event.type)) {
            // event.data holds the split mode; unlike the preview events, this change is saved
            // only when the page is hidden or stopped.
            int splitMode = (int) event.data;
            previewAdapter.setPageSize(splitMode);
            onPageEnter(getActivity());
        } else if (RSDefine.ActionEventType.ProcessLiveRecord.equals(event.type)) {
            presenter.processRecording();
        } else if (RSDefine.ActionEventType.ProcessFloodLight.equals(event.type)) {
            presenter.processFloodlight();
        } else if (RSDefine.ActionEventType.ProcessAlert.equals(event.type)) {
            presenter.processAlert();
        } else if (RSDefine.ActionEventType.ProcessLiveSnapshot.equals(event.type)) {
            presenter.processSnapshot();
        } else if (RSDefine.ActionEventType.ProcessSound.equals(event.type)) {
            boolean isChecked = (boolean) event.data;
            presenter.setSoundOn(isChecked);
        } else if (RSDefine.ActionEventType.ProcessFullScreen.equals(event.type)) {
            // Only the flag flips here. It reaches the next menu through onPageEnter, and
            // ProcessMainTitle is posted for subscribers that react to the change.
            fullScreen = !fullScreen;
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
        } else if (RSDefine.ActionEventType.StopPreviewChannel.equals(event.type)) {
            if (previewAdapter != null) {
                // Clears only the selected window; StopAllPreviewChannel below resets the whole
                // grid.
                previewAdapter.clearItem(previewAdapter.getSelectedItem());
            }
        } else if (RSDefine.ActionEventType.StopAllPreviewChannel.equals(event.type)) {
            if (previewAdapter != null) {
                previewAdapter.reset(true);
            }
        }
    }

    /**
     * A digit key bound on the hotkey page posts the event of its function, as the menu entry does.
     * The functions are the labels of hotkey_list_values, in this order.
     */
    public final boolean onHotkey(int keyCode) {
        // A label's index in the array picks the event at the same index; for example, a key bound
        // to the third label posts ProcessFullScreen.
        RSDefine.ActionEventType[] events = {RSDefine.ActionEventType.ProcessLiveSnapshot, RSDefine.ActionEventType.ProcessLiveRecord,
                RSDefine.ActionEventType.ProcessFullScreen, RSDefine.ActionEventType.ProcessFloodLight, RSDefine.ActionEventType.ProcessAlert,
                RSDefine.ActionEventType.StopPreviewChannel, RSDefine.ActionEventType.StopAllPreviewChannel};
        List<String> functions = Arrays.asList(getResources().getStringArray(R.array.hotkey_list_values));
        // The first hotkey whose key code matches and whose function is one of the labels wins;
        // false lets the caller handle the key.
        for (HotkeyModel hotkey : HotkeyManager.getInstance().hotkeys) {
            if (hotkey.keyValue == keyCode && functions.contains(hotkey.funcation)) {
                EventBus.getDefault().post(new ActionEvent(events[functions.indexOf(hotkey.funcation)]));
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean interceptBack(FragmentActivity activity) {
        // BACK unwinds one layer at a time: an open menu first, then the PTZ panel, then a single
        // window back to the previous split. Returning true consumes the key.
        LiveMenuFragment menuFragment = (LiveMenuFragment) findMenuFragment("LiveFragmentMenu");
        if (menuFragment != null) {
            hideMenu(activity, menuFragment);
            return true;
        } else {
            if (previewAdapter != null) {
                if (ptzToolView != null && ptzToolView.getParent() != null) {
                    removePtzView();
                    return true;
                }
            }
            if (previewAdapter != null) {
                if (previewAdapter.pageSize == 1) {
                    previewAdapter.setPageSize(previewAdapter.previousPageSize);
                    // A grid that refuses the split (nothing previewing) lets BACK go on.
                    return previewAdapter.pageSize != 1 || super.interceptBack(activity);
                }
            }
            return super.interceptBack(activity);
        }
    }

    @Override
    public final String getLogTag() {
        return TAG;
    }
}
