/*
 * Builds its view in the constructor, so a subclass can set the adapter and the listener before
 * the dialog is shown.
 */
package com.meldatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meldatia.guangfubao.R;

/**
 * The list-picker dialog that SelectorDialog, StationUserDialog and StringSelectorDialog fill with
 * their own adapter. The listener gets the tapped position; the caller dismisses the dialog.
 */
public abstract class ListPickerDialog extends Dialog {

    private ListView listView;
    private ItemListener listener;

    protected ListPickerDialog(Context context) {
        super(context);
        // Must come before setContentView, because the platform accepts window features only
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selector);
        listView = (ListView) findViewById(R.id.lv_selector);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing, and the dialog stays open either way.
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    /**
     * Protected so that only subclasses choose the row adapter; each one wraps this in its own
     * typed setItems.
     */
    protected void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    protected void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {
        void onItemSelected(int position);
    }
}
