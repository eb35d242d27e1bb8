/*
 * Shows a list of service points fetched from the server. onCreate sets the layout and calls
 * initViews, which connects the adapter to an empty list and sends the request. When the base
 * class reports success for request id 274, onSuccess2 parses the "data" array into entities and
 * adds them to that list.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.NetWorkAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.NetWorkEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NetWorkActivity extends BaseActivity {

    private ListView listView;
    private List<NetWorkEntity> networkList;
    private NetWorkAdapter adapter;

    /**
     * Sends a POST with no parameters under request id 274; onSuccess2 picks out the reply by that
     * same id.
     */
    private void loadNetworkList() {
        params.clear();
        requestPostWithType("http://203.0.113.10/app/NetworkService/getlist/", params, "获取绑定类型和银行信息", 274);
    }

    private void initViews() {
        setActionBarTitleText(this, "网点服务");
        bindBackButton(this);
        listView = (ListView) findViewById(R.id.lv_net_work);
        networkList = new ArrayList<>();
        adapter = new NetWorkAdapter(networkList, this);
        listView.setAdapter(adapter);
        loadNetworkList();
    }

    @Override
    protected void onSuccess2(String response, String msg, int requestId) {
        super.onSuccess2(response, msg, requestId);
        if (requestId == 274) {
            String data = JsonParser.getInstance().getString(response, "data");
            List<NetWorkEntity> models = JsonParser.getInstance().fromJsonType(data, new TypeToken<List<NetWorkEntity>>() {
            }.getType());
            // Appends to the same list the adapter was built on, so notifyDataSetChanged redraws
            // the rows; nothing clears the list first.
            networkList.addAll(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_work);
        initViews();
    }
}
