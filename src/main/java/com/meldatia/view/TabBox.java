/*
 * Styles a TextView as a box with a triangle drawable to the right of the text, vertically
 * centered text, fixed padding and the search background.
 */
package com.meldatia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meldatia.guangfubao.R;
import com.meldatia.tool.UiUtil;

public class TabBox extends TextView {

    public TabBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable trigon = getResources().getDrawable(R.drawable.trigon_flag);
        // setCompoundDrawables draws the drawable within its current bounds, so the bounds are set
        // to its minimum size first.
        trigon.setBounds(0, 0, trigon.getMinimumWidth(), trigon.getMinimumHeight());
        setCompoundDrawables(null, null, trigon, null);

        this.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding is 6 dp and the other three sides get 8 dp, converted through
        // UiUtil.dpToPx.
        this.setPadding(UiUtil.dpToPx(6, context), UiUtil.dpToPx(8, context), UiUtil.dpToPx(8, context), UiUtil.dpToPx(8, context));
        setBackgroundResource(R.drawable.search_bg);


    }

}
