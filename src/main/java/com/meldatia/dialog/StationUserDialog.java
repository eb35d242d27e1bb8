package com.meldatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.StationUserAdapter;

import com.meldatia.entity.StationUserInfoEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * Picks one station user (name and address). The listener gets the tapped position; the caller
 * dismisses the dialog.
 */
public class StationUserDialog extends Dialog {

    private ListView listView;
    private StationUserItemListener listener;

    public StationUserDialog(Context context) {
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

    public void setItems(List<StationUserInfoEntity> items) {
        listView.setAdapter(new StationUserAdapter(items, getContext()));
    }

    public void setListener(StationUserItemListener listener) {
        this.listener = listener;
    }

    public interface StationUserItemListener {
        void onItemSelected(int position);
    }
}
