package com.meldatia.dialog;

import android.content.Context;

import app.adapter.StationUserAdapter;

import com.meldatia.entity.StationUserInfoEntity;

import java.util.List;

/**
 * Picks one station user (name and address). The listener gets the tapped position; the caller
 * dismisses the dialog.
 */
public class StationUserDialog extends ListPickerDialog {

    public StationUserDialog(Context context) {
        super(context);
    }

    public void setItems(List<StationUserInfoEntity> items) {
        setAdapter(new StationUserAdapter(items, getContext()));
    }

    public void setListener(StationUserItemListener listener) {
        setItemListener(listener);
    }

    public interface StationUserItemListener extends ItemListener {
    }
}
