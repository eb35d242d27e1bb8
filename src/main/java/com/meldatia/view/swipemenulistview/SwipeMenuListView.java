/*
 * Swipe handling runs only when a creator is set: setAdapter then wraps the caller's adapter in
 * MenuAdapter, which builds each row as a SwipeLayout holding the caller's view and a
 * SwipeMenuLayout. touchDown records where a gesture starts and which row it hit, from both
 * onInterceptTouchEvent and onTouchEvent. Once a move is sideways past the touch slop, the list
 * cancels its own handling and drags that row, and on release the row settles open or shut.
 * openRow remembers the open row, closed when another row is touched or a menu click is answered
 * with false.
 */
package com.meldatia.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meldatia.view.WrapperAdapter;

/**
 * ListView whose rows slide left to show a menu built by the SwipeMenuCreator. Without a creator
 * (set before setAdapter) it is a plain ListView. One row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Distance in pixels a finger must move sideways before a drag counts as a swipe.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's scroll when the gesture began, so dragging an already open row continues from its
     * open offset instead of jumping back to zero.
     */
    private int startOffset;
    private boolean swiping;
    private SwipeLayout touchedRow;
    private SwipeLayout openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no creator, or a null adapter, the adapter is passed on unwrapped; a creator set
        // later does not rewrap an adapter already set.
        super.setAdapter(menuCreator == null || adapter == null ? adapter : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuCreator != null) {
            // DOWN is recorded here as well, since a child that takes the touch keeps the list's
            // onTouchEvent from seeing it.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchDown(ev);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
                // Taken from the row's own children, e.g. a menu cell.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 16px, a finger moved 20px left and 5px down starts a
                // swipe; 20px down and 10px left does not.
                if (!swiping && isHorizontalDrag(ev)) {
                    swiping = true;
                    // The list stops its own press and scroll handling for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging left makes ev.getX() smaller than downX, so the offset grows: from
                    // a closed row (startOffset 0) a 60px leftward drag calls swipe(60), which
                    // clamps to between 0 and the menu's width.
                    touchedRow.swipe(startOffset - (int) (ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    touchedRow.settle();
                    // Only a row that settled open is remembered; a row that snapped shut clears
                    // openRow.
                    openRow = touchedRow.isOpen() ? touchedRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // pointToPosition gives an adapter position or INVALID_POSITION; subtracting the first
        // visible position turns it into a child index, and an index with no child gives null, as
        // does a child that is not a SwipeLayout, so touchedRow stays null.
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeLayout ? (SwipeLayout) child : null;
        // Touching another row closes the open one.
        if (openRow != null && openRow != touchedRow) {
            openRow.close();
            openRow = null;
        }
        startOffset = touchedRow == null ? 0 : touchedRow.getScrollX();
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A null touchedRow makes every move count as not sideways, so touches off the rows never
        // swipe.
        return touchedRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** Wraps each row of the caller's adapter with its menu. */
    private class MenuAdapter extends WrapperAdapter implements SwipeMenuLayout.OnSwipeItemClickListener {

        MenuAdapter(ListAdapter adapter) {
            super(adapter);
        }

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

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeLayout row = (SwipeLayout) convertView;
            // The caller's adapter is handed the recycled content view, not the SwipeLayout, so it
            // can reuse its own view as usual.
            View content = adapter.getView(position, row == null ? null : row.getContentView(), parent);
            // A new content view needs a new row and menu; a reused one keeps its row, closed so a
            // recycled row does not appear already opened at another position.
            if (row == null || content != row.getContentView()) {
                SwipeMenu menu = new SwipeMenu(getContext());
                // The creator runs once per built row, not per getView call; reused rows keep the
                // menu they were built with.
                menuCreator.create(menu);
                SwipeMenuLayout menuView = new SwipeMenuLayout(menu, SwipeMenuListView.this);
                menuView.setOnSwipeItemClickListener(this);
                row = new SwipeLayout(content, menuView);
                menuView.setLayout(row);
            } else {
                row.close();
            }
            // Set on every call so a click in a reused row reports the position it shows now.
            row.getMenuView().setPosition(position);
            return row;
        }

        @Override
        public void onItemClick(SwipeMenuLayout view, SwipeMenu menu, int index) {
            // An answer of false closes the row.
            if (menuItemClickListener == null
                    || !menuItemClickListener.onMenuItemClick(view.getPosition(), menu, index)) {
                // No listener counts as an answer of false, so the open row closes.
                if (openRow != null) {
                    openRow.close();
                    openRow = null;
                }
            }
        }
    }

    /**
     * position is the value last set on the clicked row's SwipeMenuLayout by getView.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
