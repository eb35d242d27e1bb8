package com.meldatia.view;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * An adapter around the caller's adapter that passes on its data set changes; HeaderGridView and
 * SwipeMenuListView wrap theirs in one.
 */
public abstract class WrapperAdapter extends BaseAdapter {

    protected ListAdapter adapter;

    protected WrapperAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }
}
