/*
 * Turns this module's data-binding layouts into their binding classes. getDataBinder maps a layout
 * resource id to an index from 1 to 6 through layoutIdMap, then requires the root view's tag to
 * match that layout's expected tag string before building the binding; unknown layouts give null.
 * getLayoutId goes the other way, from tag to layout id, through LayoutTagMap. The multi-view
 * lookup and collectDependencies add no bindings or mappers.
 */
package com.dallatia.camviewplus.uisdk;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.camviewplus.uisdk.bindings.MenuItemBindingImpl;
import com.dallatia.camviewplus.uisdk.bindings.PtzAdjustBindingImpl;
import com.dallatia.camviewplus.uisdk.bindings.PtzDirectionBindingImpl;
import com.dallatia.camviewplus.uisdk.bindings.PtzPresetBindingImpl;
import com.dallatia.camviewplus.uisdk.bindings.PtzSpeedupBindingImpl;
import com.dallatia.camviewplus.uisdk.bindings.PtzToolBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to a case index; SparseIntArray.get returns 0 for an absent key, so 0 below
   * means the layout is not one of these six.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(6);

  static {
    layoutIdMap.put(R.layout.menu_item, 1);
    layoutIdMap.put(R.layout.ptz_adjust, 2);
    layoutIdMap.put(R.layout.ptz_direction, 3);
    layoutIdMap.put(R.layout.ptz_preset, 4);
    layoutIdMap.put(R.layout.ptz_speed, 5);
    layoutIdMap.put(R.layout.ptz_tool, 6);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails with an exception rather than returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact expected tag is accepted; any other tag throws, with the received value
          // in the message.
          if("layout/menu_item_0".equals(tag)) {
            return new MenuItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for menu_item is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/ptz_adjust_0".equals(tag)) {
            return new PtzAdjustBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_adjust is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/ptz_direction_0".equals(tag)) {
            return new PtzDirectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_direction is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/ptz_preset_0".equals(tag)) {
            return new PtzPresetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_preset is invalid. Received: " + tag);
        }
        case  5: {
          // The ptz_speed layout is built as PtzSpeedupBindingImpl.
          if("layout/ptz_speed_0".equals(tag)) {
            return new PtzSpeedupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_speed is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/ptz_tool_0".equals(tag)) {
            return new PtzToolBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_tool is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty input gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // For a known layout only the presence of the first view's tag is checked; the method returns
    // null on every path that does not throw.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    // The null check avoids unboxing a missing entry, which would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // No other mapper is chained: the base adapters library has no layouts.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    return result;
  }

  /**
   * The reverse of layoutIdMap, keyed by tag; as a nested class, its map is filled when
   * getLayoutId first touches it.
   */
  static final class LayoutTagMap {
     static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(6);

    static {
      tagToLayoutId.put("layout/menu_item_0", R.layout.menu_item);
      tagToLayoutId.put("layout/ptz_adjust_0", R.layout.ptz_adjust);
      tagToLayoutId.put("layout/ptz_direction_0", R.layout.ptz_direction);
      tagToLayoutId.put("layout/ptz_preset_0", R.layout.ptz_preset);
      tagToLayoutId.put("layout/ptz_speed_0", R.layout.ptz_speed);
      tagToLayoutId.put("layout/ptz_tool_0", R.layout.ptz_tool);
    }
  }
}
