/*
 * Draws a row of num filled circles of the given radius with distance between them, painting the
 * one at index current in selectorColor and the rest in normalColor. Sizes and colours come from
 * the PageIndicator styleable, with setters for later changes, and onMeasure sizes the view to fit
 * the row when wrapping content.
 */
package com.meldatia.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meldatia.guangfubao.R;
import com.meldatia.tool.DensityUtil;

/**
 * 页面指标
 */
public class PageIndicator extends View {
    private Paint paint;

    private int num;
    private int current;

    private int normalColor;
    private int selectorColor;

    private int radius;
    private int distance = 5;

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The numeric indices are positions in the PageIndicator styleable array and must follow
        // its attribute order.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator, defStyle, 0);
        if (t != null) {
            normalColor = t.getColor(1, getResources().getColor(R.color.text_color_white));
            selectorColor = t.getColor(2, getResources().getColor(R.color.text_color_red));
            radius = (int) t.getDimension(3, DensityUtil.dipToPx(getContext(), 2));
            distance = (int) t.getDimension(0, DensityUtil.dipToPx(getContext(), 2));
            t.recycle();
        }
        initPaint();

    }

    private int measureHeight(int measureSpec, int defaultHeight) {
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.AT_MOST:
                // A wrapping height is one circle diameter; an exact size is taken as given and an
                // unspecified one falls back to the suggested minimum.
                return 2 * radius;
            case MeasureSpec.UNSPECIFIED:
                return defaultHeight;
            default:
                return specSize;
        }
    }

    private int measureWidth(int measureSpec, int defaultWidth) {
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                // Row width is num diameters plus num-1 gaps: radius 4, distance 5 and 3 circles
                // give 24 + 10 = 34 px. Math.max keeps num 0 from producing a negative width.
                return Math.max(0, 2 * radius * num + distance * (num - 1));
            default:
                return defaultWidth;
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public int getCurrent() {
        return current;
    }

    public int getDistance() {
        return distance;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getNum() {
        return num;
    }

    public int getRadius() {
        return radius;
    }

    public int getSelectorColor() {
        return selectorColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for a single page or none.
        if (num > 1) {
            for (int i = 1; i <= num; i++) {
                paint.setColor(current == i - 1 ? selectorColor : normalColor);
                // Circle i's centre lies radius past its left edge, distance*(i-1) +
                // 2*radius*(i-1); radius 4 and distance 5 put the first two centres at 4 and 17,
                // leaving a 5 px gap. y = radius puts the circles at the top.
                canvas.drawCircle(distance * (i - 1) + radius * (2 * i - 1), radius, radius, paint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureHeight(heightMeasureSpec, getSuggestedMinimumHeight());
        int width = measureWidth(widthMeasureSpec, getSuggestedMinimumWidth());
        setMeasuredDimension(width, height);
    }

    /**
     * Only a redraw is needed since the size does not depend on current; an index outside 0..num-1
     * highlights nothing.
     */
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    /**
     * This and the colour and radius setters neither redraw nor relayout, so the change shows on
     * the next pass triggered elsewhere.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * The width depends on num, so a new layout is requested.
     */
    public void setNum(int num) {
        this.num = num;
        requestLayout();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
    }
}
