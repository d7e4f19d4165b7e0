/*
 * Maps grid slots to camera channels and to the preview controllers of the views drawn in those
 * slots, keeping both maps keyed by slot index. Channels arrive through the constructor,
 * setChannels, drag-and-drop or setChannelAt. getView records which controller sits at each slot,
 * and onScrollChanged then releases controllers outside the current page and starts previews on
 * visible ones whose channel differs from the slot map. Device events of type 2 remove a channel
 * from its slot, while swaps, double taps and selection update the maps and report back through
 * the listener. Page arithmetic uses pageSize and currentPage from the base grid adapter.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.RSDeviceEvent;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LiveGridAdapter extends RSGridAdapter {
    /**
     * Slot index to channel; removals drop keys rather than renumbering, so slots can be empty
     * between occupied ones.
     */
    Map<Integer, RSChannel> channels = new HashMap<>();
    /**
     * Slot index to the controller of the view currently drawn there, kept in step by getView and
     * swapItems.
     */
    private Map<Integer, LivePreviewController> viewModels = new HashMap<>();
    /**
     * Slot last chosen through selectItem; isPageChangeAllowed reads the channel stored under it.
     */
    int selectedIndex = 0;
    int focusIndex = 0;
    private Context context;
    private LiveGridListener listener;


    public LiveGridAdapter(Context context, List<RSChannel> channelList, LiveGridListener listener) {
        // Only the application context is kept, and each new LiveVideoView is built from it.
        this.context = context.getApplicationContext();
        // Channels fill slots 0..n-1 in list order; an empty list leaves the map empty, so
        // computePageCount reports one page.
        if (channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                this.channels.put(i, channelList.get(i));
            }
        }
        this.listener = listener;
        // Registration lets the Event subscriber below receive RSDeviceEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * POSTING mode runs the handler on whichever thread posts the event, so removals touch the
     * maps on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void Event(RSDeviceEvent event) {
        int eventType = event.eventType;
        Object extra = event.extra;
        // Only event type 2 is handled, with the event's extra cast to the channel to drop; other
        // types are ignored.
        if (eventType == 2) {
            removeChannel((RSChannel) extra);
        }
    }

    /**
     * Finds the slot holding this exact channel object by reference comparison, returning -1 when
     * none matches; if the object sits in several slots, the first hit in HashMap iteration order
     * wins.
     */
    private int indexOfChannel(RSChannel deleteChannel) {
        for (Map.Entry<Integer, RSChannel> entry : channels.entrySet()) {
            if (entry.getValue() == deleteChannel) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public final void removeChannel(RSChannel deleteChannel) {
        int key = indexOfChannel(deleteChannel);
        if (key == -1) return;

        // A previewing channel's controller is stopped and unbound first. A slot with no
        // controller, e.g. on a page not in view, just loses its mapping.
        if (deleteChannel.previewing.get()) {
            LivePreviewController vm = viewModels.get(key);
            releaseViewModel(vm);
        }

        // The key is removed rather than set to null, so other channels keep their slots.
        channels.remove(key);
    }

    /**
     * Replaces the whole layout: an empty list is ignored, otherwise every player is stopped,
     * channels refill slots 0..n-1, the grid returns to page 0 and item 0, and the page size comes
     * from MediaFiles for that channel count.
     */
    public final void setChannels(List<RSChannel> channelList) {
        if (channelList.size() <= 0) return;

        stopAllPlayers();

        channels.clear();

        for (int i = 0; i < channelList.size(); i++) {
            channels.put(i, channelList.get(i));
        }

        int defaultSize = MediaFiles.getSplitScreenCount(channelList.size());
        currentPage = 0;
        selectedItem = 0;
        applyPageSize(defaultSize, false);
    }

    /**
     * Puts a channel into the slot whose controller is at gridIndex; nothing happens when no
     * controller is bound there, as for a slot off the visible page.
     */
    public final void setChannelAt(int gridIndex, RSChannel channel) {
        LivePreviewController vm = viewModels.get(gridIndex);
        if (vm == null) return;

        RSChannel oldChannel = vm.channel;
        // If the channel already occupies another slot, that slot's mapping is dropped and its
        // controller's channel cleared, so the channel is not shown in two cells.
        int key = indexOfChannel(channel);
        if (key != -1) {
            LivePreviewController otherVm = viewModels.get(key);
            // 删除重复的通道
            channels.remove(key);
            if (otherVm != null) {
                otherVm.setChannel(null);
            }
        }

        // A previewing old channel is stopped and its slot mapping dropped before the new channel
        // is applied.
        if (oldChannel != null && oldChannel.previewing.get()) {

            AppLogger.log("LiveGridAdapter", "oldChannel is not null");
            releaseViewModel(vm);
            channels.remove(gridIndex);
        }

        // 单个通道切全屏
        if (pageSize == 1) {
            vm.setFullScreen(true);
        }

        // 播放新的通道视频
        applyChannel(vm, channel);

        // 关联新的通道
        channels.put(vm.gridIndex, channel);
    }

    /**
     * Binds and starts previewing; a null controller or channel makes it a no-op, so callers can
     * pass channels.get results directly.
     */
    private static void applyChannel(LivePreviewController vm, RSChannel channel) {
        if (vm == null) return;
        if (channel == null) return;
        vm.setChannel(channel);
        vm.startPreview();
    }

    /**
     * Stops the player and the preview, then unbinds the channel, so onScrollChanged later sees
     * this controller as empty.
     */
    private static void releaseViewModel(LivePreviewController vm) {
        if (vm == null) return;
        vm.stop();
        vm.stopPreview();
        vm.setChannel(null);
    }

    /**
     * Stops every bound player; with clearChannel true it also empties the slot map, otherwise
     * slots keep their channels.
     */
    public final void reset(boolean clearChannel) {
        stopAllPlayers();
        if (clearChannel) channels.clear();
    }

    /**
     * Show mode 1 (PTZ panel open) lets touches on a cell's video reach the renderer; 0 gives them
     * to the grid.
     */
    public final void setMenuType(int showMode) {
        for (LivePreviewController vm : viewModels.values()) {
            if (vm.videoView.getOpenGLSurfaceView() != null) {
                vm.videoView.getOpenGLSurfaceView().setShowMode(showMode);
            }
        }
    }

    /**
     * Only calls stop on each controller; channels stay bound, unlike releaseViewModel.
     */
    private void stopAllPlayers() {
        for (Map.Entry<Integer, LivePreviewController> entry : viewModels.entrySet()) {
            entry.getValue().stop();
        }
    }

    /**
     * Serializes occupied slots as primaryKey:slot; pairs, e.g. primaryKey 11 in slot 0 and 12 in
     * slot 1 give "11:0;12:1;". Order follows HashMap iteration, and an empty map yields an empty
     * string.
     */
    public final String buildChannelNos() {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<Integer, RSChannel> entry : channels.entrySet()) {
            int index = entry.getKey();
            RSChannel channel = entry.getValue();
            if (channel != null) {
                sb.append(channel.model.primaryKey);
                sb.append(":");
                sb.append(index);
                sb.append(";");
            }
        }

        return sb.toString();
    }

    @Override
    public final int computePageCount() {
        // An empty map is reported as a single page.
        if (channels == null || channels.isEmpty()) {
            return 1;
        }
        // pageSize serves as items per page, so this is ceil(size / pageSize). For example, 5
        // channels with pageSize 4 gives 4/4+1 = 2 pages.
        return (channels.size() - 1) / pageSize + 1;
    }

    @Override
    public final boolean isPageChangeAllowed() {
        // Page changes are allowed only when the selected slot holds a channel that is online; an
        // empty or offline selection blocks them.
        if (channels == null || channels.isEmpty()) {
            return false;
        }

        RSChannel ch = channels.get(selectedIndex);
        return ch != null && ch.online.get();
    }

    @Override
    public final void onPageSizeChanged(int newPageSize) {
        if (listener != null) {
            // Tells the listener whether the grid now shows one cell per page.
            listener.onGridModeChanged(newPageSize == 1);
        }
    }

    @Override
    public final View getView(int index, View convertView) {
        View view;
        LivePreviewController vm;

        if (convertView == null) {
            view = new LiveVideoView(context);
            vm = ((LiveVideoView) view).getVideoViewModel();
        } else {
            view = convertView;
            vm = ((LiveVideoView) view).getVideoViewModel();
        }

        // Records the slot on the controller so later lookups by gridIndex hit the right
        // key.
        vm.gridIndex = index;

        // find the index this view model is currently registered under
        int key = -1;
        for (Map.Entry<Integer, LivePreviewController> entry : viewModels.entrySet()) {
            if (vm == entry.getValue()) {
                key = entry.getKey();
                break;
            }
        }

        // The entry moves only when the slot changed, e.g. a controller recycled from slot 2 to
        // slot 6 loses key 2 and gains key 6; put replaces any other controller stored at index.
        if (key != index) {
            if (key != -1) {
                viewModels.remove(key);
            }
            viewModels.put(index, vm);
        }

        return view;
    }

    @Override
    public final boolean onItemDoubleTap(int index) {
        // A double tap on a slot without a controller or channel does nothing.
        LivePreviewController vm = viewModels.get(index);
        if (vm == null) return true;

        if (vm.channel == null) {
            return true;
        }

        // Toggling between single view and previousPageSize per page is a side effect of this check for
        // occupied slots. The result is true in every case.
        setPageSize(pageSize == 1 ? previousPageSize : 1);
        return true;
    }

    @Override
    public final void notifyDataChanged() {
        if (listener != null) {
            // Data changes are forwarded for the listener to refresh the grid.
            listener.onRequestRefresh();
        }
    }

    @Override
    public final boolean isItemEnabled(int index) {
        // Every slot is reported enabled, empty or not.
        return true;
    }

    /**
     * Drops the slot's channel mapping and stops its player, but the controller keeps its channel;
     * true is returned on every path.
     */
    public final boolean clearItem(int index) {
        LivePreviewController vm = viewModels.get(index);
        if (vm == null) return true;

        if (vm.channel == null) {
            return true;
        }

        channels.remove(index);
        vm.stop();
        return true;
    }

    @Override
    public final boolean canDrop(int index) {
        LivePreviewController vm = viewModels.get(index);
        if (vm == null) return true;

        if (vm.channel == null) {
            return true;
        }

        return true;
    }

    @Override
    public final boolean onDrag(int index, DragEvent event) {
        LivePreviewController vm = viewModels.get(index);
        if (event.getAction() == DragEvent.ACTION_DROP) {
            ClipData clipData = event.getClipData();
            if (clipData == null) return false;

            ClipDescription description = clipData.getDescription();
            if (description == null) return false;

            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) return false;

            CharSequence label = description.getLabel();
            if ("channel".equals(label)) {
                if (vm == null) {
                    return false;
                }

                // Text must split into exactly two parts, e.g. "7,3" gives device 7, channel 3; a
                // non-numeric part makes Long.parseLong throw NumberFormatException.
                String[] texts = item.getText().toString().split(",");
                if (texts.length != 2) return false;

                long deviceId = Long.parseLong(texts[0]);
                long channelNo = Long.parseLong(texts[1]);
                RSDevice device = DeviceRepository.INSTANCE.findDeviceById(deviceId);
                RSChannel channel = device != null ? device.findChannel(channelNo) : null;
                if (channel == null) {
                    return false;
                }

                setChannelAt(index, channel);
            } else if ("device".equals(label)) {
                RSDevice device = DeviceRepository.INSTANCE.findDeviceById(Long.parseLong(item.getText().toString()));
                if (device == null) return false;

                List<RSChannel> deviceChannels = new ArrayList<>();
                // Offline channels are skipped, and a device with none online rejects the drop
                // instead of clearing the grid.
                for (RSChannel ch : device.channels) {
                    if (ch.online.get()) {
                        deviceChannels.add(ch);
                    }
                }
                if (deviceChannels.size() <= 0) {
                    return false;
                }

                setChannels(deviceChannels);
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void onScrollChanged(int firstVisibleItem, int lastVisibleItem) {
        super.onScrollChanged(firstVisibleItem, lastVisibleItem);

        // This first pass unbinds every controller outside the current page, before the second
        // pass starts the visible ones. For example, pageSize 4 on page 1 keeps slots 4..7.
        for (Map.Entry<Integer, LivePreviewController> entry : viewModels.entrySet()) {
            int index = entry.getKey();
            LivePreviewController vm = entry.getValue();

            int beginIndex = pageSize * currentPage;
            int endIndex = pageSize * (currentPage + 1);
            if (index >= beginIndex && index < endIndex) {
                continue;
            }
            releaseViewModel(vm);
        }

        // Visible slots with an empty controller get their slot's channel started; a controller
        // holding a different channel is released and restarted with the slot's channel, which
        // stays empty when that slot has none.
        for (Map.Entry<Integer, LivePreviewController> entry : viewModels.entrySet()) {
            int index = entry.getKey();
            LivePreviewController vm = entry.getValue();

            int beginIndex = pageSize * currentPage;
            int endIndex = pageSize * (currentPage + 1);
            if (index < beginIndex || index >= endIndex) {
                continue;
            }

            RSChannel mediaChannel = vm.channel;
            RSChannel newChannel = channels.get(index);

            if (mediaChannel == null) {
                if (newChannel != null) {
                    applyChannel(vm, newChannel);
                }
                continue;
            }

            if (mediaChannel != newChannel) {
                releaseViewModel(vm);
                applyChannel(vm, newChannel);
            }
        }

        // notify page changes
        if (listener != null) {
            // The listener hears of the scroll only after previews are rebalanced.
            listener.onScrollChanged(firstVisibleItem, lastVisibleItem);
        }
    }

    @Override
    public final void swapItems(int position, int targetPosition) {
        RSChannel ch = channels.get(position);
        RSChannel target = channels.get(targetPosition);
        LivePreviewController ch_vm = viewModels.get(position);
        LivePreviewController target_vm = viewModels.get(targetPosition);

        // 交换 viewModels 与 channels 的索引
        if (ch != null) {
            channels.put(targetPosition, ch);
        } else {
            channels.remove(targetPosition);
        }

        if (target != null) {
            channels.put(position, target);
        } else {
            channels.remove(position);
        }

        if (ch_vm != null) {
            viewModels.put(targetPosition, ch_vm);
        } else {
            viewModels.remove(targetPosition);
        }

        if (target_vm != null) {
            viewModels.put(position, target_vm);
        } else {
            viewModels.remove(position);
        }

        if (ch_vm != null) {
            ch_vm.gridIndex = targetPosition;
        }

        if (target_vm != null) {
            target_vm.gridIndex = position;
        }
    }

    @Override
    public final void selectItem(int targetPosition) {
        super.selectItem(targetPosition);

        // The base class selection changes even when no controller exists here.
        LivePreviewController vm = viewModels.get(targetPosition);
        if (vm == null) return;

        // The given position becomes the selection, and only when a controller exists there.
        selectedIndex = targetPosition;
        if (listener != null) {
            listener.onViewModelSelected(vm);
        }
    }

    @Override
    public final int getTargetPage(boolean next) {
        if (next) {
            int page = currentPage + 1;
            if (pageSize != 1) {
                return page;
            }

            for (int i = page; i < pageCount; i++) {
                RSChannel ch = channels.get(i);
                if (ch == null || !ch.online.get()) {
                    continue;
                }

                return i;
            }
        } else {
            int page = currentPage - 1;
            if (pageSize != 1) {
                return page;
            }

            for (int i = page; i >= 0; i--) {
                RSChannel ch = channels.get(i);
                if (ch == null || !ch.online.get()) {
                    continue;
                }

                return i;
            }
        }

        return currentPage;
    }
}
