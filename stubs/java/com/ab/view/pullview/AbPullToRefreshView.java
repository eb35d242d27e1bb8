// Stand-in for AndBase's AbPullToRefreshView: a vertical LinearLayout; a drag down past a threshold
// asks the header listener to refresh, a drag up the footer listener to load more, until the finish call.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean loading; // a refresh or load runs until its finish call
    private boolean pulling; // this gesture may still start one
    private float downY;
    private final float threshold;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void onHeaderRefreshFinish() {
        loading = false;
    }

    public void onFooterLoadFinish() {
        loading = false;
    }

    /** Watches every drag over the view (the children still get it) and takes the gesture. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = true;
        } else if (pulling && !loading && ev.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            float dy = ev.getY() - downY;
            if (dy > threshold && pullRefreshEnable && headerListener != null && !contentCanScroll(-1)) {
                pulling = false;
                loading = true;
                headerListener.onHeaderRefresh(this);
            } else if (dy < -threshold && loadMoreEnable && footerListener != null && !contentCanScroll(1)) {
                pulling = false;
                loading = true;
                footerListener.onFooterLoad(this);
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /** A pull only counts once the content has reached its top (down) or its end (up). */
    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }
}
