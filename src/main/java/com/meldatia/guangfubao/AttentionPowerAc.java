/*
 * Shows one power station's details. initView reads id, type and isAnalog from the launching
 * Intent, fills every tile with placeholder values and wires the click handlers; onCreate then
 * calls requestStationInfo. The base class delivers responses to onSuccess2 and onError2 by the
 * request id passed to requestPostWithType. On the detail response, the JSON is parsed into the
 * shared stationInfo field and showStationInfo redraws the tiles from it. Confirming the cancel
 * dialog posts a cancel request, and its success closes the screen; onClick2, the callback handed
 * to ShareUtil, posts a share reward request.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ClickListener;
import app.user.PreferenceStore.UserPrefs;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.dialog.CancelStationDialog;
import com.meldatia.dialog.PowerIncomeDialog;
import com.meldatia.entity.ShareObj;
import com.meldatia.entity.StationInfo;
import com.meldatia.tool.SpanUtil;
import com.meldatia.tool.ShareUtil;
import com.meldatia.tool.ToastUtil;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.CircleView;

/**
 * [电站详情页]
 */
public class AttentionPowerAc extends BaseActivity implements ClickListener {
    private CircleView circleView;
    private TextView statusText, stationRateText;
    private ImageView statusIcon, appointmentIcon, questionIcon;
    private TextView appointmentTitle, totalCapacityText,
            weatherText, totalElectricText, todayPowerText, totalPowerText,
            todayIncomeText, totalIncomeText, carbonReductionText,
            realtimePowerText;

    private String stationId, stationType;
    private StationInfo stationInfo;
    /**
     * Chooses which endpoint requestStationInfo posts to; stays false when the Intent does not
     * carry the flag.
     */
    private boolean isAnalog = false;// 是否是模拟的电站

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_power_station_details);
        initView();
        requestStationInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*初始化控件*/
    private void initView() {
        // The launching Intent must carry extras. If id is missing, requestStationInfo sends
        // nothing and the placeholders stay on screen.
        stationId = getIntent().getExtras().getString("id");//电站标识
        stationType = getIntent().getExtras().getString("type");//电站类型
        isAnalog = getIntent().getExtras().getBoolean("isAnalog", false);//是模拟的电站
        setActionBarTitleText(this, "电站详情");
        bindBackButton(this);

        totalCapacityText = (TextView) findViewById(R.id.tv_total_station_num);
        weatherText = (TextView) findViewById(R.id.tv_total_station_weather);
        totalElectricText = (TextView) findViewById(R.id.tv_total_station_electric);
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
        statusIcon.setOnClickListener(this);
        ImageView shareBtn = (ImageView) findViewById(R.id.img_share);
        shareBtn.setImageResource(R.drawable.share_orangle);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the detail response arrives, or for a station without a share URL,
                // are ignored silently.
                if (stationInfo != null && !TextUtils.isEmpty(stationInfo.getShare_url())) {
                    ShareObj shareObj = new ShareObj();
                    // The same resolved URL serves as both the title link and the content link.
                    String shareStationUrl = resolveShareUrl(stationInfo.getShare_url());
                    shareObj.setTitle(getString(R.string.title_activity_xingzuodianzhan)
                            + " : " + stationInfo.getName());
                    shareObj.setTitleUrl(shareStationUrl);
                    shareObj.setText("来自示例应用的分享");
                    shareObj.setUrl(shareStationUrl);
                    // The in-app page path carries the station id taken from the response, not the
                    // id from the Intent.
                    shareObj.setWxPath("/pages/details/details?isShare=true&id="
                            + stationInfo.getId() + "&name=resident_next");
                    // Falls back to a fixed share image when the station has none.
                    String imgUrl = TextUtils.isEmpty(stationInfo.getImg()) ?
                            "http://203.0.113.10/static/wapimages/share.png"
                            : stationInfo.getImg();
                    shareObj.setImageUrl(imgUrl);
                    // Passing this activity as the ClickListener is what lets onClick2 request the
                    // share reward.
                    ShareUtil.shareWithCallback(AttentionPowerAc.this
                            , shareObj, true, AttentionPowerAc.this);
                }
            }
        });
        //功率表盘
        circleView = (CircleView) findViewById(R.id.circle);
        stationRateText = (TextView) findViewById(R.id.tv_station_rate);

        statusText = (TextView) findViewById(R.id.tv_details_statue);
        statusText.setOnClickListener(this);
        // Starts at the normal-status text; showStationInfo replaces it once data arrives.
        statusText.setText(buildStatusText("通信正常", getResources().getColor(R.color.text_323232)));
        //初始化功率表盘属性
        circleView.setProgress(0);
        stationRateText.setText("满发小时数\n0h");

        //已关联
        View inAppointment = findViewById(R.id.in_appointment);
        appointmentIcon = (ImageView) inAppointment.findViewById(R.id.iv_details_icon);
        appointmentTitle = (TextView) inAppointment.findViewById(R.id.tv_details_title);
        // Starts as related; showStationInfo switches to the unrelated icon when isRelation is
        // false. A tap opens the cancel dialog in either state, because only the id is checked.
        appointmentIcon.setBackgroundResource(R.drawable.attention_ok);
        appointmentTitle.setText("已关联");
        inAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationInfo == null || TextUtils.isEmpty(stationInfo.getId())) return;
                showCancelDialog();
            }
        });
        //电站实景
        View inIcon = findViewById(R.id.in_icon);
        ImageView iconIv = (ImageView) inIcon.findViewById(R.id.iv_details_icon);
        TextView iconTv = (TextView) inIcon.findViewById(R.id.tv_details_title);
        iconIv.setBackgroundResource(R.drawable.station_icon);
        iconTv.setText("电站实景");
        inIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationInfo == null || TextUtils.isEmpty(stationInfo.getId())) {
                    showToast("无法查看该电站电站实景图!");
                    return;
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("id", stationInfo.getId());
                openActivityWithAnimation(DisplayIconAc.class, mBundle);
            }
        });
        //监控图表
        View inChart = findViewById(R.id.in_chart);
        ImageView chartIv = (ImageView) inChart.findViewById(R.id.iv_details_icon);
        TextView chartTv = (TextView) inChart.findViewById(R.id.tv_details_title);
        chartIv.setBackgroundResource(R.drawable.station_control);
        chartTv.setText("监控图表");
        inChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.print("");
                if (stationInfo == null || TextUtils.isEmpty(stationInfo.getId())) {
                    showToast("无法查看该电站监控图表!");
                    return;
                }
                Bundle mBundle = new Bundle();
                // The chart screen receives the whole StationInfo through putSerializable, so
                // StationInfo must stay Serializable, while the photo screen above gets only the
                // id.
                mBundle.putSerializable("bean", stationInfo);
                openActivityWithAnimation(StationChartAc.class, mBundle);
            }
        });
        //今日发电量
        View powerIn = findViewById(R.id.in_station_data_power);
        ImageView powerIconIv = (ImageView) powerIn.findViewById(R.id.iv_details_data_icon);
        TextView powerTitleTv = (TextView) powerIn.findViewById(R.id.tv_details_data_top);
        TextView powerContTitleTv = (TextView) powerIn.findViewById(R.id.tv_details_data_bottom);

        // Only the number views are kept as fields, because the titles never change after setup.
        todayPowerText = (TextView) powerIn.findViewById(R.id.tv_details_data_top_num);
        totalPowerText = (TextView) powerIn.findViewById(R.id.tv_details_data_bottom_num);

        powerIconIv.setBackgroundResource(R.drawable.station_elect);
        powerTitleTv.setText("今日发电量");
        powerContTitleTv.setText("累计发电量");

        todayPowerText.setText("0度");
        totalPowerText.setText("0度");
        //今日收益
        View incomeIn = findViewById(R.id.in_station_data_income);
        ImageView incomeIconIv = (ImageView) incomeIn.findViewById(R.id.iv_details_data_icon);
        TextView incomeTitleTv = (TextView) incomeIn.findViewById(R.id.tv_details_data_top);  //今日收益
        TextView incomeContTitleTv = (TextView) incomeIn.findViewById(R.id.tv_details_data_bottom); //累计收益

        todayIncomeText = (TextView) incomeIn.findViewById(R.id.tv_details_data_top_num);
        totalIncomeText = (TextView) incomeIn.findViewById(R.id.tv_details_data_bottom_num);
        questionIcon = (ImageView) incomeIn.findViewById(R.id.iv_details_question);

        incomeIconIv.setBackgroundResource(R.drawable.station_income);
        incomeTitleTv.setText("今日收益");
        incomeContTitleTv.setText("累计收益");

        todayIncomeText.setText("0元");
        totalIncomeText.setText("0元");

        questionIcon.setVisibility(View.VISIBLE);
        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and reused; the isShowing check keeps
                // repeated taps from stacking it.
                if (infoDialog == null) {
                    infoDialog = new PowerIncomeDialog(AttentionPowerAc.this);
                }
                if (!infoDialog.isShowing()) {
                    infoDialog.show();
                }
            }
        });
        //累计减排
        View carbonIn = findViewById(R.id.in_station_data_carbon);
        ImageView carbonIconIv = (ImageView) carbonIn.findViewById(R.id.iv_details_data_icon);
        TextView carbonTitleTv = (TextView) carbonIn.findViewById(R.id.tv_details_data_top);
        TextView carbonContTitleTv = (TextView) carbonIn.findViewById(R.id.tv_details_data_bottom);

        carbonReductionText = (TextView) carbonIn.findViewById(R.id.tv_details_data_top_num);
        TextView carbonContText = (TextView) carbonIn.findViewById(R.id.tv_details_data_bottom_num);

        carbonIconIv.setBackgroundResource(R.drawable.station_carbon);
        carbonTitleTv.setText("累计减排");
        // The carbon and real-time tiles use only the top row, so their bottom title and value are
        // cleared and set to GONE.
        carbonContTitleTv.setText("");
        carbonContTitleTv.setVisibility(View.GONE);

        carbonReductionText.setText("0千克");
        carbonContText.setText("");
        carbonContText.setVisibility(View.GONE);
        //实时功率
        View rateIn = findViewById(R.id.in_station_data_rate);
        ImageView rateIconIv = (ImageView) rateIn.findViewById(R.id.iv_details_data_icon);
        TextView rateTitleTv = (TextView) rateIn.findViewById(R.id.tv_details_data_top);
        TextView rateContTitleTv = (TextView) rateIn.findViewById(R.id.tv_details_data_bottom);

        realtimePowerText = (TextView) rateIn.findViewById(R.id.tv_details_data_top_num);
        TextView rateContText = (TextView) rateIn.findViewById(R.id.tv_details_data_bottom_num);

        rateIconIv.setBackgroundResource(R.drawable.station_power);
        rateTitleTv.setText("实时功率");
        rateContTitleTv.setText("");
        rateContTitleTv.setVisibility(View.GONE);

        realtimePowerText.setText("0kW");
        rateContText.setText("");
        rateContText.setVisibility(View.GONE);
    }

    /**
     * Created lazily by showCancelDialog and reused for later taps.
     */
    private CancelStationDialog cancelStationDialog;

    //取消关联
    private void showCancelDialog() {
        if (stationInfo == null) return;

        if (cancelStationDialog == null) {
            cancelStationDialog = new CancelStationDialog(this);
            // The listener is attached once. onConfirm posts the cancel request before dismissing;
            // the outcome arrives later as response 531.
            cancelStationDialog.setListener(new CancelStationDialog.CancelStationListener() {
                @Override
                public void onConfirm() {
                    cancelRelation();
                    cancelStationDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    cancelStationDialog.dismiss();
                }
            });
        }
        // The name is set on every call because the dialog instance is reused.
        cancelStationDialog.setName(stationInfo.getName());
        if (!cancelStationDialog.isShowing()) {
            cancelStationDialog.show();
        }
    }

    private PowerIncomeDialog infoDialog;

    /**
     * 电站信息
     */
    private void showStationInfo() {
        // Requires a non-null stationInfo; it is called only right after onSuccess2 assigns it.
        appointmentIcon.setBackgroundResource(stationInfo.isRelation() ? R.drawable.attention_ok : R.drawable.attention_no);
        appointmentTitle.setText(stationInfo.isRelation() ? "已关联" : "未关联");
        totalElectricText.setText(stationInfo.getYear() + "h\n当年满发小时数");
        statusText.setText(buildStatusText(stationInfo.isRegular() ? "通信正常" : "无监控数据", getResources().getColor(R.color.text_323232)));
        totalCapacityText.setText(stationInfo.getCapacity() + "kW\n总装机量");
        weatherText.setText("  " + stationInfo.getWeather() + " " + stationInfo.getTemperature() + "℃");
        // An empty hour shows "--" and leaves the dial as initView set it.
        if (TextUtils.isEmpty(stationInfo.getHour())) {
            stationRateText.setText("满发小时数\n--");
        } else {
            stationRateText.setText("满发小时数\n" + stationInfo.getHour() + "h");
            // hour_precent is scaled by 100 and truncated: "0.456" gives 45.6, then 45. Any value
            // below 0.01 becomes 0 and takes the grey, non-animated branch.
            int progress = (int) (UiUtil.toFloat(stationInfo.getHour_precent()) * 100F);

            //还原-取消动画
            if (progress == 0) {
                circleView.setCircleType(0);
                circleView.setInnerColor(ContextCompat.getColor(this, R.color.text_C8C8C8));
                circleView.setCircleAnim(false);
                circleView.setProgress(0);
            } else {
                circleView.setCircleType(1);
                circleView.setInnerColor(ContextCompat.getColor(this, R.color.white));
                circleView.setCircleAnim(true);
                circleView.setProgress(progress);
            }
        }

        // The warning icon appears only without monitoring data. For regular stations, the status
        // text stops opening the tip dialog.
        if (!stationInfo.isRegular()) { //无监控数据
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            statusText.setOnClickListener(null);
        }

        //今日发电量
        todayPowerText.setText(UiUtil.formatPowerValue(stationInfo.getEday()) + "度");
        //累计发电量
        totalPowerText.setText(UiUtil.formatPowerValue(stationInfo.getAll()) + "度");
        //收益
        todayIncomeText.setText(UiUtil.formatAmountValue(stationInfo.getToday_income()) + "元");
        // The real-time tile below shows "--" only when current is exactly the string "0.00"; "0"
        // or "0.0" still go through the formatter with kW.
        totalIncomeText.setText(UiUtil.formatAmountValue(stationInfo.getAll_income()) + "元");
        //实时功率
        realtimePowerText.setText(!TextUtils.isEmpty(stationInfo.getCurrent())
                && stationInfo.getCurrent().equals("0.00") ? "--" :
                UiUtil.formatPowerValue(stationInfo.getCurrent()) + "kW");

        //累计减排
        carbonReductionText.setText(UiUtil.formatAmountValue(stationInfo.getJieneng()) + "千克");
        // Replaces the generic title set in initView with the station's name.
        setActionBarTitleText(this, stationInfo.getName());
    }

    @Override
    protected void onSuccess2(String result, String info, int id) {
        // id is the request id given to requestPostWithType, so each case matches the request that
        // produced it.
        super.onSuccess2(result, info, id);
        switch (id) {
            case 274://电站详情
                // Both detail endpoints are posted with id 274, so they share this parse and
                // redraw.
                stationInfo = JsonParser.getInstance().fromJson(result, StationInfo.class);
                showStationInfo();
                break;
            case 531://取消关联电站
                ToastUtil.show(this, "取消关联");
                // After a successful cancel the screen closes, since the station is no longer
                // related.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError2(String info, int status, int id) {
        // A failed share reward is silent; every other failure shows the server message as a
        // toast.
        switch (id) {
            case 546://分享获得积分
                break;
            default:
                showToast(info);
                break;
        }
    }

    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();

        // Offers a single action that opens the phone binding screen.
        ActionSheet actionSheet = new ActionSheet(this);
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

    private void requestStationInfo() {
        // Without an id no request is made.
        if (TextUtils.isEmpty(stationId)) return;
        // params is shared by every request here, so it is cleared first; otherwise keys such as
        // type from an earlier request would be sent along.
        params.clear();
        params.put("id", stationId);
        params.put("uid", UserPrefs.getUserId());
        params.put("type", stationType);
        requestPostWithType(isAnalog ? "http://203.0.113.10/app/simulate/index/" :
                        "http://203.0.113.10/app/simulate/info/"
                , params, "获取电站详情", 274);
    }

    /**
     * 取消关联电站
     */
    private void cancelRelation() {
        // Clearing drops the type key left by requestStationInfo, which the cancel request does
        // not send.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        // Uses the id from the Intent, not stationInfo.getId().
        params.put("id", stationId);
        requestPostWithType("http://203.0.113.10/app/simulate/cancel/", params, "取消关联", 531);
    }

    private String resolveShareUrl(String shareUrl) {
        // For type "0", the server's share URL is replaced by a portal page built from the station
        // id; other types, including a null type, keep the server URL unchanged.
        if ("0".equals(stationType)) {
            return "http://wap.stationportal.example/ResidentStation/infos?id=" + stationInfo.getId();
        }
        return shareUrl;
    }

    @Override
    public void onClick2() {
        requestShareReward();
    }

    //分享获得积分
    private void requestShareReward() {
        // Cleared for the same reason as the other requests; the fixed type value is sent as is.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("type", "1");
        requestPostWithType("http://203.0.113.10/app/integral/gain/", params
                , "分享关联电站", 546);
    }

    /**
     * The label always uses the fixed dark colour and only the status part takes the given colour;
     * both callers pass that same colour.
     */
    public SpannableStringBuilder buildStatusText(String status, int color) {
        SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
        builder.appendColor("监控状态：", getResources().getColor(R.color.text_323232));
        builder.appendColor(status, color);
        return builder.build();
    }

    @Override
    public void onClick(View v) {
        // The status icon and the status text open the same tip dialog. Every click, handled here
        // or not, is then passed to the base class.
        switch (v.getId()) {
            case R.id.iv_status_icon:
            case R.id.tv_details_statue:
                AlertDialogs.showOkDialog(getString(R.string.details_tips), AttentionPowerAc.this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
        super.onClick(v);
    }
}
