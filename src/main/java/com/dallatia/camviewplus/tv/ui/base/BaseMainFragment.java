/*
 * Links each main page to its host activity through OnFragmentInteractionListener: attaching
 * requires the host to implement it and reports the attach, onUserVisible reports a resume, and
 * detaching reports and drops the reference. Subclasses get tag lookups for child fragments and
 * for menu fragments in the activity's manager. Static helpers place a menu in frame_menu on the
 * activity's back stack and unwind it again. Default back handling unwinds the child back stack.
 */
package com.dallatia.camviewplus.tv.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.fragment.BackInterceptor;
import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;
import com.dallatia.camviewplus.uisdk.fragment.PageLifecycleListener;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;

public abstract class BaseMainFragment extends BaseFragment implements BackInterceptor, PageLifecycleListener {

    /**
     * Non-null only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener interactionListener;

    protected final BaseFragment findChildFragment(String tag) {
        // Returns null when no child has the tag; a tagged child that is not a BaseFragment throws
        // ClassCastException.
        return (BaseFragment) getChildFragmentManager().findFragmentByTag(tag);
    }

    protected final BaseMenuFragment findMenuFragment(String tag) {
        FragmentActivity activity = getActivity();
        // Returns null while the fragment is not attached to an activity.
        if (activity != null) {
            return (BaseMenuFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
            if (interactionListener != null) {
                interactionListener.onFragmentAttached(this);
            }
        } else {
            // A host that does not implement the interface fails at attach time.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (interactionListener != null) {
            interactionListener.onFragmentDetached(this);
            interactionListener = null;
        }
    }

    /**
     * Does not call super; subclasses that override this must call super to keep resume reports
     * going to the host.
     */
    @Override
    public void onUserVisible() {
        if (interactionListener != null) {
            interactionListener.onFragmentResumed(this);
        }
    }

    @Override
    public void onPageEnter(FragmentActivity activity) {
        AppLogger.debug(getLogTag(),"onMenuKeyClicked in BaseMainFragment");
    }

    @Override
    public void onPageExit(FragmentActivity activity) {
        AppLogger.debug(getLogTag(),"onMenuLeftFocused in BaseMainFragment");
    }

    protected static void showMenu(FragmentActivity activity, @NonNull BaseMenuFragment menuFragment, String tag) {
        // The menu replaces whatever is in frame_menu and is recorded under its tag; allowing
        // state loss lets this run after the activity saved its state, at the cost of losing the
        // change if the activity is recreated.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_menu, menuFragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    protected static void hideMenu(FragmentActivity activity, BaseMenuFragment menuFragment) {
        // Returns without change when the activity is gone or finishing, or the menu is missing or
        // already being removed.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (menuFragment == null || menuFragment.isRemoving()) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Works on the activity's back stack, so entries other than the menu are unwound too.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public boolean interceptBack(FragmentActivity activity) {
        AppLogger.debug(getLogTag(),"onBackKeyPressed in BaseMainFragment");
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }

    /**
     * Callbacks the host activity gets for each main page.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentAttached(BaseMainFragment fragment);

        void onFragmentResumed(BaseMainFragment fragment);

        void onFragmentDetached(BaseMainFragment fragment);
    }
}
