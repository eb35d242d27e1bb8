/*
 * A full-width popup holding a single-choice ListView of strings, shown as a drop-down below a
 * TermView. setItems must come before a tap or a call to getSelectedValue, because both index into
 * the list it stores. selected survives dismissal, so the previous choice stays readable after the
 * popup closes.
 */
package com.meldatia.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meldatia.view.TermView;

import java.util.List;

/**
 * Drop-down list under a filter term; a tap selects an entry, reports it and closes the popup.
 */
public class InverterPopup extends PopupWindow {

    private ListView listView;
    private List<String> items;
    private InverterSelectListener listener;
    /** The selected position, -1 before any choice. */
    protected int selected = -1;

    public InverterPopup(Context context) {
        super(context);
        listView = new ListView(context);
        // Single-choice mode makes the list draw the tapped row as checked, using the radio row
        // layout set in setItems.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                if (listener != null) {
                    // items is read here, so it must be the list the adapter shows; setItems sets
                    // both together.
                    listener.onSelected(position, items.get(position));
                }
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that outside touches and the back key can dismiss the popup on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Focusable lets the list take key events and lets the back key close the popup.
        setFocusable(true);
    }

    public void setItems(List<String> items) {
        this.items = items;
        listView.setAdapter(new ArrayAdapter<String>(listView.getContext(),
                android.R.layout.simple_list_item_single_choice, items));
    }

    public void setListener(InverterSelectListener listener) {
        this.listener = listener;
    }

    /** Marks an entry as selected (when the popup is reopened). */
    public void selectItem(int position) {
        selected = position;
        // Only checks the row in the list view and does not call the listener.
        listView.setItemChecked(position, true);
    }

    /** The selected entry, "" before any choice. */
    public String getSelectedValue() {
        // Example: after a tap on row 2 of [a, b, c], this returns "c".
        return selected < 0 ? "" : items.get(selected);
    }

    public void show(TermView anchor) {
        showAsDropDown(anchor);
    }

    public interface InverterSelectListener {
        void onSelected(int position, String value);
    }
}
