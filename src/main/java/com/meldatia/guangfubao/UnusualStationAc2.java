/*
 * Lists stations with maintenance reminders that match a typed name, and opens a station's
 * reminder page when a row is tapped. Searching with an empty box only shows a hint toast. A
 * search posts with code 0x111, and onSuccess2 refills the single list that the adapter and the
 * click handler share.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.common.util.JsonParser;
import app.adapter.RemindAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.RemindEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UnusualStationAc2 extends BaseActivity {
    private EditText searchEdit;
    private ListView listView;
    /**
     * The same list object the adapter was built on, so it is changed in place and never
     * reassigned.
     */
    private List<RemindEntity> remindList;
    private RemindAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_unusual_station2);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_unusual);
        Button rollback = (Button) findViewById(R.id.btn_rollback);
        rollback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setHint("电站名称");
        RelativeLayout search = (RelativeLayout) findViewById(R.id.rl_right);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    showToast("请输入电站名称");
                } else {
                    searchStations();
                }
            }
        });

        remindList = new ArrayList<>();
        adapter = new RemindAdapter(this, remindList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes remindList directly. It matches the adapter's rows because both
                // use the same list.
                bundle.putString("id", remindList.get(position).getPid());
                bundle.putString("title", remindList.get(position).getName());
                bundle.putString("type", remindList.get(position).getType());
                // Passes id, title and type. The type is taken straight from the entity, whereas
                // the map screen maps a station type number to a type.
                openActivityWithAnimation(RemindStationAc.class, bundle);
            }
        });
    }


    private void searchStations() {
        params.clear();
        params.put("search", searchEdit.getText().toString());
        requestPostWithType("http://203.0.113.10/app/sremind/search/", params, "获取地区问题", 0x111);
    }

    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        if (requestCode == 0x111) {
            // The list is cleared before parsing, so a failed or empty parse leaves an empty list
            // on screen instead of the previous results.
            remindList.clear();
            String data = JsonParser.getInstance().getString(result, "data");
            List<RemindEntity> mlist = JsonParser.getInstance().fromJson(data, new TypeToken<List<RemindEntity>>() {
            }.getType());
            if (mlist != null)
                remindList.addAll(mlist);
            adapter.notifyDataSetChanged();
        }
    }
}
