/*
 * Lays out as a square frame: the width constraint is used for both dimensions, so the height
 * follows the width.
 */
package com.meldatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout{
    public SquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the same square constraint, so an exact 200 px width gives
        // a 200 px tall frame.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
