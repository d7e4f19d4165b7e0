/*
 * Wires SettingHotkeyFragment's ten digit buttons to its fields and click handler, and undoes that
 * wiring on unbind. The constructor looks up each id in the inflated view, casts it to TextView,
 * stores it in the matching hotKey field, keeps a private copy of the view and attaches a
 * debounced click listener that forwards the clicked view to onViewClicked. unbind then clears the
 * fragment fields, detaches every listener through the private copies and drops them. The
 * constructor runs once on the UI thread, and unbind may follow only once.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class SettingHotkeyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SettingHotkeyFragment target;

  /**
   * Private copies of the bound views, one per digit, kept so unbind can still remove click
   * listeners after the fragment's own fields are cleared.
   */
  private View viewHotKey1;

  private View viewHotKey2;

  private View viewHotKey3;

  private View viewHotKey4;

  private View viewHotKey5;

  private View viewHotKey6;

  private View viewHotKey7;

  private View viewHotKey8;

  private View viewHotKey9;

  private View viewHotKey0;

  /**
   * Binding runs from 1 through 9 and then 0, and each step repeats the same lookup, cast, store
   * and listener pattern.
   */
  @UiThread
  public SettingHotkeyFragment_ViewBinding(final SettingHotkeyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.hot_key_1, "field 'hotKey1' and method 'onViewClicked'");
    // Throws if the view found is not a TextView, so changing the layout to another widget type
    // fails here at bind time rather than later.
    target.hotKey1 = Utils.castView(view, R.id.hot_key_1, "field 'hotKey1'", TextView.class);
    viewHotKey1 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its flag is reset on
    // the main thread, so a fast double press calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // Forwards the clicked view itself, so onViewClicked tells the ten buttons apart by view
        // id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_2, "field 'hotKey2' and method 'onViewClicked'");
    target.hotKey2 = Utils.castView(view, R.id.hot_key_2, "field 'hotKey2'", TextView.class);
    viewHotKey2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_3, "field 'hotKey3' and method 'onViewClicked'");
    target.hotKey3 = Utils.castView(view, R.id.hot_key_3, "field 'hotKey3'", TextView.class);
    viewHotKey3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_4, "field 'hotKey4' and method 'onViewClicked'");
    target.hotKey4 = Utils.castView(view, R.id.hot_key_4, "field 'hotKey4'", TextView.class);
    viewHotKey4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_5, "field 'hotKey5' and method 'onViewClicked'");
    target.hotKey5 = Utils.castView(view, R.id.hot_key_5, "field 'hotKey5'", TextView.class);
    viewHotKey5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_6, "field 'hotKey6' and method 'onViewClicked'");
    target.hotKey6 = Utils.castView(view, R.id.hot_key_6, "field 'hotKey6'", TextView.class);
    viewHotKey6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_7, "field 'hotKey7' and method 'onViewClicked'");
    target.hotKey7 = Utils.castView(view, R.id.hot_key_7, "field 'hotKey7'", TextView.class);
    viewHotKey7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_8, "field 'hotKey8' and method 'onViewClicked'");
    target.hotKey8 = Utils.castView(view, R.id.hot_key_8, "field 'hotKey8'", TextView.class);
    viewHotKey8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_9, "field 'hotKey9' and method 'onViewClicked'");
    target.hotKey9 = Utils.castView(view, R.id.hot_key_9, "field 'hotKey9'", TextView.class);
    viewHotKey9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_key_0, "field 'hotKey0' and method 'onViewClicked'");
    target.hotKey0 = Utils.castView(view, R.id.hot_key_0, "field 'hotKey0'", TextView.class);
    viewHotKey0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Called at most once per binding; the fragment calls it from onDestroyView.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingHotkeyFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding holds no reference to the fragment once unbind returns.
    this.target = null;

    // After this the fragment's hotKey fields are null, so any code that reads them after
    // onDestroyView gets a NullPointerException.
    target.hotKey1 = null;
    target.hotKey2 = null;
    target.hotKey3 = null;
    target.hotKey4 = null;
    target.hotKey5 = null;
    target.hotKey6 = null;
    target.hotKey7 = null;
    target.hotKey8 = null;
    target.hotKey9 = null;
    target.hotKey0 = null;

    // Listeners are removed through the saved views because the fragment fields were nulled above;
    // each saved view is then dropped.
    viewHotKey1.setOnClickListener(null);
    viewHotKey1 = null;
    viewHotKey2.setOnClickListener(null);
    viewHotKey2 = null;
    viewHotKey3.setOnClickListener(null);
    viewHotKey3 = null;
    viewHotKey4.setOnClickListener(null);
    viewHotKey4 = null;
    viewHotKey5.setOnClickListener(null);
    viewHotKey5 = null;
    viewHotKey6.setOnClickListener(null);
    viewHotKey6 = null;
    viewHotKey7.setOnClickListener(null);
    viewHotKey7 = null;
    viewHotKey8.setOnClickListener(null);
    viewHotKey8 = null;
    viewHotKey9.setOnClickListener(null);
    viewHotKey9 = null;
    viewHotKey0.setOnClickListener(null);
    viewHotKey0 = null;
  }
}
