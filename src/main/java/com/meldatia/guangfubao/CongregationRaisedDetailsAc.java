/*
 * Shows one crowdfunding project's detail screen: it reads the project id and a status code from
 * the launching intent, sets up the views and the main button's state, then requests the project
 * detail and a banner list. Both requests go through the base class, and each response comes back
 * in onSuccess2 under the request code it was sent with. The detail response (code 1) fills the
 * text views, the progress bar and an image carousel. It also stores the link fields that the row
 * clicks later pass to a web view screen. The share icon, the join button and the description rows
 * all go through the single onClick switch.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.PreferenceStore;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Banner;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.Raise;
import com.meldatia.entity.ShareObj;
import com.meldatia.tool.ShareUtil;
import com.meldatia.view.DotPagerBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹项目详情
 */
@Deprecated
public class CongregationRaisedDetailsAc extends BaseActivity {

    /**
     * Both values come from the intent extras "id" and "statue" in onCreate, which runs before
     * initViews, so they are already set when the detail request and the button state read them.
     */
    String projectId;
    String status;
    DotPagerBanner bannerView;
    /**
     * These link fields stay null until the detail response arrives, so a row tapped before then
     * passes a null "url" to DetailsWebViewAc.
     */
    private String contributionUrl;
    private String powerStationIntroUrl;
    private String projectIntroUrl;
    private String yieldIntroUrl;
    private String fundIntroUrl;
    private String shareUrl;
    private TextView partakeButton;
    private ImageView shareImage;
    private TextView productTypeView;
    private TextView dueDateView;
    /**
     * Parsed detail from the code 1 response, null before it arrives; the join button hands this
     * object to the next screen as "bean".
     */
    private Raise raise;
    private TextView nameView;
    private TextView rateView;
    private TextView holdingPeriodView;
    private TextView lockTimeView;
    private TextView startingAmountView;
    private TextView targetAmountView;
    private TextView financialInfoView;
    private TextView progressTextView;
    private RelativeLayout productDescLayout;
    private RelativeLayout incomeDescLayout;
    private RelativeLayout projectIntroLayout;
    private RelativeLayout powerStationLayout;
    ProgressBar progressBar;
    private RelativeLayout ditangongxianLayout;

    /**
     * params is a map shared across requests in the base activity; it is cleared so no keys from
     * an earlier request are sent along. The response returns to onSuccess2 as request code 1.
     */
    private void loadDetail() {
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("token", PreferenceStore.UserPrefs.getToken());
        params.put("id",projectId);
        requestPostWithType("http://203.0.113.10/app/raise1_17/info", params, "获取光伏众筹详情", 1);
    }

    /**
     * Asks for banners of type "3"; the reply arrives in onSuccess2 as request code 6.
     */
    private void loadBanner() {
        params.clear();
        params.put("type", "3");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取首页图片", 6);
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_congregation_raised_details);
        bindBackButton(this);
        progressBar=(ProgressBar)findViewById(R.id.progressBar1);
        progressTextView = (TextView) findViewById(R.id.tv_pross);
        productTypeView = (TextView) findViewById(R.id.tv_chanpinleixing);
        dueDateView = (TextView) findViewById(R.id.tv_daoqiriqi);
        nameView = (TextView) findViewById(R.id.tv_project_name);
        rateView = (TextView) findViewById(R.id.tv_return_rate);
        partakeButton = (TextView) findViewById(R.id.btn_partake_congregation_raised);
        holdingPeriodView = (TextView) findViewById(R.id.tv_holding_period);
        lockTimeView = (TextView) findViewById(R.id.tv_lock_time);
        startingAmountView = (TextView) findViewById(R.id.tv_starting_investment_amount);
        targetAmountView = (TextView) findViewById(R.id.tv_target_amount);
        financialInfoView = (TextView) findViewById(R.id.tv_financial_information);
        partakeButton = (Button) findViewById(R.id.btn_partake_congregation_raised);
        shareImage = (ImageView) findViewById(R.id.img_share);
        productDescLayout = (RelativeLayout) findViewById(R.id.rl_product_description);
        incomeDescLayout = (RelativeLayout) findViewById(R.id.rl_income_description);
        projectIntroLayout = (RelativeLayout)findViewById(R.id.rl_project_introduction);
        powerStationLayout = (RelativeLayout) findViewById(R.id.rl_power_station);
        ditangongxianLayout = (RelativeLayout) findViewById(R.id.rl_ditangongxian);
        ditangongxianLayout.setOnClickListener(this);
        productDescLayout.setOnClickListener(this);
        incomeDescLayout.setOnClickListener(this);
        projectIntroLayout.setOnClickListener(this);
        powerStationLayout.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        partakeButton.setOnClickListener(this);
        // Status "2" relabels the button as a booking button and keeps it clickable. Status "3"
        // marks it sold out, makes it unclickable and gives it the disabled shape. Any other
        // value, including null, keeps the layout's default text and style.
        if ("2".equals(status)) {
            partakeButton.setText("我要预约");
            partakeButton.setBackgroundResource(R.drawable.transaction_btn_selector1_shape);
        } else if ("3".equals(status)) {
            partakeButton.setText("已售完");
            partakeButton.setClickable(false);
            partakeButton.setBackgroundResource(R.drawable.transaction_btn_noselector_shape);
        }

        RelativeLayout carouselImageLayout = (RelativeLayout) findViewById(R.id.rl_carousel_advertising);

        // Both requests are sent only after every view is bound, because the response handlers
        // write straight into those fields.
        loadDetail();
        loadBanner();
    }

    @Override
    protected void onSuccess2(String data, String message, int requestCode) {
        super.onSuccess2(data, message, requestCode);
        // The switch keys on the request code passed to requestPostWithType, so each case must
        // match the code used when its request was sent.
        switch (requestCode) {
            case 1://光伏众筹详情
                raise = JsonParser.getInstance().fromJson(data, Raise.class);
                nameView.setText(raise.getName());
                // A null rate or exactly "0%" shows "-"; for example "6.5%" is shown as is, while
                // "0%" becomes "-".
                rateView.setText(raise.getRate() != null && !raise.getRate().equals("0%") ? raise.getRate() : "-");
                holdingPeriodView.setText(raise.getHold() + "天");
                lockTimeView.setText(raise.getLock());
                startingAmountView.setText(raise.getMinamount());
                targetAmountView.setText(raise.getTarget());
                financialInfoView.setText("起息日:" + raise.getInterest());
                productTypeView.setText(raise.getNote());
                raise.getCarbon();
                // First writes the due date followed by the days value. If the due date is the
                // "未开始" marker, the text is rewritten without the days part; for example due date
                // D and days N give "到期日:DN", but "未开始" gives only "到期日:未开始".
                dueDateView.setText("到期日:" + raise.getDate_due() + raise.getDays());
                if ("未开始".equals(raise.getDate_due())) {
                    dueDateView.setText("到期日:" + raise.getDate_due());
                }
                shareUrl = raise.getUrl();
                fundIntroUrl = raise.getFundintroUrl();
                yieldIntroUrl = raise.getYieldintroUrl();
                projectIntroUrl = raise.getProjectintroUrl();
                powerStationIntroUrl = raise.getPowerstationintroUrl();
                contributionUrl = raise.getContributionUrl();
                // The acquire string is parsed as a float, so a non-numeric value throws
                // NumberFormatException. For example "45.8" shows "45.8%" as text, while the bar
                // gets 45 because intValue truncates.
                Float a = Float.valueOf(raise.getAcquire());
                progressTextView.setText(raise.getAcquire() + "%");
                progressBar.setProgress(a.intValue());
                // The picture of each banner entry in the detail is collected, in order, into the
                // list of image URLs for the carousel.
                List<Banner> list = raise.getList();
                RelativeLayout carouselImageLayout = (RelativeLayout) findViewById(R.id.rl_carousel_advertising);
                List<String> strList = new ArrayList<>();
                for(int i=0;i<list.size();i++){
                    strList.add(list.get(i).getPic());
                }
                // The click callback is empty, so tapping a carousel image does nothing.
                DotPagerBanner.OnImageClickListener onImageClickListener=new DotPagerBanner.OnImageClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                };
                // The carousel is kept in a field so that onDestroy can release it; each detail
                // response builds a new one inside the same layout.
                bannerView = new DotPagerBanner(CongregationRaisedDetailsAc.this,carouselImageLayout, strList, true, onImageClickListener);
                break;
            // Codes 2 to 5 share one pattern: take the "content" field and open Details with a
            // "type" equal to the code as a string.
            case 2:
                String data2 = JsonParser.getInstance().getString(data, "content");
                Bundle bundle0 = new Bundle();
                bundle0.putString("content", data2);
                bundle0.putString("type","2");
                openActivityWithAnimation(Details.class, bundle0);
                break;
            case 3:
                String data3 = JsonParser.getInstance().getString(data, "content");
                Bundle bundle1 = new Bundle();
                bundle1.putString("content", data3);
                bundle1.putString("type", "3");
                openActivityWithAnimation(Details.class, bundle1);
                break;
            case 4:
                String data4 = JsonParser.getInstance().getString(data, "content");
                Bundle bundle2 = new Bundle();
                bundle2.putString("content", data4);
                bundle2.putString("type", "4");
                openActivityWithAnimation(Details.class, bundle2);
                break;
            case 5:
                String data5 = JsonParser.getInstance().getString(data, "content");
                Bundle bundle3 = new Bundle();
                bundle3.putString("content", data5);
                bundle3.putString("type", "5");
                openActivityWithAnimation(Details.class, bundle3);
                break;
            case 6:
                BannerList bannerList = JsonParser.getInstance().fromJson(data, BannerList.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId=getIntent().getStringExtra("id");
        status=getIntent().getStringExtra("statue");
        setContentView(R.layout.ac_congregation_raised_details);
        initViews();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //参与众筹
            case R.id.btn_partake_congregation_raised:
                // A user id of "1" is taken to mean not logged in, so the login screen opens
                // instead. Otherwise the loaded project goes to MyCongregationRaisedAc; if the
                // detail has not arrived yet, that project is null.
                if ("1".equals(PreferenceStore.UserPrefs.getUserId())) {
                    openActivity(LoginAc.class);
                } else {
                    Bundle bundleRaise = new Bundle();
                    bundleRaise.putSerializable("bean", raise);
                    openActivityWithAnimation(MyCongregationRaisedAc.class, bundleRaise);
                }
                break;
            //分享
            case R.id.img_share:
                // Shares fixed text and title, with the project's share link from the detail
                // response as the title link.
                ShareObj obj = new ShareObj();
                obj.setText("爱光伏分享");
                obj.setTitle("来自爱光伏的分享");
                obj.setTitleUrl(shareUrl);
                ShareUtil.share(CongregationRaisedDetailsAc.this, obj, false);
                break;
            //产品说明
            case R.id.rl_product_description:
                // Each description row opens DetailsWebViewAc with its own link field and a fixed
                // type: "1" product, "2" income, "3" project, "4" power station, "5" low-carbon
                // contribution.
                Bundle bundle0 = new Bundle();
                bundle0.putString("url",fundIntroUrl);
                bundle0.putString("type","1");
                openActivityWithAnimation(DetailsWebViewAc.class,bundle0);
                break;
            //收益说明
            case R.id.rl_income_description:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url",yieldIntroUrl);
                bundle1.putString("type","2");
                openActivityWithAnimation(DetailsWebViewAc.class,bundle1);
                break;
            //项目简介
            case R.id.rl_project_introduction:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", projectIntroUrl);
                bundle2.putString("type", "3");
                openActivityWithAnimation(DetailsWebViewAc.class,bundle2);
                break;
            //电站简介
            case R.id.rl_power_station:
                Bundle bundle3 = new Bundle();
                bundle3.putString("url",powerStationIntroUrl);
                bundle3.putString("type", "4");
                openActivityWithAnimation(DetailsWebViewAc.class,bundle3);
                break;
            //低碳贡献
            case R.id.rl_ditangongxian:
                Bundle bundle4 = new Bundle();
                bundle4.putString("url",contributionUrl);
                bundle4.putString("type", "5");
                openActivityWithAnimation(DetailsWebViewAc.class,bundle4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The carousel exists only once a detail response has arrived, hence the null check; it is
        // released before super.onDestroy tears the activity down.
        if(bannerView!=null){
            bannerView.release();
        }
        super.onDestroy();
    }
}
