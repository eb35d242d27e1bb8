package com.meldatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.SelectorAdapter;

import com.meldatia.entity.SelectorEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * Picks one entry of a list by its title. The listener gets the tapped position; the caller
 * dismisses the dialog.
 */
public class SelectorDialog<T extends SelectorEntity> extends Dialog {

    private ListView listView;
    private SelectorItemListener listener;

    public SelectorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selector);
        listView = (ListView) findViewById(R.id.lv_selector);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public void setItems(List<T> items) {
        listView.setAdapter(new SelectorAdapter<T>(items, getContext()));
    }

    public void setListener(SelectorItemListener listener) {
        this.listener = listener;
    }

    public interface SelectorItemListener {
        void onItemSelected(int position);
    }
}
