/*
 * Hosts the remote playback section in frame_playback. It starts with the settings child and
 * switches to the playback child when showPlayback is called, and both children are found again by
 * tag and reused. The playback child is added on the back stack, so clearChildFragments and back
 * handling pop it to return to settings. currentFragment tracks the child last shown and decides
 * how visibility, back and page-enter events are routed. onCreate goes through LifecycleAspect's
 * around advice, which reaches super.onCreate via OnCreateCall and onCreateBody.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.ui.base.BaseMainFragment;
import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import app.aop.aspect.lifecycle.LifecycleAspect;

public class RemotePlaybackFragment extends BaseMainFragment implements RemotePlaybackCallback {
    /**
     * Describes the onCreate execution for the join point; it is built once in the static block.
     */
    private static final JoinPoint.StaticPart ON_CREATE_STATIC_PART;
    /**
     * Child last shown in frame_playback; back handling and the menu toggle act only when it is
     * the playback child.
     */
    BasePlaybackFragment currentFragment = null;

    static {
        Factory factory = new Factory("RemotePlaybackFragment.java", RemotePlaybackFragment.class);
        ON_CREATE_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 44);
    }

    public static RemotePlaybackFragment newInstance() {
        RemotePlaybackFragment fragment = new RemotePlaybackFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry used by OnCreateCall, which cannot call super.onCreate itself, so the call goes
     * through the private superOnCreate.
     */
    static final void onCreateBody(RemotePlaybackFragment fragment, Bundle savedInstanceState) {
        fragment.superOnCreate(savedInstanceState);
    }

    // the around advice runs super.onCreate through OnCreateCall
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_STATIC_PART, this, this, savedInstanceState);
        LifecycleAspect.aspectOf();
        // The order matters: OnCreateCall reads the fragment from index 0 and the bundle from
        // index 1.
        Object[] state = {this, savedInstanceState, joinPoint};
        // super.onCreate runs only when the advice runs the linked closure.
        LifecycleAspect.aroundOnCreate(new OnCreateCall(state).linkClosureAndJoinPoint());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remote_playback, container, false);
    }

    @Override
    public final void onFirstUserVisible() {
        // The settings page is the first child shown.
        showSettingFragment();
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();
        // Resuming is forwarded only to a visible child, while hiding below reaches the current
        // child whether it is visible or not.
        if (currentFragment != null && currentFragment.isVisible()) {
            this.currentFragment.onUserVisible();
        }
    }

    @Override
    public final void onUserInVisible() {
        super.onUserInVisible();
        if (currentFragment != null) {
            currentFragment.onUserInVisible();
        }
    }

    private void showSettingFragment() {
        PlaybackSettingFragment settingsFragment =
                (PlaybackSettingFragment) findChildFragment("SettingFragment");
        // Looked up by tag so repeated calls reuse one instance; callback is set only when the
        // child is created, and unlike playback it is not put on the back stack.
        if (settingsFragment == null) {
            settingsFragment = PlaybackSettingFragment.newInstance();
            settingsFragment.callback = this;
            // new -> add frag
            getChildFragmentManager().beginTransaction().add(R.id.frame_playback,
                    settingsFragment, "SettingFragment").commitAllowingStateLoss();
        }
        else {
            // already added -> show it again
            getChildFragmentManager().beginTransaction().show(settingsFragment).commitAllowingStateLoss();
        }
        currentFragment = settingsFragment;
    }

    @Override
    public void clearChildFragments(BaseFragment fragment) {
        // The settings branch hides every child of the child manager. The playback branch pops the
        // playback page off the back stack.
        if (fragment instanceof PlaybackSettingFragment) {
            // returning to playback settings, clear all fragments
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager == null) {
                throw new NullPointerException("Argument 'fm' of type FragmentManager (#0 out of 1, zero-based) is marked by @android.support.annotation.NonNull but got null for it");
            }
            List<Fragment> fragments = childFragmentManager.getFragments();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // Children are hidden rather than removed, so the tag lookups in showSettingFragment
            // and showPlayback find them and show them again.
            for (Fragment child : fragments) {
                transaction.hide(child);
            }
            transaction.commitAllowingStateLoss();
            return;
        }
        if (fragment instanceof PlaybackFragment) {
            // Pops the back stack entry added when showPlayback first created the playback child.
            getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public final void showSettings() {
        showSettingFragment();
    }

    @Override
    public final void showPlayback(List<RSChannel> channels, String recordType) {
        PlaybackFragment playbackFragment =
                (PlaybackFragment) findChildFragment("PlaybackFragment");

        if (playbackFragment == null) {
            playbackFragment = PlaybackFragment.newInstance();
            playbackFragment.callback = this;
            // new -> add frag
            getChildFragmentManager().beginTransaction().add(R.id.frame_playback, playbackFragment,
                    "PlaybackFragment").addToBackStack("PlaybackFragment").commitAllowingStateLoss();
        }
        else {
            // already added -> show it again
            getChildFragmentManager().beginTransaction().show(playbackFragment).commitAllowingStateLoss();
        }

        // Set on every call, whether the child is new or reused, with needsRefresh raised each
        // time; the event type argument is stored as lastQuery.
        playbackFragment.channels = channels;
        playbackFragment.lastQuery = recordType;
        playbackFragment.needsRefresh = true;
        currentFragment = playbackFragment;
    }

    @Override
    public final boolean interceptBack(FragmentActivity activity) {
        // Back is consumed only while the playback child is current: an open menu closes first,
        // otherwise the playback entry is popped and settings shown; in every other case false
        // leaves back to the caller.
        if (currentFragment != null && currentFragment instanceof PlaybackFragment) {
            BaseMenuFragment menuFragment = findMenuFragment("PlaybackMenuFragment");
            if (menuFragment != null) {
                hideMenu(activity, menuFragment);
                return true;
            }
            // Acts only when the child manager's back stack is not empty.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
            }
            showSettingFragment();
            return true;
        }
        return false;
    }

    @Override
    public final void onPageEnter(FragmentActivity activity) {
        // Acts as a toggle while playback is current: an open menu is hidden, and a closed one is
        // shown.
        if (currentFragment != null && currentFragment instanceof PlaybackFragment) {
            PlaybackFragment playbackFragment = (PlaybackFragment) currentFragment;
            BaseMenuFragment menuFragment = findMenuFragment("PlaybackMenuFragment");
            if (menuFragment == null) {
                AppLogger.log("PlaybackFragment", "getMenuFragment");
                PlaybackMenuFragment playbackMenuFragment = null;
                // Without an activity no menu is built and nothing is shown.
                if (playbackFragment.getActivity() != null) {
                    playbackMenuFragment = playbackFragment.getPlaybackMenu();
                    // The child's own menu is reused when it has one; otherwise a new one copies
                    // the child's controller, timebar unit and full-screen flag.
                    if (playbackMenuFragment == null) {
                        playbackMenuFragment = new PlaybackMenuFragment();
                        // auto-expand playback submenu
                        Bundle args = new Bundle();
                        args.putBoolean("auto_expand_submenu", true);
                        playbackMenuFragment.setArguments(args);
                        playbackMenuFragment.playbackController = playbackFragment.playbackChannel;
                        playbackMenuFragment.timeUnit = playbackFragment.timebar.getTimebarType();
                        playbackMenuFragment.fullScreen = playbackFragment.fullScreen;
                    }
                }
                if (playbackMenuFragment != null) {
                    showMenu(activity, playbackMenuFragment, "PlaybackMenuFragment");
                }
            }
            else {
                hideMenu(activity, menuFragment);
            }
        }
    }

    @Override
    public final String getLogTag() {
        return "RemotePlaybackFragment";
    }

    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
