/*
 * Shows the details of one solar investment product, which arrives as a serialized "bean" extra.
 * onCreate stores that product and then calls initView, which binds the views and posts two
 * requests: the product detail with code 1 and the banner list with code 3. onSuccess2 routes each
 * response by its code. For code 1 it fills the views, sets the invest button's state and keeps
 * the five description URLs and the share URL that onClick reads later. The invest button first
 * posts a phone-binding check with code 291, and when that succeeds the investment screen opens
 * with the same product.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.ImageHelper;
import app.user.PreferenceStore;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Banner;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.ShareObj;
import com.meldatia.entity.ShowTreasure;
import com.meldatia.entity.TreaSureInfo;
import com.meldatia.tool.ShareUtil;
import com.meldatia.view.DotPagerBanner;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 光伏理财详情页面
 */
@Deprecated
public class PhotovoltaicWealthDetailsAc extends BaseActivity {

    /**
     * 理财详情
     */
    ShowTreasure treasure = new ShowTreasure();
    //产品描述
    private RelativeLayout productDescriptionLayout;
    //收益说明
    private RelativeLayout incomeDescriptionLayout;
    //项目介绍
    private RelativeLayout projectIntroLayout;
    //电站介绍
    private RelativeLayout powerStationLayout;
    //地头贡献
    private RelativeLayout ditangongxianLayout;
    //广告
    private RelativeLayout carousel_advertising;
    //名字
    private TextView tvName;
    //年收益率
    private TextView tvYield;
    //进度
    private TextView tvProgress;
    //项目期限
    private TextView tvTime;
    //起投金额
    private TextView tvQitouJinE;
    //目标金额
    private TextView tvMubiaoJinE;
    //日期
    private TextView tvDate;
    //我要投资
    private Button btnMyInvest;
    //进度条
    private ProgressBar progress;
    //产品类型
    private TextView tvChanpinndanyuan;
    //到期日
    private TextView tvDaoqidate;
    //分享
    private ImageView shareView;
    /**
     * Built in onSuccess2 from the detail response's banner pictures, so it stays null until that
     * response arrives; onDestroy releases it only when it is non-null.
     */
    DotPagerBanner carousel;
    /**
     * Receives the first banner picture once the image loader finishes loading it in the
     * background; it stays null before that and if loading fails.
     */
    Bitmap bm = null;
    /**
     * 产品描述
     */
    private String fundIntroUrl;
    /**
     * 收益说明
     */
    private String yieldIntroUrl;
    /**
     * 项目介绍
     */
    private String projectIntroUrl;
    /**
     * 电站介绍
     */
    private String powerStationIntroUrl;
    /**
     * 地头贡献
     */
    private String contributionUrl;

    /**
     * Used as the share link; it stays null until the detail response has been handled.
     */
    private String detailUrl;

    /**
     * 获取光伏理财详情
     */
    private void loadingJson() {
        // params is reused for every request, so it is cleared first to keep keys from an earlier
        // request out of this one.
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        // treasure must already hold the product read from the intent; onCreate sets it before
        // initView calls this method.
        params.put("id", treasure.getId());
        params.put("token", PreferenceStore.UserPrefs.getToken());
        // One specific product name is sent to a separate endpoint, but both requests use code 1,
        // so onSuccess2 parses either response as TreaSureInfo.
        if ("恒元一号".equals(treasure.getName())) {
            requestPostWithType("http://203.0.113.10/app/raise1_17/info", params, "获取光伏理财详情", 1);
        } else {
            requestPostWithType("http://203.0.113.10/app/treasure/info_treasure", params, "获取光伏理财详情", 1);
        }

    }

    /**
     * 获取轮播图片
     */
    private void getBannder() {
        params.clear();
        // The reply is routed by code 3 to the matching case in onSuccess2.
        params.put("type", "2");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取首页图片", 3);
    }


    /**
     * 初始化视图
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(treasure.getName());
        // The carousel container is looked up here and again in onSuccess2 before the carousel is
        // built on it.
        carousel_advertising = (RelativeLayout) findViewById(R.id.rl_carousel_advertising);
        bindBackButton(this);
        shareView = (ImageView) findViewById(R.id.img_share);

        //产品类型
        tvChanpinndanyuan = (TextView) findViewById(R.id.tv_chanpinleixing);
        //到期日
        tvDaoqidate = (TextView) findViewById(R.id.tv_daoqidate);
        //名字
        tvName = (TextView) findViewById(R.id.tv_investor_name);
        //年收益率
        tvYield = (TextView) findViewById(R.id.tv_yield);

        //进度
        tvProgress = (TextView) findViewById(R.id.tv_completion_rate);
        //项目期限
        tvTime = (TextView) findViewById(R.id.tv_product_term);
        //起投金额
        tvQitouJinE = (TextView) findViewById(R.id.tv_starting_investment_amount);
        //目标金额
        tvMubiaoJinE = (TextView) findViewById(R.id.tv_target_amount);
        //日期
        tvDate= (TextView) findViewById(R.id.tv_date);
        //产品描述
        productDescriptionLayout = (RelativeLayout) findViewById(R.id.rl_product_description);
        //收益说明
        incomeDescriptionLayout = (RelativeLayout) findViewById(R.id.rl_income_description);
        //项目介绍
        projectIntroLayout = (RelativeLayout) findViewById(R.id.rl_project_introduction);
        //电站介绍
        powerStationLayout = (RelativeLayout) findViewById(R.id.rl_power_station);
        //地头贡献
        ditangongxianLayout = (RelativeLayout) findViewById(R.id.rl_ditangongxian);
        //我要投资
        btnMyInvest = (Button) findViewById(R.id.btn_my_invest);
        //进度条
        progress = (ProgressBar) findViewById(R.id.pgb_completion_rate);

        // All seven clickable views send their clicks to this activity's onClick, which picks the
        // action by view id.
        productDescriptionLayout.setOnClickListener(this);
        incomeDescriptionLayout.setOnClickListener(this);
        projectIntroLayout.setOnClickListener(this);
        powerStationLayout.setOnClickListener(this);
        ditangongxianLayout.setOnClickListener(this);
        btnMyInvest.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // Both requests go out only after every view field is bound, because the response handlers
        // write straight into those fields.
        loadingJson();
        getBannder();

    }


    /**
     * Each network response is sent here with the code it was posted with: 1 for detail, 3 for
     * banners, 291 for the phone-binding check.
     */
    @Override
    protected void onSuccess2(String json, String message, int requestCode) {
        super.onSuccess2(json, message, requestCode);
        switch (requestCode) {
            case 1:
                String s="光伏财付"+json;
                TreaSureInfo treaSureInfo = JsonParser.getInstance().parse(json, TreaSureInfo.class);
                tvName.setText(treaSureInfo.getName());
                String rate = treaSureInfo.getRate();
                // The rate shows as "-" when it is null or exactly "0%". For example, "0%" becomes
                // "-" and "6.5%" stays "6.5%".
                tvYield.setText(treaSureInfo.getRate() == null || treaSureInfo.getRate().equals("0%") ? "-" : treaSureInfo.getRate());
                // Status "1" means the product is on sale. Status "2" turns the button into a
                // reservation button, "3" marks it sold out and "4" marks it expired. Any other
                // status leaves the button as the layout defines it.
                if ("1".equals(treaSureInfo.getStatus())) {
                    // Non-digits are stripped from the remaining days. If only zeros are left, the
                    // product counts as expired: "0天" becomes "0", which matches. "12天" becomes
                    // "12" and stays investable. A value with no digits becomes an empty string,
                    // which does not match "0+", so it also stays investable.
                    if (!treaSureInfo.getDays().replaceAll("\\D", "").matches("0+")) {
                        btnMyInvest.setText("我要投资");
                        btnMyInvest.setBackgroundResource(R.drawable.transaction_btn_selector_shape);
                    } else {
                        btnMyInvest.setText("已过期");
                        btnMyInvest.setClickable(false);
                        btnMyInvest.setBackgroundResource(R.drawable.transaction_btn_noselector_shape);
                    }
                }
                if ("2".equals(treaSureInfo.getStatus())) {
                    btnMyInvest.setText("我要预约");
                    btnMyInvest.setBackgroundResource(R.drawable.transaction_btn_selector1_shape);
                }
                if ("3".equals(treaSureInfo.getStatus())) {
                    btnMyInvest.setText("已售完");
                    btnMyInvest.setClickable(false);
                    btnMyInvest.setBackgroundResource(R.drawable.transaction_btn_noselector_shape);
                }
                if ("4".equals(treaSureInfo.getStatus())) {
                    btnMyInvest.setText("已过期");
                    btnMyInvest.setClickable(false);
                    btnMyInvest.setBackgroundResource(R.drawable.transaction_btn_noselector_shape);
                }
                tvTime.setText(treaSureInfo.getExpiretime() + "天");
                tvQitouJinE.setText(treaSureInfo.getMinamount() + "元");
                tvMubiaoJinE.setText(treaSureInfo.getTargetamount() + "元");
                tvDate.setText("起息日:"+treaSureInfo.getInterest());
                tvChanpinndanyuan.setText(treaSureInfo.getNote());
                // The funded percentage is parsed as a float and truncated for the progress bar.
                // For example, "37.8" sets the bar to 37, while the text still shows "37.8%".
                String acquire = treaSureInfo.getAcquire();
                float rates = Float.valueOf(acquire);
                progress.setProgress((int) rates);
                tvProgress.setText(treaSureInfo.getAcquire() + "%");
                // These URLs are read by onClick when a description row is tapped; before this
                // response arrives they are null.
                fundIntroUrl = treaSureInfo.getFundintroUrl();
                yieldIntroUrl = treaSureInfo.getYieldintroUrl();
                projectIntroUrl = treaSureInfo.getProjectintroUrl();
                powerStationIntroUrl = treaSureInfo.getPowerstationintroUrl();
                contributionUrl = treaSureInfo.getContributionUrl();
                detailUrl=treaSureInfo.getUrl();
                // The due date and the remaining days are joined into one label. When the due date
                // is "未开始" (not started), the label is rewritten without the days.
                tvDaoqidate.setText("到期日:"+treaSureInfo.getDate_due()+treaSureInfo.getDays());
                if ("未开始".equals(treaSureInfo.getDate_due())){
                    tvDaoqidate.setText("到期日:"+treaSureInfo.getDate_due());
                }
                // The picture URL of every banner is collected in order to feed the carousel.
                List<Banner> listss = treaSureInfo.getList();
                carousel_advertising = (RelativeLayout) findViewById(R.id.rl_carousel_advertising);
                List<String> lists = new ArrayList<>();
                for (int i = 0; i < listss.size(); i++) {
                    lists.add(listss.get(i).getPic());
                }
                // Only the first picture is prefetched into bm, and only when the list is not
                // empty.
                if (lists.size()>0){
                    ImageHelper.getInstance().loadImage(lists.get(0), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            bm=bitmap;
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                // A new carousel is created each time a detail response is handled, and it shows
                // the collected picture list inside the carousel container.
                carousel = new DotPagerBanner(this, carousel_advertising, lists, true,new DotPagerBanner.OnImageClickListener() {
                    @Override
                    public void onItemClick(int index) {

                    }
                });
                break;
            case 3:
                BannerList bannerList = JsonParser.getInstance().parse(json,BannerList.class);
                break;
            // Reached after the phone-binding check posted from onClick succeeds. It opens the
            // investment screen with the product taken from the intent, not with the parsed
            // detail.
            case 291:
                Bundle b = new Bundle();
                b.putSerializable("bean", treasure);
                openActivityWithAnimation(MyWantInvestment.class, b);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clicks are dispatched by view id: share, invest, or one of the five description rows.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // The share sheet uses detailUrl as its title link, so its value depends on whether
            // the detail response has arrived.
            case R.id.img_share:
                ShareObj shareObj=new ShareObj();
                shareObj.setText("爱光伏分享");
                shareObj.setTitle("来自爱光伏的分享");
                shareObj.setTitleUrl(detailUrl);
                ShareUtil.share(this,shareObj,false);
                break;
            case R.id.btn_my_invest:
                // A stored user id of "1" sends the user to the login screen instead of running
                // the phone check.
                if ("1".equals(PreferenceStore.UserPrefs.getUserId())) {
                    openActivity(LoginAc.class);
                } else {
                    // The uid comes from getSecretKey and is put in the query string, with no body
                    // params. A successful reply lands in case 291 of onSuccess2.
                    requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 291);
                }
                break;
            // Each of the five description rows opens DetailsWebViewAc with its stored URL and its
            // own type, from "1" to "5" in row order.
            case R.id.rl_product_description://产品描述
                bundle = new Bundle();
                bundle.putString("url", fundIntroUrl);
                bundle.putString("type", "1");
                openActivityWithAnimation(DetailsWebViewAc.class, bundle);
                break;
            case R.id.rl_income_description://收益说明
                bundle = new Bundle();
                bundle.putString("url", yieldIntroUrl);
                bundle.putString("type", "2");
                openActivityWithAnimation(DetailsWebViewAc.class, bundle);
                break;
            case R.id.rl_project_introduction://项目介绍
                bundle = new Bundle();
                bundle.putString("url", projectIntroUrl);
                bundle.putString("type", "3");
                openActivityWithAnimation(DetailsWebViewAc.class, bundle);
                break;
            case R.id.rl_power_station://电站介绍
                bundle = new Bundle();
                bundle.putString("url", powerStationIntroUrl);
                bundle.putString("type", "4");
                openActivityWithAnimation(DetailsWebViewAc.class, bundle);
                break;
            case R.id.rl_ditangongxian://地头贡献
                bundle = new Bundle();
                bundle.putString("url", contributionUrl);
                bundle.putString("type", "5");
                openActivityWithAnimation(DetailsWebViewAc.class, bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product must be read before setContentView and initView, because initView uses it
        // for the title and for the detail request params.
        treasure = (ShowTreasure) getIntent().getSerializableExtra("bean");
        setContentView(R.layout.ac_photovoltaic_wealth_details);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The carousel exists only if a detail response was handled, hence the null check before
        // release.
        if (carousel!=null){
            carousel.release();
        }
        super.onDestroy();
    }


}
