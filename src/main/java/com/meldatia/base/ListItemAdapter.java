/*
 * Abstract list adapter over a List<T>. getView stores the item at the position in currentItem and
 * passes row building to the subclass's bindView. setItems swaps in a new list and refreshes the
 * view. getItemAt returns null instead of throwing for a bad position or a null list.
 */
package com.meldatia.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListItemAdapter<T> extends BaseAdapter {

    protected Context context;
    protected T currentItem;
    protected Handler handler;
    /**
     * The constructor replaces this with the caller's own list, not a copy.
     */
    public List<T> items = new ArrayList<>();

    public ListItemAdapter(Context context, List<T> items) {
        this(context, items, null);
    }

    public ListItemAdapter(Context context, List<T> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    public abstract View bindView(int position, View view);

    protected View inflateItemView(int resourceId) {
        // Inflated with no parent, so the layout params of the layout's root are not applied.
        return LayoutInflater.from(context).inflate(resourceId, null);
    }

    /**
     * Out-of-range positions and a null list both give null rather than an exception.
     */
    public T getItemAt(int position) {
        try {
            return items.get(position);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            return null;
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike getItemAt, this throws if items is null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the element; getItemAt gives the element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // Set just before bindView so the subclass can read the row's item there.
        currentItem = items.get(position);
        return bindView(position, view);
    }
}
