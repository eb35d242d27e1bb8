/*
 * Shows one points-shop item and lets the user buy it or call support. onCreate sets the layout,
 * then initView reads the item id from the intent, sets up the labelled rows, the web view and the
 * click targets, and posts the detail request. Replies come back through onSuccess2 and are routed
 * by request tag. Tag 273 parses a GoodsEntity into the goods field and fills the views. Tag 274,
 * the reply to buyGoods, opens the order confirmation screen with that same entity, or the login
 * screen. Because goods is shared state, buying only works after a detail reply has arrived.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.PreferenceStore;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.GoodsEntity;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.NoInterceptWebView;
import com.meldatia.view.banner.BannerLayout;

/**
 * 我的积分-明细
 *
 */
public class PointsDetailsAc extends BaseActivity {
    //商品ID
    private String goodsId;

    //WebView商品详情展示区
    private NoInterceptWebView webPoints;

    //商品详情Entity
    private GoodsEntity goods;

    //商品名称、类型、单价、积分特价、剩余
    private TextView contentName, contentType, contentPrice, contentSalePrice, contentStock;

    private RelativeLayout shoppingLayout;

    /**
     * Image carousel that gets goods.getImgarr() once the detail reply has been parsed.
     */
    private BannerLayout bannerGoods;

    /**
     * 购买商品
     */
    private synchronized void buyGoods() {
        // goods is only set by the tag 273 reply, so a buy tap before the detail has loaded sends
        // nothing.
        if (null == goods) {
            return;
        }
        // params is an inherited map shared by every request, so it is cleared to drop the id key
        // left over from the detail request.
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("goodsid", goods.getId());
        // Tag 274 routes the reply to the branch in onSuccess2 that opens the order screen.
        requestPostWithType("http://203.0.113.10/app/healthShop/confirm/", params, "购买", 274);
    }

    /**
     * 获取商品数据
     */
    private void loadGoodsDetail() {
        params.clear();
        // goodsId comes from the intent's id extra, read in initView.
        params.put("id", goodsId);
        // Tag 273 routes the reply to the branch that parses the goods and fills the views.
        requestPostWithType("http://203.0.113.10/app/healthShop/shopdetail/", params, "商品详情", 273);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setActionBarTitleText(this, "商品详情");
        bindBackButton(this);

        // The id extra is required: with an empty or null id the method stops here, so no views
        // are looked up and no detail request is made.
        goodsId = getIntent().getExtras().getString("id");
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }

        bannerGoods = (BannerLayout) findViewById(R.id.banner_goods);

        webPoints = (NoInterceptWebView) findViewById(R.id.web_points);
        shoppingLayout = (RelativeLayout) findViewById(R.id.rl_points_shopping);

        shoppingLayout.setOnClickListener(this);
        // Each detail row is the same included layout holding a title and a content TextView, so
        // rows are told apart by the include's id and their inner views are looked up inside it.
        View in_points_details_series = findViewById(R.id.in_points_details_series);
        TextView tv_points_series_title = (TextView) in_points_details_series.findViewById(R.id.tv_points_details_title);
        contentName = (TextView) in_points_details_series.findViewById(R.id.tv_points_details_content);
        tv_points_series_title.setText("商品名称：");
        contentName.setText("——");

        View in_points_details_types = findViewById(R.id.in_points_details_types);
        TextView tv_points_types_title = (TextView) in_points_details_types.findViewById(R.id.tv_points_details_title);
        contentType = (TextView) in_points_details_types.findViewById(R.id.tv_points_details_content);
        tv_points_types_title.setText("商品类型：");
        contentType.setText("——");
        // The type row is set up but hidden, and fillGoodsData never writes contentType.
        in_points_details_types.setVisibility(View.GONE);

        View in_points_details_price = findViewById(R.id.in_points_details_price);
        TextView tv_points_details_price_title = (TextView) in_points_details_price.findViewById(R.id.tv_points_details_title);
        contentPrice = (TextView) in_points_details_price.findViewById(R.id.tv_points_details_content);
        tv_points_details_price_title.setText("单　　价：");
        contentPrice.setText("￥0.00");
        // setFlags replaces every paint flag, so anti-aliasing is passed again next to the
        // strike-through that crosses out the original price.
        contentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        View in_points_details_model = findViewById(R.id.in_points_details_model);
        TextView tv_points_details_model_title = (TextView) in_points_details_model.findViewById(R.id.tv_points_details_title);
        contentStock = (TextView) in_points_details_model.findViewById(R.id.tv_points_details_content);
        tv_points_details_model_title.setText("剩　　余：");
        contentStock.setText("——");

        View in_points_details_sale = findViewById(R.id.in_points_details_sale);
        TextView tv_points_details_sale_title = (TextView) in_points_details_sale.findViewById(R.id.tv_points_details_title);
        contentSalePrice = (TextView) in_points_details_sale.findViewById(R.id.tv_points_details_content);
        // The points price is the only content text given its own colour.
        contentSalePrice.setTextColor(getResources().getColor(R.color.text_FE0003));
        tv_points_details_sale_title.setText("积分特价：");
        contentSalePrice.setText("——");


        RelativeLayout rl_points_collections = (RelativeLayout) findViewById(R.id.rl_points_collections);
        RelativeLayout rl_points_shopping_ = (RelativeLayout) findViewById(R.id.rl_points_shopping);
        RelativeLayout rl_points_buy = (RelativeLayout) findViewById(R.id.rl_points_buy);

        UiUtil.configureWebView(webPoints);
        // A plain WebViewClient makes links in the description load inside this view rather than
        // in an outside browser.
        webPoints.setWebViewClient(new WebViewClient());
        webPoints.setWebChromeClient(new WebChromeClient());

        rl_points_buy.setOnClickListener(this);
        rl_points_collections.setOnClickListener(this);
        rl_points_shopping_.setOnClickListener(this);

        // The detail request is sent last, once every view that fillGoodsData writes has been
        // looked up.
        loadGoodsDetail();
    }

    /**
     * 填充商品数据
     */
    private void fillGoodsData() {
        // An empty title falls back to a dash and an empty stock to 0. The price is shown
        // unformatted after a yuan sign, so 12.5 shows as ￥12.5.
        contentName.setText(TextUtils.isEmpty(goods.getTitle()) ? "--" : goods.getTitle());
        contentPrice.setText("￥" + goods.getOriginalPrice());
        contentSalePrice.setText(goods.getSaleContent());
        contentStock.setText(TextUtils.isEmpty(goods.getStock()) ? "0" : goods.getStock());
        // The description is HTML markup loaded from a string with about:blank as its base, so
        // relative links in it have no host to resolve against.
        webPoints.loadDataWithBaseURL("about:blank", goods.getDescribe(), "text/html", "utf-8", null);
        bannerGoods.setData(goods.getImgarr());
    }


    /**
     * 显示对话框
     */
    private void showServiceDialog() {
        // On confirm, ACTION_DIAL opens the dialer with the number filled in but does not place
        // the call, so no call permission is needed.
        AlertDialogs.showOkCancelDialog("是否联系客服，咨询信息？", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:400 000 0000"));
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onSuccess2(String json, String msg, int tag) {
        // The base class handles the reply first, and then the tag switch below runs.
        super.onSuccess2(json, msg, tag);
        switch (tag) {
            case 273:
                // The whole reply body becomes the goods entity, and that same object is later
                // posted by buyGoods and passed to the confirm screen.
                goods = JsonParser.getInstance().parseObject(json, GoodsEntity.class);
                fillGoodsData();
                break;
            case 274:
                // When MyApp.isChannelAllowed is false, the user is sent to login instead of the
                // order screen.
                if (MyApp.isChannelAllowed()) {
                    Bundle bundle = new Bundle();
                    // ConfirmOrderAc receives the entity as a Serializable under the key goods.
                    bundle.putSerializable("goods", goods);
                    openActivityWithAnimation(ConfirmOrderAc.class, bundle);
                } else {
                    openActivity(LoginAc.class);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, and then the ids of this screen are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_points_collections:
                showServiceDialog();
                break;
            case R.id.rl_points_buy:
                buyGoods();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls look up views in
        // it.
        setContentView(R.layout.ac_points_details);
        initView();
    }

}
