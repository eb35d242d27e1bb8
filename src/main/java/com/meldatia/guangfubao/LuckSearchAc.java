/*
 * Shows the power stations matching a search term passed in by the caller. initViews reads the
 * term from the extra named search, posts it with request type 274 and binds a list to the
 * ListView. onSuccess2 parses the response's data field into AttentionStationEntity objects,
 * appends them to that same list and refreshes the adapter. Tapping a row opens ConfirmAttentionAc
 * with that station's id, and the luck_empty image shows while the list has no rows.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.SearchResultAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.AttentionStationEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LuckSearchAc extends BaseActivity {

    private List<AttentionStationEntity> stations;
    private ListView resultList;
    private SearchResultAdapter adapter;
    private ImageView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_luck_search);
        initViews();
    }

    private void initViews() {
        setActionBarTitleText(this, "搜索电站结果");
        bindBackButton(this);
        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a null check, so the caller has to start this screen with a
        // Bundle that carries the search key.
        String content = extras.getString("search");
        searchStations(content);

        resultList = (ListView) findViewById(R.id.lv_search);
        stations = new ArrayList<>();
        // The adapter holds this same list object, so appending to stations and calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new SearchResultAdapter(stations, this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stations == null) return;
                Bundle bundle = new Bundle();
                // position indexes stations directly, as the adapter shows that list in order.
                bundle.putString("id", stations.get(position).getId());
                openActivityWithAnimation(ConfirmAttentionAc.class, bundle);
            }
        });
        emptyView = (ImageView) findViewById(R.id.luck_empty);
        // The image stays visible while stations is empty, including when a search returns
        // nothing.
        resultList.setEmptyView(emptyView);
    }

    @Override
    protected void onSuccess2(String data, String message, int type) {
        super.onSuccess2(data, message, type);
        String json;
        switch (type) {
            case 274: // 搜索关联电站
                json = JsonParser.getInstance().getString(data, "data");
                // The local list shadows the field, which is why the append below goes through
                // this.stations.
                List<AttentionStationEntity> stations = (List<AttentionStationEntity>) JsonParser.getInstance().fromJson(json,
                        new TypeToken<List<AttentionStationEntity>>() {
                        }.getType());
                // A missing or empty result returns early, leaving the list as it was so the empty
                // view keeps showing.
                if (stations == null || stations.size() == 0)
                    return;
                this.stations.addAll(stations);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError2(String error, int code, int type) {

    }

    /**
     * 搜索电站
     */
    private void searchStations(String content) {
        params.clear();
        params.put("seek", content);
        String url = "http://203.0.113.10/app/gfj/search/"; // 搜索电站
        // Type 274 is the code onSuccess2 switches on to handle this reply.
        requestPostWithType(url, params, "搜索关联电站", 274);
    }

}
