package com.meldatia.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One cell of a swipe menu: width, background and icon; the title stays empty (no caller sets
 * one), so SwipeMenuLayout shows no text.
 */
public class SwipeMenuItem {

    private Context context;
    private int width;
    private Drawable background;
    private Drawable icon;
    private String title;
    private int titleSize = 15;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** Sets the background from a colour or drawable resource. */
    public void setBackground(int resId) {
        background = ContextCompat.getDrawable(context, resId);
    }

    /** Sets the icon from a drawable resource. */
    public void setIcon(int resId) {
        icon = ContextCompat.getDrawable(context, resId);
    }

    /** Sets the width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
