/*
 * Shows the user's bid list and opens a detail page for a tapped entry. loadData posts with code
 * 1; onSuccess2 parses the whole reply into a TouBiaoInfoList, keeps its items in beans and builds
 * a new adapter on them. A tap passes the chosen item under "bean" to TouBiaoXinXiDetailAc.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.TenderAdapter;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.TouBiaoInfo;
import com.meldatia.entity.TouBiaoInfoList;

import java.util.List;

/**
 * 投标信息
 */
@Deprecated
public class TouBiaoXinXiAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<TouBiaoInfo> beans;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_toubiaoxinxi);
        initViews();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/zhaobiao/toubiaolist", params, "获取 全部 -投标信息", 1);
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.tbxx);
        mListView = (ListView) findViewById(R.id.lv_tbxx);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onSuccess2(String result, String text, int code) {
        if (code == 1) {
            TouBiaoInfoList list = JsonParser.getInstance().fromJson(result, TouBiaoInfoList.class);
            // beans is assigned before the adapter is attached, and rows only exist once it is, so
            // row taps always find beans set.
            beans = list.getList();
            TenderAdapter adapter = new TenderAdapter(this, beans);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    protected void showError(String value, int postCode) {
        super.showError(value, postCode);
        // Besides the base handling, the error text is also shown as a toast.
        showToast(value);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter was built from, so each tap picks its own
        // row's entry.
        TouBiaoInfo bean = beans.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        openActivityWithAnimation(TouBiaoXinXiDetailAc.class, bundle);
    }
}
