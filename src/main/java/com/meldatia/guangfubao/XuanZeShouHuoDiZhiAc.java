/*
 * Deprecated picker that lists the signed-in user's delivery addresses and hands the tapped one
 * back to the caller as a result. loadAddresses posts the user ID, onSuccess2 refills the shared
 * address list, and the adapter redraws from that same list. The list is fetched again in
 * onResume, so edits made on the address manager screen opened from the 管理 label show up on
 * return.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.user.PreferenceStore.UserPrefs;
import app.adapter.AddressAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ShouHuoDiZhi;
import com.meldatia.entity.ShouHuoDiZhiList;

import java.util.ArrayList;
import java.util.List;

//弃用
@Deprecated
public class XuanZeShouHuoDiZhiAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private AddressAdapter addressAdapter;
    private ListView listView;
    /**
     * Created once in initViews and given to the adapter, so it must be refilled in place rather
     * than replaced.
     */
    private List<ShouHuoDiZhi> addresses;
    //管理
    private TextView tv_guanli;

    private void loadAddresses() {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/shoppingaddr/shoppinglist", params, "收货地址列表", 1);
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "选择收货地址");
        tv_guanli = (TextView) findViewById(R.id.tv_guanli_xzshdz);
        listView = (ListView) findViewById(R.id.lv_shdz_xzshdz);
        listView.setOnItemClickListener(this);
        // The label's listener is the activity itself, handled in onClick below.
        tv_guanli.setOnClickListener(this);
        addresses = new ArrayList<>();
        addressAdapter = new AddressAdapter(addresses, this);
        listView.setAdapter(addressAdapter);
    }

    @Override
    protected void onSuccess2(String result, String msg, int tag) {
        super.onSuccess2(result, msg, tag);
        switch (tag) {
            case 1:
                ShouHuoDiZhiList address = JsonParser.getInstance().fromJson(result, ShouHuoDiZhiList.class);
                // Clearing before addAll keeps repeated loads, such as one from onCreate followed
                // by one from onResume, from doubling the rows.
                addresses.clear();
                addresses.addAll(address.getList());
                addressAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_guanli_xzshdz) {
            openActivity(WoDeShouHuoDiZhiAc.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xuanzeshouhuodizhi);
        initViews();
        loadAddresses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中的地址交回确认订单页（它按 "result" 读取）
        Intent data = new Intent();
        // The address object travels as an intent extra, so ShouHuoDiZhi must be Serializable or
        // Parcelable.
        data.putExtra("result", addresses.get(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
