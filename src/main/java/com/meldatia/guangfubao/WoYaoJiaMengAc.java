/*
 * Lists seven join options. Tapping one either sends the user to login or, when
 * MyApp.isChannelAllowed(), posts a phone-binding check with a request code tied to that option.
 * On success, onSuccess2 maps the code back to the matching join screen, so each option's code in
 * onClick must match its entry there. The base class's onPhoneUnbound hook is overridden to offer
 * binding a phone. Each time the screen resumes, a screen-view hit goes to the analytics tracker.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.MyApp;
import com.meldatia.view.ActionSheet;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

/**
 * @deprecated 我要加盟 -- 划分了几个加盟类型
 */
@Deprecated
public class WoYaoJiaMengAc extends BaseActivity {

    private LinearLayout changShangLayout; // 厂商加盟布局
    private LinearLayout jianSheLayout; // 建设加盟布局
    private LinearLayout yunWeiLayout; // 运维加盟布局

    private LinearLayout jianKongLayout; // 监控加盟布局

    private LinearLayout jingLiLayout; // 项目经理布局
    private LinearLayout juMinDaiLiLayout; // 居民代理布局

    private LinearLayout tzLayout; // 投资加盟布局


    /**
     * Taken from the application in initViews; it may stay null, which onResume checks.
     */
    private Tracker tracker;

    /*初始化视图*/
    private void initViews() {

        MyApp application = (MyApp) getApplication();
        tracker = application.getTracker();

        bindBackButton(this);// 绑定返回按钮
        setActionBarTitle(this,R.string.title_activity_wyjm);// 设置标题

        changShangLayout = (LinearLayout) findViewById(R.id.ll_csjm_wyjm);
        jianSheLayout = (LinearLayout) findViewById(R.id.ll_jsjm_wyjm);
        yunWeiLayout = (LinearLayout) findViewById(R.id.ll_ywjm_wyjm);
        jianKongLayout = (LinearLayout) findViewById(R.id.ll_jkjm_wyjm);
        jingLiLayout = (LinearLayout) findViewById(R.id.ll_jljm);
        juMinDaiLiLayout = (LinearLayout) findViewById(R.id.ll_jmdljm);
        tzLayout = (LinearLayout) findViewById(R.id.ll_jkjm_tzjm);


        changShangLayout.setOnClickListener(this);
        jianSheLayout.setOnClickListener(this);
        yunWeiLayout.setOnClickListener(this);
        jianKongLayout.setOnClickListener(this);
        jingLiLayout.setOnClickListener(this);
        juMinDaiLiLayout.setOnClickListener(this);
        tzLayout.setOnClickListener(this);
    }


    @Override
    protected void onPhoneUnbound() {

        // After the base handling, shows an action sheet whose only item opens BindMobileAc.
        super.onPhoneUnbound();

        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.createDialog();
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue,
                new ActionSheet.ItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        openActivity(BindMobileAc.class);
                    }
                });
        actionSheet.show();
    }

    @Override
    protected void onSuccess2(String result, String resultDesc, int requestCode) {
        // Code to screen: 291 ChangShangJiaMengAc, 292 JianSheJiaMengAc, 293 YunWeiJiaMengAc, 294
        // JianKongJiaMengAc, 295 JuMinDaiLiJiaMengAc, 296 XiangMuJingLiJiaMengAc, 818
        // WoYouZiJinAc; any other code leaves clazz null and nothing opens.
        Class<?> clazz = null;
        switch (requestCode){
            case 291:
                clazz = ChangShangJiaMengAc.class;
                break;
            case 292:
                clazz = JianSheJiaMengAc.class;
                break;
            case 293:
                clazz = YunWeiJiaMengAc.class;
                break;
            case 294:
                clazz = JianKongJiaMengAc.class;
                break;
            case 295:
                clazz = JuMinDaiLiJiaMengAc.class;
                break;
            case 296:
                clazz = XiangMuJingLiJiaMengAc.class;
                break;

            case 818:
                clazz = WoYouZiJinAc.class;
                break;

        }
        if(clazz == null) return;
        openActivity(clazz);
    }

    @Override
    public void onClick(View v) {

        // All seven cases send the same check, with the uid in the query string taken from
        // getSecretKey() and no body params; only the request code differs.
        String url = null;
        switch (v.getId()) {
            case R.id.ll_csjm_wyjm:

                // Without channel permission no request is made, and the user is sent to LoginAc
                // instead.
                if (MyApp.isChannelAllowed()) {
                    url = "http://203.0.113.10/app/user/selectmobile" + "?uid=" + getSecretKey();
                    requestPostWithType(url, null, "是否绑定手机号", 291);
                } else {
                    openActivity(LoginAc.class);
                }
                break;

            case R.id.ll_jsjm_wyjm:

                if (MyApp.isChannelAllowed()) {
                    url = "http://203.0.113.10/app/user/selectmobile" + "?uid=" + getSecretKey();
                    requestPostWithType(url, null, "是否绑定手机号", 292);
                } else {
                    openActivity(LoginAc.class);
                }
                break;

            case R.id.ll_ywjm_wyjm:

                if (MyApp.isChannelAllowed()) {
                    url = "http://203.0.113.10/app/user/selectmobile" + "?uid=" + getSecretKey();
                    requestPostWithType(url, null, "是否绑定手机号", 293);
                } else {
                    openActivity(LoginAc.class);
                }
                break;

            case R.id.ll_jkjm_wyjm:

                if (MyApp.isChannelAllowed()) {
                    url = "http://203.0.113.10/app/user/selectmobile" + "?uid=" + getSecretKey();
                    requestPostWithType(url, null, "是否绑定手机号", 294);
                } else {
                    openActivity(LoginAc.class);
                }

                break;

            // This option sends 295, which opens JuMinDaiLiJiaMengAc, while ll_jljm below sends
            // 296 for XiangMuJingLiJiaMengAc; the listing order and the code order differ.
            case R.id.ll_jmdljm:
                if (MyApp.isChannelAllowed()) {
                    url = "http://203.0.113.10/app/user/selectmobile" + "?uid=" + getSecretKey();
                    requestPostWithType(url, null, "是否绑定手机号", 295);
                } else {
                    openActivity(LoginAc.class);
                }
                break;

            case R.id.ll_jljm:
                if (MyApp.isChannelAllowed()) {
                    url = "http://203.0.113.10/app/user/selectmobile" + "?uid=" + getSecretKey();
                    requestPostWithType(url, null, "是否绑定手机号", 296);
                } else {
                    openActivity(LoginAc.class);
                }
                break;

            // The investment option uses 818, outside the 291 to 296 run, and leads to
            // WoYouZiJinAc.
            case R.id.ll_jkjm_tzjm:
                if (MyApp.isChannelAllowed()) {
                    url = "http://203.0.113.10/app/user/selectmobile" + "?uid=" + getSecretKey();
                    requestPostWithType(url, null, "是否绑定手机号", 818);
                } else {
                    openActivity(LoginAc.class);
                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_woyaojiameng);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate runs initViews before the first onResume, so the tracker lookup has already
        // happened; the screen name is the same title string used for the action bar.
        if (tracker != null) {
            tracker.setScreenName(getString(R.string.title_activity_wyjm));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
