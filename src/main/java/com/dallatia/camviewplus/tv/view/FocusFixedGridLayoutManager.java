/*
 * Keeps D-pad focus inside a RecyclerView grid when the focused item sits on the grid's edge in
 * the direction of travel. onInterceptFocusSearch finds that edge from the orientation, reverse
 * layout, span count and the focused item's adapter position, then hands edge moves to
 * resolveFocusSearch. That method either returns the focused view so focus stays put, or asks the
 * optional FocusInterceptor whether to hold focus or let the parent class search on. Moves that
 * are not at an edge, and directions other than the four arrows, go straight to the parent class.
 */
package com.dallatia.camviewplus.tv.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class FocusFixedGridLayoutManager extends GridLayoutManager {
    /**
     * When null, every edge move keeps focus on the current item; it is set through setInterceptor
     * or directly, since the field is public.
     */
    public FocusInterceptor focusInterceptor;

    public FocusFixedGridLayoutManager(Context context) {
        // Two spans with horizontal scrolling, not reversed: items fill two rows column by column,
        // so items 0 and 1 share the first column.
        super(context, 2, HORIZONTAL, false);
    }

    public FocusFixedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setInterceptor(FocusInterceptor interceptor) {
        this.focusInterceptor = interceptor;
    }

    /**
     * Each method returns true to keep focus on the current view, or false to let the parent
     * class's focus search run; it is consulted only for moves off an edge.
     */
    public interface FocusInterceptor {
        boolean interceptUp();

        boolean interceptLeft();

        boolean interceptRight(View focused);
    }

    @Nullable
    @Override
    public View onInterceptFocusSearch(@NonNull View focused, int direction) {
        // In horizontal mode the spans are rows, so position % spanCount is the row and position /
        // spanCount the column; in vertical mode the roles swap. Example: spanCount 2 and
        // itemCount 5 give columns {0,1}, {2,3}, {4}.
        int orientation = getOrientation();
        int spanCount = getSpanCount();
        boolean reverseLayout = getReverseLayout();
        int position = getPosition(getFocusedChild());
        int itemCount = getItemCount();
        if (orientation == HORIZONTAL) {
            if (reverseLayout) {
                if (direction == View.FOCUS_UP) {
                    if (position % spanCount == 0) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    // Bottom edge: the last row, or the last item when its column is short.
                    // Example: with spanCount 2 and itemCount 5, position 4 is in row 0 yet has
                    // nothing below it.
                    if ((position + 1) % spanCount == 0 || position == (itemCount - 1)) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_LEFT) {
                    // Reversed, LEFT moves toward higher columns, so the last column is the edge;
                    // with itemCount 5 and spanCount 2 that is column (5-1)/2 = 2.
                    if ((itemCount - 1) / spanCount == position / spanCount) {
                        return resolveFocusSearch(focused, direction);
                    } else if (position + spanCount >= itemCount) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    // Reversed, RIGHT moves toward column 0, so column 0 is the edge.
                    if (position / spanCount == 0) {
                        return resolveFocusSearch(focused, direction);
                    }
                }
            } else {
                if (direction == View.FOCUS_UP) {
                    if (position % spanCount == 0) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    if ((position + 1) % spanCount == 0 || position == (itemCount - 1)) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_LEFT) {
                    if (position / spanCount == 0) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if ((itemCount - 1) / spanCount == position / spanCount) {
                        return resolveFocusSearch(focused, direction);
                    } else if (position + spanCount >= itemCount) {
                        return resolveFocusSearch(focused, direction);
                    }
                }
            }
        } else if (orientation == VERTICAL) {
            // Vertical: spans are columns, so position / spanCount is the row and position %
            // spanCount the column.
            if (reverseLayout) {
                if (direction == View.FOCUS_UP) {
                    // Reversed, UP moves toward later rows, so the last row, or a missing item in
                    // the next row, is the edge.
                    if ((itemCount - 1) / spanCount == position / spanCount) {
                        return resolveFocusSearch(focused, direction);
                    } else if (position + spanCount >= itemCount) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    if (position / spanCount == 0) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_LEFT) {
                    if (position % spanCount == 0) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if ((position + 1) % spanCount == 0 || position == (itemCount - 1)) {
                        return resolveFocusSearch(focused, direction);
                    }
                }
            } else {
                if (direction == View.FOCUS_UP) {
                    if (position / spanCount == 0) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    // Example: with spanCount 3 and itemCount 7, position 5 is in row 1 while the
                    // last row is 2, but 5 + 3 = 8 >= 7 leaves nothing below, so it is an edge.
                    if ((itemCount - 1) / spanCount == position / spanCount) {
                        return resolveFocusSearch(focused, direction);
                    } else if (position + spanCount >= itemCount) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_LEFT) {
                    if (position % spanCount == 0) {
                        return resolveFocusSearch(focused, direction);
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if ((position + 1) % spanCount == 0 || position == (itemCount - 1)) {
                        return resolveFocusSearch(focused, direction);
                    }
                }
            }
        }
        // Not at an edge: the search is left to the parent class.
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Without an interceptor the focused view is returned, so an edge move never leaves the grid.
     * With one, DOWN is always held and UP asks interceptUp.
     */
    private View resolveFocusSearch(@NonNull View focused, int direction) {
        if (focusInterceptor != null) {
            boolean intercepted = false;
            switch (direction) {
                case View.FOCUS_LEFT:
                    intercepted = focusInterceptor.interceptLeft();
                    break;
                case View.FOCUS_RIGHT:
                    intercepted = focusInterceptor.interceptRight(focused);
                    break;
                case View.FOCUS_UP:
                    intercepted = focusInterceptor.interceptUp();
                    break;
                case View.FOCUS_DOWN:
                    intercepted = true;
                    break;
            }
            // A false answer from the interceptor hands the move to the parent class's handling.
            return intercepted ? focused : super.onInterceptFocusSearch(focused, direction);
        }

        return focused;
    }
}
