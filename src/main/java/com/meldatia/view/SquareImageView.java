/*
 * Measures as a square whose height follows the width: the width constraint is passed to the
 * superclass for both dimensions.
 */
package com.meldatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact width of 300 px also gives the height an exact 300 px constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
