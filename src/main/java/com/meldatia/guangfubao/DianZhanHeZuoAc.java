/*
 * Landing screen for station cooperation: it loads a banner list, offers two entries, and reports
 * a screen view to the analytics tracker on each resume. Tapping an entry opens LoginAc when
 * MyApp.isChannelAllowed() is false. Otherwise it sends a phone-binding query whose request code,
 * 291 or 293, onSuccess2 later maps to the target screen. Request code 1 belongs to the banner
 * request, whose JSON result is parsed into BannerList and given to the banner view.
 * onPhoneUnbound shows a sheet that leads to BindMobileAc.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.BannerList;
import com.meldatia.tool.MyApp;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.banner.BannerLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * 电站合作
 */

public class DianZhanHeZuoAc extends BaseActivity {
    private BannerLayout bannerLayout;
    private LinearLayout dzcsLayout;
    private LinearLayout wyxmLayout;

    /**
     * Taken from the application object in initViews; onResume checks it for null before sending.
     */
    private Tracker tracker;

    private void loadBanner() {
        // params is a field not declared here and is reused across requests, so it is cleared
        // first to drop earlier entries; type "4" is sent as given.
        params.clear();
        params.put("type", "4");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取电站合作banner图片", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dianzhanhezuo);
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // Get tracker.
        tracker = ((MyApp) getApplication()).getTracker();
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_dzhz);
        wyxmLayout = findViewById(R.id.ll_wyxm_dzhz);
        dzcsLayout = findViewById(R.id.ll_dzcs_dzhz);
        bannerLayout = findViewById(R.id.banner_hezuo);
        wyxmLayout.setOnClickListener(this);
        dzcsLayout.setOnClickListener(this);
        // Loading starts only after bannerLayout is bound, because the banner callback writes into
        // it.
        loadBanner();
    }

    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        // A new sheet is built on every call, and its one item opens BindMobileAc.
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.createDialog();
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int i) {
                openActivity(BindMobileAc.class);
            }
        });
        actionSheet.show();
    }

    @Override
    protected void onSuccess2(String result, String message, int requestCode) {
        if (requestCode == 1) {
            // The whole result string is parsed as BannerList, and its banner entries become the
            // view's data.
            BannerList banner = JsonParser.getInstance().fromJson(result, BannerList.class);
            bannerLayout.setData(banner.getBanner());
        } else if (requestCode == 292) {
            openActivity(WoYouZiJinAc.class);
        } else if (requestCode == 293) {
            openActivity(DianZhanChuShouAc.class);
        } else if (requestCode == 291) {
            openActivity(WoYouXiangMuAc.class);
        }
    }

    @Override
    public void onClick(View view) {

        Class activity;
        switch (view.getId()) {
            case R.id.ll_wyxm_dzhz:
                // getSecretKey() is appended as the uid query parameter and no params map is
                // passed; if the channel check fails, the user goes to LoginAc with no request
                // sent.
                if (MyApp.isChannelAllowed()) {
                    requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 291);
                    return;
                } else {
                    activity = LoginAc.class;
                    openActivity(activity);
                }
                return;
            case R.id.ll_dzcs_dzhz:
                // Same flow as the first entry, but with request code 293, which onSuccess2 maps
                // to DianZhanChuShouAc.
                if (MyApp.isChannelAllowed()) {
                    requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 293);
                    return;
                } else {
                    activity = LoginAc.class;
                    openActivity(activity);
                }
                return;
            default:
                return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the application supplied no tracker, nothing is sent; otherwise the screen name comes
        // from the same title resource used for the action bar.
        if(tracker!=null){
            tracker.setScreenName(getString(R.string.title_activity_dzhz));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
