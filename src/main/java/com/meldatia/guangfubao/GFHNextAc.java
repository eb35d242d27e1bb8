/*
 * Lists one maker's products for a product type and opens a product's detail page on tap. start
 * packs the type and maker into the intent; initViews reads them back, sets up the list and calls
 * loadProducts. The type 4 reply is then appended to the list that backs the adapter.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.ProductDetailAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.entity.GuangFuHuiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 光伏汇厂商的产品列表
 */
public class GFHNextAc extends BaseActivity {
    private ListView listView;
    private ProductDetailAdapter adapter;
    private List<GuangFuHui> goodsList;

    private String productType; //产品类型
    private GuangFuHui bean;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ac_gfh_next);
        initViews();
    }

    /**
     * 初始化数据和控件
     */
    private void initViews() {
        Intent intent = getIntent();
        productType = intent.getStringExtra("next_type");
        // Both extras are put by start; a missing bean makes the title call below throw.
        bean = (GuangFuHui) intent.getSerializableExtra("next_bean");
        bindBackButton(this);
        setActionBarTitleText(this, bean.getCompanyname());

        listView = (ListView) findViewById(R.id.lv_next);
        goodsList = new ArrayList<>();
        // The adapter gets the same list instance that onSuccess2 appends to, so
        // notifyDataSetChanged is enough to show new items.
        adapter = new ProductDetailAdapter(this, goodsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Passes the tapped product on to ChanPinXiangQingAc under "bean".
                bundle.putSerializable("bean", goodsList.get(position));
                openActivityWithAnimation(ChanPinXiangQingAc.class, bundle);
            }
        });

        loadProducts();
    }

    /**
     * 打开厂商的产品列表页面
     *
     * @param context 启动页面所用的上下文
     * @param type    商品种类
     * @param bean    厂商对象
     */
    public static void start(Context context, String type, GuangFuHui bean) {
        Intent intent = new Intent(context, GFHNextAc.class);
        intent.putExtra("next_type", type);
        intent.putExtra("next_bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onSuccess2(String result, String msg, int type) {
        // super runs first, and only type 4 is handled here.
        super.onSuccess2(result, msg, type);
        switch (type) {
            case 4: {
                GuangFuHuiInfo info = JsonParser.getInstance().parse(result, GuangFuHuiInfo.class);
                List<GuangFuHui> list = info.getList();
                // Appends without clearing, so calling loadProducts again would list the same
                // products twice.
                goodsList.addAll(list);
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * 加载商品列表
     */
    public void loadProducts() {
        // Sends the product type and the maker's cid; the reply comes back tagged 4.
        params.clear();
        params.put("type", productType);
        params.put("c_productcid", bean.getCid());
        requestPostWithType("http://203.0.113.5/app/merchant_11_17/productlist?s=s", params, "通过类型和厂商查找", 4);
    }
}
