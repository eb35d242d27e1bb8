package com.meldatia.view.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;

/**
 * One list row: the adapter's view with its menu to the right of it. Scrolling the row left by
 * up to the menu's width uncovers the menu.
 */
public class SwipeLayout extends ViewGroup {

    private View contentView;
    private SwipeMenuLayout menuView;
    private boolean open;

    public SwipeLayout(View contentView, SwipeMenuLayout menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        addView(contentView);
        addView(menuView);
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuLayout getMenuView() {
        return menuView;
    }

    public boolean isOpen() {
        return open;
    }

    /** Follows a drag: shows the menu up to the given number of pixels. */
    public void swipe(int offset) {
        scrollTo(Math.max(0, Math.min(offset, menuView.getWidth())), 0);
    }

    /** Ends a drag: opens when more than half the menu shows, else closes. */
    public void settle() {
        if (getScrollX() > menuView.getWidth() / 2) {
            scrollTo(menuView.getWidth(), 0);
            open = true;
        } else {
            close();
        }
    }

    public void close() {
        scrollTo(0, 0);
        open = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = contentView.getLayoutParams();
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }
}
