/*
 * Checks that a month search marks the recorded days of a past month in a bitmask, that a day
 * search on a marked day returns only records of the asked type, and that one on an unmarked day
 * returns none. The searchDay helper builds a one-day search, starts it and blocks in waitFor
 * until a callback sets the shared finished flag; the callbacks fill the records and masks fields
 * that the test then reads.
 */
package com.dallatia.camviewplus.functions.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.dallatia.camviewplus.tv.ui.MainScreen.waitFor;

import com.dallatia.camviewplus.tv.contract.ChannelContract;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.data.RSDeviceTest;
import com.dallatia.camviewplus.tv.playback.presenter.MonthSearchPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordSearchManagerTest {

    /**
     * Each mask showMonthData delivers is added here; the test expects exactly one, so an answer
     * from the abandoned month would show up as a second entry.
     */
    private final List<Integer> masks = new ArrayList<>();
    private final List<RecordInfo> records = new ArrayList<>();
    /**
     * Set by either onSearchFinished or onDayRecords; searchDay clears it before each search so
     * waitFor cannot return on the flag the previous search left.
     */
    private boolean finished;

    private void searchDay(RSChannel channel, String day, int recordType) throws InterruptedException {
        // Without this the empty-day search would still see the records of the first day searched
        // and fail its zero count.
        records.clear();
        finished = false;
        // as PlaybackPresenter.searchChannels builds it
        PlaybackInfo info = new PlaybackInfo();
        info.rsChannel = channel;
        // The window runs from midnight to 23:59:59 of the given yyyy-MM-dd day, and playback
        // starts at its beginning.
        info.startTime = day + " 00:00:00";
        info.playTime = info.startTime;
        info.endTime = day + " 23:59:59";
        info.recordType = recordType;
        info.streamType = RSDefine.StreamType.MainStream;
        new RecordSearchManager().startSearch(info, false, new RecordSearchManager.DaySearchCallback() {
            public void onSearchFinished() { finished = true; }
            public void onStreamSwitch(RSDefine.StreamType type) { }
            // Records are appended, so lists from several calls would join; a list arriving also
            // ends the wait, as onSearchFinished does.
            public void onDayRecords(List<RecordInfo> list) { records.addAll(list); finished = true; }
        });
        // waitFor gives up after 10 s with an AssertionError if no callback came.
        waitFor(() -> finished);
    }

    @Test
    public void monthSearchMarksRecordedDaysAndDaySearchReturnsTheAskedType() throws InterruptedException {
        RSDevice dvr = RSDeviceTest.add(9000, "123456");
        waitFor(dvr.connected::get);
        // The second channel of the device, so the device must report at least two.
        RSChannel channel = dvr.channels.get(1);
        Calendar month = Calendar.getInstance();
        // The previous month, so every one of its days lies in the past.
        month.add(Calendar.MONTH, -1);
        // Calendar.MONTH counts from 0, hence the +1; month 1 gives "-02".
        String yearMonth = String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);

        MonthSearchPresenter calendar = new MonthSearchPresenter(new ChannelContract.ChannelListView() {
            public void showChannels(List<RSChannel> chans, String query) { }
            public void showMonthData(int mask) { masks.add(mask); }
            public void showEmpty() { }
        });
        // a month change right after another: the answers of the stopped (empty, future) month,
        // already on their way to the main thread, must not end or mark the new month
        calendar.searchMonth(Collections.singletonList(channel), (month.get(Calendar.YEAR) + 2) + "-01");
        // Gives the first search time to start sending answers before it is replaced.
        Thread.sleep(300);
        calendar.searchMonth(Collections.singletonList(channel), yearMonth);
        waitFor(() -> !masks.isEmpty());
        assertEquals(1, masks.size());
        int mask = masks.get(0);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertNotEquals(0, mask);
        // (1 << days) - 1 sets bits 0 to days-1, e.g. 30 days gives 0x3FFFFFFF; the mask must not
        // mark every day, so an unmarked day exists below.
        assertNotEquals((1 << days) - 1, mask);

        // Bit 0 stands for day 1, so the lowest set bit plus one is the first recorded day: mask
        // 0b1100 has 2 trailing zeros, giving day 3.
        int recorded = Integer.numberOfTrailingZeros(mask) + 1;
        searchDay(channel, String.format("%s-%02d", yearMonth, recorded), 4);
        assertTrue(records.size() > 0);
        for (RecordInfo record : records) {
            assertEquals(4, record.getType());
            assertTrue(record.getTime().startsWith(String.format("%s-%02d", yearMonth, recorded)));
        }

        // The lowest set bit of ~mask is the first unmarked day: mask 0b0111 makes ~mask end in
        // 1000, giving 3 trailing zeros and day 4.
        int empty = Integer.numberOfTrailingZeros(~mask) + 1;
        searchDay(channel, String.format("%s-%02d", yearMonth, empty), -1);
        assertEquals(0, records.size());
    }
}
