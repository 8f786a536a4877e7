/*
 * Wraps the caller's adapter so that each row is a SwipeRow holding the adapter's view plus a menu
 * built by the creator. Touch handling takes two steps. onInterceptTouchEvent records the down
 * point, picks the row under it, closes any other open row, and claims the gesture once a move
 * turns horizontal. onTouchEvent then scrolls that row by the finger's travel, clamped to the menu
 * width, and settles it open or shut on release. The touch fields carry this state from event to
 * event, and at most one row is left open.
 */
package com.syvaza.swipListview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide to the left under a horizontal swipe and show the menu that the
 * creator built for that row at its right edge. A swipe back, or a touch on another row, closes
 * it; tapping a menu item calls the listener with the row's position and the item's index.
 */
public class SwipeMenuListView extends ListView {

    /**
     * This list ignores the return value; the row is already shut before the call.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * How far in px, scaled for screen density, a finger must move before a move can count as a
     * swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;
    /**
     * touchRow is the row under the current gesture's down point; openRow is the row left showing
     * its menu, or null.
     */
    private SwipeRow touchRow, openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /*
     * here we wrap each row of the adapter together with its menu
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Rows of the previous adapter are discarded, so a remembered open row would point at a
        // stale view.
        openRow = null;
        // A null adapter passes straight through, with no wrapper built.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            // The list hears the adapter's own data changes.
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // The wrapper never calls notifyDataSetChanged itself, so without this the list
                // would not refresh when the inner adapter's data changes.
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SwipeRow row = (SwipeRow) convertView;
                // The inner adapter recycles its own view: it receives the recycled row's content,
                // not the SwipeRow.
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                // When the adapter returns a different view, a new row and a new menu are built
                // around it. A row's menu is therefore made once and reused for as long as its
                // content view is reused.
                if (row == null || row.content != content) {
                    SwipeMenu menu = new SwipeMenu();
                    if (menuCreator != null) {
                        menuCreator.create(menu);
                    }
                    row = new SwipeRow(content, menu);
                }
                // Rebound here so a menu click reports the position this row shows now, not the
                // one it was built for.
                row.position = position;
                // A recycled row may have been left open, so it is always shown shut.
                row.scrollTo(0, 0);
                return row;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position makes it a child index. Over no row it gives -1, the index goes negative,
            // getChildAt returns null, and touchRow becomes null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            // A down on any other row, or on empty space, shuts the open row first.
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            // Starting from the row's current scroll lets a swipe continue from an open row: with
            // a 200 px menu open, dragging 80 px right leaves 120.
            startScroll = touchRow == null ? 0 : touchRow.getScrollX();
        } else if (isHorizontalSwipe(ev)) {
            // Returning true takes the gesture away from the row's children, so later events come
            // to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Taps and vertical moves go to ListView's own scrolling and clicks. Once swiping is set,
        // every later event of the gesture stays here, even if the finger turns vertical.
        if (touchRow == null || !(swiping || isHorizontalSwipe(ev))) {
            return super.onTouchEvent(ev);
        }
        swiping = true;
        int menuWidth = touchRow.menuView.getWidth();
        // Moving the finger left raises the scroll, clamped to 0..menuWidth. With a 300 px menu,
        // start 0, down at x=500 and now at x=380, the scroll is 120.
        int scroll = Math.max(0, Math.min(menuWidth, startScroll + (int) (downX - ev.getX())));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchRow.scrollTo(scroll, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row settles open when it was drawn past half of its menu.
                boolean open = scroll > menuWidth / 2;
                // With a 300 px menu, a scroll of 120 is not past 150, so the row shuts; 160 would
                // open it fully.
                touchRow.scrollTo(open ? menuWidth : 0, 0);
                // Only a finger release opens a row, and the next down elsewhere closes it.
                openRow = open ? touchRow : null;
                swiping = false;
                break;
        }
        // The event is consumed so ListView does not also treat the swipe as a scroll or a click.
        return true;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Only moves count, and the horizontal travel must beat both the slop and the vertical
        // travel; 20 px across and 25 px down stays a vertical scroll.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop
                && dx > Math.abs(ev.getY() - downY);
    }

    /**
     * One row: the adapter's view across the list's width, and its menu laid out just past the
     * right edge, brought into view by scrolling the row.
     */
    private class SwipeRow extends ViewGroup {

        final View content;
        final LinearLayout menuView;
        /**
         * Updated by getView on every bind and read by the menu click listener.
         */
        int position;

        SwipeRow(View content, final SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                final int index = i;
                item.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row shuts before the listener runs, so a listener that changes the
                        // data finds no open row.
                        scrollTo(0, 0);
                        openRow = null;
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // Each item gets its own set width and the full height of the row.
                menuView.addView(item.view, new LinearLayout.LayoutParams(item.width,
                        LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content fills the list's width exactly and picks its own height; that height
            // becomes the row's height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            // The menu takes its natural width, the sum of its item widths, at the content's
            // height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            // The menu sits just beyond the visible width, so scrolling the row by the menu's
            // width brings the whole menu into view.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
        }
    }

}
