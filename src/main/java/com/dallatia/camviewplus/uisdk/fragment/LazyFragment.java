package com.dallatia.camviewplus.uisdk.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Holds visibility callbacks until the view exists, so subclasses can touch views inside them. A
 * hint that arrives before the view is ignored at that moment and re-read in onViewCreated.
 */
public abstract class LazyFragment extends Fragment {

    /**
     * View is Created or not
     */
    private boolean viewCreated;

    /**
     * Fragment is First Visible or not
     */
    private boolean firstVisible = true;

    /**
     * when First Visible to Current User
     */
    protected abstract void onFirstUserVisible();

    /**
     * when Visible to Current User
     */
    protected abstract void onUserVisible();

    /**
     * when InVisible to Current User
     */
    protected abstract void onUserInVisible();

    /**
     * Get Log Tag
     */
    public abstract String getLogTag();

    /**
     * Re-evaluates the visibility callbacks when the hint changes
     *
     * @param isVisibleToUser hint to user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showPaused();
    }

    /**
     * @param view               view
     * @param savedInstanceState Bundle
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The flag is set before re-evaluating, so a hint that arrived earlier is applied now.
        viewCreated = true;
        showPaused();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A hint that arrives while the view is gone waits for the next onViewCreated.
        viewCreated = false;
    }

    /**
     * when Show or Hide
     */
    private void showPaused() {
        if (!viewCreated) {
            return;
        }

        if (getUserVisibleHint()) {
            // Runs once per instance, before the first onUserVisible. The flag is never reset, so
            // a recreated view does not trigger it again.
            if (firstVisible) {
                onFirstUserVisible();
                firstVisible = false;
            }
            onUserVisible();
        } else {
            // Also fires when the view is created while hidden, and on every false hint, even if
            // the fragment was never visible.
            onUserInVisible();
        }
    }
}
