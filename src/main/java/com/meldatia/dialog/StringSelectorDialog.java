/*
 * Fills the list picker with strings and keeps the same list, so getItem can turn a tapped
 * position back into its string.
 */
package com.meldatia.dialog;

import android.content.Context;

import app.adapter.SelectorItemAdapter;

import java.util.List;

/**
 * Picks one string of a list. The listener gets the tapped position; the caller dismisses the
 * dialog.
 */
public class StringSelectorDialog extends ListPickerDialog {

    private List<String> items;

    public StringSelectorDialog(Context context) {
        super(context);
    }

    public StringSelectorDialog(Context context, List<String> items) {
        // Chains to the other constructor so the view exists before setItems installs the adapter.
        this(context);
        setItems(items);
    }

    public void setItems(List<String> items) {
        this.items = items;
        setAdapter(new SelectorItemAdapter(items, getContext()));
    }

    public String getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, and
        // NullPointerException if setItems was never called.
        return items.get(position);
    }

    public void setListener(StringItemListener listener) {
        setItemListener(listener);
    }

    public interface StringItemListener extends ItemListener {
    }
}
