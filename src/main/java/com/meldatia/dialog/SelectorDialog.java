package com.meldatia.dialog;

import android.content.Context;

import app.adapter.SelectorAdapter;

import com.meldatia.entity.SelectorEntity;

import java.util.List;

/**
 * Picks one entry of a list by its title. The listener gets the tapped position; the caller
 * dismisses the dialog.
 */
public class SelectorDialog<T extends SelectorEntity> extends ListPickerDialog {

    public SelectorDialog(Context context) {
        super(context);
    }

    public void setItems(List<T> items) {
        setAdapter(new SelectorAdapter<T>(items, getContext()));
    }

    public void setListener(SelectorItemListener listener) {
        setItemListener(listener);
    }

    public interface SelectorItemListener extends ItemListener {
    }
}
