/*
 * Builds LiveGridAdapter directly over RSChannel lists, with no activity, and checks its split and
 * paging rules. Each test either calls setPageSize, which can leave the split unchanged, or
 * applyPageSize with a false second argument, which sets the split directly. It then reads the
 * page size, grid shape, page count, selection or target page.
 */
package com.dallatia.camviewplus.tv.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.data.RSChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid's rules: the page layout of each split mode, the page count, when a split change is
 * refused, and how single view pages over empty and offline slots.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGridAdapterTest {

    /**
     * Each boolean becomes one channel in the same order, so adapter(false, true) puts an offline
     * channel in slot 0 and an online one in slot 1. The listener argument is null.
     */
    private static LiveGridAdapter adapter(boolean... online) {
        List<RSChannel> channels = new ArrayList<>();
        for (boolean on : online) {
            RSChannel channel = new RSChannel(new ChannelModel());
            channel.online.set(on);
            channels.add(channel);
        }
        return new LiveGridAdapter(RuntimeEnvironment.getApplication(), channels, null);
    }

    @Test
    public void splitModesSetTheirCellGridAndPageCount() {
        LiveGridAdapter adapter = adapter(true, true, true, true, true, true, true, true, true, true);
        // Each row holds {page size, rows and columns, page count} for ten channels. For example,
        // four per page uses a 2x2 grid and needs ceil(10 / 4) = 3 pages. Ten per page uses a 5x5
        // grid and fits on one page. Since 16 is the last split set, 9 is the previous one.
        int[][] expected = {{1, 1, 10}, {4, 2, 3}, {6, 3, 2}, {8, 4, 2}, {10, 5, 1}, {9, 3, 2}, {16, 4, 1}};
        for (int[] mode : expected) {
            adapter.setPageSize(mode[0]);
            assertEquals(mode[0], adapter.getPageSize());
            assertEquals(mode[1], adapter.getRowCount());
            assertEquals(mode[1], adapter.getColumnCount());
            assertEquals(mode[2], adapter.getCount());
        }
        // The split left is kept, so back / centre can return to it.
        assertEquals(9, adapter.getPreviousPageSize());
    }

    @Test
    public void aSplitChangeIsRefusedWhileTheSelectedSlotIsOffline() {
        LiveGridAdapter adapter = adapter(false, true);
        // The adapter starts at four per page, and setPageSize(1) leaves it at 4 because the
        // offline channel is in slot 0. applyPageSize(1, false) then switches to single view
        // anyway.
        adapter.setPageSize(1);
        assertEquals(4, adapter.pageSize);
        adapter.applyPageSize(1, false);
        assertEquals(1, adapter.pageSize);
    }

    @Test
    public void aGridWithNoSelectedCellStartsAtTheFirstCell() {
        LiveGridAdapter adapter = adapter(true, true);
        // A selection of -1 means no cell. Switching to single view then selects cell 0 on page 0.
        adapter.selectItem(-1);
        adapter.applyPageSize(1, false);
        assertEquals(0, adapter.getSelectedItem());
        assertEquals(0, adapter.getCurrentPage());
    }

    @Test
    public void pagingSkipsEmptyAndOfflineSlotsOnlyInSingleView() {
        LiveGridAdapter adapter = adapter(true, false, true, true, false);
        adapter.applyPageSize(1, false);
        // The slots are online, offline, online, online, offline. In single view, forward from
        // page 0 gives page 2 because offline slot 1 is skipped. After onScrollChanged(3, 5),
        // forward gives 3 and backward gives 2. In a four-cell split the same calls give the plain
        // page 1.
        assertEquals(2, adapter.getTargetPage(true));
        adapter.onScrollChanged(3, 5);
        assertEquals(3, adapter.getTargetPage(true));
        assertEquals(2, adapter.getTargetPage(false));
        adapter.applyPageSize(4, false);
        adapter.onScrollChanged(0, 2);
        assertEquals(1, adapter.getTargetPage(true));
    }

    @Test
    public void aPreviewingChannelRemovedFromAPageNotInViewLeavesTheGrid() {
        LiveGridAdapter adapter = adapter(true, true);
        RSChannel removed = adapter.channels.get(1);
        removed.previewing.set(true);
        // Removing the channel that is marked previewing leaves a null in its slot instead of
        // shortening the list, so later slots keep their indices.
        adapter.removeChannel(removed);
        assertNull(adapter.channels.get(1));
    }

    @Test
    public void aCellWhoseChannelHasNoDeviceShowsItOffline() {
        LiveGridAdapter adapter = adapter(true);
        // The cell's controller is taken before the channel is set, so the check shows that it
        // follows a later change to the channel's online flag.
        LivePreviewController cell = ((LiveVideoView) adapter.getView(0, null)).getVideoViewModel();
        adapter.setChannelAt(0, adapter.channels.get(0));
        adapter.channels.get(0).online.set(false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE), cell.messageText.get());
    }
}
