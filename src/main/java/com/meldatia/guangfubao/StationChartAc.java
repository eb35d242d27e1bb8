/*
 * Shows one station's generating charts in two tabs and lets the user share, book, export or like
 * the station. initViews reads the StationInfo passed under "bean", wires the buttons and creates
 * one chart fragment per tab. Clicks start POST requests tagged with codes (536 like, 535 unlike,
 * 291 phone-binding check), and onSuccess2 handles each reply by its code, updating the like count
 * and animation or opening the booking page. Liking and booking require MyApp.isChannelAllowed();
 * otherwise the login page opens.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.ShareObj;
import com.meldatia.entity.StationInfo;
import com.meldatia.fragment.GeneratingCapacityHistogramFrg;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.ShareUtil;
import com.meldatia.tool.ToastUtil;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站统计图
 */
public class StationChartAc extends BaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private FrameLayout attentionLayout;
    private FrameLayout exportLayout;
    private FrameLayout praiseLayout;

    private StationInfo stationInfo;
    private TextView praiseAddOneView;//点赞加1动画
    private TextView praiseCountView;//点赞总数

    private Animation praiseAnimation;

    /**
     * 点赞电站
     */
    private void praiseStation() {
        // params is inherited and reused by every request, so it is cleared before filling to drop
        // keys left by an earlier call.
        params.clear();
        params.put("abc", getSecretKey());
        params.put("id", stationInfo.getId());

        requestPostWithType("http://203.0.113.10/app/StationPraise/praise", params, "点赞", 536);
    }

    /**
     * 取消点赞
     */
    private void cancelPraiseStation() {
        params.clear();
        params.put("abc", getSecretKey());
        params.put("id", stationInfo.getId());

        requestPostWithType("http://203.0.113.10/app/StationPraise/remove", params, "取消点赞", 535);
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        // Precondition: the starting intent must carry extras holding a StationInfo under "bean";
        // without extras this line throws, and the like handlers dereference stationInfo directly.
        stationInfo = (StationInfo) getIntent().getExtras().getSerializable("bean");

        FrameLayout layout = (FrameLayout) findViewById(R.id.fl_center);
        attentionLayout = (FrameLayout) findViewById(R.id.fl_attention);
        exportLayout = (FrameLayout) findViewById(R.id.fl_export);
        praiseLayout= (FrameLayout) findViewById(R.id.fl_dianzan);
        ImageView dianzanIv = (ImageView) findViewById(R.id.iv_dianzan);
        ImageView attentionIv = (ImageView) findViewById(R.id.iv_attention);
        ImageView exportIv = (ImageView) findViewById(R.id.iv_export);
        praiseAddOneView = (TextView) findViewById(R.id.addOne_tv);
        praiseCountView = (TextView) findViewById(R.id.zan_tv);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        attentionLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        setActionBarTitleText(this, stationInfo.getName());
        bindBackButton(this);
        ImageView img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setImageResource(R.drawable.share_orangle);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is skipped without any message when the station has no share URL.
                if (stationInfo != null && !TextUtils.isEmpty(stationInfo.getShare_url())) {//分享
                    ShareObj obj = new ShareObj();
                    obj.setTitle(getString(R.string.title_activity_xingzuodianzhan) + " : " + stationInfo.getName());
                    obj.setTitleUrl(stationInfo.getShare_url());
                    obj.setText("来自示例应用的分享");
                    obj.setUrl(stationInfo.getShare_url());
                    // The wxPath value numbers tabs from 1, so with the power tab selected
                    // (position 1) it carries name=2.
                    obj.setWxPath("/pages/chart/chart?name=" + (tabStrip.getCurrentPosition() + 1) + "&id=" + stationInfo.getId());
                    // Falls back to a fixed image when the station has no image of its own.
                    obj.setImageUrl(TextUtils.isEmpty(stationInfo.getImg()) ? "http://203.0.113.10/static/wapimages/guangfubaofenxiang.png" : stationInfo.getImg());
                    ShareUtil.share(StationChartAc.this, obj, true);
                }
            }
        });
        containerId = R.id.fl_center;
        List<String> tabs = new ArrayList<>();
        tabs.add("发电量");
        tabs.add("发电功率");
        tabStrip.setTitles(tabs);
        // Tab positions map one-to-one onto the fragments added below, so position 0 shows the
        // bar-chart URL and position 1 the line-chart URL.
        tabStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                switchFragment(position);
            }
        });

        // Added in tab order; swapping these two lines would show each chart under the other tab's
        // title.
        addFragment(GeneratingCapacityHistogramFrg.newInstance(stationInfo.getBar_url()));
        addFragment(GeneratingCapacityHistogramFrg.newInstance(stationInfo.getLine_url()));
        switchFragment(0);
        praiseCountView.setText(String.valueOf(stationInfo.getTotal_praise()));
    }

    /**
     * 执行点赞的动画
     */
    private void playPraiseAnimation() {
        // The animation and its listener are created once and reused for every later like or
        // unlike.
        if (praiseAnimation == null) {
            praiseAnimation = AnimationUtils.loadAnimation(this, R.anim.dianzan_anim);
            praiseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    praiseAddOneView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    praiseAddOneView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Clearing first restarts the animation when a new like or unlike result arrives while the
        // previous one is still playing.
        praiseAddOneView.clearAnimation();
        praiseAddOneView.startAnimation(praiseAnimation);
    }

    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        ActionSheet sheet = new ActionSheet(this);
        sheet.createDialog();
        sheet.setTitle("您还未绑定手机号，是否前去绑定");
        sheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                openActivity(BindMobileAc.class);
            }
        });
        sheet.show();
    }

    @Override
    protected void onSuccess2(String result, String text, int code) {
        super.onSuccess2(result, text, code);
        // Code 291 is the phone-binding check sent by the booking button; a successful reply opens
        // the booking page with the station's appointment URL and type "4".
        if (code == 291) {
            if (stationInfo == null) return;
            //已绑定手机号，打开预约页
            Intent intent = new Intent(this, MarketInformationDetailsAc.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", stationInfo.getAppointment_url());
            bundle.putString("type", "4");
            intent.putExtras(bundle);
            startActivityForResult(intent, 291);

        } else if (code == 535 || code == 536) {
            praiseLayout.setEnabled(true);
            // For 536 the floating label reads "+1", praise becomes 1 and the count rises; for 535
            // it reads "-1", praise becomes 0 and the count falls.
            praiseAddOneView.setText(code==536 ? "+1" : "-1");
            playPraiseAnimation();
            stationInfo.setPraise(code == 536 ? 1 : 0);
            // Example: with a stored total of 10, a like shows and stores 11; storing it back into
            // stationInfo makes the next toggle start from 11.
            int count = stationInfo.getTotal_praise();
            if (code == 536) {
                count = count + 1;
            } else {
                count = count - 1;
            }
            praiseCountView.setText(String.valueOf(count));
            stationInfo.setTotal_praise(count);
            ToastUtil.show(this, code == 536 ? "点赞成功" : "取消点赞");
        }
    }

    @Override
    public void onClick(View v) {
        // The unbookable-station toast and the like branch's login redirect return before
        // super.onClick; every other path reaches it.
        switch (v.getId()) {
            case R.id.fl_export:
                // Confirming only opens PerfactInfoAc; no export request is sent from this screen.
                AlertDialogs.showOkCancelDialog("确认导出数据?", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openActivity(PerfactInfoAc.class);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.fl_attention:
                // Booking is refused unless the station is marked as appointable.
                if (stationInfo == null || !stationInfo.isAppointed()) {
                    showToast("该电站无法预约!");
                    return;
                }
                if (MyApp.isChannelAllowed()) {
                    // The user key travels in the query string with no body params, and the reply
                    // comes back to onSuccess2 as code 291.
                    requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(),
                            null, "是否绑定手机号", 291);
                } else {
                    openActivity(LoginAc.class);
                }
                break;
            case R.id.fl_dianzan://点赞
                if (MyApp.isChannelAllowed()) {
                    // isGood() picks the direction: an already-liked station sends the unlike
                    // request (535), otherwise the like request (536).
                    if (stationInfo.isGood()) {
                        cancelPraiseStation();
                    } else {
                        praiseStation();
                    }
                } else {
                    openActivity(LoginAc.class);
                    ToastUtil.show(this,"请登录");
                    return;
                }
                break;
        }
        super.onClick(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_station_chart);

        // initViews looks up views by id, so the layout must be set before it runs.
        initViews();
    }


}
