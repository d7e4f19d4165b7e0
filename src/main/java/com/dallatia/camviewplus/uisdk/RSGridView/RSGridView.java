/*
 * Shows adapter-supplied views as a horizontally paged grid, each page one view-width wide, laid
 * out in a slot pattern chosen by the page size. Children live in a map keyed by absolute position
 * (page × pageSize + slot), the same number as each view's tag. refreshChildren binds only the
 * current page and its neighbours and hides the rest for reuse. The adapter's data-set
 * notification copies page geometry in and rebuilds the grid. Touches arrive through onTouchEvent,
 * or as bus events while attached. Swipes change page, and a long press lifts the selected view
 * into a floating window; releasing swaps it with the view beneath. D-pad focus and the centre key
 * change page, select, or toggle single-item paging.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.FocusFinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RSGridView extends FrameLayout implements View.OnDragListener {

    private Context context;
    GridAdapter adapter;
    /**
     * 由布局决定的行数
     */
    int rows = 2;
    /**
     * 由布局决定的列数
     */
    int columns = 2;
    /**
     * 由布局决定的实际显示的页单位数
     */
    int pageSize = 4;
    /**
     * Page shown; page p's children start at x = p × width, so p × width is its scroll target.
     */
    int currentPage = 0;
    int pageCount = 1;

    /**
     * Holds only positions inside the window kept by refreshChildren; keys and view tags are kept
     * equal, also across a drag swap.
     */
    private Map<Integer, View> childViews = new HashMap<Integer, View>();
    GridScroller scroller;
    private GestureDetector gestureDetector;
    View selectedView;
    private boolean dragging;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    private boolean dropPending;
    private WindowManager.LayoutParams overlayParams;
    /**
     * Set by a long press and cleared on release; while set, handleScroll ignores finger movement
     * so the page stays still under a drag.
     */
    private boolean scrollLocked = false;
    /**
     * The lifted view while it is in the drag window; null otherwise, which makes moveDrag do
     * nothing.
     */
    private View draggedView;
    private int touchDownX;
    /**
     * Screen origin of this view, taken as raw minus local touch coordinates, used to turn local
     * finger positions into window coordinates.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private int dragHalfWidth;
    private int dragHalfHeight;
    /**
     * Layout params of the lifted view, read before it is detached, so it can be put back or
     * handed to the swap target on drop.
     */
    private ViewGroup.LayoutParams savedLayoutParams = null;
    private ViewRecycler recycler;
    /**
     * Width at the last layout; a change re-aligns the scroll position to the current page.
     */
    private int lastWidth = 0;
    private final DataSetObserver observer = new AdapterObserver();

    public RSGridView(Context context) {
        super(context);
        this.context = context;
        recycler = new ViewRecycler();
        scroller = new GridScroller();
        gestureDetector = new GestureDetector(context, new GestureListener());

        // Floating window for a dragged view: placed from the top-left in screen pixels, neither
        // focusable nor touchable, so the finger's events keep reaching this grid while it moves.
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragParams.format = PixelFormat.UNKNOWN;
        dragParams.windowAnimations = 0;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        dragParams.alpha = 1f;
        overlayParams = new WindowManager.LayoutParams();
        overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
        overlayParams.x = 0;
        overlayParams.y = 50;
        overlayParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        overlayParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        overlayParams.format = PixelFormat.RGBA_8888;
        overlayParams.windowAnimations = 0;
        setOnDragListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGridEvent(RSGridEvent event) {
        // The MotionEvent is null for the one-argument event, which only kind 4 uses; kinds 1, 2,
        // 3 and 6 need one, and kind 4 needs a Float value.
        MotionEvent motionEvent = (MotionEvent) event.event;
        switch (event.kind) {
            case 1:
                handleTouchDown(motionEvent);
                break;
            case 2:
                handleTouchUp(motionEvent);
                break;
            case 3:
                handleTouchMove(motionEvent);
                break;
            case 4:
                handleScroll((Float) event.value);
                break;
            case 5:
                handleDoubleTap();
                break;
            case 6:
                handleLongPress(motionEvent);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus events reach the grid only between attach and detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setRSGridAdapterInterface(GridAdapter adapter) {
        this.adapter = adapter;
        // Nothing is laid out until the adapter notifies its observers, which copies the grid
        // geometry in.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //父容器的宽高
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // One cell is width / columns by height / rows; any page size not handled below keeps
        // FrameLayout's own measurement.
        if (pageSize == 1 || pageSize == 4 || pageSize == 9 || pageSize == 16) {
            measureChildren(
                    //列宽
                    MeasureSpec.makeMeasureSpec(widthSize / columns, MeasureSpec.EXACTLY),
                    //行高
                    MeasureSpec.makeMeasureSpec(heightSize / rows, MeasureSpec.EXACTLY));
        } else if (pageSize == 6) {
            // The first slot of each page (position divisible by pageSize) spans 2 × 2 cells of
            // the 3 × 3 grid, e.g. 900 wide gives 300-wide cells and a 600-wide first slot. The 8
            // and 10 branches below do the same with 3 × 3 of 4 × 4 and 4 × 4 of 5 × 5.
            for (int i : childViews.keySet()) {
                View child = childViews.get(i);
                if (i % pageSize == 0)
                    measureChild(
                            child,
                            //子控件的宽
                            MeasureSpec.makeMeasureSpec(widthSize / columns * 2, MeasureSpec.EXACTLY),
                            //子控件的高
                            MeasureSpec.makeMeasureSpec(heightSize / rows * 2, MeasureSpec.EXACTLY));
                else
                    measureChild(child, MeasureSpec.makeMeasureSpec(widthSize / columns, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heightSize / rows, MeasureSpec.EXACTLY));
            }
        } else if (pageSize == 8) {
            for (int i : childViews.keySet()) {
                View child = childViews.get(i);
                if (i % pageSize == 0)
                    measureChild(
                            child,
                            //子控件的宽
                            MeasureSpec.makeMeasureSpec(widthSize / columns * 3, MeasureSpec.EXACTLY),
                            //子控件的高
                            MeasureSpec.makeMeasureSpec(heightSize / rows * 3, MeasureSpec.EXACTLY));
                else
                    measureChild(child, MeasureSpec.makeMeasureSpec(widthSize / columns, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heightSize / rows, MeasureSpec.EXACTLY));
            }
        } else if (pageSize == 10) {
            for (int i : childViews.keySet()) {
                View child = childViews.get(i);
                if (i % pageSize == 0)
                    measureChild(
                            child,
                            //子控件的宽
                            MeasureSpec.makeMeasureSpec(widthSize / columns * 4, MeasureSpec.EXACTLY),
                            //子控件的高
                            MeasureSpec.makeMeasureSpec(heightSize / rows * 4, MeasureSpec.EXACTLY));
                else
                    measureChild(child, MeasureSpec.makeMeasureSpec(widthSize / columns, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heightSize / rows, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * 根据孩子的 measure 的大小设置这些孩子的大小
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout places the children first; the loop then moves every mapped child to its
        // slot.
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        //left、top、right、bottom、view的上、右、下的距离
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Example for 4 slots (2 × 2): position 6 is page 1, slot 2, row 1, column 0, so left =
        // one view width and top = one cell height.
        for (int i : childViews.keySet())
        {
            View child = childViews.get(i);
            //当前布局的单位内部块数，也就是一页的数量
            int cs = pageSize;
            //单位元素的块宽
            int cw = getWidth() / columns;
            //单位元素的块高
            int ch = getHeight() / rows;
            //当前值所在的页数
            int pary = i / cs;
            //当前值对一页中的索引值
            int idx = i % cs;
            //当前值除以行数得到的行索引
            int posX = idx / rows;
            //当前值对列数取余得到的列索引
            int posY = idx % columns;
            if (pageSize == 1 || pageSize == 4 || pageSize == 9 || pageSize == 16) {
                left = posY * cw + pary * getWidth();
                top = posX * ch;
                right = left + cw;
                bottom = top + ch;
            }
            else if (pageSize == 6)
            {
                // Slot 0 covers the top-left 2 × 2 cells, slots 1 and 2 the first two rows of the
                // right column, and slots 3 to 5 the bottom row: adding 3 maps slot 4 to 7, row 2
                // column 1.
                if (idx == 0) {
                    left = pary * getWidth();
                    top = 0;
                    right = left + cw * 2;
                    bottom = top + ch * 2;
                }
                else if (idx < 3) {
                    left = pary * getWidth() + cw * 2;
                    top = (idx - 1) * ch;
                    right = left + cw;
                    bottom = top + ch;
                }
                else {
                    int pos_x = (idx + 3) / rows;
                    int pos_y = (idx + 3) % columns;
                    left = pos_y * cw + pary * getWidth();
                    top = pos_x * ch;
                    right = left + cw;
                    bottom = top + ch;
                }
            }
            else if (pageSize == 8)
            {

                // Same idea on 4 × 4: slot 0 covers 3 × 3, slots 1 to 3 the right column, and
                // slots 4 to 7 plus 8 give 12 to 15, the bottom row.
                if (idx == 0) {
                    left = pary * getWidth();
                    top = 0;
                    right = left + cw * 3;
                    bottom = top + ch * 3;
                }
                else if (idx < 4) {
                    left = pary * getWidth() + cw * 3;
                    top = (idx - 1) * ch;
                    right = left + cw;
                    bottom = top + ch;
                }
                else {
                    int pos_x = (idx + 8) / rows;
                    int pos_y = (idx + 8) % columns;
                    left = pos_y * cw + pary * getWidth();
                    top = pos_x * ch;
                    right = left + cw;
                    bottom = top + ch;
                }
            }
            else if (pageSize == 10)
            {
                // Slot 0 spans 4x4 cells of a 5x5 grid, slots 1..4 fill the right column and slots
                // 5..9 the bottom row.
                int span = idx == 0 ? 4 : 1;
                // E.g. slot 7 lands at column 2 of row 4, one cell square.
                left = (idx == 0 ? 0 : idx < 5 ? 4 : idx - 5) * cw + pary * getWidth();
                top = (idx == 0 ? 0 : idx < 5 ? idx - 1 : 4) * ch;
                right = left + cw * span;
                bottom = top + ch * span;
            }
            else
            {
                // Any other page size lays each child out as an empty rectangle at (1, 1), so
                // nothing shows.
                left = 1;
                top = 1;
                right = 1;
                bottom = 1;
            }
            child.layout(left, top, right, bottom);
        }

        // A width change, including the first layout, jumps without animation to currentPage × new
        // width (page 2 at 1920 wide goes to 3840), so no part of a neighbouring page stays in
        // view.
        if (width != lastWidth) {
            scroller.reset(getScrollX(), currentPage * width - getScrollX(), false);
            lastWidth = width;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Drag coordinates are relative to this view; the adapter receives the event with the
        // position tag of the current-page child under them.
        int x = (int) event.getX();
        int y = (int) event.getY();
        View draggedView = findChildAt(x, y);
        if (draggedView != null && adapter != null) {
            return adapter.onDrag(((Integer) draggedView.getTag()), event);
        }
        return false;
    }

    /**
     * 刷新孩子
     */
    final void refreshChildren() {
        // The kept window runs from the page before to the page after. Example: page 3 of 10 with
        // 4 slots keeps positions 8 to 19; page 0 keeps 0 to 7.
        int first = (currentPage > 0 ? currentPage - 1 : 0) * pageSize;
        int last = (currentPage + 2 < pageCount ? currentPage + 2 : pageCount) * pageSize;
        // clean up
        Iterator<Map.Entry<Integer, View>> i = childViews.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<Integer, View> e = i.next();
            if (e.getKey() < first || e.getKey() >= last) {
                View view = e.getValue();
                recycler.removeView(view);
                i.remove();
            }
        }
        // add missing child
        for (int p = 0; p < pageCount * pageSize; p++) {
            View child = childViews.get(p);
            if (p >= first && p < last) {
                if (child == null) {
                    // The scrap view is null when nothing is cached, and getView must then supply
                    // a new one.
                    child = recycler.getRecycledView();
                    child = adapter != null ? adapter.getView(p, child) : child;
                    // Recycled views were only hidden and are still children, so only new views
                    // are added.
                    if (child.getParent() == null) {
                        addView(child);
                    }
                    childViews.put(p, child);
                    // The tag is how touch, drag and selection code learn a view's position.
                    child.setTag(Integer.valueOf((int) p));
                } else if (adapter != null) {
                    // An existing child is passed back so the adapter can rebind its contents.
                    adapter.getView(p, child);
                }
            }
        }
    }

    /**
     * Keeps views of positions that left the window instead of detaching them, and hands them out
     * again oldest first, made visible.
     */
    final class ViewRecycler {
        final ArrayList<View> scrapViews = new ArrayList<View>();
        View getRecycledView() {
            View result = null;
            if (scrapViews.size() > 0) {
                result = scrapViews.get(0);
                result.setVisibility(View.VISIBLE);
                scrapViews.remove(0);
                result.getParent();
            }
            return result;
        }
        /**
         * Hides the specified view and keeps it for reuse.
         */
        void removeView(View view) {
            ((Integer) view.getTag()).intValue();
            view.setVisibility(View.GONE);
            // Tag -1 marks the view as bound to no position until it is reused.
            view.setTag(-1);
            scrapViews.add(view);
        }
    }

    private boolean isSelectionAllowed() {
        if (selectedView == null) {
            return false;
        }
        return adapter == null || adapter.canDrop((Integer) selectedView.getTag());
    }

    private void startDrag(int x, int y, MotionEvent event) {
        dragging = true;
        // The window origin is the finger's screen position minus half the view size, centring the
        // lifted view on the finger. Example: local (200, 150) and raw (200, 350) give offset 200,
        // so a 300 × 200 view gets y = 150 + 200 − 100 = 250.
        if (selectedView != null) {
            if (event != null) {
                dragOffsetX = (int) (event.getRawX() - x);
                dragOffsetY = (int) (event.getRawY() - y);
            }

            dragHalfWidth = selectedView.getWidth() / 2;
            dragHalfHeight = selectedView.getHeight() / 2;
            dragParams.x = x + dragOffsetX - dragHalfWidth;
            dragParams.y = y + dragOffsetY - dragHalfHeight;
            draggedView = selectedView;
            // Params are saved and the view detached from this grid before it enters the drag
            // window; it stays in childViews under its position.
            savedLayoutParams = draggedView.getLayoutParams();
            removeView(selectedView);
            // The window takes the view's last laid-out width and height.
            if (draggedView != null && draggedView.getParent() == null) {
                dragParams.width = draggedView.getWidth();
                dragParams.height = draggedView.getHeight();
                windowManager.addView(draggedView, dragParams);
            }
        }
    }

    private void moveDrag(int x, int y) {
        if (draggedView != null) {
            dragParams.x = x + dragOffsetX - dragHalfWidth;
            dragParams.y = y + dragOffsetY - dragHalfHeight;
            windowManager.updateViewLayout(draggedView, dragParams);
        }
    }

    private void dropDrag(int x, int y) {
        if (draggedView != null) {
            //从窗口中移除拖拽视图
            windowManager.removeViewImmediate(draggedView);
            View view = findChildAt(x, y);
            // A swap needs a different child under the release point and the floating window's top
            // below the screen's top edge; otherwise the view returns to its old place.
            if (view != null && view != selectedView && dragParams.y > 0) {
                View selectedView_ = selectedView;
                //获取数据源的实际Tag顺序
                int oldIndex = positionOfChild(selectedView_);
                int newIndex = positionOfChild(view);
                if (adapter != null) {
                    adapter.swapItems(oldIndex, newIndex);
                    adapter.selectItem(newIndex);
                }
                //更换容器中Item中的Tag
                selectedView_.setTag(Integer.valueOf(newIndex));
                view.setTag(Integer.valueOf(oldIndex));
                childViews.put(oldIndex, view);
                childViews.put(newIndex, selectedView_);
                // The two views also trade layout params; onLayout places them by their new map
                // keys on the next pass.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (selectedView_.getParent() != null) {
                    removeView(selectedView_);
                }
                addView(selectedView_, layoutParams);
                view.setLayoutParams(savedLayoutParams);
            } else {
                addView(draggedView, savedLayoutParams);
            }
            dragging = false;
            draggedView = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // A down that hits no child returns false, so the rest of that gesture is not
            // delivered here.
            case MotionEvent.ACTION_DOWN:
                if (!handleTouchDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel (a parent took the gesture) ends it as a release does.
                handleTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
        }
        // Every event, the down included, goes to the gesture detector, which drives page
        // scrolling, long press and double tap.
        gestureDetector.onTouchEvent(event);
        gestureDetector.setIsLongpressEnabled(true);
        return true;
    }

    private void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        // The new window is bound before the scroll starts, so the target page is filled while it
        // slides in. Example: width 1080, page 2, scrollX 1500 animates by 660.
        refreshChildren();
        int dx = currentPage * getWidth() - getScrollX();
        scroller.reset(getScrollX(), dx, true);
        //刷新布局
        invalidate();
        if (adapter != null) {
            adapter.onScrollChanged(this.currentPage, pageCount);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Moves linearly from position by target over interval milliseconds since startTime, so
        // halfway through the scroll is about position + target / 2. Once the interval has passed,
        // the end value is used and cancelled is set, so later frames stop.
        boolean more = !scroller.cancelled;
        if (more) {
            long time = SystemClock.uptimeMillis();
            long diff = time - scroller.startTime;
            if (diff < scroller.interval) {
                scroller.lastUpdate = scroller.position
                        + scroller.target * diff / scroller.interval;
                scroller.duration = scroller.offset
                        + scroller.count * diff / scroller.interval;
            } else {
                scroller.lastUpdate = scroller.position + scroller.target;
                scroller.duration = scroller.offset + scroller.count;
                scroller.cancelled = true;
            }
        }

        if (more) {
            //刷新布局
            final int dx = (int) scroller.lastUpdate;
            // invalidate leads to another draw and so another computeScroll call, which carries
            // the animation on frame by frame.
            scrollTo(dx, 0);
            invalidate();
        }
    }


    private View findChildAt(int x, int y) {
        Rect rect = new Rect();
        // Only the current page's slots are tested. Hit rects are in content coordinates, so
        // scrollX is added: on page 1 of a 1080-wide grid, x 100 tests 1180.
        int pos = currentPage * pageSize;
        for (int index = pos; index < pos + pageSize; index++) {
            View child = childViews.get(index);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                child.getHitRect(rect);
                if (rect.contains(getScrollX() + x, y)) {
                    return child;
                }
            }
        }
        return null;
    }


    /**
     * 设置选择状态
     */
    public void setVideoViewSelected(int index) {
        // index is an absolute position; a position outside the kept window has no view and is
        // ignored.
        View view = childViews.get(index);
        if (view == null) {
            return;
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);
        selectedView.requestFocus();
        // The adapter learns the selection through the view's tag.
        if (adapter != null)
            adapter.selectItem((Integer) selectedView.getTag());
    }

    public void setVideoViewSelected(View view) {
        // Re-selecting the selected view changes nothing and does not call the adapter.
        if (selectedView == view) {
            return;
        }
        if (view == null) {
            return;
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);
        selectedView.requestFocus();
        int index = positionOfChild(selectedView);
        if (adapter != null)
            adapter.selectItem((Integer) selectedView.getTag());
    }

    private int positionOfChild(View child) {
        // Linear search over the map; -1 when the view is not a mapped child.
        for (int i : childViews.keySet()) {
            if (child == childViews.get(i)) return i;
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With an adapter, a touch that misses every visible current-page child passes on. Any
        // other touch is intercepted, so the grid, not the child, handles the gesture in
        // onTouchEvent.
        if (adapter != null) {
            View view = findChildAt((int) event.getX(), (int) event.getY());
            if (view == null) {
                return false;
            }
            adapter.isItemEnabled((Integer) view.getTag());
        }
        return true;
    }

    private boolean handleTouchDown(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Kept for the swipe test on release.
        touchDownX = (int) event.getX();
        View view = findChildAt(x, y);
        if (view == null) {
            return false;
        }

        setVideoViewSelected(view);

        return true;
    }

    private boolean handleTouchUp(MotionEvent event) {
        scrollLocked = false;
        // With one item per page the adapter is called on every release, so one must be set.
        if (pageSize == 1) {
            adapter.notifyDataChanged();
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (dragging) {
            dropDrag(x, y);
            if (dropPending) {
                isSelectionAllowed();
            }
        } else {
            int page = currentPage;
            // A release more than an eighth of the width from the down point turns the page. At
            // 1080 wide, a rightward move over 135 px goes back a page, a leftward one forward.
            if ((event.getX() - touchDownX > getWidth() / 8)) {
                page = currentPage - 1;
            } else if ((touchDownX - event.getX() > getWidth() / 8)) {
                page = currentPage + 1;
            }
            // Out-of-range targets are ignored. A new page is animated to and its first slot
            // selected; otherwise a partly scrolled page snaps back, e.g. scrollX 1200 on page 1
            // at 1080 wide scrolls by −120.
            if (page >= 0 && page < pageCount) {
                if (page != currentPage) {
                    setCurrentPage(page);
                    setVideoViewSelected(page * pageSize);
                } else if (getScrollX() % getWidth() != 0) {
                    scroller.reset(getScrollX(), currentPage * getWidth() - getScrollX(), true);
                    invalidate();
                }
            }
        }
        return true;
    }

    private boolean handleTouchMove(MotionEvent event) {
        // Only the lifted view follows the finger here; page scrolling comes from the gesture
        // detector's onScroll.
        moveDrag((int) event.getX(), (int) event.getY());
        return true;
    }

    private boolean handleScroll(float distanceX) {
        if (scrollLocked) {
            return true;
        }
        // A positive distanceX is a finger moving left, which scrolls toward the next page. Moving
        // past the last page or before the first is refused by currentPage. The scroll may stop
        // between pages and is settled on release.
        if (distanceX > 0) {
            if (currentPage >= pageCount - 1) {
                return true;
            }
            scrollBy((int) distanceX, 0);
        } else if (distanceX < 0) {
            if (currentPage <= 0) {
                return true;
            }
            scrollBy((int) distanceX, 0);
        }
        return true;
    }

    private boolean handleDoubleTap() {
        if (selectedView == null) {
            return false;
        }
        if (adapter != null) {
            // Acts on the selected view, not on the point tapped.
            adapter.onItemDoubleTap((Integer) selectedView.getTag());
        }
        return true;
    }

    private void handleLongPress(MotionEvent event) {
        // Scrolling is locked before the drag starts so later onScroll callbacks don't move the
        // page under the lifted view.
        scrollLocked = true;
        startDrag((int) event.getX(), (int) event.getY(), event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The method always returns the parent's own focus search. With an adapter it also
        // requests focus on the view found inside the grid, records it in pendingFocus and may
        // change page.
        boolean isFindNewView = adapter != null;
        FocusFinder focusFinder = FocusFinder.getInstance();
        if (isFindNewView) {
            View gridViewNext = focusFinder.findNextFocus(this, focused, direction);

            if (direction == View.FOCUS_LEFT) {
                // No view to the left, or one on an earlier page, asks the adapter for the
                // previous page; on page 2 with 4 slots the limit is position 7.
                if (gridViewNext == null) {
                    moveToPage(false);
                } else {
                    pendingFocus = (View) gridViewNext;
                    pendingFocus.requestFocus();
                    int findIndexOfChild = positionOfChild(pendingFocus);
                    int curPagePrevIndex = currentPage > 0 ? currentPage * pageSize - 1 : 0;
                    if (findIndexOfChild <= curPagePrevIndex) {
                        moveToPage(false);
                    }
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (gridViewNext == null) {
                    moveToPage(true);
                } else {
                    pendingFocus = (View) gridViewNext;
                    pendingFocus.requestFocus();
                    int findIndexOfChild = positionOfChild(pendingFocus);
                    // A found view beyond the current page's last position (page 1 with 4 slots:
                    // 7) moves to the next page.
                    int curPageNextIndex = currentPage * pageSize + pageSize - 1;
                    if (findIndexOfChild > curPageNextIndex) {
                        moveToPage(true);
                    }
                }
            } else {
                // Up and down only record the found view for the centre key.
                if (gridViewNext != null) {
                    pendingFocus = (View) gridViewNext;
                }
            }

        }

        return super.focusSearch(focused, direction);
    }

    private void moveToPage(boolean isNext) {
        // The adapter picks the page, which is then handled like a swipe target: range-checked,
        // animated to with its first slot selected, or snapped back if unchanged.
        int targetPage = adapter.getTargetPage(isNext);
        if (targetPage >= 0 && targetPage < pageCount) {
            if (targetPage != currentPage) {
                setCurrentPage(targetPage);
                setVideoViewSelected(targetPage * pageSize);
            } else if (getScrollX() % getWidth() != 0) {
                scroller.reset(getScrollX(), currentPage * getWidth() - getScrollX(), true);
                invalidate();
            }
        }
    }

    /**
     * The view the centre key acts on; set during focus search and to the selected view after each
     * data change.
     */
    View pendingFocus = null;

    @Override
    public void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
    }

    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (this.pendingFocus != null) {
                // Centre on another view selects it. Centre on the selected view toggles between
                // one item per page and the previous page size (previousPageSize). Both paths need a
                // non-null adapter.
                if (positionOfChild(pendingFocus) != positionOfChild(selectedView)) {
                    //选择新窗口
                    setVideoViewSelected(pendingFocus);
                    //扩大
                } else {
                    // With an RSGridAdapter this reaches applyPageSize with requestLayout true, so
                    // its isPageChangeAllowed can refuse the change.
                    if (pageSize != 1) {
                        adapter.setPageSize(1);
                    } else {
                        adapter.setPageSize(adapter.getPreviousPageSize());
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Only long press, scroll and double tap act; onScroll returns handleScroll's result, which is
     * always true.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final void onLongPress(MotionEvent e) {
            RSGridView.this.handleLongPress(e);
            super.onLongPress(e);

        }

        @Override
        public final void onShowPress(MotionEvent e) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // 按下屏幕立即触发
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                      float distanceY) {
            // 拖动屏幕时触发,e1是down时的位置，e2是现在的位置
            return RSGridView.this.handleScroll(distanceX);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return RSGridView.this.handleDoubleTap();
        }
    }

    protected final class AdapterObserver extends DataSetObserver {
        @Override
        public final void onChanged() {
            // Copies the adapter's geometry and page, rebinds the window around that page and
            // jumps to it without animation. Layout is requested because slot sizes depend on
            // pageSize. The adapter's selected item is then selected again and made the centre
            // key's target.
            rows = adapter.getColumnCount();
            columns = adapter.getRowCount();
            pageSize = adapter.getPageSize();
            pageCount = adapter.getCount(); //需要返回的页数
            currentPage = adapter.getCurrentPage();
            refreshChildren();
            scroller.reset(getScrollX(), currentPage * getWidth() - getScrollX(), false);
            requestLayout();
            invalidate();
            if (adapter != null) {
                adapter.onScrollChanged(currentPage, pageCount);
            }
            setVideoViewSelected(adapter.getSelectedItem());
            pendingFocus = selectedView;
        }

        @Override
        public final void onInvalidated() {

        }
    }
}
