/*
 * Sizes a ListView to the total height of all its rows, so a list inside a ScrollView shows every
 * row instead of scrolling.
 */
package com.meldatia.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView嵌在ScrollView中时按所有行的高度设置ListView的高度
 */
public class ListViewUtil {

    /**
     * The adapter must already be set and filled, because every row is built and measured now.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // A null convertView makes the adapter build a fresh row. UNSPECIFIED in both
            // directions gives each row's natural size.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only go between rows: 3 rows of 100 px with 2 px dividers give 300 + 2*2 = 304.
        // For an empty adapter, Math.max keeps the count at 0 instead of -1.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
