/*
 * Builds the home screen: a banner, a four-column grid of entry tabs, a horizontal strip of
 * hard-coded ad cards, and lists of hot cases and learning articles. Each list or panel is filled
 * by a POST request whose integer request code routes the response through onSuccess. Creating the
 * view starts the banner, learning list, version check and hot case requests and a device
 * location. Either the first location fix or a home address chosen in another screen and geocoded
 * leads to a sunshine-hours request that fills the sun time label. Several taps first check
 * MyApp.isChannelAllowed and open the login screen when it returns false.
 */
package com.meldatia.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.HotCaseAdapter;
import app.adapter.IndexLearnAdapter;
import app.callback.ValueListener;
import app.user.PreferenceStore;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldatia.base.BaseFragment;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.HomeAddressEntity;
import com.meldatia.entity.IndexAdEntity;
import com.meldatia.entity.IndexHotEntity;
import com.meldatia.entity.IndexLearnEntity;
import com.meldatia.entity.LuckEntity;
import com.meldatia.guangfubao.AddressSelectorAc;
import com.meldatia.guangfubao.AnZhuangDingDanDetailAc;
import com.meldatia.guangfubao.AttentionPowerAc;
import com.meldatia.guangfubao.BuildStationAc;
import com.meldatia.guangfubao.CustomAc;
import com.meldatia.guangfubao.EnjoyActivity;
import com.meldatia.guangfubao.GFHTypeAc;
import com.meldatia.guangfubao.GuangZhaoZhiShuAc;
import com.meldatia.guangfubao.IndexLearnDetailAc;
import com.meldatia.guangfubao.IsolarDrawActivity;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.NetWorkActivity;
import com.meldatia.guangfubao.OrderActivity;
import com.meldatia.guangfubao.PhotovoltaicPowerStationAc2;
import com.meldatia.guangfubao.PraiseWebAc;
import com.meldatia.guangfubao.ProcessActivity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.AppVersion;
import com.meldatia.tool.DensityUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.view.AutoListView;
import com.meldatia.view.banner.BannerLayout;
import com.meldatia.view.tab.Tab;
import com.meldatia.view.tab.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location, click and geocoder listener, so startLocation, initViews and
 * geocodeHomeAddress can register this instance directly.
 */
public class IndexFragment extends BaseFragment implements BDLocationListener, View.OnClickListener, OnGetGeoCoderResultListener {
    private View rootView;
    private BannerLayout bannerLayout;//首页滚动图片
    private TabLayout tabLayout;//中部按钮列表
    private LocationClient locationClient;
    private TextView sunTimeText;
    private TextView cityText;
    private AutoListView hotCaseList;
    private AutoListView learnList;
    private LinearLayout moreLayout;
    private LinearLayout flowLayout;
    /**
     * Host activity cast in onAttach and cleared in onDetach; it is sent a screen title string to
     * switch screens inside the host, so most uses check it for null first.
     */
    private ValueListener navigationCallback;
    private GeoCoder geoCoder;
    /**
     * Set only by onActivityResult and read by geocodeHomeAddress and onGetGeoCodeResult, so both
     * of those run only after an address result has arrived.
     */
    private HomeAddressEntity homeAddress;
    /**
     * Stays null until the banner response is parsed; onHiddenChanged uses the null to decide
     * whether to ask for the banner again.
     */
    private BannerList bannerList;
    private HorizontalScrollView adScrollView;
    private LinearLayout adContainer;
    private IndexLearnAdapter learnAdapter;
    private HotCaseAdapter hotCaseAdapter;
    /**
     * The same list instance handed to hotCaseAdapter, so onSuccess refills it in place and only
     * has to notify the adapter.
     */
    private List<IndexHotEntity> hotCases;
    private List<IndexLearnEntity> learnItems;


    /**
     * Builds four fixed ad cards and appends them to adContainer. Each card opens its own web page
     * through PraiseWebAc when tapped.
     */
    private void initAdCards() {
        List<IndexAdEntity> adEntities = new ArrayList<>();
        IndexAdEntity entity1 = new IndexAdEntity(R.drawable.ad_first, "搭载华为逆变器", "热销", "6.68元/W智能电站", null, "https://shop.example/v2/goods/item1");
        IndexAdEntity entity2 = new IndexAdEntity(R.drawable.ad_second, "国电投联合推出", "限购", "5.98元/W标准电站", "(每月仅售5套)", "https://shop.example/v2/goods/item2?redirect_count=1");
        IndexAdEntity entity3 = new IndexAdEntity(R.drawable.ad_three, "方便快捷，发电还款", "优惠", "0元畅享阳光财富", "(工行模式)", "https://shop.example/v2/feature/page1?sf=wx_sm&is_share=1");
        IndexAdEntity entity4 = new IndexAdEntity(R.drawable.ad_three, "方便快捷，发电还款", "优惠", "0元畅享阳光财富", "(建行模式)", "https://shop.example/v2/feature/page2");

        adEntities.add(entity1);
        adEntities.add(entity2);
        adEntities.add(entity3);
        adEntities.add(entity4);

        int size = adEntities.size();
        for (int i = 0; i < size; i++) {
            final IndexAdEntity adEntity = adEntities.get(i);
            // Each card is 120dp wide with a 24dp start margin. The last card also gets a 24dp end
            // margin, so the four cards span 4 × (120 + 24) + 24 = 600dp of scrollable width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(DensityUtil.dip2px(activity, 24));
            if (i == size - 1) {
                params.setMarginEnd(DensityUtil.dip2px(activity, 24));
            }
            View adView = createAdView(adEntity);
            adView.setLayoutParams(params);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // adEntity is final per loop pass, so each listener keeps the URL of its own
                    // card rather than that of the last card.
                    PraiseWebAc.start(getActivity(), adEntity.getUrl());
                }
            });
            adContainer.addView(adView);
        }
    }

    /**
     * Asks whether the user is linked to a station; case 272 in onSuccess then opens either the
     * station detail or the build screen.
     */
    private void requestHotStations() {
        params.clear();
        // The user id is sent only when the channel check passes; the tab handler calls this only
        // after that same check.
        if (MyApp.isChannelAllowed()) {
            params.put("uid", PreferenceStore.UserPrefs.getUserId());
        }
        // Request code 272 routes the reply to the station branch of onSuccess.
        requestPostWithType("http://203.0.113.85/app/gfj/", params, "获取列表信息", 272);
    }

    private void requestHotCases() {
        params.clear();
        params.put("type", "1");
        requestPostWithType("http://203.0.113.85/app/CustomerService/hotExample/", params, "获取热门案例", 393);
    }

    /**
     * Inflates with adScrollView only as the layout parent and attachToRoot false; initAdCards
     * replaces the layout params and attaches the view to adContainer.
     */
    private View createAdView(IndexAdEntity entity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.fragment_index_ad, adScrollView, false);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_ad_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_ad_title);
        TextView tvType = (TextView) view.findViewById(R.id.tv_ad_type);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_ad_tip);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_ad_desc);
        tvTitle.setText(entity.getTitle());
        ivIcon.setBackgroundResource(entity.getIcom());
        tvType.setText(entity.getType());
        tvTip.setText(entity.getTip());
        tvDesc.setText(entity.getDesc());

        return view;
    }

    /**
     * Empty parameter set; the reply comes back under code 275 and refills learnItems.
     */
    private void requestLearnList() {
        params.clear();
        requestPostWithType("http://203.0.113.85/app/crawler11_23/xgflist/", params, "获取学光伏列表信息", 275);
    }

    /**
     * Reply comes back under code 2 and is parsed into bannerList.
     */
    private void requestBanner() {
        params.clear();
        params.put("type", "1");
        requestPostWithType("http://203.0.113.85/app/information/getbanner", params, "获取首页banner图片", 2);

    }

    /**
     * Sends the local version code; onSuccess case 3 compares it again against the server's
     * version before offering an update.
     */
    private void requestAppVersion() {
        params.clear();
        params.put("type", "android");
        params.put("version", "" + AppVersion.getVersionCode(activity));
        requestPostWithType("http://203.0.113.85/app/version/index", params, "获取服务器版本信息", 3);
    }

    /**
     * Creates the geocoder on first use and registers this fragment for results; onDestroyView
     * destroys it and resets it to null, so a later call builds a fresh one.
     */
    private void geocodeHomeAddress() {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        // Joins the three address parts without separators, so province "浙江省", city "杭州市" and
        // county "西湖区" are searched as "浙江省杭州市西湖区".
        geoCoder.geocode(new GeoCodeOption().city(
                "中国").address(
                homeAddress.getProvince() + homeAddress.getCity() + homeAddress.getCounty()));
    }

    /**
     * Creates a new client on each call, asks for address details, GPS and bd09ll coordinates, and
     * starts it; onReceiveLocation stops it after the first non-null fix.
     */
    private void startLocation() {
        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(this);
        LocationClientOption opt = new LocationClientOption();
        opt.setIsNeedAddress(true);
        opt.setOpenGps(true);
        opt.setCoorType("bd09ll");
        opt.setScanSpan(1);
        locationClient.setLocOption(opt);
        locationClient.start();
    }

    /**
     * Needs rootView already inflated. It looks up the views, wires every listener and list
     * adapter, then starts the first requests and the location.
     */
    private void initViews() {
        bannerLayout = (BannerLayout) rootView.findViewById(R.id.banner_index);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_index);
        sunTimeText = (TextView) rootView.findViewById(R.id.tv_sunning_time);
        cityText = (TextView) rootView.findViewById(R.id.tv_city);
        hotCaseList = (AutoListView) rootView.findViewById(R.id.lv_hot_case);
        learnList = (AutoListView) rootView.findViewById(R.id.lv_learn_isolar);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);
        flowLayout = (LinearLayout) rootView.findViewById(R.id.rl_flow);
        adScrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_ad);
        adContainer = (LinearLayout) rootView.findViewById(R.id.fl_ad);

        // The four section headers reuse one included layout, so tv_index_title is looked up
        // inside each included view to reach the right title.
        View itemHot = rootView.findViewById(R.id.index_product);
        TextView tvTitle = (TextView) itemHot.findViewById(R.id.tv_index_title);
        tvTitle.setText("热门产品");

        View itemService = rootView.findViewById(R.id.index_service);
        TextView tvTitle2 = (TextView) itemService.findViewById(R.id.tv_index_title);
        tvTitle2.setText("服务流程");

        View itemCase = rootView.findViewById(R.id.index_goods);
        TextView tvTitle3 = (TextView) itemCase.findViewById(R.id.tv_index_title);
        tvTitle3.setText("热门案例");

        View itemLearn = rootView.findViewById(R.id.index_learn);
        TextView tvTitle4 = (TextView) itemLearn.findViewById(R.id.tv_index_title);
        tvTitle4.setText("学光伏");

        moreLayout.setOnClickListener(this);
        flowLayout.setOnClickListener(this);

        // Eight tabs in four columns form two rows in the order buildTabs returns them.
        tabLayout.setCloumn(4);//设置列数
        tabLayout.setTabs(buildTabs(), getChildFragmentManager());
        tabLayout.setOnItemClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(String contentDescription, Class cls) {
                // This tab has no activity class, so switching happens only through the host
                // callback.
                if (contentDescription.equals("电站秀")) {
                    if (navigationCallback != null) {
                        navigationCallback.onValue(getString(R.string.title_activity_xingzuodianzhan));
                    }
                }
                // Nothing happens for this tab unless the host callback is set; logged-out users
                // go to login, and others trigger the station lookup, whose reply chooses the next
                // screen.
                if (contentDescription.equals("我的电站")) {
                    if (navigationCallback != null) {
                        if (!MyApp.isChannelAllowed()) {
                            openActivity(LoginAc.class);
                            return;
                        }
                        requestHotStations();
                    }
                }
                // These labels require the channel check before their activity opens.
                if (contentDescription.equals("在线咨询") || contentDescription
                        .equals("臻品订购") || contentDescription
                        .equals("客户服务")) {
                    if (!MyApp.isChannelAllowed()) {
                        openActivity(LoginAc.class);
                        return;
                    }
                }

                if (cls == null) {
                    return;
                }
                openActivity(cls);
            }
        });
        // Choosing a home address also requires the channel check; the chosen address comes back
        // through onActivityResult.
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApp.isChannelAllowed()) {
                    openActivity(LoginAc.class);
                    return;
                }
                AddressSelectorAc.start(getActivity());
            }
        });

        learnList.addFooterView(createLearnFooter());

        bannerLayout.setOnBannerClickListener(new BannerLayout.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Banner positions 0 and 3 open fixed product pages after the login check, and
                // position 2 asks the host to switch to the luck screen. Any other position does
                // nothing.
                if (position == 0 || position == 3) {
                    if (!MyApp.isChannelAllowed()) {
                        openActivity(LoginAc.class);
                        showToast("请登录");
                        return;
                    }
                    PraiseWebAc.start(getActivity(), position == 0 ? "https://shop.example/v2/goods/item1" : "https://shop.example/v2/goods/item2?redirect_count=1");
                    return;
                }
                if (position == 2) {
                    navigationCallback.onValue(getString(R.string.title_activity_luck));
                }
            }
        });
        ((LinearLayout) rootView.findViewById(R.id.ll_index_station)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AnZhuangDingDanDetailAc.class);
            }
        });
        // The adapter keeps this list instance, and onSuccess case 275 refills it in place.
        learnItems = new ArrayList<>();
        learnAdapter = new IndexLearnAdapter(learnItems, activity);
        learnList.setAdapter(learnAdapter);
        learnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, IndexLearnDetailAc.class);
                // Passes the tapped article to the detail screen as the "entity" extra.
                intent.putExtra("entity", (IndexLearnEntity) learnAdapter.getItem(position));
                startActivity(intent);
            }
        });
        hotCases = new ArrayList<>();
        hotCaseAdapter = new HotCaseAdapter(activity, hotCases);
        hotCaseList.setAdapter(hotCaseAdapter);
        // Indexes hotCases directly by position and passes the case id with the fixed type
        // "station_resident" to the station screen.
        hotCaseList.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            IndexHotEntity indexHotEntity = hotCases.get(position);
            bundle.putString("id", indexHotEntity.getId());
            bundle.putString("type", "station_resident");
            Intent intent = new Intent(activity, PhotovoltaicPowerStationAc2.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // Each request clears and refills the shared params map before sending. The location
        // started here later issues its own sunshine-hours request.
        initAdCards();
        requestBanner();
        requestLearnList();
        startLocation();
        requestAppVersion();
        requestHotCases();
    }

    /**
     * Tapping the footer under the learning list asks the host to switch to the screen titled by
     * title_activity_free.
     */
    public View createLearnFooter() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.layout_index_learn_footer, learnList, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationCallback != null) {
                    navigationCallback.onValue(getString(R.string.title_activity_free));
                }
            }
        });
        return view;
    }

    /**
     * List order sets grid order; the two tabs with a null class are handled by label in the tab
     * listener.
     */
    public ArrayList<Tab> buildTabs() {
        ArrayList<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab("我的电站", R.drawable.index_station, null));
        tabs.add(new Tab("臻品订购", R.drawable.index_expecrience, OrderActivity.class));
        tabs.add(new Tab("主材精选", R.drawable.index_choice, GFHTypeAc.class));
        tabs.add(new Tab("网点服务", R.drawable.index_service, NetWorkActivity.class));
        tabs.add(new Tab("电站秀", R.drawable.index_display, null));
        tabs.add(new Tab("造价测算", R.drawable.index_calcul_tab, IsolarDrawActivity.class));
        tabs.add(new Tab("享联盟", R.drawable.index_join, EnjoyActivity.class));
        tabs.add(new Tab("客户服务", R.drawable.index_online, CustomAc.class));
        return tabs;
    }

    @Override
    protected void onSuccess(String result, String msg, int requestCode) {
        super.onSuccess(result, msg, requestCode);
        switch (requestCode) {
            case 2://获取首页banner信息
                bannerList = JsonParser.getInstance().fromJson(result,
                        BannerList.class);
                bannerLayout.setData(bannerList.getBanner());
                break;
            case 275://learn
                // The learning items sit under the response's "data" key and are parsed as a list
                // through a TypeToken.
                String data2 = JsonParser.getInstance().getJsonValue(result, "data");
                List<IndexLearnEntity> list2 = JsonParser.getInstance().fromJsonType(data2, new TypeToken<List<IndexLearnEntity>>() {
                }.getType());
                // Clearing and re-adding keeps the list instance shared with learnAdapter, so the
                // adapter sees the new rows after notification.
                learnItems.clear();
                learnItems.addAll(list2);
                learnAdapter.notifyDataSetChanged();
                break;
            case 3:
                try {
                    JSONObject object = new JSONObject(result);
                    // The server's version string is parsed as a double and compared with the
                    // integer version code; for example, a local code of 12 and a server "13" give
                    // 12 < 13.0, so the update dialog appears.
                    double version = Double.valueOf(object.getString("version"));//服务器版本
                    String desc = object.getString("desc");
                    final String url = object.getString("url");
                    if (AppVersion.getVersionCode(activity) < version) {//版本更新提示
                        AlertDialogs.showConfirm(
                                "检测到新版本，是否立即更新？\n当前版本 : " + AppVersion
                                        .getVersionName(activity) + "\n最新版本 : " + desc, activity, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming hands the server's update URL to whichever
                                        // app handles ACTION_VIEW.
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        activity.startActivity(intent);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject object = new JSONObject(result);
                    // The "nasa" value is shown as-is after the sunshine-time label.
                    String sunTime = object.getString("nasa");

                    sunTimeText.setText("日照时间：" + sunTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 272:
                LuckEntity luckEntity1 = JsonParser.getInstance().fromJson(result,
                        LuckEntity.class);
                // A linked station opens AttentionPowerAc with the station id and type; anything
                // else, including a null parse, falls through to BuildStationAc.
                if (luckEntity1 != null && luckEntity1.isRelation()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", luckEntity1.getStation());
                    bundle.putString("type", luckEntity1.getType());
                    openActivityWithAnimation(AttentionPowerAc.class, bundle);
                    return;
                }
                openActivity(BuildStationAc.class);
                break;
            case 393:
                // Same path as the learning list: read "data", parse a list, refill hotCases in
                // place and notify the adapter.
                String data3 = JsonParser.getInstance().getJsonValue(result, "data");
                List<IndexHotEntity> indexHotEntities = JsonParser.getInstance().fromJsonType(data3,
                        new TypeToken<List<IndexHotEntity>>() {
                        }.getType());
                hotCases.clear();
                hotCases.addAll(indexHotEntities);
                hotCaseAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address result arriving under request code 291 with RESULT_OK is stored and geocoded;
        // a cancelled result leaves the current city label unchanged.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            homeAddress = (HomeAddressEntity) data.getSerializableExtra("HomeAddress");
            geocodeHomeAddress();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ValueListener, or this cast throws ClassCastException
        // when the fragment attaches.
        navigationCallback = (ValueListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initViews and its requests run
        // once; later calls only restart location, because onDestroyView stopped it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index, null);
            initViews();
        } else {
            startLocation();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the geocoder and stops the location client so neither calls back into this
        // fragment while it has no view.
        super.onDestroyView();
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the null checks in the tab, footer and banner handlers see that no host is
        // attached.
        navigationCallback = null;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            cityText.setText(homeAddress.getCity());
            params.clear();
            params.put("jingdu", String.valueOf(
                    geoCodeResult.getLocation().longitude));
            params.put("weidu", String.valueOf(
                    geoCodeResult.getLocation().latitude));
            params.put("area", homeAddress.getProvince() + homeAddress.getCity() + homeAddress.getCounty());
            requestPostWithType("http://203.0.113.85/app/getNaSaData1_4/select", params, "获取光照小时数", 4);
        } else {
            showToast("无该城市信息");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (bannerList == null) {
                requestBanner();
            }
            if (learnItems.size() == 0) {
                requestLearnList();
            }
            if (hotCases.size() == 0) {
                requestHotCases();
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        final String province = bdLocation.getProvince();
        final String city = bdLocation.getCity();
        final String area = bdLocation.getDistrict();
        params.clear();
        params.put("jingdu", String.valueOf(bdLocation.getLongitude()));
        params.put("weidu", String.valueOf(bdLocation.getLatitude()));
        params.put("area", province + city + area);
        requestPostWithType("http://203.0.113.85/app/getNaSaData1_4/select", params, "获取光照小时数", 4);
        locationClient.stop();
        // An empty city is shown as "——" instead of a blank label.
        final String finalCity = TextUtils.isEmpty(city) ? "——" : city;
        // Posting onto cityText's message queue makes the label update run on the UI thread.
        cityText.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(finalCity) && cityText != null) {
                    cityText.setText(finalCity);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Class cls = null;
        switch (v.getId()) {
            case R.id.ll_more:
                cls = GuangZhaoZhiShuAc.class;
                break;
            case R.id.rl_flow:
                cls = ProcessActivity.class;
                break;
            default:
                return;
        }
        openActivity(cls);
    }
}
