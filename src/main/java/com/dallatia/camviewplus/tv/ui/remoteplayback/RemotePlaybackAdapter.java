/*
 * Drives a paged grid of remote playback tiles, with viewModels and playbackInfos keyed by the
 * same grid index. getView binds each RemotePlaybackVideoView's model to its index. On a page
 * change, tiles leaving the page save their play time into playbackInfos and are reset, then
 * searchPage starts searches for tiles on the new page. Every search reports to allReadyCallback,
 * which tells readyListener once each tile with info has started and ended playback. Page changes
 * and selections go to the GridPageListener.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.content.Context;
import android.util.ArrayMap;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridAdapter;

import java.util.Map;

public final class RemotePlaybackAdapter extends RSGridAdapter {

    LayoutInflater inflater;
    private Context appContext;
    private GridPageListener gridListener;

    /**
     * Chooses between searchRecords with a label and searchRecordsSimple in searchPage; while
     * false, setLabel is ignored.
     */
    boolean useLabel;
    private String label;
    /**
     * Tile models keyed by grid index: getView fills it, canDrop removes an entry, and the page
     * loops read only keys inside the current page range.
     */
    ArrayMap<Integer, RemotePlaybackViewModel> viewModels = new ArrayMap<>();

     /**
      * Playback info per grid index, matched to viewModels by the same key; its size sets the page
      * count and the layout columns in resetPages.
      */
     ArrayMap<Integer, PlaybackInfo> playbackInfos = new ArrayMap<>();

    /**
     * Runs after each search and skips models with a null info, so with no info loaded the check
     * passes at once and readyListener fires. With three loaded models where one has started but
     * not ended, allReady becomes false and nothing is sent.
     */
    RemotePlaybackViewModel.OnFinishListener allReadyCallback = new RemotePlaybackViewModel.OnFinishListener() {
        @Override
        public final void onFinish() {
            boolean allReady = true;
            for (RemotePlaybackViewModel vm : viewModels.values()) {
                if (vm != null && vm.playbackInfo.info != null) {
                    if (!vm.playbackStarted || !vm.playbackEnded) {
                        allReady = false;
                        break;
                    }
                }
            }
            if (allReady && readyListener != null) {
                readyListener.onAllReady();
            }
        }
    };

    /**
     * Tiles are built with the application context rather than the one passed in; the listener may
     * be null, and every call to it is guarded.
     */
    public RemotePlaybackAdapter(Context context, GridPageListener listener) {
        inflater = LayoutInflater.from(context);
        appContext = context.getApplicationContext();
        gridListener = listener;
    }

    /**
     * Each tile with loaded info and a stored entry writes its play time back into playbackInfos
     * before being reset.
     */
    public final void savePositionsAndReset() {
        for (Map.Entry<Integer, RemotePlaybackViewModel> entry : viewModels.entrySet()) {
            RemotePlaybackViewModel viewModel = entry.getValue();
            Integer key = entry.getKey();
            if (viewModel != null) {
                PlaybackInfo info = viewModel.playbackInfo.info;
                if (info != null) {
                    PlaybackInfo oldInfo = playbackInfos.get(key);
                    // A tile without a stored entry keeps its state and is not reset.
                    if (oldInfo != null) {
                        oldInfo.playTime = info.playTime;
                        viewModel.resetAll();
                    }
                }
            }
        }
    }

    @Override
    public final void onScrollChanged(int pageCurrent, int pageCount) {
        super.onScrollChanged(pageCurrent, pageCount);
        // The page range is half-open: with pageSize 4 and page 2, keys 8 to 11 stay, and every
        // other tile is saved and reset.
        int begin = pageSize * pageCurrent;
        int end = pageSize * (pageCurrent + 1);
        // Off-page tiles save their play time and reset first; searchPage then starts searches
        // for tiles on the new page.
        for (Map.Entry<Integer, RemotePlaybackViewModel> entry : viewModels.entrySet()) {
            Integer key = entry.getKey();
            if (key < begin || key >= end) {
                RemotePlaybackViewModel viewModel = entry.getValue();
                if (viewModel != null) {
                    PlaybackInfo info = viewModel.playbackInfo.info;
                    if (info != null) {
                        PlaybackInfo oldInfo = playbackInfos.get(key);
                        if (oldInfo != null) {
                            oldInfo.playTime = info.playTime;
                            viewModel.resetAll();
                        }
                    }
                }
            }
        }
        searchPage(pageCurrent);
        if (gridListener != null) {
            gridListener.onPageChanged(pageCurrent, pageCount);
        }
    }

    @Override
    public final void selectItem(int position) {
        super.selectItem(position);
        // Selection is forwarded only for indices with a bound model; the superclass selection
        // still happens first.
        RemotePlaybackViewModel viewModel = viewModels.get(position);
        if (viewModel == null) {
            return;
        }
        if (gridListener != null) {
            gridListener.onViewSelected(viewModel);
        }
    }

    @Override
    public final boolean onItemDoubleTap(int position) {
        boolean handled = true;
        RemotePlaybackViewModel viewModel = viewModels.get(position);
        if (viewModel != null && viewModel.playbackInfo.info != null) {
            // Rows are 1 unless a page holds one item, then previousPageSize. The result is true
            // either way.
            int rows = pageSize == 1 ? previousPageSize : 1;
            setPageSize(rows);
        }
        return handled;
    }

    @Override
    public final int getTargetPage(boolean right) {
        // From page 2, right gives 3 and left gives 1; the result is not clamped to the page
        // count.
        return right ? getCurrentPage() + 1 : getCurrentPage() - 1;
    }

    @Override
    public final boolean onDrag(int position, DragEvent event) {
        return false;
    }

    @Override
    public final int computePageCount() {
        // An empty or null info map still counts as one page.
        if (playbackInfos == null || playbackInfos.isEmpty()) {
            return 1;
        }
        // Ceiling division with at least one page. For example, 9 infos at 4 per page gives
        // (9-1)/4+1 = 3. pageSize must be nonzero when infos exist.
        return (playbackInfos.size() - 1) / pageSize +  1;
    }

    @Override
    public final boolean canDrop(int position) {
        // A drop succeeds only where a model is bound; that model is reset and unmapped, so later
        // saves and page searches skip the position until getView binds it again.
        RemotePlaybackViewModel viewModel = viewModels.get(position);
        if (viewModel == null) {
            return false;
        }
        viewModels.remove(position);
        viewModel.resetAll();
        return true;
    }

    @Override
    public final View getView(int index, View view) {
        // Both branches map the index to the view's own model, so viewModels follows whichever
        // tile was last drawn at each index.
        if (view == null) {
            RemotePlaybackVideoView videoView = new RemotePlaybackVideoView(appContext);
            view = videoView;
            viewModels.put(index, videoView.getVideoViewModel());
        }
        else {
            // rebind if reusing view
            RemotePlaybackViewModel viewModel = ((RemotePlaybackVideoView) view).getVideoViewModel();
            viewModels.put(index, viewModel);
        }

        return view;
    }

    final void resetPages() {
        // Returns to the first page and item, then sizes pages from MediaFiles.getLayoutColumns of
        // the info count, passing 0 when the map is null.
        currentPage = 0;
        selectedItem = 0;
        setPageSize(MediaFiles.getLayoutColumns(playbackInfos != null ? playbackInfos.size() : 0));
    }

    public final void setLabel(String fileName) {
        // Ignored while useLabel is false, which is also when searchPage never reads the label.
        if (!useLabel) {
            return;
        }
        this.label = fileName;
    }

    /**
     * Searches only for on-page tiles that have a model, are not playing and have an info. With
     * useLabel, a null label falls back to the info's play time.
     */
    final void searchPage(int pageCurrent) {
        int begin = pageSize * pageCurrent;
        int end = pageSize * (pageCurrent + 1);
        for (Map.Entry<Integer, RemotePlaybackViewModel> entry : viewModels.entrySet()) {
            Integer key = entry.getKey();
            if (key < begin || key >= end) {
                continue;
            }
            RemotePlaybackViewModel viewModel = entry.getValue();
            // Tiles already playing are left alone, so revisiting a page does not start another
            // search on them.
            if (viewModel == null || viewModel.isPlaying()) {
                continue;
            }
            PlaybackInfo info = playbackInfos.get(key);
            if (info != null) {
                if (useLabel) {
                    viewModel.searchRecords(info, label != null ? label : info.playTime, allReadyCallback);
                }
                else {
                    viewModel.searchRecordsSimple(info, allReadyCallback);
                }
            }
        }
    }

    /**
     * Sets the record type for tiles in [pageSize*currentPage,
     * pageSize*(currentPage+1)). Models in that range must not be null.
     */
    final void setPageRecordType(int recordType) {
        int begin, end;
        for (Map.Entry<Integer, RemotePlaybackViewModel> entry : viewModels.entrySet()) {
            Integer key = entry.getKey();
            RemotePlaybackViewModel viewModel = entry.getValue();
            begin = pageSize * currentPage;
            end = pageSize * (currentPage + 1);
            if (key < begin || key >= end) {
                continue;
            }
            viewModel.setRecordType(recordType);
        }
    }

    @Override
    public final void swapItems(int position, int targetPosition) {}

    @Override
    public final boolean isPageChangeAllowed() {
        return true;
    }

    @Override
    public final boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public final void onPageSizeChanged(int pageSize) {}
    @Override
    public final void notifyDataChanged() {}
    /**
     * Notified by allReadyCallback; while null, completed searches are not reported.
     */
    ReadyListener readyListener;

    /**
     * Receives one call each time allReadyCallback finds every tile with info both started and
     * ended.
     */
    public interface ReadyListener {
        void onAllReady();
    }
}
