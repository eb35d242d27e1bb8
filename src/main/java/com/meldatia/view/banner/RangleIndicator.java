/*
 * Draws rangleNum slanted bars in a row, each a four-point path whose top edge is shifted right by
 * slant, colouring the bar at currentNum with selectedColor and the rest with normalColor.
 * Geometry and colours come from the RangleIndicator styleable, and the measured size always fits
 * the row exactly.
 */
package com.meldatia.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.meldatia.guangfubao.R;
import com.meldatia.tool.DensityUtil;

/**
 * 图片指示器
 */
public class RangleIndicator extends View {
    private int rangleWidth = 45; // 梯形长
    private int rangleHeight = 10; // 梯形高
    private int slant = 5; // 梯形斜边角大小
    private int rangleNum = 3; // 梯形个数
    private int spacing = 10; // 梯形间的间距
    private int normalColor = 0xffff2211; // 默认的梯形颜色
    private int selectedColor = 0xffffffff; // 当前的梯形颜色
    /**
     * -1 matches no bar, so none is highlighted until setCurrentNum is called.
     */
    private int currentNum = -1; // 当前位置(从0起)
    private Paint paint; // 画笔
    private int measuredWidth; // 最终测量的长度

    public RangleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The numeric indices are positions in the styleable array; the reads replace the field
        // defaults, and rangleNum falls back to 0.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RangleIndicator, defStyle, 0);
        if (t != null) {
            rangleWidth = (int) t.getDimension(6, DensityUtil.dipToPx(getContext(), 15));
            rangleHeight = (int) t.getDimension(2, DensityUtil.dipToPx(getContext(), 3));
            slant = (int) t.getDimension(5, DensityUtil.dipToPx(getContext(), 3));
            rangleNum = t.getInteger(4, 0);
            spacing = (int) t.getDimension(0, DensityUtil.dipToPx(getContext(), 5));
            normalColor = t.getColor(3, 0xffff2211);
            selectedColor = t.getColor(
                    1, 0xffffffff);
            t.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        // Runs during construction, before any measure, so it prints the initial 0.
        System.out.println("mMeasureWidth----------" + measuredWidth);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public int getRangleNum() {
        return rangleNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < rangleNum; i++) {
            Path path = new Path();
            // Bar i starts at i*(rangleWidth + spacing): with width 45, spacing 10 and slant 5,
            // the second bar spans 55 to 100, its top running from 60 to 100 and its bottom from
            // 55 to 95.
            path.moveTo(rangleWidth * i + spacing * i + slant, 0); // 左上角
            path.lineTo(rangleWidth * (i + 1) + spacing * i, 0); // 右上角
            path.lineTo(rangleWidth * (i + 1) + spacing * i - slant,
                    rangleHeight); // 右下角
            path.lineTo(rangleWidth * i + spacing * i, rangleHeight); // 左下角
            paint.setColor(i == currentNum ? selectedColor : normalColor);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are ignored; width is rangleNum bars plus the gaps between them,
        // height is one bar, and Math.max covers a count of 0.
        measuredWidth = Math.max(0, rangleWidth * rangleNum + (rangleNum - 1) * spacing);
        setMeasuredDimension(measuredWidth, rangleHeight);
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        invalidate();
    }

    public void setRangleNum(int rangleNum) {
        this.rangleNum = rangleNum;
        // Width depends on the count, so layout is requested.
        requestLayout();
    }
}
