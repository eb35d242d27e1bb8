/*
 * Lists power stations of one kind and gates opening a station on VIP status. onCreate reads the
 * ResidentEntity bean, the type string and the kind from the intent, binds the list and posts a
 * list request; loadStations picks the address and parameters from the type string. Only the
 * station_resident_next type turns on pull-to-refresh and load-more, which page through pageIndex
 * and maxPage. Tapping a row stores it in selectedStation and, after the login check, sends a
 * user-info request (tag 34); for non-VIP users that leads to a prompt or the daily limit check
 * (564), then to the detail screen or an offer to open VIP.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.adapter.PowerStationAdapter2;
import app.common.util.JsonParser;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.ResidentEntity;
import com.meldatia.entity.ResidentSecondEntity;
import com.meldatia.entity.User;
import com.meldatia.tool.MyApp;
import com.meldatia.view.ActionSheet;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 各电站列表（贫困电站、工商业电站、村级电站、定点电站）
 */
public class PowerStationAc extends BaseActivity implements
        AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    private PowerStationAdapter2 stationAdapter;
    private List<ResidentSecondEntity> stations;
    private ListView stationList;
    private AbPullToRefreshView refreshView;
    private ImageView searchButton;
    /**
     * This is the entry passed in as the bean extra. Its area or parm is the query string for list
     * requests, and it is forwarded to search.
     */
    private ResidentEntity station;
    /**
     * The row tapped last. The tag 34 and 564 replies read it, so it is set before checkUserVip is
     * called.
     */
    private ResidentSecondEntity selectedStation;
    /**
     * Type string from the intent. It picks the list address, is passed on to the detail and
     * search screens, and decides whether paging is on.
     */
    private String stationType;
    /**
     * Highest page that has actually arrived. Load-more asks for maxPage + 1, and the value starts
     * at 1 because the first request is page 1.
     */
    private int maxPage = 1;
    private int pageIndex = 1;
    /**
     * kind defaults to 2 when the intent has none. At 2 it adds type=1 to the poor, poor_next and
     * company list requests.
     */
    private int kind = 2;

    /**
     * 获取vip页面显示信息
     *
     * @param pid 电站ID
     */
    private void requestVipLimit(String pid) {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("pid", pid);
        // A 564 success opens the station detail, while a 564 error shows the daily-limit prompt
        // in onError2.
        requestPostWithType("http://203.0.113.10/app/poorStations/noviplimit/", params, "获取Vip信息", 564);
    }

    /**
     * 请求电站列表
     *
     * @param url  电站类型
     * @param parm 查询参数
     * @param page Page
     */
    private void loadStations(String url, String parm, String page) {
        params.clear();
        params.put("parm", parm);
        // five=1 is sent with every list request.
        params.put("five", "1");

        // Type strings map to addresses: poor_next, the two resident types, company and poor. Only
        // the resident types send the page, and resident_special also adds type=1.
        String interfaceUrl = null;
        if (url.equals("station_poor_next")) {
            if (kind == 2) {
                params.put("type", "1");
            }
            interfaceUrl = "http://203.0.113.10/app/poorStations/nelist";
        } else if (url.equals("station_resident_next") || url.equals("station_resident_special")) {//请求村级电站
            if (!TextUtils.isEmpty(page)) {
                params.put("p", page);
            }
            if (url.equals("station_resident_special")) {//请求村级电站特色电站
                params.put("type", "1");
            }
            interfaceUrl = "http://203.0.113.10/app/ResidentStation/nlist";
        }
        // These ifs are separate from the chain above, but they test strings that the chain never
        // matches, so at most one branch sets the address.
        if (url.equals("station_company")) {//请求工商业电站
            if (kind == 2) {
                params.put("type", "1");
            }
            interfaceUrl = "http://203.0.113.10/app/industryStations/nlist";
        }
        if (url.equals("station_poor")) {//请求光伏扶贫电站
            if (kind == 2) {
                params.put("type", "1");
            }
            interfaceUrl = "http://203.0.113.10/app/poorStations/nlist";
        }
        System.out.println("url---------" + interfaceUrl + "---------parm-------" + parm);
        // Every list type shares tag 272, so onSuccess2 handles them all in one branch.
        requestPostWithType(interfaceUrl, params, "居民电站秀二级菜单", 272);
    }

    /**
     * 查看用户的VIP状态
     */
    private void checkUserVip() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        // The tag 34 reply carries the User whose viptype decides the next step in onSuccess2.
        requestPostWithType("http://203.0.113.10/app/info12_6/getuserinfo", params, "获取Vip信息", 34);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setActionBarTitleText(this, station.getName());
        bindBackButton(this);
        stationList = (ListView) findViewById(R.id.lv_power_station);
        refreshView = (AbPullToRefreshView) findViewById(R.id.refresh_power);
        searchButton = (ImageView) findViewById(R.id.img_search);

        searchButton.setOnClickListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);

        // Only resident_next pages. For every other type both pull gestures are off and the first
        // reply is the whole list.
        boolean flag = stationType.equals("station_resident_next");
        refreshView.setLoadMoreEnable(flag);
        refreshView.setPullRefreshEnable(flag);

        stations = new ArrayList<>();
        stationAdapter = new PowerStationAdapter2(this, stations);
        stationList.setAdapter(stationAdapter);
        stationList.setOnItemClickListener(this);
    }

    /**
     * 打开电站详情
     */
    private void openStationDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("id", selectedStation.getId());
        bundle.putString("type", stationType);
        openActivityWithAnimation(PhotovoltaicPowerStationAc2.class, bundle);
    }

    /**
     * 显示提示框
     *
     * @param message Msg
     */
    private void showConfirmDialog(String message) {
        AlertDialogs.showOkCancelDialog(message, this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With the channel allowed, confirming sends the bind-phone check (tag
                        // 291), whose success opens the VIP screen; otherwise the login screen
                        // opens.
                        if (MyApp.isChannelAllowed()) {
                            requestPostWithType("http://203.0.113.10/app/user/selectmobile"
                                            + "?uid=" + getSecretKey(),
                                    null, "是否绑定手机号", 291);
                        } else {
                            openActivity(LoginAc.class);
                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onError2(String msg, int errorno, int tag) {
        // Errors are told apart by tag. 275 means an empty search, 564 means the free daily views
        // are used up, and 272 only stops the spinners so pulling works again.
        if (tag == 275) {
            showToast("未搜索到相关电站");
        } else if (tag == 564) {
            showConfirmDialog("　亲爱的用户！您今日免费查看的次数已用完，非VIP用户每日最多查看10次。\n"
                    + "　成为VIP即刻开启无限次查看电站功能，是否开通VIP？");
        } else if (tag == 272) {
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
        }
    }

    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        // The sheet's only item opens the phone binding screen.
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.createDialog();
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue,
                new ActionSheet.ItemClickListener() {
                    @Override
                    public void onClick(int id) {
                        openActivity(BindMobileAc.class);
                    }
                });
        actionSheet.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess2(String json, String msg, int tag) {
        switch (tag) {
            case 272:
            case 275:
            case 277:
                try {
                    // The spinners are stopped before parsing, so they also stop when the list is
                    // empty or the JSON is malformed.
                    refreshView.onHeaderRefreshFinish();
                    refreshView.onFooterLoadFinish();
                    // The station list sits under the reply's list field.
                    String data = JsonParser.getInstance().getJsonField(json, "list");
                    Type type = new TypeToken<List<ResidentSecondEntity>>() {
                    }.getType();
                    List<ResidentSecondEntity> entities = (List<ResidentSecondEntity>) JsonParser
                            .getInstance().fromJsonType(data, type);
                    // A reply with no list leaves the current rows untouched.
                    if (entities == null) {
                        return;
                    }
                    // Paging trace: a refresh sets pageIndex to 1, so the rows are replaced and
                    // maxPage is reset to 1. A load-more with maxPage 3 asks for page 4 and, once
                    // it arrives, sets maxPage to 4 and appends. Other types just append.
                    if (stationType.equals("station_resident_next")
                            && pageIndex == 1) {
                        maxPage = 1;
                        stations.clear();
                    } else if (stationType.equals("station_resident_next")
                            && pageIndex != 1) {
                        // maxPage only advances when a page really arrives, so a failed load-more
                        // asks for the same page the next time.
                        maxPage = pageIndex;
                    }
                    stations.addAll(entities);
                    stationAdapter.notifyDataSetChanged();
                } catch (JsonSyntaxException exception) {
                    return;
                }
                break;
            case 564://获取Vip信息
            case 34:
                // Tags 564 and 34 share the outer case and are split again by this inner switch.
                switch (tag) {
                    case 34:
                        User user = JsonParser.getInstance().parseObject(json, User.class);
                        // viptype "0" is treated as non-VIP. A VIP-only station gets the open-VIP
                        // prompt, and any other station goes through the daily limit request. Any
                        // other viptype opens the detail at once.
                        if ("0".equals(user.getViptype())) {
                            if (selectedStation.isVip()) {
                                showConfirmDialog("此版块需开通 VIP 才能查看，是否开通 VIP ？");
                                return;
                            } else {
                                requestVipLimit(selectedStation.getId());
                                return;
                            }
                        }
                        openStationDetail();
                        break;
                    case 564:
                        openStationDetail();
                        break;
                }
                break;
            case 291:
                openActivity(OpenVIPAc.class);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Search receives the type, the kind and the bean, so it can query the same kind of
        // station.
        if (id == R.id.img_search) {// 搜索
            Bundle bundle = new Bundle();
            bundle.putString("type", stationType);
            bundle.putInt("kind", kind);
            bundle.putSerializable("bean", station);
            openActivityWithAnimation(SearchStationsAc.class, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_power_station);
        station = (ResidentEntity) getIntent().getExtras().getSerializable(
                "bean");
        stationType = getIntent().getExtras().getString("type");
        kind = getIntent().getIntExtra("kind", 2);
        initView();
        // Resident and poor_next types query by the bean's area and the rest by its parm. The
        // first request always asks for page 1.
        loadStations(
                stationType,
                stationType.equals("station_resident_special")
                        || stationType.equals("station_resident_next")
                        || stationType.equals("station_poor_next") ? station.getArea()
                        : station.getParm(), String.valueOf(pageIndex));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The next page is one past the last page that arrived, so with maxPage 2 page 3 is asked
        // for, even when an earlier request for page 3 failed.
        pageIndex = maxPage + 1;
        // Paged requests always query by area, which matches resident_next, the only type that
        // pages.
        loadStations(stationType, station.getArea(), String.valueOf(pageIndex));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageIndex = 1;
        // A refresh goes back to page 1, so the reply replaces the rows instead of appending.
        loadStations(stationType, station.getArea(), String.valueOf(pageIndex));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row is stored before the login check, so the later VIP replies know which station to
        // open.
        selectedStation = (ResidentSecondEntity) stationAdapter.getItemAt2(position);
        if (!MyApp.isChannelAllowed()) {
            showToast("请登录!");
            openActivity(LoginAc.class);
        } else {
            checkUserVip();
        }
    }

}
