/*
 * Lists the products of one category passed in the intent extra "type", under a header banner.
 * initViews reads the category, sets the title, adds the banner header and adapter, then sends two
 * requests whose tags route the responses in onSuccess2: tag 1 fills the header banner and tag 3
 * replaces the list items. A tap on a row opens GFHNextAc with the category and the tapped item.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.GuangFuHuiAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.entity.GuangFuHuiInfo;
import com.meldatia.view.banner.BannerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 广福汇Activity
 */
public class GuangFuHuiAc extends BaseActivity {
    private String type;
    private ListView listView;
    /**
     * Backing list handed to the adapter; list positions are offset by one from it because of the
     * header view.
     */
    private List<GuangFuHui> items = new ArrayList<>();
    private GuangFuHuiAdapter adapter;
    private BannerLayout headerBanner;

    /**
     * @Description 加载广福汇图片
     */
    private void loadBanner() {
        params.clear();
        params.put("type", "13");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取光伏汇图片", 1);
    }

    private void initViews() {
        type = getIntent().getStringExtra("type");
        bindBackButton(this);
        // The category "其他辅材" is shown as the shorter "其他"; any other value is used as the title
        // unchanged.
        setActionBarTitleText(this, type.equals("其他辅材") ? "其他" : type);

        listView = (ListView) findViewById(R.id.lv_guangfuhui);
        View view = LayoutInflater.from(this).inflate(R.layout.fuangfuhui_head, listView, false);
        headerBanner = (BannerLayout) view.findViewById(R.id.banner_head);
        listView.addHeaderView(view);

        adapter = new GuangFuHuiAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the banner header, so it opens nothing; a tap at position 3 opens
                // items.get(2).
                if (i == 0) return;
                GFHNextAc.start(GuangFuHuiAc.this, type, items.get(i - 1));
            }
        });

        loadBanner();
        loadByType(type);
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        super.onSuccess2(result, info, what);

        switch (what) {
            case 1:
                BannerList bannerList = JsonParser.getInstance().fromJson(result, BannerList.class);
                final int size = bannerList.getList().size();
                // An empty list leaves the header banner untouched.
                if (size == 0) {
                    return;
                }
                headerBanner.setData(bannerList.getBanner());
                break;
            case 3:
                List<GuangFuHui> list = JsonParser.getInstance().fromJson(result, GuangFuHuiInfo.class).getList();
                // The new list replaces the adapter's items as a whole rather than being appended.
                adapter.replaceItems(list);
        }
    }

    public void loadByType(String type) {
        params.clear();
        // The category from the intent is sent unchanged as c_type, without the title shortening
        // applied in initViews.
        params.put("c_type", type);
        requestPostWithType("http://203.0.113.10/app/merchant_11_17/index?s=s", params, "通过类型查找", 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guangfuhui);
        initViews();

    }

}
