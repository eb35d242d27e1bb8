/*
 * Shows the main-materials menu: a banner fetched from the server on create, and four category
 * rows whose taps open the product list screen with the chosen category name. onCreate must call
 * initViews before loadBanner, because the response handler writes into bannerLayout, which
 * initViews finds. Request tag 1 links loadBanner to the branch in onSuccess2. The tracker fetched
 * in initViews is used in onResume to log a screen view.
 */
package com.meldatia.guangfubao;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.BannerList;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.banner.BannerLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * @Description 绿智汇Activity
 */
public class GFHTypeAc extends BaseActivity {

    private LinearLayout componentLayout;
    private LinearLayout inverterLayout;
    private LinearLayout supportLayout;
    private LinearLayout accessoryLayout;
    private BannerLayout bannerLayout;

    private Tracker tracker;

    /**
     * 加载广告图片
     */
    private void loadBanner() {
        // params is request state inherited from the base class; clearing it drops keys left from
        // any earlier request before type is set.
        params.clear();
        params.put("type", "11");
        // The last argument, 1, is the tag that onSuccess2 checks to route this response to the
        // banner.
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取光伏汇图片", 1);
    }

    private void initViews() {
        tracker = ((MyApp) getApplication()).getTracker();

        bindBackButton(this);
        setActionBarTitleText(this, "主材精选");

        bannerLayout = (BannerLayout) findViewById(R.id.banner_gfh);
        componentLayout = (LinearLayout) findViewById(R.id.ll_zujian);
        inverterLayout = (LinearLayout) findViewById(R.id.ll_nibianqi);
        supportLayout = (LinearLayout) findViewById(R.id.ll_zhijia);
        accessoryLayout = (LinearLayout) findViewById(R.id.ll_fucai);

        ImageView zujian = (ImageView) findViewById(R.id.iv_zujian);
        ImageView nibianqi = (ImageView) findViewById(R.id.iv_nibianqi);
        ImageView zhijia = (ImageView) findViewById(R.id.iv_zhijia);
        ImageView fucai = (ImageView) findViewById(R.id.iv_fucai);
        // 设置图片带圆角
        if (Build.VERSION.SDK_INT >= 21) {
            // One provider is shared by all four images; it reads each view's current width and
            // height when the outline is asked for and rounds the corners by 2 dp.
            ViewOutlineProvider provider = new ViewOutlineProvider() {
                @Override
                @TargetApi(21)
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), UiUtil.dpToPx(2, GFHTypeAc.this));
                }
            };
            zujian.setOutlineProvider(provider);
            nibianqi.setOutlineProvider(provider);
            zhijia.setOutlineProvider(provider);
            fucai.setOutlineProvider(provider);
        }

        // The activity itself handles the four taps in onClick, where each layout id picks a
        // category.
        componentLayout.setOnClickListener(this);
        inverterLayout.setOnClickListener(this);
        supportLayout.setOnClickListener(this);
        accessoryLayout.setOnClickListener(this);

    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        // Only tag 1 is handled; responses with other tags are ignored here.
        if (what == 1) {
            BannerList bannerList = JsonParser.getInstance().fromJson(result, BannerList.class);
            bannerLayout.setData(bannerList.getBanner());
        }
    }

    @Override
    public void onClick(View v) {
        // For example, a tap on ll_nibianqi puts type "逆变器" into the bundle, and GuangFuHuiAc
        // reads that extra as both title and query; any other id returns before the list screen is
        // opened.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_zujian:
                bundle.putString("type", "组件");
                break;
            case R.id.ll_nibianqi:
                bundle.putString("type", "逆变器");
                break;
            case R.id.ll_zhijia:
                bundle.putString("type", "支架");
                break;
            case R.id.ll_fucai:
                bundle.putString("type", "其他辅材");
                break;
            default:
                return;
        }

        openActivityWithAnimation(GuangFuHuiAc.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_gfhtype);
        initViews();
        loadBanner();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen hit is sent only when the application supplied a tracker.
        if (null != tracker) {
            tracker.setScreenName("绿智汇");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
