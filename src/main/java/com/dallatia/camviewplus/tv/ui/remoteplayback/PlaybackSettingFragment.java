/*
 * Lets the user pick devices and channels, browse a month, pick a day and start remote playback.
 * On first visibility it creates the month-search and device presenters. Each later visibility
 * refreshes devices, and each load rebuilds the device menu in frame_device. Any change of
 * selection or month clears monthDataMask and searches the month again, and the results OR-ed into
 * the mask drive the calendar marks and the start button. showChannels hands channels and month to
 * the callback to open playback, and showEmpty shows a failure toast.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.contract.ChannelContract.ChannelListLoader;
import com.dallatia.camviewplus.tv.contract.ChannelContract.ChannelListView;
import com.dallatia.camviewplus.tv.contract.DeviceContract.DevicesLoadListener;
import com.dallatia.camviewplus.tv.contract.DeviceContract.RefreshListener;
import com.dallatia.camviewplus.tv.playback.presenter.MonthSearchPresenter;
import com.dallatia.camviewplus.tv.playback.presenter.DeviceChannelPresenter;
import com.dallatia.camviewplus.uisdk.calendar.CalendarLayout;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.picker.NumberPickerPopup;

import java.util.List;
import java.util.Locale;

public class PlaybackSettingFragment extends BasePlaybackFragment
        implements DevicesLoadListener, ChannelListView, ChannelListListener, CalendarLayout.OnCalendarListener {

    @BindView(R.id.calendar) CalendarLayout calendarLayout;
    @BindView(R.id.calendar_year) TextView calendarYear;
    @BindView(R.id.calendar_month) TextView calendarMonth;
    @BindView(R.id.frame_device) FrameLayout frameDevice;
    @BindView(R.id.tv_startplay) TextView tvStartPlay;
    private Unbinder unbinder;
    private ChannelListLoader channelLoader;
    private RefreshListener deviceLoader;
    /**
     * Nothing happens in showChannels while this is null.
     */
    RemotePlaybackCallback callback;
    private String selectedDate;
    /**
     * Result bits OR-ed across showMonthData calls since the last reset; a non-zero value enables
     * the start button.
     */
    private int monthDataMask;
    /**
     * Null until onDevicesLoaded; onMonthChanged and the selection and start clicks read it, so
     * they need devices to have loaded first.
     */
    private DeviceViewFragment deviceMenu;

    @Override
    public void onChannelsChanged(@NonNull List<RSChannel> channelList) {
        // The mask is cleared before each recount, because showMonthData only ORs bits in and stale
        // days would otherwise survive.
        monthDataMask = 0;
        // Formats the year and zero-padded month as "%d-%02d", so month 3 ends in "-03".
        String date = String.format(Locale.getDefault(), "%d-%02d", calendarLayout.getYear(), calendarLayout.getMonth());
        channelLoader.searchMonth(channelList, date);
    }

    @Override
    public void showChannels(List<RSChannel> channels, String monthDate) {
        if(callback != null) {
            callback.clearChildFragments(PlaybackSettingFragment.this);
            callback.showPlayback(channels, monthDate);
        }
    }

    @Override
    public void showEmpty() {
        com.blankj.utilcode.util.ToastUtils.showShort(R.string.PLAYBACK_PLAY_FAILED);
    }

    @Override
    public void showMonthData(int selected) {
        // OR-ing lets partial results add up: masks 0b0101 then 0b0010 leave 0b0111, and the
        // button stays enabled once any bit is set.
        monthDataMask |= selected;
        tvStartPlay.setEnabled(monthDataMask !=0);
        calendarLayout.setMonthData(monthDataMask);
    }

    @Override public void onDateSelected(int year, int month, int day) {
        // selectedDate stays null until a day is picked, and it is passed as is to
        // startPlayback.
        selectedDate = String.format("%d-%02d-%02d 00:00:00", year, month, day);
        AppLogger.d("BasePlaybackFragment", "onDayClick: " + selectedDate);
    }

    @Override public void onMonthChanged(int viewYear, int viewMonth) {
        calendarYear.setText(String.format("%d", viewYear));
        calendarMonth.setText(String.format("%d", viewMonth));
        // The new month is searched for the selected channels.
        onChannelsChanged(deviceMenu.getSelectedChannels());
    }

    public static PlaybackSettingFragment newInstance() {
        PlaybackSettingFragment fragment = new PlaybackSettingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playbacksetting, container, false);
        // The unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Both presenters are created here, so the deviceLoader.onRefresh call in onUserVisible
        // depends on this having run first.
        channelLoader = new MonthSearchPresenter(this);
        deviceLoader = new DeviceChannelPresenter(this);
        // Pushes the current mask, 0 before any search, so the calendar starts without stale
        // marks.
        calendarLayout.setMonthData(monthDataMask);
        calendarLayout.setOnCalendarListener(this);
        calendarYear.setText(String.format("%d", calendarLayout.getYear()));
        calendarMonth.setText(String.format("%d", calendarLayout.getMonth()));
    }

    @Override public void onUserVisible() {
        super.onUserVisible();
        // Refreshes devices on every visibility; each load replaces the device menu in
        // onDevicesLoaded.
        deviceLoader.onRefresh();
    }

    @OnClick({ R.id.calendar_year, R.id.calendar_month, R.id.tv_inverse_selection, R.id.tv_selected_all, R.id.tv_startplay }) public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_inverse_selection:
                if(deviceMenu.menuItems != null && !deviceMenu.menuItems.isEmpty()) {
                    for(MenuItem item : deviceMenu.menuItems) {
                        // Only items with index 0 are toggled.
                        if(item != null && item.index == 0) {
                            ((DeviceMenuItem) item).invertSelection();
                        }
                    }
                }
                // The selection has changed, so the mask is reset and the month is searched again
                // for the new channel set; select all below does the same.
                monthDataMask = 0;
                String date = String.format("%d-%02d", calendarLayout.getYear(), calendarLayout.getMonth());
                channelLoader.searchMonth(deviceMenu.getSelectedChannels(), date);
                break;
            case R.id.tv_selected_all:
                if(deviceMenu.menuItems != null && !deviceMenu.menuItems.isEmpty()) {
                    for(MenuItem item : deviceMenu.menuItems) {
                        // Only connected devices are selected. The cast assumes every item with
                        // index 0 is a DeviceMenuItem.
                        if(item != null && item.index == 0 && ((DeviceMenuItem) item).device.connected.get()) {
                            item.select();
                        }
                    }
                }
                monthDataMask = 0;
                date = String.format("%d-%02d", calendarLayout.getYear(), calendarLayout.getMonth());
                channelLoader.searchMonth(deviceMenu.getSelectedChannels(), date);
                break;
            case R.id.calendar_month:
                // The picker is 30% of the screen width, e.g. 576 px on a 1920 px wide screen.
                NumberPickerPopup popupMonth = new NumberPickerPopup(getContext(), (int) (0.3f * com.blankj.utilcode.util.ScreenUtils.getScreenWidth()));
                popupMonth.setMinValue(1);
                popupMonth.setMaxValue(12);
                popupMonth.setValue(calendarLayout.getMonth());
                popupMonth.showAtCenter(getView(), value -> {
                    // Only the month changes; the calendar keeps its current year.
                    calendarLayout.showMonth(calendarLayout.getYear(), value);
                    popupMonth.dismiss();
                });
                break;
            case R.id.calendar_year:
                NumberPickerPopup popupYear = new NumberPickerPopup(getContext(), (int) (0.3f * com.blankj.utilcode.util.ScreenUtils.getScreenWidth()));
                popupYear.setMinValue(1900);
                popupYear.setMaxValue(2100);
                popupYear.setValue(calendarLayout.getYear());
                popupYear.showAtCenter(getView(), value -> {
                    // Only the year changes, within 1900 to 2100; the month is kept.
                    calendarLayout.showMonth(value, calendarLayout.getMonth());
                    popupYear.dismiss();
                });
                break;
            case R.id.tv_startplay:
                // Takes the channels selected at click time, not those used by the last month
                // search.
                channelLoader.startPlayback(deviceMenu.getSelectedChannels(), selectedDate);
                break;
        }
    }

    @Override
    public void onDevicesLoaded(List<RSDevice> deviceList) {
        // A new menu fragment is built on each load, with auto_expand_submenu set to true, and it
        // replaces whatever frame_device holds.
        DeviceViewFragment fragment = new DeviceViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("auto_expand_submenu", true);
        fragment.setArguments(bundle);
        deviceMenu = fragment;
        // devices and listener are set directly on the fragment's fields before the transaction
        // commits, so the fragment already has them when it is attached.
        deviceMenu.devices = deviceList;
        deviceMenu.listener = this;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame_device, deviceMenu, "DeviceViewFragment").commitAllowingStateLoss();
    }
}
