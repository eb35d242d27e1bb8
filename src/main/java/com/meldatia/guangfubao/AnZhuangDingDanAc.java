/*
 * An installation-order entry screen with a banner at the top and two choices, free and self-paid.
 * Tapping either choice shows an OK/Cancel dialog with an explanation text. On OK the screen asks
 * the server whether the user has a bound phone number, tagging the request 291 for free or 292
 * for self-paid. `onSuccess2` then opens the detail screen with the matching "type" extra. The
 * `onPhoneUnbound` hook offers a shortcut to the phone-binding screen, and `onResume` reports a
 * screen view to the analytics tracker.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.BannerList;
import com.meldatia.tool.MyApp;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.banner.BannerLayout;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

/**
 * 安装订单界面
 * Deprecated
 */
@Deprecated
public class AnZhuangDingDanAc extends BaseActivity {

    /**
     * `mianFeiLayout` is the free option and `ziFeiLayout` the self-paid option. Both send their
     * clicks to `onClick`.
     */
    private LinearLayout mianFeiLayout, ziFeiLayout;
    /** Google统计工具 */
    private Tracker tracker;

    /**
     * Requests the banner images with type "9". The response comes back as request 1 and fills
     * `banner`.
     */
    private void loadBanner() {
        params.clear();
        params.put("type", "9");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取星河订单图片", 1);
    }

    private void initViews() {
        // `tracker` is assigned here, so `onResume` only reports a screen view once `initViews`
        // has run.
        tracker = ((MyApp) getApplication()).getTracker();
        setActionBarTitle(this, R.string.title_activity_HengYuanDingDan);
        bindBackButton(this);
        mianFeiLayout = (LinearLayout) findViewById(R.id.ll_mfzl_azdd);
        ziFeiLayout = (LinearLayout) findViewById(R.id.ll_czzj_azdd);
        banner = (BannerLayout) findViewById(R.id.banner_order);
        mianFeiLayout.setOnClickListener(this);
        ziFeiLayout.setOnClickListener(this);
        // The banner is requested only after `banner` is assigned, since the response handler
        // calls `setData` on it.
        loadBanner();
    }

    private BannerLayout banner;

    /**
     * 未绑定手机号
     */
    @Override
    protected void onPhoneUnbound() {
        // Overrides the base class hook to show an action sheet. Its one item, "bind now", opens
        // `BindMobileAc`.
        super.onPhoneUnbound();
        ActionSheet actionSheet = new ActionSheet(AnZhuangDingDanAc.this);
        actionSheet.createDialog();
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                openActivity(BindMobileAc.class);
            }
        });
        actionSheet.show();
    }

    /**
     * Request 1 is the banner. Requests 291 and 292 are the phone check for the free and self-paid
     * choices, and each opens `AnZhuangDingDanDetailAc` with the type the user picked.
     */
    @Override
    protected void onSuccess2(String result, String info, int whichRequest) {
        super.onSuccess2(result, info, whichRequest);
        switch (whichRequest) {
            case 1:
                // The whole response body is parsed as a `BannerList`, not just a "data" field.
                BannerList entity = JsonParser.getInstance().fromJson(result, BannerList.class);
                banner.setData(entity.getBanner());
                break;
            case 291:
                Bundle bundle3 = new Bundle();
                bundle3.putString("type", "免费");
                openActivityWithAnimation(AnZhuangDingDanDetailAc.class, bundle3);
                break;
            case 292:
                Bundle bundle4 = new Bundle();
                bundle4.putString("type", "自费");
                openActivityWithAnimation(AnZhuangDingDanDetailAc.class, bundle4);
                break;
        }
    }

    /**
     * Each case prepares the dialog message and its two button listeners, and one shared call at
     * the end shows the dialog.
     */
    @Override
    public void onClick(View v) {
        String msg = "";
        DialogInterface.OnClickListener listener1 = null, listener2 = null;
        switch (v.getId()) {
            case R.id.ll_mfzl_azdd:
                msg = getResources().getString(R.string.mianfei_shuoming);
                listener1 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // If `MyApp.isChannelAllowed()` is false, OK goes to `LoginAc` instead of
                        // checking the phone binding.
                        if (MyApp.isChannelAllowed()) {
                            // The user key travels in the query string and the params map is null.
                            // The request tag decides which order type `onSuccess2` opens.
                            requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 291);
                        } else {
                            openActivity(LoginAc.class);
                        }
                    }
                };
                listener2 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.ll_czzj_azdd:
                msg = getResources().getString(R.string.zifei_shuoming);
                listener1 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (MyApp.isChannelAllowed()) {
                            requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 292);
                        } else {
                            openActivity(LoginAc.class);
                        }
                    }
                };
                listener2 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                break;
            // Clicks from any other view return early, so no dialog appears with an empty message.
            default:
                return;
        }
        AlertDialogs.showOkCancelDialog(msg, this, listener1, listener2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_anzhuangdingdan);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker can be null if `initViews` did not get it from the application, so the
        // screen view is reported only when it exists.
        if (tracker != null) {
            tracker.setScreenName("居民订单");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
