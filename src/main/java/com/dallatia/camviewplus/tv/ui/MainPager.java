package com.dallatia.camviewplus.tv.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * MainActivity's pager. The title bar changes its pages, so the remote's keys are left to the page
 * and to the window's focus search, which asks the page's own focus rules.
 */
public class MainPager extends ViewPager {

    public MainPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        return false;
    }
}
