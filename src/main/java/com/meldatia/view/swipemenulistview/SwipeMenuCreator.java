package com.meldatia.view.swipemenulistview;

/**
 * Fills the menu of one row; called for every row the list builds.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
