/*
 * Scales each page by its offset from the centre: 1.0 when centred, shrinking linearly to 0.95 one
 * page away and staying at 0.95 beyond.
 */
package com.meldatia.view.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩放动画
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        System.out.println("position--------------" + position + "--------------page:" + page.getId());
        if (position < -1) { // [-Infinity,-1)
            page.setScaleX(0.95f);
            page.setScaleY(0.95f);
        } else if (position < 0) { // [-1,0)
            // Both middle branches equal 1 - 0.05*|position|; at -0.5 the scale is 0.975.
            float scale = 1 - Math.abs(position) * (1 - 0.95f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position <= 1) {// [0,1]
            float scale = 0.95f + (1 - Math.abs(position)) * (1 - 0.95f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {// (1,+Infinity)
            page.setScaleX(0.95f);
            page.setScaleY(0.95f);
        }
    }
}
