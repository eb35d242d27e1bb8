/*
 * Lists entries of one of two kinds, chosen by the enjoy_bit_type extra, under a banner header.
 * initView reads the extra, sets the title, attaches the banner as a ListView header and fires two
 * requests: the banner (code 293) and the list (code 294). onSuccess2 routes each reply by its
 * code, giving banner items to the header and appending list entries to the adapter's backing
 * list. Tapping an entry opens EnjoyBitImgActivity with its image URL and title, or shows a toast
 * when it has no URL.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.EnjoyAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.EnjoyEntity;
import com.meldatia.view.banner.BannerLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EnjoyBitActivity extends BaseActivity {

    private ListView lv_enjoy;
    private List<EnjoyEntity> entities;
    private EnjoyAdapter adapter;
    private BannerLayout bannerLayout;
    /**
     * "1" selects the first kind and any other value the second; it is read from the Intent in
     * initView before either request runs.
     */
    private String type;

    private void getData() {
        params.clear();
        params.put("type", type);
        // 294 is the code onSuccess2 matches to parse the list reply.
        requestPostWithType("http://203.0.113.10/app/CustomerService/stars", params, "获取星座列表", 294);
    }

    private void getBannerData() {
        params.clear();
        //27 是星座联盟的banner 28是星云运维的banner
        String type = this.type.equals("1") ? "27" : "28";
        params.put("type", type);
        // 293 is the code onSuccess2 matches to parse the banner reply.
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取首页banner图片", 293);
    }

    private void initView() {
        bindBackButton(this);
        type = getIntent().getStringExtra("enjoy_bit_type");
        setActionBarTitleText(this, type.equals("1") ? "星座联盟" : "星云运维");
        lv_enjoy = (ListView) findViewById(R.id.lv_enjoy_bit);
        // Inflated against the ListView so its layout params fit the list, but left unattached
        // until addHeaderView adds it.
        bannerLayout = (BannerLayout) LayoutInflater.from(this).inflate(R.layout.enjoy_bit_head, lv_enjoy, false);
        lv_enjoy.addHeaderView(bannerLayout);

        entities = new ArrayList<>();
        // entities is handed to the adapter and later filled in place, with notifyDataSetChanged
        // called after each fill.
        adapter = new EnjoyAdapter(this, entities);
        lv_enjoy.setAdapter(adapter);
        lv_enjoy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions include the header, so taps on it are ignored and position i maps to
                // entities index i-1; position 1 is the first entry.
                if (i < lv_enjoy.getHeaderViewsCount()) {
                    return;
                }
                if(TextUtils.isEmpty(entities.get(i-1).getZhizhao())){
                    showToast("该公司信息正在完善中，敬请期待!");
                }else{
                    EnjoyBitImgActivity.start(EnjoyBitActivity.this, entities.get(i-1).getZhizhao(), entities.get(i-1).getTitle());
                }
            }
        });

        getBannerData();
        getData();

    }


    /**
     * type 为 "1" 时是星座联盟，否则是星云运维
     */
    public static void start(Context context,String type){
        Intent intent = new Intent(context,EnjoyBitActivity.class);
        intent.putExtra("enjoy_bit_type",type);
        context.startActivity(intent);
    }


    @Override
    protected void onSuccess2(String json, String msg, int what) {
        super.onSuccess2(json, msg, what);
        switch (what) {
            case 293:
                BannerList bannerList = JsonParser.getInstance().fromJson(json, BannerList.class);
                bannerLayout.setData(bannerList.getBanner());
                break;
            case 294:
                // The entries sit under the data field of the reply and are unwrapped before being
                // parsed as a list of EnjoyEntity.
                json = JsonParser.getInstance().getFieldString(json, "data");
                List<EnjoyEntity> enjoyEntities = JsonParser.getInstance().fromJsonType(json, new TypeToken<List<EnjoyEntity>>() {
                }.getType());
                // Entries are appended rather than replaced, so each list reply adds its entries
                // to those already shown.
                entities.addAll(enjoyEntities);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_enjoy_bit);
        initView();
    }
}
