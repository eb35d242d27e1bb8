/*
 * Lists the user's stations, with search and add or edit. The full list loads on start, after the
 * search is closed, and after AddStationAc returns RESULT_OK, while a search replaces it with
 * matches. Both requests reply to onSuccess2 (codes 1025 and 1026), which refills the one stations
 * list given to the adapter. Tapping the add icon or a row opens AddStationAc for result 273, in
 * add or edit mode.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.StationListAdapter;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.StationDataEntity;
import com.meldatia.view.SearchView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationsAc extends BaseActivity {

    private ListView stationListView;
    private SearchView searchView;
    private StationListAdapter stationAdapter;
    private List<StationDataEntity> stations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_station_list);

        initViews();
        loadStationList();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        setActionBarTitleText(this, "监控接入");
        bindBackButton(this);

        ImageView addIv = (ImageView) findViewById(R.id.img_open_popupmenu);
        addIv.setVisibility(View.VISIBLE);
        addIv.setImageResource(R.drawable.add_icon);
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null id leaves the "id" extra out, and isAdd true opens the form in add mode.
                openAddStation(null, true);
            }
        });

        TextView noListTv = (TextView) findViewById(R.id.tv_station_add);
        stationListView = (ListView) findViewById(R.id.lv_station);
        searchView = (SearchView) findViewById(R.id.search_station);

        // When there are no stations, noListTv is shown in place of the list.
        stationListView.setEmptyView(noListTv);
        searchView.setOnSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClose() {
                loadStationList();
            }

            @Override
            public void onSearch(String key) {
                // Empty keys are stopped here with a toast, so no search request is sent with an
                // empty seek.
                if (TextUtils.isEmpty(key)) {
                    showToast("请输入搜索数据");
                    return;
                }
                searchStations(key);
            }
        });
        stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard keeps a tap from indexing into an empty list; position is used
                // directly as the index into stations.
                if (stations != null && stations.size() != 0) {
                    openAddStation(stations.get(position).getId(), false);
                }
            }
        });

        // Created here and handed to the adapter; onSuccess2 later clears and refills this same
        // instance and then notifies the adapter, instead of assigning a new list.
        stations = new ArrayList<>();
        stationAdapter = new StationListAdapter(this, stations);
        stationListView.setAdapter(stationAdapter);
    }


    /**
     * 加载电站列表
     */
    private void loadStationList() {
        params.clear();
        // The listing request sends the user id under "abc", while the search below sends it under
        // "uid".
        params.put("abc", PreferenceStore.UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/powerstation/showlist", params, "获取电站列表 ", 1025);
    }

    /**
     * 搜索电站
     *
     * @param seek 关键字
     */
    private void searchStations(String seek) {
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("seek", seek);

        requestPostWithType("http://203.0.113.10/app/powerstation/search", params, "运维搜索 ", 1026);
    }

    /**
     * 打开添加电站界面
     *
     * @param id      电站id
     * @param addable 是否是添加的，true-添加，false-编辑电站
     */
    private void openAddStation(String id, boolean addable) {
        Intent intent = new Intent(this, AddStationAc.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        intent.putExtra("isAdd", addable);
        startActivityForResult(intent, 273);
    }

    @Override
    protected void onSuccess2(String result, String text, int postCode) {
        super.onSuccess2(result, text, postCode);
        try {
            // A reply that is not valid JSON throws JSONException, which is caught, so the list
            // keeps its earlier contents.
            JSONObject object = new JSONObject(result);
            JSONArray data = new JSONArray();
            // A reply without "data" keeps the empty array, so the list is cleared and the empty
            // view appears.
            if (object.has("data")) {
                data = object.getJSONArray("data");
            }
            // Both codes share the same parsing: a reply whose data holds two stations leaves
            // exactly those two rows, scrolled back to the top.
            if (postCode == 1025 || postCode == 1026) {
                List<StationDataEntity> list = JsonParser.getInstance().fromJson(data.toString(),
                        new TypeToken<List<StationDataEntity>>() {
                        }.getType());
                stations.clear();
                stations.addAll(list);
                stationAdapter.notifyDataSetChanged();
                stationListView.setSelection(0);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void showError(String value, int postCode) {
        super.showError(value, postCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The search view is returned to its normal state so that it matches the full list
        // reloaded next.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            searchView.resetToNormal();
            loadStationList();
        }
    }
}
