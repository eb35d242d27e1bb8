package com.meldatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.SelectorItemAdapter;

import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * Picks one string of a list. The listener gets the tapped position; the caller dismisses the
 * dialog.
 */
public class StringSelectorDialog extends Dialog {

    private ListView listView;
    private List<String> items;
    private StringItemListener listener;

    public StringSelectorDialog(Context context) {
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

    public StringSelectorDialog(Context context, List<String> items) {
        this(context);
        setItems(items);
    }

    public void setItems(List<String> items) {
        this.items = items;
        listView.setAdapter(new SelectorItemAdapter(items, getContext()));
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public void setListener(StringItemListener listener) {
        this.listener = listener;
    }

    public interface StringItemListener {
        void onItemSelected(int position);
    }
}
