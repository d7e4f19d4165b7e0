/*
 * Binds SettingsFragment's views and click handler and releases them on unbind. The three action
 * buttons are looked up, cast to Button, stored in the fragment and given debounced listeners that
 * forward to onViewClicked. btn_hotkey_set gets only a listener, and tv_describe and ll_describe
 * are stored without listeners. unbind nulls the five fragment fields and detaches the four
 * listeners through the saved views.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Saved views, one per clickable button, used only by unbind to detach listeners.
   */
  private View viewClearAppCache;

  private View viewClearImageCache;

  private View viewStreamSet;

  private View viewHotkeySet;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_clear_app_cache, "field 'mBtnClearAppCache' and method 'onViewClicked'");
    target.mBtnClearAppCache = Utils.castView(view, R.id.btn_clear_app_cache, "field 'mBtnClearAppCache'", Button.class);
    viewClearAppCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_image_cache, "field 'mBtnClearImageCache' and method 'onViewClicked'");
    target.mBtnClearImageCache = Utils.castView(view, R.id.btn_clear_image_cache, "field 'mBtnClearImageCache'", Button.class);
    viewClearImageCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stream_set, "field 'mBtnStreamSet' and method 'onViewClicked'");
    target.mBtnStreamSet = Utils.castView(view, R.id.btn_stream_set, "field 'mBtnStreamSet'", Button.class);
    viewStreamSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The hotkey button has no fragment field, so this saved view is its only reference.
    view = Utils.findRequiredView(source, R.id.btn_hotkey_set, "method 'onViewClicked'");
    viewHotkeySet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines lookup and cast and throws if either the id or the type does
    // not match.
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mLayoutDescribe = Utils.findRequiredViewAsType(source, R.id.ll_describe, "field 'mLayoutDescribe'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClearAppCache = null;
    target.mBtnClearImageCache = null;
    target.mBtnStreamSet = null;
    target.mTvDescribe = null;
    target.mLayoutDescribe = null;

    // Listeners on all four clickable views are removed, including the hotkey button's, which the
    // fragment never stored.
    viewClearAppCache.setOnClickListener(null);
    viewClearAppCache = null;
    viewClearImageCache.setOnClickListener(null);
    viewClearImageCache = null;
    viewStreamSet.setOnClickListener(null);
    viewStreamSet = null;
    viewHotkeySet.setOnClickListener(null);
    viewHotkeySet = null;
  }
}
