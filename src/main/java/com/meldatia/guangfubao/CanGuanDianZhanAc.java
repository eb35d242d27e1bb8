/*
 * Shows the user's bookings to visit a power station. On creation it posts the uid and token to
 * the subscription endpoint with type 1, and onSuccess2 parses the reply into a SubScribe and
 * fills the list through a SubscribeAdapter. While the list has no adapter or no rows, tv_empty is
 * shown in its place.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.SubscribeAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.SubScribe;

import java.util.List;

public class CanGuanDianZhanAc extends BaseActivity {

    private ListView listView;
    private List<SubScribe.sub> subScribes;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ac_canguangdianzhan);
        initView();
    }

    private void initView() {
        bindBackButton(this);
        setActionBarTitleText(this, "预约参观电站");
        listView = (ListView) findViewById(R.id.lv_cgdz);
        View emptyView = findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyView);
        loadSubscribes();
    }

    private void loadSubscribes() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        requestPostWithType("http://203.0.113.10/app/info12_6/getsubscribe", params, "参观电站预约", 1);
    }

    @Override
    protected void onSuccess2(String result, String msg, int type) {
        // The server message is toasted for every reply, whatever its type.
        showToast(msg);
        if (type == 1) {
            SubScribe mSubScribe = JsonParser.getInstance().fromJson(result, SubScribe.class);
            subScribes = mSubScribe.getList();
            SubscribeAdapter adapter = new SubscribeAdapter(this, subScribes);
            listView.setAdapter(adapter);
        }
    }

}
