/*
 * Shows the detail screen for one photovoltaic power station. onCreate inflates the layout, and
 * initViews reads the station id and type from the intent extras, wires every tile and sends one
 * detail request. The reply reaches onSuccess2 under request code 274, is parsed into the
 * stationInfo field and is drawn by bindStationInfo. Until then the tiles show zero placeholders,
 * and the click handlers do nothing while stationInfo is null. The attention tile posts add or
 * remove requests under codes 530 and 531, and the station type string picks the detail endpoint,
 * share link and mini-program share path.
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

import app.common.util.JsonParser;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.ShareObj;
import com.meldatia.entity.StationInfo;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.ShareUtil;
import com.meldatia.tool.SpanUtil;
import com.meldatia.tool.ToastUtil;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.CircleView;

public class PhotovoltaicPowerStationAc2 extends BaseActivity {
    /**
     * The id comes from the intent extra "id". It is never replaced, so the screen shows the same
     * station for its whole life.
     */
    private String stationId;
    /**
     * Station type from the intent extra "type". Values such as station_resident, station_poor or
     * station_company choose branches in loadStationInfo, buildShareUrl and getWxType, and a value
     * none of them lists falls through to each method's default.
     */
    private String stationType;
    private TextView totalStationNumView;
    private ImageView statusIconView;
    private TextView statusView;
    private TextView weatherView;
    private TextView stationRateView;
    private TextView electricHoursView;
    private CircleView circleView;
    private TextView todayElectricView;
    private TextView allElectricView;
    private TextView todayIncomeView;
    private TextView allIncomeView;
    private TextView realtimePowerView;
    private TextView carbonView;
    private ImageView attentionIconView;
    private TextView attentionTitleView;
    /**
     * Parsed detail response. It stays null until request 274 succeeds, which is why every tile
     * click handler checks it before use.
     */
    private StationInfo stationInfo;

    /**
     * Posts the remove request with the getSecretKey value and the loaded station id. The shared
     * params map is cleared first so keys from an earlier request are not sent. Code 531 routes
     * the success to onSuccess2, which clears the collection flag. The caller has already checked
     * that stationInfo is loaded.
     */
    private synchronized void cancelCollection() {
        params.clear();
        params.put("abc", getSecretKey());
        params.put("id", stationInfo.getId());
        requestPostWithType("http://203.0.113.10/app/CollectionStation/removeCollect", params, "取消收藏", 531);
    }

    /**
     * Mirror of cancelCollection for adding. Code 530 makes onSuccess2 set the collection flag and
     * show the attended label.
     */
    private synchronized void addCollection() {
        params.clear();
        params.put("abc", getSecretKey());
        params.put("id", stationInfo.getId());
        requestPostWithType("http://203.0.113.10/app/CollectionStation/collection", params, "收藏电站", 530);
    }

    /**
     * 分享类型
     */
    private String getWxType() {
        // Gives the name parameter of the mini-program share path. station_resident and
        // station_resident_next both map to resident_next. Any other unlisted type leaves the
        // empty string, so the path ends with an empty name=.
        String type = "";
        if (stationType.equals("station_resident")) {
            type = "resident_next";
        } else if (stationType.equals("station_resident_next")) {
            type = "resident_next";
        } else if (stationType.equals("station_resident_special")) {
            type = "resident_special";
        } else if (stationType.equals("station_poor_next")) {
            type = "poor_next";
        } else if (stationType.equals("station_poor")) {
            type = "poor";
        } else if (stationType.equals("station_company")) {
            type = "instudry";
        }
        return type;
    }

    /**
     * 根据类型拼接分享url
     */
    private String buildShareUrl(String shareUrl) {
        // Starts from the server's share URL and overrides it with a type-specific page that
        // carries the station id. The two poor types share one page, the three resident types
        // another, and station_company a third. Any other type keeps the server URL unchanged.
        String url = shareUrl;
        if (stationType.equals("station_poor_next")) {
            url = "http://wap.station-share.example/poorStations/infos?id=" + stationInfo.getId();
        } else if (stationType.equals("station_poor")) {
            url = "http://wap.station-share.example/poorStations/infos?id=" + stationInfo.getId();
        } else if (stationType.equals("station_company")) {
            url = "http://wap.station-share.example/industryStation/infos?id=" + stationInfo.getId();
        } else if (stationType.equals("station_resident_next")) {
            url = "http://wap.station-share.example/ResidentStation/infos?id=" + stationInfo.getId();
        } else if (stationType.equals("station_resident")) {
            url = "http://wap.station-share.example/ResidentStation/infos?id=" + stationInfo.getId();
        } else if (stationType.equals("station_resident_special")) {
            url = "http://wap.station-share.example/ResidentStation/infos?id=" + stationInfo.getId();
        }
        return url;
    }

    private void loadStationInfo() {
        // Without an id no request is sent, so the screen keeps the placeholders set in initViews.
        if (TextUtils.isEmpty(stationId)) {
            return;
        }
        // params is shared with the collection requests, so it is cleared before the station id
        // and the stored user id are added.
        params.clear();
        params.put("id", stationId);
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        // 其他类型默认按居民电站请求
        String url = "http://203.0.113.10/app/ResidentStation/stationInfos";
        if (stationType.equals("station_resident")) {
            url = "http://203.0.113.10/app/ResidentStation/stationInfos";
        } else if (stationType.equals("station_resident_next")) {
            url = "http://203.0.113.10/app/ResidentStation/stationInfos";
        } else if (stationType.equals("station_resident_special")) {
            url = "http://203.0.113.10/app/ResidentStation/stationInfos";
        } else if (stationType.equals("station_poor_next")) {
            url = "http://203.0.113.10/app/poorStations/stationInfos";
        } else if (stationType.equals("station_poor")) {
            url = "http://203.0.113.10/app/poorStations/stationInfos";
        } else if (stationType.equals("station_company")) {
            url = "http://203.0.113.10/app/industryStations/stationInfos";
        }
        if (!TextUtils.isEmpty(url)) {
            // Code 274 marks the reply for onSuccess2, which parses it and calls bindStationInfo.
            requestPostWithType(url, params, "获取电站详情", 274);
        }
    }

    @Override
    protected void onResume() {
        // Only delegates. Nothing is reloaded on resume, so the details come from the single
        // request sent at the end of initViews.
        super.onResume();
    }

    private void initViews() {
        // Both extras must be read before loadStationInfo runs at the end of this method, because
        // it depends on them.
        stationId = getIntent().getExtras().getString("id");
        stationType = getIntent().getExtras().getString("type");
        //标题栏
        setActionBarTitleText(this, "电站详情");
        bindBackButton(this);

        //电站简介
        totalStationNumView = (TextView) findViewById(R.id.tv_total_station_num);
        weatherView = (TextView) findViewById(R.id.tv_total_station_weather);
        electricHoursView = (TextView) findViewById(R.id.tv_total_station_electric);
        statusIconView = (ImageView) findViewById(R.id.iv_status_icon);
        statusIconView.setOnClickListener(this);
        ImageView shareView = (ImageView) findViewById(R.id.img_share);
        shareView.setImageResource(R.drawable.share_orangle);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the details have loaded and the server has supplied a
                // share URL. This holds even for types whose URL buildShareUrl would replace.
                if (stationInfo != null && !TextUtils.isEmpty(stationInfo.getShare_url())) {
                    ShareObj obj = new ShareObj();
                    String title = getString(R.string.title_activity_xingzuodianzhan) + " : " + stationInfo.getName();
                    obj.setTitle(title);
                    // The same resolved link serves as both the title link and the page link.
                    String titleUrl=buildShareUrl(stationInfo.getShare_url());
                    obj.setTitleUrl(titleUrl);
                    obj.setText("来自爱光伏的分享");
                    obj.setUrl(titleUrl);
                    obj.setWxPath("/pages/details/details?isShare=true&id=" + stationInfo.getId() + "&name=" + getWxType());
                    // Uses a fixed app image when the station has no image URL.
                    String imgUrl = TextUtils.isEmpty(stationInfo.getImg()) ? "http://203.0.113.10/static/wapimages/guangfubaofenxiang.png" : stationInfo.getImg();
                    obj.setImageUrl(imgUrl);
                    ShareUtil.share(PhotovoltaicPowerStationAc2.this, obj, true);
                }
            }
        });

        //电站效率
        circleView = (CircleView) findViewById(R.id.circle);
        stationRateView = (TextView) findViewById(R.id.tv_station_rate);
        statusView = (TextView) findViewById(R.id.tv_details_statue);
        statusView.setOnClickListener(this);
        // Placeholder status until bindStationInfo replaces it with the server's value.
        statusView.setText(buildStatusText("通信正常", getResources().getColor(R.color.text_323232)));
        stationRateView.setText("日满发小时数\n" + "0h");

        //关注
        View attentionView = findViewById(R.id.in_appointment);
        attentionIconView = (ImageView) attentionView.findViewById(R.id.iv_details_icon);
        attentionTitleView = (TextView) attentionView.findViewById(R.id.tv_details_title);
        attentionIconView.setBackgroundResource(R.drawable.attention_no);
        attentionTitleView.setText("关注");
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationInfo != null && !TextUtils.isEmpty(stationInfo.getId())) {
                    // When MyApp.isChannelAllowed fails, the user is sent to the login screen with
                    // a toast and no request is posted.
                    if (!MyApp.isChannelAllowed()) {
                        openActivity(LoginAc.class);
                        ToastUtil.show(PhotovoltaicPowerStationAc2.this, "请登录");
                        return;
                    }
                    // The current attention state picks the request, so each tap toggles: attended
                    // stations are removed and the others added.
                    if (stationInfo.isAttention()) {
                        cancelCollection();
                    } else {
                        addCollection();
                    }
                }
            }
        });
        //电站实景
        View icon_location = (View) findViewById(R.id.in_icon);
        ImageView iconView = (ImageView) icon_location.findViewById(R.id.iv_details_icon);
        TextView title = (TextView) icon_location.findViewById(R.id.tv_details_title);
        iconView.setBackgroundResource(R.drawable.station_icon);
        title.setText("电站实景");
        icon_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationInfo != null && !TextUtils.isEmpty(stationInfo.getId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", stationInfo.getId());
                    openActivityWithAnimation(DisplayIconAc.class, bundle);
                } else {
                    showToast("无法查看该电站电站实景图!");
                }
            }
        });

        //监控图表
        View chartView = (View) findViewById(R.id.in_chart);
        ImageView chartIconView = (ImageView) chartView.findViewById(R.id.iv_details_icon);
        TextView chartTitleView = (TextView) chartView.findViewById(R.id.tv_details_title);
        chartIconView.setBackgroundResource(R.drawable.station_control);
        chartTitleView.setText("监控图表");
        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationInfo != null && !TextUtils.isEmpty(stationInfo.getId())) {
                    Bundle bundle = new Bundle();
                    // The whole StationInfo is passed as a Serializable, while the photo screen
                    // above receives only the id.
                    bundle.putSerializable("bean", stationInfo);
                    openActivityWithAnimation(StationChartAc.class, bundle);
                } else {
                    showToast("无法查看该电站监控图表!");
                }
            }
        });

        //发电
        View powerElectricView = (View) findViewById(R.id.in_station_data_power);
        ImageView powerElectricIcon = (ImageView) powerElectricView.findViewById(R.id.iv_details_data_icon);
        TextView powerElectricTop = (TextView) powerElectricView.findViewById(R.id.tv_details_data_top);
        TextView powerElectricBottom = (TextView) powerElectricView.findViewById(R.id.tv_details_data_bottom);
        todayElectricView = (TextView) powerElectricView.findViewById(R.id.tv_details_data_top_num);
        allElectricView = (TextView) powerElectricView.findViewById(R.id.tv_details_data_bottom_num);
        powerElectricIcon.setBackgroundResource(R.drawable.station_elect);
        powerElectricTop.setText("今日发电量");
        powerElectricBottom.setText("累计发电量");
        todayElectricView.setText("0度");
        allElectricView.setText("0度");

        //收益
        View incomeView = (View) findViewById(R.id.in_station_data_income);
        ImageView incomeIcon = (ImageView) incomeView.findViewById(R.id.iv_details_data_icon);
        TextView incomeTop = (TextView) incomeView.findViewById(R.id.tv_details_data_top);
        TextView incomeBottom = (TextView) incomeView.findViewById(R.id.tv_details_data_bottom);
        todayIncomeView = (TextView) incomeView.findViewById(R.id.tv_details_data_top_num);
        allIncomeView = (TextView) incomeView.findViewById(R.id.tv_details_data_bottom_num);
        incomeIcon.setBackgroundResource(R.drawable.station_income);
        incomeTop.setText("今日收益");
        incomeBottom.setText("累计收益");
        todayIncomeView.setText("0元");
        allIncomeView.setText("0元");

        //减排
        View carbonView = (View) findViewById(R.id.in_station_data_carbon);
        ImageView carbonIcon = (ImageView) carbonView.findViewById(R.id.iv_details_data_icon);
        TextView carbonTop = (TextView) carbonView.findViewById(R.id.tv_details_data_top);
        TextView carbonBottom = (TextView) carbonView.findViewById(R.id.tv_details_data_bottom);
        // The this prefix is needed because the local View named carbonView hides the TextView
        // field.
        this.carbonView = (TextView) carbonView.findViewById(R.id.tv_details_data_top_num);
        TextView reduceNum = (TextView) carbonView.findViewById(R.id.tv_details_data_bottom_num);
        carbonIcon.setBackgroundResource(R.drawable.station_carbon);
        carbonTop.setText("累计减排");
        carbonBottom.setText("");
        // The carbon and real-time power tiles show a single value, so their bottom label and
        // number are emptied and hidden.
        carbonBottom.setVisibility(View.GONE);
        this.carbonView.setText("0千克");
        reduceNum.setText("");
        reduceNum.setVisibility(View.GONE);

        //实时功率
        View powerRate = (View) findViewById(R.id.in_station_data_rate);
        ImageView powerRateIcon = (ImageView) powerRate.findViewById(R.id.iv_details_data_icon);
        TextView powerRateTop = (TextView) powerRate.findViewById(R.id.tv_details_data_top);
        TextView powerRateBottom = (TextView) powerRate.findViewById(R.id.tv_details_data_bottom);
        realtimePowerView = (TextView) powerRate.findViewById(R.id.tv_details_data_top_num);
        TextView powerRateNum = (TextView) powerRate.findViewById(R.id.tv_details_data_bottom_num);
        powerRateIcon.setBackgroundResource(R.drawable.station_power);
        powerRateTop.setText("实时功率");
        powerRateBottom.setText("");
        powerRateBottom.setVisibility(View.GONE);
        realtimePowerView.setText("0kW");
        powerRateNum.setText("");
        powerRateNum.setVisibility(View.GONE);

        // Runs last so that every view field is assigned before a reply can reach bindStationInfo.
        loadStationInfo();
    }

    /**
     * Copies the parsed stationInfo into the views. It is called only from onSuccess2 after
     * request 274, so stationInfo is non-null here and initViews has already set every view field.
     */
    private void bindStationInfo() {
        electricHoursView.setText(stationInfo.getYear() + "h\n当年满发小时数");
        attentionTitleView.setText(stationInfo.isAttention() ? "已关注" : "关注");
        String status = "通信正常";
        // A station that is not regular shows "no monitoring data"; a regular one keeps the normal
        // status text.
        if (!stationInfo.isRegular()) {
            status = "无监控数据";
        }
        statusView.setText(buildStatusText(status, getResources().getColor(R.color.text_323232)));
        totalStationNumView.setText(stationInfo.getCapacity() + "kW\n总装机量");
        weatherView.setText("  " + stationInfo.getWeather() + " " + stationInfo.getTemperature() + "℃");
        // An empty or null hour value shows a dash and leaves the ring in the state its layout
        // gave it.
        if (TextUtils.isEmpty(stationInfo.getHour())) {
            stationRateView.setText("日满发小时数\n--");
        } else {
            stationRateView.setText("日满发小时数\n" + stationInfo.getHour() + "h");
            // The hour percentage is a fraction turned into a whole percent by truncation. For
            // example, 0.456 becomes 45.6 and then 45, and any fraction below 0.01 gives 0.
            int p = (int) (UiUtil.toFloat(stationInfo.getHour_precent()) * 100.0F);
            // Zero draws a grey, non-animated ring at progress 0. Any other value draws the white
            // animated ring at p.
            if (p == 0) {
                circleView.setCircleType(0);
                circleView.setInnerColor(ContextCompat.getColor(this, R.color.text_C8C8C8));
                circleView.setCircleAnim(false);
                circleView.setProgress(0);
            } else {
                circleView.setCircleType(1);
                circleView.setInnerColor(ContextCompat.getColor(this, R.color.white));
                circleView.setCircleAnim(true);
                circleView.setProgress(p);
            }
        }
        // Stations that are not regular reveal the info icon. For regular ones the status text
        // loses its click listener, so tapping it no longer opens the tips dialog.
        if(!stationInfo.isRegular()){
            statusIconView.setVisibility(View.VISIBLE);
        }else{
            statusView.setOnClickListener(null);
        }
        todayElectricView.setText(UiUtil.formatNumber(stationInfo.getEday()) + "度");
        allElectricView.setText(UiUtil.formatNumber(stationInfo.getAll()) + "度");
        todayIncomeView.setText(UiUtil.formatAmount(stationInfo.getToday_income()) + "元");
        allIncomeView.setText(UiUtil.formatAmount(stationInfo.getAll_income()) + "元");
        // A current of exactly "0.00" is shown as a dash. An empty, null or any other value goes
        // through formatNumber with the kW suffix.
        if (!TextUtils.isEmpty(stationInfo.getCurrent()) && stationInfo.getCurrent().equals("0.00")) {
            realtimePowerView.setText("--");
        } else {
            realtimePowerView.setText(UiUtil.formatNumber(stationInfo.getCurrent()) + "kW");
        }
        carbonView.setText(UiUtil.formatAmount(stationInfo.getJieneng()) + "千克");
        // Replaces the fixed title set in initViews with the station name.
        setActionBarTitleText(this, stationInfo.getName());
    }

    @Override
    protected void onError2(String result, int state, int requestCode) {
        // Only delegates, so after a failed request the tiles keep their placeholders or earlier
        // values.
        super.onError2(result, state, requestCode);
    }

    @Override
    protected void onSuccess2(String data, String msg, int requestCode) {
        super.onSuccess2(data, msg, requestCode);
        // Request codes pair each reply with the call that sent it: 274 from loadStationInfo, 530
        // from addCollection and 531 from cancelCollection.
        if (requestCode == 274) {
            stationInfo = JsonParser.getInstance().fromJson(data, StationInfo.class);
            bindStationInfo();
        } else if (requestCode == 530 || requestCode == 531) {
            // 530 sets the collection flag to 1 and 531 sets it to 0, so the loaded model matches
            // the request that just succeeded before the toast and label change.
            stationInfo.setCollection(requestCode == 530 ? 1 : 0);
            ToastUtil.show(PhotovoltaicPowerStationAc2.this, requestCode == 530 ? "关注成功" : "取消关注");
            attentionTitleView.setText(requestCode == 530 ? "已关注" : "关注");
        }
    }

    @Override
    protected void onPhoneUnbound() {
        // Offers a one-item action sheet whose item opens the mobile binding screen.
        super.onPhoneUnbound();
        //创建一个选择框
        ActionSheet actionSheet = new ActionSheet(this);
        //init设置
        actionSheet.createDialog();
        //设置标题
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        //设置条目
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                openActivity(BindMobileAc.class);
            }
        });
        //显示
        actionSheet.show();
    }

    /**
     * Writes the fixed label in the text colour, then appends the status in the given colour. Both
     * callers pass that same colour, so the whole line renders in one colour.
     */
    public SpannableStringBuilder buildStatusText(String status, int color) {
        SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
        builder.appendColor("监控状态：", getResources().getColor(R.color.text_323232));
        builder.appendColor(status, color);
        return builder.build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The info icon and the status text open the same tips dialog, which its OK button
            // dismisses.
            case R.id.iv_status_icon:
            case R.id.tv_details_statue:
                AlertDialogs.showOkDialog(getString(R.string.details_tips), PhotovoltaicPowerStationAc2.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        // super.onClick runs for every click, including the two cases handled above.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because all of its findViewById lookups depend
        // on it.
        setContentView(R.layout.ac_power_station_details);
        initViews();
    }
}
