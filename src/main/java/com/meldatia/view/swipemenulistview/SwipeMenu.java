/*
 * Holds a context and the menu's items in the order they were added; getMenuItems returns the list
 * itself, so changes made through it show in the menu.
 */
package com.meldatia.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one row, in order.
 */
public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }
}
