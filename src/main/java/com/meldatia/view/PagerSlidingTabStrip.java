/*
 * Lays the titles out as equal-width TextViews in a horizontal container inside a scrolling strip,
 * and draws a bar under the tab at currentPosition. setTabTitles rebuilds the tabs and selects the
 * first. A tap recolours the tabs, scrolls to the tapped one, redraws the bar and then calls the
 * listener, even when that tab was already selected.
 */
package com.meldatia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * A row of title tabs with a line under the selected one. A tap selects the tab and reports its
 * position to the OnTabReselectedListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private int currentPosition = 0;
    private OnTabReselectedListener listener;
    private Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int selectedColor;
    private int normalColor;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width, so the weighted tabs can
        // share the space.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Makes onDraw run, so the indicator gets painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectedColor = ContextCompat.getColor(context, R.color.text_F76C40);
        normalColor = ContextCompat.getColor(context, R.color.text_323232);
        indicatorPaint.setColor(selectedColor);
        // The indicator is 2dp tall in pixels; the tab side padding is six times that, 12dp.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    /**
     * Replaces the tabs; the first one is selected.
     */
    public void setTabTitles(List<String> titles) {
        tabsContainer.removeAllViews();
        int padding = indicatorHeight * 6;
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    if (listener != null) {
                        listener.onTabReselected(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // With no titles there is no child at 0; getChildAt returns null, so nothing scrolls and
        // no bar is drawn.
        selectTab(0);
    }

    public void setTitles(List<String> titles) {
        setTabTitles(titles);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void selectTab(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's left edge meets the strip's left edge, as far as the scroll
            // range allows.
            smoothScrollTo(tab.getLeft(), 0);
        }
        // Redraws so onDraw moves the bar to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The bar spans the tab's left to right edge across the bottom indicatorHeight pixels,
            // in scrolled content coordinates, so it moves with the tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }
}
