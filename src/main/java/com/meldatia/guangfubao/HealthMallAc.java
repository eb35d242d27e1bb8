/*
 * Builds the health-mall list: a header with a BannerLayout above a goods ListView, filled by one
 * POST with request code 273. onSuccess2 hands that single response to showBanners and showGoods,
 * which read its "bannerData" and "shopList" fields. goodsList is shared by the adapter and the
 * click listener, so it is only appended to, followed by an adapter notify. A tapped goods row
 * opens PointsDetailsAc with that item's id.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.GoodsAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.GoodsEntity;
import com.meldatia.entity.MallBannerEntity;
import com.meldatia.view.banner.BannerLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HealthMallAc extends BaseActivity {
    private BannerLayout bannerLayout;
    private ListView mallListView;
    private List<GoodsEntity> goodsList;
    private GoodsAdapter goodsAdapter;

    private void loadMallData() {
        params.clear();
        // Code 273 is the value onSuccess2 checks to route the reply. params is the base class's
        // shared map, cleared so no entries from an earlier request are posted.
        requestPostWithType("http://203.0.113.10/app/healthShop/index/", params, "获取健康商城列表", 273);
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, getString(R.string.health_mall_title));
        mallListView = (ListView) findViewById(R.id.lv_mall);
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_headlth_head, mallListView, false);
        bannerLayout = (BannerLayout) headView.findViewById(R.id.banner_mall);
        // The header takes list position 0, which the click handler has to skip.
        mallListView.addHeaderView(headView);
        goodsList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(goodsList, this);
        mallListView.setAdapter(goodsAdapter);
        mallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the header count are header rows. The -1 below assumes the
                // single header added here, e.g. position 1 maps to goodsList index 0.
                if (goodsList == null || position < mallListView.getHeaderViewsCount()) {
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString("id", goodsList.get(position - 1).getId());
                HealthMallAc.this.openActivityWithAnimation(PointsDetailsAc.class, extras);
            }
        });
        loadMallData();
    }

    private void showBanners(String result) {
        //轮播图
        String bannerData = JsonParser.getInstance().getString(result, "bannerData");
        // Entries that are null or have an empty banner name are skipped, and the rest are
        // prefixed with the upload path to form image URLs.
        List<MallBannerEntity> bannerList = JsonParser.getInstance().fromJsonType(bannerData, new TypeToken<List<MallBannerEntity>>() {
        }.getType());
        List<String> banners = new ArrayList<>();
        for (MallBannerEntity banner : bannerList) {
            if (banner == null || TextUtils.isEmpty(banner.getBanner())) {
                continue;
            }
            banners.add("http://203.0.113.10/upload/" + banner.getBanner());
        }
        // With no usable banner the BannerLayout is given no data at all.
        if (banners.size() == 0) {
            return;
        }
        bannerLayout.setData(banners);
    }

    private void showGoods(String result) {
        //商品
        String shopList = JsonParser.getInstance().getString(result, "shopList");
        // A missing or empty "shopList" leaves the goods list as it was.
        if (TextUtils.isEmpty(shopList)) {
            return;
        }
        List<GoodsEntity> shops = JsonParser.getInstance().fromJsonType(shopList, new TypeToken<List<GoodsEntity>>() {
        }.getType());
        // Items are appended, not replaced. Since initViews sends the request once, the list ends
        // up holding that one response.
        goodsList.addAll(shops);
        goodsAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        if (requestCode == 273) {
            //加载轮播
            showBanners(result);
            //加载商品
            showGoods(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_health_mall);
        initViews();
    }
}
