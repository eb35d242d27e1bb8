/*
 * Shows the detail of one photovoltaic station passed in through the intent. Every request is
 * posted with an integer type, and the inherited onSuccess2 callback switches on that type. The
 * detail response (273) fills the texts, adds the chart and map fragments and sets the favourite,
 * like and appointment states. The toggle clicks post requests whose responses update the cached
 * MyPower object and the icons, so they do nothing until the detail has loaded. Any activity
 * result reloads the whole detail.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.MyPower;
import com.meldatia.entity.Raise;
import com.meldatia.entity.ShareObj;
import com.meldatia.fragment.GeneratingCapacityHistogramFrg;
import com.meldatia.fragment.StationRealMapFrg;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.ShareUtil;
import com.meldatia.tool.TextFormatUtil;
import com.meldatia.tool.ToastUtil;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.PopupMenu;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 光伏电站详情页面
 *
 */
public class PhotovoltaicPowerStationAc extends BaseActivity {

    /**
     * 是否显示分享选项，默认为false
     */
    private boolean hasPopupMenu;
    /**
     * 是否为第一次加载页面，首次加载时根据数据选择显示的页面
     */
    private boolean firstLoad = true;
    /**
     * 分享菜单项
     */
    private String[] shareItems;
    /**
     * 曲线图grid和真实地图grid切换选项
     */
    private Button realMapButton, diagramButton;
    /**
     * 分享功能的图标
     */
    private ImageView openPopupMenuImage;
    /**
     * 天气文字
     */
    private TextView weatherText;
    /**
     * 电站名称
     */
    private TextView stationNameText;
    /**
     * 预约看电站按钮
     */
    private Button appointmentButton;
    /**
     * 累计发电量
     */
    private TextView totalCapacityText;
    /**
     * 装机容量
     */
    private TextView installedCapacityText;
    /**
     * 今日发电量
     */
    private TextView dayGenerationText;
    /**
     * 当地气候
     */
    private TextView climateText;
    /**
     * 用于显示点赞数目加一或减一的文本框
     */
    private TextView addOneText;
    /**
     * 用于显示点赞数目的文本框
     */
    private TextView praiseCountText;
    /**
     * 点赞图标
     */
    private ImageView praiseImage;
    /**
     * 收藏图标
     */
    private ImageView attentionImage;
    /**
     * 点赞布局
     */
    private FrameLayout praiseLayout;
    /**
     * 关注布局
     */
    private FrameLayout attentionLayout;
    /**
     * 导出数据布局
     */
    private FrameLayout exportLayout;

    /**
     * 传过来的电站
     */
    private Raise station;
    /**
     * 电站详情数据及模块
     */
    private MyPower power;
    /**
     * 点赞动画
     */
    private Animation praiseAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_photovoltaic_power_station);
        // The station must be present, because loadStationDetail reads its id straight away
        // through initViews.
        station = (Raise) getIntent().getSerializableExtra("bean");
        // When the "flag" extra is missing this stays false, which hides the share icon in
        // initViews.
        hasPopupMenu = getIntent().getBooleanExtra("flag", false);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        bindBackButton(this);
        // The inherited container id is set to the center frame before any request is posted, so
        // it is in place when the detail response adds the chart and map fragments.
        containerId = R.id.fl_center;
        realMapButton = (Button) findViewById(R.id.btn_real_map);
        diagramButton = (Button) findViewById(R.id.btn_diagram);
        openPopupMenuImage = (ImageView) findViewById(R.id.img_open_popupmenu);
        // INVISIBLE rather than GONE keeps the icon's space in the layout; the click listener is
        // still attached below.
        if (!hasPopupMenu) {
            openPopupMenuImage.setVisibility(View.INVISIBLE);
        }
        weatherText = (TextView) findViewById(R.id.tv_weather);
        stationNameText = (TextView) findViewById(R.id.tv_power_station_name);
        appointmentButton = (Button) findViewById(R.id.btn_appointment_to_visit);
        totalCapacityText = (TextView) findViewById(R.id.tv_total_generating_capacity);
        installedCapacityText = (TextView) findViewById(R.id.tv_installed_capacity);
        dayGenerationText = (TextView) findViewById(R.id.tv_day_power_generation);
        climateText = (TextView) findViewById(R.id.tv_local_climate);
        praiseLayout = (FrameLayout) findViewById(R.id.fl_dianzan);
        addOneText = (TextView) findViewById(R.id.addOne_tv);
        praiseCountText = (TextView) findViewById(R.id.zan_tv);
        praiseImage = (ImageView) findViewById(R.id.iv_dianzan);
        attentionImage = (ImageView) findViewById(R.id.iv_attention);
        ImageView exportImage = (ImageView) findViewById(R.id.iv_export);
        exportLayout = (FrameLayout) findViewById(R.id.fl_export);
        attentionLayout = (FrameLayout) findViewById(R.id.fl_attention);
        attentionLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        realMapButton.setOnClickListener(this);
        openPopupMenuImage.setOnClickListener(this);
        diagramButton.setOnClickListener(this);
        appointmentButton.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        // The detail request is the last step, so every view field is bound before its response
        // can touch them.
        loadStationDetail();
    }

    /**
     * 加载该电站详情
     */
    private void loadStationDetail() {
        // params is an inherited shared map, so it is cleared first to drop keys left by an
        // earlier request.
        params.clear();
        // When the secret key is blank, a fixed fallback uid is sent so the detail still loads for
        // a user who is not signed in.
        params.put("uid", TextFormatUtil.isBlank(getSecretKey()) ? "1283" : getSecretKey());
        params.put("id", station.getId());
        // Type 273 routes the response to the detail branch of onSuccess2.
        requestPostWithType("http://203.0.113.10/app/raise1_17/mypower", params,
                "电站详情", 273);
    }

    /**
     * 预约看电站前查询是否绑定手机号
     */
    private void requestBeforeLookMyPower() {
        // The uid goes in the query string and no body params are sent. Type 291 makes a success
        // open the appointment page.
        requestPostWithType("http://203.0.113.10/app/user/selectmobile"
                        + "?uid=" + getSecretKey(), null, "是否绑定手机号",
                291);
    }

    /**
     * 收藏电站
     */
    private void collectStation() {
        params.clear();
        // These requests send the user key under "abc", unlike the detail request, which uses
        // "uid".
        params.put("abc", getSecretKey());
        params.put("id", station.getId());
        // A success (530) marks the station as collected in onSuccess2.
        requestPostWithType("http://203.0.113.10/app/CollectionStation/collection",
                params, "收藏电站", 530);
    }

    /**
     * 取消收藏电站
     */
    private void cancelCollect() {
        params.clear();
        params.put("abc", getSecretKey());
        params.put("id", station.getId());
        // A success (531) shares the 530 branch in onSuccess2, which picks "no" and the empty
        // icon.
        requestPostWithType("http://203.0.113.10/app/CollectionStation/removeCollect",
                params, "取消收藏", 531);
    }

    /**
     * 点赞
     */
    private void requestPraise() {
        params.clear();
        params.put("abc", getSecretKey());
        params.put("id", station.getId());
        // A success (536) adds one to the cached praise count; failures go to showError, which
        // re-enables the like layout.
        requestPostWithType("http://203.0.113.10/app/StationPraise/praise",
                params, "点赞", 536);
    }

    /**
     * 取消点赞
     */
    private void cancelPraise() {
        params.clear();
        params.put("abc", getSecretKey());
        params.put("id", station.getId());
        // A success (535) subtracts one from the cached praise count, using the same branch as
        // 536.
        requestPostWithType("http://203.0.113.10/app/StationPraise/remove",
                params, "取消点赞", 535);
    }

    /**
     * 播放点赞动画
     */
    private void playPraiseAnimation() {
        // The animation and its listener are built once and reused on later likes.
        if (praiseAnimation == null) {
            praiseAnimation = AnimationUtils.loadAnimation(this, R.anim.dianzan_anim);
            praiseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The "+1" or "-1" label is only visible while the animation runs and is
                    // hidden again at its end.
                    addOneText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addOneText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Clearing first lets a second tap restart the animation from the beginning instead of
        // being ignored.
        addOneText.clearAnimation();
        addOneText.startAnimation(praiseAnimation);
    }

    /**
     * This override offers a sheet with one item that leads to the phone-binding page.
     */
    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        ActionSheet actionSheet = new ActionSheet(PhotovoltaicPowerStationAc.this);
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

    @Override
    protected void onSuccess2(String result, String desc, int type) {
        switch (type) {
            // Case 530 has no break, so it falls into 531 and both share one body that branches on
            // type.
            case 530:
                // 收藏电站
            case 531:
                // 取消收藏电站
                power.setCollect(type == 530 ? "yes" : "no");
                String tip = type == 530 ? "收藏成功" : "取消收藏成功";
                ToastUtil.show(this, tip);
                int resourceId = type == 530 ?
                        R.drawable.attention_ok : R.drawable.attention_no;
                attentionImage.setBackgroundResource(resourceId);
                break;
            case 291:
                // 打开预约看电站页面
                Intent intent = new Intent(this, MarketInformationDetailsAc.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", power.getSubscribeurl());
                bundle.putString("type", "4");
                intent.putExtras(bundle);
                startActivityForResult(intent, 291);
                break;
            case 536:
            case 535:
                // 点赞、取消点赞
                try {
                    // The like layout was disabled in onClick to stop repeated taps while a
                    // request was pending; it is enabled again here on success.
                    praiseLayout.setEnabled(true);
                    addOneText.setText(type == 536 ? "+1" : "-1");
                    playPraiseAnimation();
                    power.setPraisetype(type == 536 ? "yes" : "no");
                    int imageRsId = type == 536 ? R.drawable.good_press :
                            R.drawable.good_relese;
                    praiseImage.setBackgroundResource(imageRsId);
                    // The count is only changed when the cached praise text is not empty. For
                    // example, "12" becomes "13" after a like (536) or "11" after an unlike (535),
                    // and the new value is both shown and stored back into power.
                    if (!TextUtils.isEmpty(power.getPraise())) {
                        int count = Integer.parseInt(power.getPraise());
                        int cCount = type == 536 ? count + 1 : count - 1;
                        praiseCountText.setText(String.valueOf(cCount));
                        power.setPraise(String.valueOf(cCount));
                    }
                    String tip1 = type == 536 ? "点赞成功" : "取消点赞成功";
                    ToastUtil.show(this, tip1);
                } catch (NumberFormatException e) {
                }
                break;
            case 273:
                // 电站信息
                power = JsonParser.getInstance().fromJson(result, MyPower.class);
                // A favourite state other than "yes" or "no" disables the icon, and the click
                // handler then sends no request.
                if (!TextUtils.isEmpty(power.getCollect()) && power.getCollect().equals("yes")) {
                    attentionImage.setBackgroundResource(R.drawable.attention_ok);
                } else if (!TextUtils.isEmpty(power.getCollect()) && power.getCollect().equals("no")) {
                    attentionImage.setBackgroundResource(R.drawable.attention_no);
                } else {
                    attentionImage.setEnabled(false);
                }

                // Like states follow the same rule: only "yes" and "no" map to an icon, and any
                // other value disables the icon.
                if (!TextUtils.isEmpty(power.getPraisetype()) &&
                        power.getPraisetype().equals("yes")) {
                    praiseImage.setBackgroundResource(R.drawable.good_press);
                } else if (!TextUtils.isEmpty(power.getPraisetype()) &&
                        power.getPraisetype().equals("no")) {
                    praiseImage.setBackgroundResource(R.drawable.good_relese);
                } else {
                    praiseImage.setEnabled(false);
                }
                // An empty praise value shows 0, but it is not written back, so later likes leave
                // the count unchanged.
                praiseCountText.setText(TextUtils.isEmpty(power.getPraise()) ? String.valueOf(0) :
                        power.getPraise());
                // The name comes from the passed station, not from the detail response.
                stationNameText.setText(station.getName().equals("") ? "--" : station.getName());
                setActionBarTitleText(this, station.getName());
                // The total is only set when the value is non-null; an empty string shows "--".
                // The fields below test only for an empty string.
                if (power.getPstotalammeter() != null) {
                    totalCapacityText.setText(power.getPstotalammeter().equals("") ? "--" : power.getPstotalammeter());
                }

                installedCapacityText.setText("".equals(power.getCapacity()) ? "--" : power.getCapacity());
                dayGenerationText.setText("".equals(power.getSumpspacbyday()) ? "--" : power.getSumpspacbyday());
                weatherText.setText("".equals(power.getWeather()) ? "--" : power.getWeather());
                // The temperature gets a degree suffix only when it is not empty.
                climateText.setText("".equals(power.getTemperature()) ? "--" : power.getTemperature() + " ℃");
                // 加载图表曲线
                addFragment(GeneratingCapacityHistogramFrg.newInstance(power.getUrl()));
                // 加载真实地图标记
                addFragment(StationRealMapFrg.newInstance(power.getList()));
                // An isset value of "1" locks the button as already booked. Other values leave its
                // earlier state untouched.
                if ("1".equals(power.getIsset())) {
                    // 预约了
                    appointmentButton.setClickable(false);
                    // The button is only made unclickable here; its click listener stays attached.
                    appointmentButton.setBackgroundResource(R.drawable.transaction_btn_noselector_shape);
                    appointmentButton.setText("已预约");
                }
                // The weather icon is downloaded off the main thread from the url in the detail,
                // and then set as the climate text's left drawable.
                new AsyncTask<String, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(String... params) {
                        Bitmap bitmap = null;
                        InputStream in = null;
                        try {
                            in = new URL(params[0]).openConnection().getInputStream();
                            // If the download or the decoding fails, the bitmap stays null and is
                            // still passed on to onPostExecute.
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed whether decoding succeeded or not; a failure to
                            // close is only printed.
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        // This runs on the main thread, so the view can be changed here.
                        climateText.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(),
                                bitmap), null, null, null);
                        super.onPostExecute(bitmap);
                    }
                }.execute(power.getWeather_icon());
                // On the first load only, the visible tab is chosen from the data. If the total,
                // the capacity and the daily output are each "--" or null, the map (index 1) is
                // shown and the buttons are restyled. Otherwise the chart (index 0) is shown.
                // Index 0 is the chart and index 1 the map, matching the order of the addFragment
                // calls above.
                if (firstLoad) {
                    if (("--".equals(power.getPstotalammeter()) || power.getPstotalammeter() == null)
                            && ("--".equals(power.getCapacity()) || power.getCapacity() == null)
                            && ("--".equals(power.getSumpspacbyday()) || power.getSumpspacbyday() == null)) {
                        switchFragment(1);
                        realMapButton.setBackgroundResource(R.drawable.btn_right_selector_shape);
                        realMapButton.setTextColor(Color.WHITE);
                        diagramButton.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
                        diagramButton.setTextColor(Color.BLACK);
                    } else {
                        switchFragment(0);
                    }
                }
                // Later reloads, such as the one in onActivityResult, keep whichever tab the user
                // picked.
                firstLoad = false; // 仅首次加载时自动选择显示的页面
                break;
            default:
                break;
        }
    }

    @Override
    protected void showError(String msg, int type) {
        // Any failed request re-enables the like layout, so a like or unlike that fails does not
        // leave it disabled for good.
        super.showError(msg, type);
        if (!praiseLayout.isEnabled()) {
            praiseLayout.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are ignored, so returning from any activity started for a
        // result re-posts the detail request. After booking, the button then shows the booked
        // state.
        loadStationDetail();
    }

    @Override
    public void onClick(View v) {
        Button unselectedButton;
        switch (v.getId()) {
            case R.id.btn_appointment_to_visit:
                // 预约看电站
                if (MyApp.isChannelAllowed()) {
                    requestBeforeLookMyPower();
                } else {
                    openActivity(LoginAc.class);
                }
                break;
            case R.id.btn_diagram:
                // 显示曲线图
                switchFragment(0);
                diagramButton.setBackgroundResource(R.drawable.btn_left_selector_shape);
                diagramButton.setTextColor(Color.WHITE);
                realMapButton.setBackgroundResource(R.drawable.btn_right_not_selector_shape);
                unselectedButton = realMapButton;
                unselectedButton.setTextColor(Color.BLACK);
                break;
            case R.id.btn_real_map:
                // 现实地图
                switchFragment(1);
                realMapButton.setBackgroundResource(R.drawable.btn_right_selector_shape);
                realMapButton.setTextColor(Color.WHITE);
                diagramButton.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
                unselectedButton = diagramButton;
                unselectedButton.setTextColor(Color.BLACK);
                break;
            case R.id.img_open_popupmenu:
                // 弹出菜单
                shareItems = new String[]{"分享"};
                final PopupMenu popupMenu = new PopupMenu(this, 34);
                popupMenu.setItems(shareItems);
                popupMenu.showAsDropDown(v, 10);
                popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ShareObj shareObj = new ShareObj();
                        popupMenu.setHeader(shareItems[position]);
                        if (position == 0) {
                            //电站分享
                            shareObj.setTitle(getString(R.string.title_activity_xingzuodianzhan) + " : " + station.getName());
                            shareObj.setTitleUrl("http://203.0.113.10/appwap/mypower/index?timetype=0&id=" + station.getId());
                            shareObj.setText("来自爱光伏的分享");
                            shareObj.setUrl("http://203.0.113.10/appwap/mypower/index?timetype=0&id=" + station.getId());
                            shareObj.setImageUrl("http://203.0.113.10/static/wapimages/guangfubaofenxiang.png");
                            ShareUtil.share(PhotovoltaicPowerStationAc.this, shareObj, true);
                            popupMenu.dismiss();
                        }
                    }
                });
                break;
            case R.id.fl_dianzan:
                // Nothing happens until both the passed station and the loaded detail exist.
                if (station != null && power != null) {
                    if (!MyApp.isChannelAllowed()) {
                        openActivity(LoginAc.class);
                        ToastUtil.show(this, "请登录");
                    } else if (!TextUtils.isEmpty(power.getPraisetype()) &&
                            power.getPraisetype().equals("yes")) {
                        // 取消点赞
                        praiseLayout.setEnabled(false);
                        cancelPraise();
                    } else if (!TextUtils.isEmpty(power.getPraisetype()) &&
                            power.getPraisetype().equals("no")) {
                        // 点赞
                        praiseLayout.setEnabled(false);
                        requestPraise();
                    }
                }
                break;
            case R.id.fl_attention:
                // 收藏
                if (station != null && power != null) {
                    if (!MyApp.isChannelAllowed()) {
                        openActivity(LoginAc.class);
                        ToastUtil.show(this, "请登录");
                    } else if (!TextUtils.isEmpty(power.getCollect()) && power.getCollect().equals("yes")) {
                        // 取消收藏
                        cancelCollect();
                    } else if (!TextUtils.isEmpty(power.getCollect()) && power.getCollect().equals("no")) {
                        // 收藏电站
                        collectStation();
                    }
                }
                break;
            case R.id.fl_export:
                // 导出电站数据
                AlertDialogs.showOkCancelDialog("确认导出数据?", PhotovoltaicPowerStationAc.this, new DialogInterface.OnClickListener() {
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
            default:
                break;
        }
    }
}
