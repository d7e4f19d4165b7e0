/*
 * Binds PlaybackSettingFragment's views from an inflated layout and routes clicks on five of them
 * to its onClick. Each required view must exist in source, or the lookup throws. The clickable
 * views are kept in fields so unbind can detach their listeners. unbind also nulls the fragment's
 * view fields and may run only once.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.calendar.CalendarLayout;

public class PlaybackSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PlaybackSettingFragment target;

  /**
   * Held only so unbind can clear its click listener; the four view fields below serve the same
   * role.
   */
  private View view2131362387;

  private View view2131362381;

  private View view2131362390;

  private View view2131361902;

  private View view2131361901;

  @UiThread
  public PlaybackSettingFragment_ViewBinding(final PlaybackSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // description string names the field in that error.
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarLayout'", CalendarLayout.class);
    view = Utils.findRequiredView(source, R.id.calendar_year, "field 'calendarYear' and method 'onClick'");
    target.calendarYear = Utils.castView(view, R.id.calendar_year, "field 'calendarYear'", TextView.class);
    view2131362387 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the fragment's
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_month, "field 'calendarMonth' and method 'onClick'");
    target.calendarMonth = Utils.castView(view, R.id.calendar_month, "field 'calendarMonth'", TextView.class);
    view2131362381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frameDevice = Utils.findRequiredViewAsType(source, R.id.frame_device, "field 'frameDevice'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_startplay, "field 'tvStartPlay' and method 'onClick'");
    target.tvStartPlay = Utils.castView(view, R.id.tv_startplay, "field 'tvStartPlay'", TextView.class);
    view2131362390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are bound for clicks only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.tv_selected_all, "method 'onClick'");
    view2131361902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_inverse_selection, "method 'onClick'");
    view2131361901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackSettingFragment target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarLayout = null;
    target.calendarYear = null;
    target.calendarMonth = null;
    target.frameDevice = null;
    target.tvStartPlay = null;

    // Listeners are removed so the views no longer reference the fragment through their click
    // callbacks.
    view2131362387.setOnClickListener(null);
    view2131362387 = null;
    view2131362381.setOnClickListener(null);
    view2131362381 = null;
    view2131362390.setOnClickListener(null);
    view2131362390 = null;
    view2131361902.setOnClickListener(null);
    view2131361902 = null;
    view2131361901.setOnClickListener(null);
    view2131361901 = null;
  }
}
