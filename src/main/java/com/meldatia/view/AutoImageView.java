/*
 * Sets its height from the given width and the background's aspect ratio; without a sized
 * background it measures like a plain ImageView.
 */
package com.meldatia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width in the aspect ratio of its background (a screenshot).
 */
public class AutoImageView extends ImageView {

    public AutoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = getBackground();
        if (background == null || background.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 1080 with a 720x1280 background gives 1080*1280/720 = 1920; multiplying first
        // keeps integer precision.
        setMeasuredDimension(width, width * background.getIntrinsicHeight() / background.getIntrinsicWidth());
    }
}
