/*
 * Drives the app's home screen. When the view is created it wires the tab grid, shortcut panels
 * and bid list, then fires POST requests for the bid list, banner and version (flags 1 to 3) and
 * starts location. The first location fix sends the sunshine-hours request (flag 4). Every reply
 * comes back through onSuccess, which switches on the flag to fill views or open screens. Each
 * request first clears the shared params map inherited from the base class. The login panel is
 * hidden when the "hasLogin" preference is true or the login screen returns result code 17.
 */
package com.meldatia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.BidPublicAdapter;
import app.callback.ValueListener;
import app.user.PreferenceStore;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.meldatia.base.BaseFragment;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.Raise;
import com.meldatia.entity.ShowTreasure;
import com.meldatia.entity.XingZuoDianZhan;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.guangfubao.AnZhuangDingDanAc;
import com.meldatia.guangfubao.AnZhuangDingDanDetailAc;
import com.meldatia.guangfubao.BindMobileAc;
import com.meldatia.guangfubao.DianZhanHeZuoAc;
import com.meldatia.guangfubao.DianZhanXiuListAc;
import com.meldatia.guangfubao.GFHTypeAc;
import com.meldatia.guangfubao.GuangZhaoZhiShuAc;
import com.meldatia.guangfubao.InvestMapAc;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.MarketInformationAc;
import com.meldatia.guangfubao.OrderActivity;
import com.meldatia.guangfubao.PhotovoltaicWealthAc;
import com.meldatia.guangfubao.PowerStationAc;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.RegisterAc;
import com.meldatia.guangfubao.WoYaoJiaMengAc;
import com.meldatia.guangfubao.XianShangZhaoBiaoAc;
import com.meldatia.guangfubao.ZhaoBiaoDetailPublicAc;
import com.meldatia.tool.AppVersion;
import com.meldatia.tool.DateUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.PreferenceUtil;
import com.meldatia.tool.ListViewUtil;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.banner.BannerLayout;
import com.meldatia.view.tab.Tab;
import com.meldatia.view.tab.TabLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides view clicks, the fragment takes the pull-to-refresh header and footer callbacks, and
 * both of them reload the bid list through loadHomeList.
 */
@SuppressLint("ValidFragment")
public class Fragment_Home extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private TextView phoneText, gfhMoreText, stationMoreText, orderMoreText, locationText, hourText;
    private LinearLayout shangyeLayout, phoneCallLayout, freeInstallLayout, paidInstallLayout,
            mapLayout, residentialLayout;
    private RelativeLayout loginLayout;
    private BannerLayout bannerLayout;
    /**
     * Emptied by onHeaderRefresh before the bid list is requested again.
     */
    List<ShowTreasure> showTreasureList;
    private ListView gfhListView;
    private TabLayout tabLayout;
    private Button loginButton, registerButton;
    /**
     * Rebuilt on each flag 5 reply by copying id, name and picture from starBean, then passed to
     * PowerStationAc.
     */
    private Raise raiseBean;
    private XingZuoDianZhan starBean;
    /**
     * Holds the host activity only when it implements ValueListener; set in onAttach and nulled in
     * onDetach. Some tabs and links pass a title string to the host through it instead of starting
     * an activity.
     */
    private ValueListener sectionListener;
    /**
     * Filled from the flag 1 reply. The list click handler indexes into this same list, so a row
     * position matches the adapter's row.
     */
    private List<ZhaoBiaoInfo> zhaoBiaoList;
    /**
     * Taken from the MyApp application in onCreate; null when the fragment had no activity at that
     * point, which turns off both the screen and location events.
     */
    private com.google.android.gms.analytics.Tracker tracker;
    /**
     * Kept across onCreateView calls, so the layout is inflated only once per fragment instance.
     */
    private View rootView;//Fragment布局对象
    private LocationClient locationClient;
    /**
     * A single listener instance, so onDestroyView can unregister the same object that
     * startLocation registered.
     */
    LocationReceiver locationReceiver = new LocationReceiver();


    /**
     * 首页list数据
     */
    private void loadHomeList() {
        // params is one map shared by every request, so keys from the previous request are removed
        // before this call, which sends none.
        params.clear();
        // The trailing 1 is the flag that onSuccess uses to route this reply to the bid-list case.
        requestPostWithType("http://203.0.113.10/app/index/indexTwo", params, "获取首页列表", 1);
    }

    /**
     * 首页轮播广告
     */
    private void loadBanner() {
        params.clear();
        params.put("type", "1");
        // Reply is handled under flag 2, which parses it into a BannerList for the carousel.
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取首页banner图片", 2);
    }

    /**
     * 获取服务器版本
     */
    private void loadVersionInfo() {
        params.clear();
        params.put("type", "android");
        // The installed version code is sent as text; the reply is checked under flag 3 against
        // the same local code.
        params.put("version", "" + AppVersion.getVersionCode(activity));
        requestPostWithType("http://203.0.113.10/app/version/index", params, "获取服务器版本信息", 3);
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // A new client is built on every call, so each onCreateView starts a fresh one and
        // overwrites the reference to the previous one.
        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        // Address detail is requested because the listener reads province, city and district for
        // the label, the analytics event and the "area" parameter.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // The longitude and latitude later sent with the flag 4 request are in this coordinate
        // type.
        option.setCoorType("bd09ll");
        option.setScanSpan(1);
        locationClient.setLocOption(option);
        // Fixes arrive asynchronously on locationReceiver.onReceiveLocation, which stops the
        // client after it has used one.
        locationClient.start();
    }

    /**
     * 定位接收类
     */
    class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix returns before the stop call further down, so the client keeps running
            // and the next fix is handled instead.
            if (location == null) {
                return;
            }
            String locationStr;
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            // Analytics is sent only when a tracker exists and the fix carries a province; the
            // hours request below goes out either way.
            if (tracker != null) {
                if (!TextUtils.isEmpty(province)) {
                    // The category and action depend on login state: a logged-in user is reported
                    // by stored user name, a visitor by a fixed text.
                    String category = MyApp.isLogin() ? "User" : "Visitor";
                    category = category + "　Location";
                    String action = MyApp.isLogin() ? PreferenceStore.UserPrefs.getUserName() : "UnRegister　user";
                    action = action + "　landed　";
                    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                    eventBuilder.setCategory(category);
                    // The label joins the place and the time, e.g. province P, city C, district D
                    // gives "P-C-D when <current time>".
                    eventBuilder.setLabel(province + "-" + city + "-" + district + "　when　" + DateUtil.getCurrentTime());
                    eventBuilder.setAction(action);
                    tracker.send(eventBuilder.build());
                }
            }
            // The shared map is cleared again because this callback can run after other requests
            // have filled it.
            params.clear();
            params.put("jingdu", String.valueOf(location.getLongitude()));
            params.put("weidu", String.valueOf(location.getLatitude()));
            // The parts are joined with no separator, e.g. "P" + "C" + "D" becomes "PCD"; null
            // parts are joined as the text "null".
            params.put("area", province + city + district);
            requestPostWithType("http://203.0.113.10/app/getNaSaData1_4/select", params, "获取光照小时数", 4);
            // Stopped right after the hours request is sent, so the label and the request come
            // from this fix.
            locationClient.stop();

            // Examples: province P with city C gives "P-C"; P with no city gives "P"; no province
            // with city C gives "C"; neither gives "--".
            if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                //省市都为空时显示"--"
                locationStr = "--";
            } else if (!TextUtils.isEmpty(province)) {
                locationStr = province + (TextUtils.isEmpty(city) ? "" : "-" + city);
            } else if (TextUtils.isEmpty(city)) {
                locationStr = null;
            } else {
                locationStr = city;
            }
            final String location_str = locationStr;
            // The label update is posted to the UI thread because TextView changes must happen
            // there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty result leaves the label's previous text unchanged.
                    if (!TextUtils.isEmpty(location_str)) {
                        if (locationText != null) {
                            locationText.setText(location_str);
                        }
                    }
                }
            });
        }

    }

    /**
     * 设置控件
     */
    private void initViews(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tab_item);
        // Child fragment manager is passed because the tab layout is hosted inside this fragment.
        tabLayout.setTabs(buildTabs(), getChildFragmentManager());
        tabLayout.setOnItemClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(String title, Class cls) {
                // The centre tab does not open an activity; its title goes to the host through
                // sectionListener, and nothing happens when no host listener is attached.
                if (title.equals(getString(R.string.title_activity_center))) {
                    if (sectionListener != null) {
                        sectionListener.onValue(title);
                    }
                    return;
                }
                // The install-order tab is gated on login: a visitor is sent to LoginAc instead of
                // the tab's own class.
                if (title.equals(getString(R.string.title_activity_HengYuanDingDan))) {
                    if (!MyApp.isLogin()) {
                        openActivity(LoginAc.class);
                        return;
                    }
                }
                // A tab with no class does nothing after the checks above.
                if (cls != null) {
                    openActivity(cls);
                }
            }
        });
        residentialLayout = (LinearLayout) v.findViewById(R.id.ll_jumin_home);
        shangyeLayout = (LinearLayout) v.findViewById(R.id.ll_shangye_home);
        freeInstallLayout = (LinearLayout) v.findViewById(R.id.ll_mfzl_azdd);
        paidInstallLayout = (LinearLayout) v.findViewById(R.id.ll_czzj_azdd);
        // All views given this fragment as listener are dispatched by view id in onClick.
        freeInstallLayout.setOnClickListener(this);
        paidInstallLayout.setOnClickListener(this);
        gfhListView = (ListView) v.findViewById(R.id.lv_gfh);
        locationText = (TextView) v.findViewById(R.id.tv_locName_frgHome);
        mapLayout = (LinearLayout) v.findViewById(R.id.ll_map_frgHome);
        hourText = (TextView) v.findViewById(R.id.tv_hour_frgHome);
        mapLayout.setOnClickListener(this);
        shangyeLayout.setOnClickListener(this);
        residentialLayout.setOnClickListener(this);
        gfhListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the first flag 1 reply the list is null, so clicks are ignored;
                // afterwards the clicked bid goes to the detail screen as a Serializable under
                // "bean".
                if (zhaoBiaoList != null) {
                    ZhaoBiaoInfo bean = zhaoBiaoList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    openActivityWithAnimation(ZhaoBiaoDetailPublicAc.class, bundle);
                }
            }
        });
        phoneCallLayout = (LinearLayout) v.findViewById(R.id.ll_make_phone_call);
        loginLayout = (RelativeLayout) v.findViewById(R.id.layout_login);
        // The login panel starts hidden when the stored "hasLogin" flag is true; onResume repeats
        // this check.
        if (PreferenceUtil.getBoolean2(activity, "hasLogin", false)) {
            loginLayout.setVisibility(View.GONE);
        }
        phoneCallLayout.setOnClickListener(this);
        phoneText = (TextView) v.findViewById(R.id.tv_phone);
        // Kept local because it only needs its click listener.
        TextView hyzxMoreText = (TextView) v.findViewById(R.id.tv_more_hyzx);
        hyzxMoreText.setOnClickListener(this);
        gfhMoreText = (TextView) v.findViewById(R.id.tv_more_gfh);
        loginButton = (Button) v.findViewById(R.id.btn_login);
        registerButton = (Button) v.findViewById(R.id.btn_register);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        gfhMoreText.setOnClickListener(this);
        bannerLayout = (BannerLayout) v.findViewById(R.id.banner_home);
        orderMoreText = (TextView) v.findViewById(R.id.tv_more_order);
        stationMoreText = (TextView) v.findViewById(R.id.tv_more_station);
        orderMoreText.setOnClickListener(this);
        stationMoreText.setOnClickListener(this);

    }

    /**
     * 生成Tab列表
     */
    public ArrayList<Tab> buildTabs() {
        // The tabs are shown in this order. Titles come from string resources except the fifth,
        // which uses a literal title.
        ArrayList<Tab> tabs = new ArrayList<Tab>();
        tabs.add(new Tab(getString(R.string.title_activity_HengYuanDingDan), R.drawable.anzhuangdingdan, OrderActivity.class));
        tabs.add(new Tab(getString(R.string.title_activity_dzhz), R.drawable.indnav042x, DianZhanHeZuoAc.class));
        tabs.add(new Tab(getString(R.string.title_activity_xszb), R.drawable.indnav152x, XianShangZhaoBiaoAc.class));
        tabs.add(new Tab(getString(R.string.title_activity_wyjm), R.drawable.changshanghezuo, WoYaoJiaMengAc.class));
        tabs.add(new Tab("日照补贴", R.drawable.indnav102x, GuangZhaoZhiShuAc.class));
        tabs.add(new Tab(getString(R.string.title_activity_touzihuice), R.drawable.tzcs, InvestMapAc.class));
        tabs.add(new Tab(getResources().getString(R.string.green_collection), R.drawable.guangfuhui, GFHTypeAc.class));
        tabs.add(new Tab(getString(R.string.title_activity_market_information), R.drawable.indnav082x, MarketInformationAc.class));
        return tabs;
    }


    /**
     * 手机号未绑定时提示前去绑定
     */
    @Override
    protected void onPhoneUnbound() {
        // Shows a one-item sheet whose only action opens BindMobileAc; dismissing the sheet does
        // nothing else.
        super.onPhoneUnbound();
        final ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.createDialog();
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int position) {
                openActivity(BindMobileAc.class);
            }
        });
        actionSheet.show();
    }

    @Override
    protected void onSuccess(String jo, String msg, int flag) {
        // The base class runs first, then the flag chosen at request time picks the case below.
        super.onSuccess(jo, msg, flag);
        // Shared by the cases that open a screen with extras (5, 293 and 294).
        Bundle bundle = new Bundle();
        switch (flag) {
            case 1://获取首页信息
                try {
                    JSONObject json = new JSONObject(jo);
                    // The bid rows are read from the "project" array and mapped to ZhaoBiaoInfo
                    // with Gson's TypeToken, replacing any earlier list.
                    JSONArray array = json.optJSONArray("project");
                    zhaoBiaoList = (List<ZhaoBiaoInfo>) JsonParser.getInstance().fromJsonType(array.toString(),
                            new TypeToken<List<ZhaoBiaoInfo>>() {
                            }.getType());
                    // A new adapter is built on each reply, so a refresh replaces the rows instead
                    // of appending to them.
                    BidPublicAdapter adapter = new BidPublicAdapter(activity, zhaoBiaoList);
                    gfhListView.setAdapter(adapter);
                    ListViewUtil.setListViewHeight(gfhListView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://获取首页图片
                BannerList list = JsonParser.getInstance().fromJson(jo, BannerList.class);
                bannerLayout.setData(list.getBanner());
                break;
            case 3://获取服务器版本
                try {
                    JSONObject jsonObject = new JSONObject(jo);
                    // The server version is read as text and parsed to Double before it is
                    // compared with the local code.
                    final Double version = Double.valueOf(jsonObject.getString("version"));
                    final String desc = jsonObject.getString("desc");
                    final String pathUrl = jsonObject.getString("url");
                    final double localVersion = AppVersion.getVersionCode(activity);
                    // Nothing is shown unless the server is ahead. Example: local 10 against
                    // server 15 gives a gap of 5, over 4.0, so the forced dialog is shown; server
                    // 13 gives a gap of 3, so the optional dialog is shown.
                    if (localVersion < version) {
                        if (version - localVersion > 4.0) {
                            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage("当前版本过低，更新后才能使用。").setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // The first back press is consumed, so the back key cannot
                                    // close the forced-update dialog.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        return true;
                                    }
                                    return false;
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the "url" from the reply in whatever app handles
                                    // ACTION_VIEW for that link.
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(pathUrl));
                                    activity.startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Writes false into the private mShowing field of the
                                        // dialog's superclass by reflection instead of calling
                                        // dismiss; any reflection failure is only printed.
                                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        field.set(dialog, false);//true表示关闭
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create();
                            // Together with the key listener, this leaves the buttons as the only
                            // way to act on the dialog.
                            dialog.setCanceledOnTouchOutside(false);//设置点击外部不消失
                            dialog.show();
                        } else {
                            // The optional prompt shows the local version name and the server's
                            // "desc" text; cancel simply dismisses it.
                            AlertDialogs.showOkCancelDialog("检测到新版本，是否立即更新？\n" + "当前版本 : " + AppVersion.getVersionName(activity) + "\n" + "最新版本 : " + desc, activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(pathUrl));
                                    activity.startActivity(intent);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4://获取光照小时数
                try {
                    JSONObject json = new JSONObject(jo);
                    // The "nasa" value is shown as-is in the hours text; a missing key throws
                    // JSONException and leaves the old text.
                    String nasa = json.getString("nasa");
                    hourText.setText(nasa);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                raiseBean = new Raise();
                // Both branches copy the same three fields. Only the extra differs: "showVIP" is
                // false when starBean's id is "10" and true for any other id.
                if (starBean.getId().equals("10")) {
                    raiseBean.setId(starBean.getId());
                    raiseBean.setName(starBean.getName());
                    raiseBean.setPic(starBean.getPic());
                    bundle.putSerializable("bean", raiseBean);
                    bundle.putBoolean("showVIP", false);
                } else {
                    raiseBean.setId(starBean.getId());
                    raiseBean.setName(starBean.getName());
                    raiseBean.setPic(starBean.getPic());
                    bundle.putSerializable("bean", raiseBean);
                    bundle.putBoolean("showVIP", true);
                }
                openActivityWithAnimation(PowerStationAc.class, bundle);
                break;
            // Flags 293 and 294 open the same list screen as the commercial and residential panels
            // in onClick, with type "shangyong" or "minyong".
            case 293:
                bundle.putString("type", "shangyong");
                openActivityWithAnimation(DianZhanXiuListAc.class, bundle);
                break;
            case 294:
                bundle.putString("type", "minyong");
                openActivityWithAnimation(DianZhanXiuListAc.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. The login button starts LoginAc with request code 17,
        // and a result of 17 hides the login panel.
        if (resultCode == 17) {
            loginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // instanceof is already false for null; a host that does not implement ValueListener
        // leaves sectionListener null, so forwarded titles are dropped.
        if (activity != null && activity instanceof ValueListener) {
            sectionListener = (ValueListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        String type;
        switch (v.getId()) {
            case R.id.ll_jumin_home:
                // The residential panel and the commercial panel open the same list screen and
                // differ only in the "type" extra.
                type = "minyong";
                bundle.putString("type", type);
                openActivityWithAnimation(DianZhanXiuListAc.class, bundle);
                break;
            case R.id.ll_shangye_home:
                type = "shangyong";
                bundle.putString("type", type);
                openActivityWithAnimation(DianZhanXiuListAc.class, bundle);
                break;
            case R.id.ll_mfzl_azdd://跳转到免费安装订单详情页
                // Both install-order panels need login; the "type" extra tells the detail screen
                // whether the order is free or self-paid.
                if (MyApp.isLogin()) {
                    Bundle b = new Bundle();
                    b.putString("type", "免费");
                    openActivityWithAnimation(AnZhuangDingDanDetailAc.class, b);
                } else {
                    openActivity(LoginAc.class);
                }
                break;
            case R.id.ll_czzj_azdd://跳转到自费安装订单详情页
                if (MyApp.isLogin()) {
                    Bundle b1 = new Bundle();
                    b1.putString("type", "自费");
                    openActivityWithAnimation(AnZhuangDingDanDetailAc.class, b1);
                } else {
                    openActivity(LoginAc.class);
                }
                break;
            case R.id.tv_more_hyzx:
                // This link opens the install-order list without a login check, unlike the panels
                // above.
                openActivity(AnZhuangDingDanAc.class);

                break;
            case R.id.tv_more_order://订单
                // The order link is gated on login the same way as the order tab.
                if (MyApp.isLogin()) {
                    openActivity(OrderActivity.class);
                } else {
                    openActivity(LoginAc.class);
                }
                break;
            case R.id.tv_more_station:
                // Switches the host to the power-station section by title, with no activity
                // started.
                if (sectionListener != null) {
                    sectionListener.onValue(getString(R.string.title_activity_xingzuodianzhan));
                }
                break;
            case R.id.tv_more_gfh:
                openActivity(XianShangZhaoBiaoAc.class);
                break;
            case R.id.tv_more_gflc:
                openActivity(PhotovoltaicWealthAc.class);
                break;
            case R.id.btn_register:
                openActivity(RegisterAc.class);
                break;
            case R.id.btn_login://登录
                // Started for a result so that onActivityResult can hide the login panel when 17
                // comes back.
                startActivityForResult(new Intent(activity, LoginAc.class), 17);
                break;
            case R.id.ll_make_phone_call://拨打电话
                String uri;
                // The number is whatever text the phone view shows, trimmed; ACTION_DIAL only
                // fills the dialer, so the user still has to place the call.
                String phone = phoneText.getText().toString().trim();
                uri = "tel:" + phone;
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(uri));
                startActivity(intent);
                break;
            case R.id.ll_map_frgHome:
                openActivity(GuangZhaoZhiShuAc.class);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tracker stays null when there is no activity yet, and every analytics call checks for
        // that.
        if (activity != null) {
            MyApp application = (MyApp) activity.getApplication();
            tracker = application.getTracker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation the existing layout is reused, but initViews and all four loads below
        // still run, so every new view re-binds listeners and re-sends the requests.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sub_home_fuben1, null);
        }
        initViews(rootView);
        loadHomeList();
        loadBanner();
        // Location starts before the version request; the hours request is sent only later, from
        // the location callback.
        startLocation();
        loadVersionInfo();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is unregistered before stopping, so a late fix no longer reaches views that
        // are being torn down.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Stops again in case the fragment is destroyed without onDestroyView having stopped the
        // client.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so nothing calls into a detached host.
        sectionListener = null;
    }

    /**
     * 加载更多
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView v) {
        // Sends the same unpaged request as the first load, so the footer load replaces the list
        // rather than extending it.
        loadHomeList();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView v) {
        // The old rows are cleared before the reload is requested.
        showTreasureList.clear();
        loadHomeList();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so a login finished elsewhere hides the panel when the user
        // returns.
        if (PreferenceUtil.getBoolean2(activity, "hasLogin", false)) {
            loginLayout.setVisibility(View.GONE);
        }
        if (tracker != null) {
            // Reports a screen view under the home-screen name each time the fragment resumes.
            tracker.setScreenName("首页");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }

}
