/*
 * Swaps itself into ViewPager's private mScroller field by reflection, so every page scroll runs
 * for 1000 ms whatever duration the pager asks for.
 */
package com.meldatia.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 设置滚动时长
 */
public class ViewPagerScroller extends Scroller {
    public ViewPagerScroller(Context context) {
        super(context);
    }


    public void attachToViewPager(ViewPager viewPager) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Routes into the five-argument overload so both paths get the fixed duration.
        this.startScroll(startX, startY, dx, dy, 0);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, 1000);
    }
}
