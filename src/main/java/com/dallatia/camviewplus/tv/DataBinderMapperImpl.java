/*
 * Resolves a data-binding class for an inflated layout. getDataBinder turns a layout resource id
 * into a local code from 1 to 18 through LAYOUT_CODES, checks the root view's tag against the
 * expected "layout/<name>_0" string, and then builds the matching binding. getLayoutId does the
 * reverse lookup, from tag to resource id, through InnerLayoutIdLookup. Both tables must list the
 * same 18 layouts with the same tag strings, or a layout resolves in one direction and not the
 * other. Unlisted layouts yield null or 0, and collectDependencies adds the uisdk module's mapper
 * as a dependency.
 */
package com.dallatia.camviewplus.tv;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.camviewplus.tv.binding.ChannelItemBinding;
import com.dallatia.camviewplus.tv.binding.ChannelLiveBinding;
import com.dallatia.camviewplus.tv.binding.ChannelTreeItemBinding;
import com.dallatia.camviewplus.tv.binding.DeviceDetailBinding;
import com.dallatia.camviewplus.tv.binding.DeviceEditBindingImpl;
import com.dallatia.camviewplus.tv.binding.DeviceInfoBindingImpl;
import com.dallatia.camviewplus.tv.binding.DeviceItemBinding;
import com.dallatia.camviewplus.tv.binding.DeviceItemBindingImpl;
import com.dallatia.camviewplus.tv.binding.DeviceLiveBinding;
import com.dallatia.camviewplus.tv.binding.DeviceSearchBindingImpl;
import com.dallatia.camviewplus.tv.binding.FileItemBindingImpl;
import com.dallatia.camviewplus.tv.binding.FileListBindingImpl;
import com.dallatia.camviewplus.tv.binding.FileOperatorBinding;
import com.dallatia.camviewplus.tv.binding.FileProgressBinding;
import com.dallatia.camviewplus.tv.binding.LivePreviewBindingImpl;
import com.dallatia.camviewplus.tv.binding.LiveLayoutBindingImpl;
import com.dallatia.camviewplus.tv.binding.PlaybackItemBinding;
import com.dallatia.camviewplus.tv.binding.RemotePlaybackBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps R.layout ids to the switch codes used in getDataBinder. Codes start at 1 because
   * SparseIntArray.get returns 0 for a missing id, and 0 is read as not a layout of this module.
   * The capacity of 18 matches the number of entries.
   */
  private static final SparseIntArray LAYOUT_CODES = new SparseIntArray(18);

  static {
    LAYOUT_CODES.put(R.layout.device_import_item, 1);
    LAYOUT_CODES.put(R.layout.device_list_item, 2);
    LAYOUT_CODES.put(R.layout.device_online_item, 3);
    LAYOUT_CODES.put(R.layout.fragment_device_edit, 4);
    LAYOUT_CODES.put(R.layout.fragment_file_list, 5);
    LAYOUT_CODES.put(R.layout.fragment_live, 6);
    LAYOUT_CODES.put(R.layout.fragment_online_devices, 7);
    LAYOUT_CODES.put(R.layout.fragment_record_play, 8);
    LAYOUT_CODES.put(R.layout.fragment_snapshot_display, 9);
    LAYOUT_CODES.put(R.layout.item_channel, 10);
    LAYOUT_CODES.put(R.layout.item_device, 11);
    LAYOUT_CODES.put(R.layout.item_live_channel, 12);
    LAYOUT_CODES.put(R.layout.item_live_device, 13);
    LAYOUT_CODES.put(R.layout.live_video_view, 14);
    LAYOUT_CODES.put(R.layout.record_play_videoviewer, 15);
    LAYOUT_CODES.put(R.layout.remote_playback_video_view, 16);
    LAYOUT_CODES.put(R.layout.view_devicemenu, 17);
    LAYOUT_CODES.put(R.layout.view_devicesubmenu, 18);
  }

  /**
   * Example: a view tagged "layout/item_device_0" with layoutId R.layout.item_device gives code
   * 11, the tag matches, and a DeviceItemBinding is returned. An unlisted layoutId gives 0 and
   * returns null without reading the tag. For a listed id, a view with no tag throws
   * RuntimeException and a view with a different tag throws IllegalArgumentException.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch, not the layout name, fixes the binding class for each tag:
      // fragment_record_play yields FileProgressBinding and view_devicemenu yields
      // PlaybackItemBinding, so renaming either a layout or a binding means editing its case here.
      switch(localizedLayoutId) {
        case  1: {
          // The tag is compared as an exact string, so a tag with any other suffix, such as _1,
          // falls through to the exception.
          if("layout/device_import_item_0".equals(tag)) {
            return new DeviceDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_import_item is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/device_list_item_0".equals(tag)) {
            return new DeviceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_list_item is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/device_online_item_0".equals(tag)) {
            return new DeviceInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_online_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_device_edit_0".equals(tag)) {
            return new DeviceEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_edit is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_file_list_0".equals(tag)) {
            return new FileListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_list is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_live_0".equals(tag)) {
            return new LiveLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_online_devices_0".equals(tag)) {
            return new DeviceSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_online_devices is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_record_play_0".equals(tag)) {
            return new FileProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record_play is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_snapshot_display_0".equals(tag)) {
            return new FileOperatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_snapshot_display is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/item_channel_0".equals(tag)) {
            return new ChannelTreeItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_channel is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/item_device_0".equals(tag)) {
            return new DeviceItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/item_live_channel_0".equals(tag)) {
            return new ChannelLiveBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_live_channel is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/item_live_device_0".equals(tag)) {
            return new DeviceLiveBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_live_device is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/live_video_view_0".equals(tag)) {
            return new LivePreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_video_view is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/record_play_videoviewer_0".equals(tag)) {
            return new FileItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for record_play_videoviewer is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/remote_playback_video_view_0".equals(tag)) {
            return new RemotePlaybackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for remote_playback_video_view is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/view_devicemenu_0".equals(tag)) {
            return new PlaybackItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_devicemenu is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/view_devicesubmenu_0".equals(tag)) {
            return new ChannelItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_devicesubmenu is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layoutId missing from LAYOUT_CODES.
    return null;
  }

  /**
   * Variant for a layout inflated with several root views. A null or empty array returns null
   * before any lookup. For every layoutId, listed or not, the result is null; the only other
   * outcome is the RuntimeException when a listed id's first view has no tag.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: "layout/fragment_live_0" returns
   * R.layout.fragment_live, while a null or unlisted tag returns 0, the same not-found value that
   * LAYOUT_CODES uses.
   */
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a missing entry, which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lists the uisdk module's mapper so that the data binding framework can also resolve layouts
   * defined in that module.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.dallatia.camviewplus.uisdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in its own nested class, so the JVM builds the map only when getLayoutId first reads
   * sKeys.
   */
  static final class InnerLayoutIdLookup {
    /**
     * Its keys must match the tag strings tested in getDataBinder exactly. A key added here
     * without a LAYOUT_CODES entry and a case lets getLayoutId find a layout that getDataBinder
     * then returns null for.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/device_import_item_0", R.layout.device_import_item);
      sKeys.put("layout/device_list_item_0", R.layout.device_list_item);
      sKeys.put("layout/device_online_item_0", R.layout.device_online_item);
      sKeys.put("layout/fragment_device_edit_0", R.layout.fragment_device_edit);
      sKeys.put("layout/fragment_file_list_0", R.layout.fragment_file_list);
      sKeys.put("layout/fragment_live_0", R.layout.fragment_live);
      sKeys.put("layout/fragment_online_devices_0", R.layout.fragment_online_devices);
      sKeys.put("layout/fragment_record_play_0", R.layout.fragment_record_play);
      sKeys.put("layout/fragment_snapshot_display_0", R.layout.fragment_snapshot_display);
      sKeys.put("layout/item_channel_0", R.layout.item_channel);
      sKeys.put("layout/item_device_0", R.layout.item_device);
      sKeys.put("layout/item_live_channel_0", R.layout.item_live_channel);
      sKeys.put("layout/item_live_device_0", R.layout.item_live_device);
      sKeys.put("layout/live_video_view_0", R.layout.live_video_view);
      sKeys.put("layout/record_play_videoviewer_0", R.layout.record_play_videoviewer);
      sKeys.put("layout/remote_playback_video_view_0", R.layout.remote_playback_video_view);
      sKeys.put("layout/view_devicemenu_0", R.layout.view_devicemenu);
      sKeys.put("layout/view_devicesubmenu_0", R.layout.view_devicesubmenu);
    }
  }
}
