/*
 * Lists reminder categories fetched from the server and opens the reminder list for the one
 * tapped. onCreate sets up the list, then requests the categories with code 0X111. onSuccess2
 * parses the "data" field into remindTypes and attaches a fresh adapter. A tap passes the category
 * name as the title, plus a type key chosen by list position, to RemindsAc.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.adapter.RemindTypeAdapter;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.RemindTypeEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RemindTypeAc extends BaseActivity {

    private ListView typeListView;
    /**
     * Null until the first response arrives. The click handler reads titles from this list, so it
     * must stay the same list the adapter shows.
     */
    private List<RemindTypeEntity> remindTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_remind_type);
        initViews();
        loadRemindTypes();
    }

    @Override
    protected void onSuccess2(String data, String msg, int what) {
        super.onSuccess2(data, msg, what);
        if (what == 0X111) {
            // The payload sits under the "data" key as a JSON array, which is parsed through a
            // Gson TypeToken into a typed list.
            String type = JsonParser.getInstance().getString(data, "data");
            remindTypes = (List<RemindTypeEntity>) JsonParser.getInstance().fromJson(type, new TypeToken<List<RemindTypeEntity>>() {
            }.getType());
            RemindTypeAdapter remindTypeAdapter = new RemindTypeAdapter(this, remindTypes);
            typeListView.setAdapter(remindTypeAdapter);
        }
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "运维提醒");
        ImageView moreView = (ImageView) findViewById(R.id.img_search);
        // The button is hidden, so its click handler cannot fire while it stays gone.
        moreView.setVisibility(View.GONE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(UnusualStationAc.class);
            }
        });

        typeListView = (ListView) findViewById(R.id.lv_remind);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive before the categories have loaded are ignored.
                if (remindTypes == null || remindTypes.size() == 0) return;
                Bundle bundle = new Bundle();
                bundle.putString("title", remindTypes.get(position).getName());
                // The type key depends only on list position, so this assumes the server returns
                // the categories in this order. Positions beyond 3 add no type.
                switch (position) {
                    case 0:
                        bundle.putString("type", "station_resident");
                        break;
                    case 1:
                        bundle.putString("type", "station_company");
                        break;
                    case 2:
                        bundle.putString("type", "station_poor");
                        break;
                    case 3:
                        bundle.putString("type", "user_feed");
                        break;
                }
                openActivityWithAnimation(RemindsAc.class, bundle);
            }
        });
    }

    /*加载提醒类型数据*/
    private void loadRemindTypes() {
        // No parameters are sent; clearing drops values left in params by earlier requests.
        params.clear();
        requestPostWithType("http://203.0.113.10/app/industryRemind/remindIndexs/",
                params, "获取提醒类型数据", 0X111);
    }
}
