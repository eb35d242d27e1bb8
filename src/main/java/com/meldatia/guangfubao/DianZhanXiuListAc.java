/*
 * Shows a list of power-station showcase entries whose source depends on the type extra. The
 * resident, company and poor-station pages load a top-level classification. The two next-level
 * types load the second level named by the type_next extra. Every loader fills the shared params
 * map and posts with its own request code from 273 to 277, and onSuccess2 parses all five the same
 * way into the adapter. The two tabs reload the classification with type 1 or 2 and record the tab
 * in selectedKind, which onItemClick uses to decide whether a tap reopens this screen one level
 * deeper or opens PowerStationAc.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.ResidentAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ResidentEntity;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.PagerSlidingTabStrip;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DianZhanXiuListAc extends BaseActivity implements AdapterView.OnItemClickListener, PagerSlidingTabStrip.OnTabReselectedListener {

    /**
     * 电站秀类型
     */
    private String stationType;
    /**
     * 电站秀列表
     */
    private ListView stationList;
    /**
     * 电站列表适配器
     */
    private ResidentAdapter stationAdapter;
    /**
     * 切换按钮
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * 隐藏布局
     */
    private ViewStub hideStub;
    /**
     * 当前列表展示的分类
     */
    private int selectedKind = 0;

    /**
     * 获取扶贫电站秀分类
     */
    private void loadPoorStations(int type) {
        // params is the request map inherited from BaseActivity and shared by every loader, so
        // clearing it first keeps keys from an earlier request out of this one.
        params.clear();
        params.put("type", String.valueOf(type));
        params.put("five","1");
        // The response comes back to onSuccess2 under code 275; the other loaders use 273, 274,
        // 276 and 277, and all five are handled by the same case.
        requestPostWithType("http://203.0.113.10/app/poorStations/getClassify", params, "获取工商业电站秀", 275);
    }

    /**
     * @param parmNext 获取二级地址
     */
    private void loadPoorNextLevel(String parmNext) {
        // parmNext is the parm value of the item tapped on the parent page, passed here through
        // the type_next extra.
        params.clear();
        params.put("parmNext", parmNext);
        params.put("five","1");
        requestPostWithType("http://203.0.113.10/app/poorStations/getNext", params, "获取扶贫电站秀二级", 277);
    }

    /**
     * 获取居民电站秀分类
     */
    private void loadResidentStations(int type) {
        params.clear();
        params.put("type", String.valueOf(type));
        params.put("five","1");
        requestPostWithType("http://203.0.113.10/app/ResidentStation/nIndex", params, "获取居民电站秀", 273);
    }

    /**
     * @param parmNext 获取二级地址
     */
    private void loadResidentNextLevel(String parmNext) {
        params.clear();
        params.put("parmNext", parmNext);
        params.put("five","1");
        requestPostWithType("http://203.0.113.10/app/ResidentStation/getNext", params, "获取居民电站秀", 276);
    }

    /**
     * 获取工商业电站秀分类
     */
    private void loadIndustryStations(int type) {
        params.clear();
        params.put("type", String.valueOf(type));
        params.put("five","1");
        requestPostWithType("http://203.0.113.10/app/industryStations/getClassify", params, "获取工商业电站秀", 274);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        bindBackButton(this);
        // This calls equals on stationType, so the launching intent must carry the type extra.
        if (stationType.equals("station_resident")) {
            setActionBarTitle(this, R.string.jumindianzhanxiu);
        } else if (stationType.equals("station_company")) {
            setActionBarTitle(this, R.string.gongshangyedianzhanxiu);
        } else if (stationType.equals("station_poor")) {
            setActionBarTitle(this, R.string.station_poor);
        } else {
            // Next-level pages take their title from type_next_title, which onItemClick fills with
            // the tapped item's name.
            setActionBarTitleText(this, getIntent().getStringExtra("type_next_title"));
        }
        stationList = (ListView) findViewById(R.id.lv_power_station);
        hideStub = (ViewStub) findViewById(R.id.stub_hide);
        // Only the company page inflates the stub and loads an extra web page into it; a ViewStub
        // can be inflated only once, and initViews runs once per onCreate.
        if (stationType.equals("station_company")) {
            hideStub.inflate();
            WebView compnayStubView = (WebView) findViewById(R.id.web_hide);
            UiUtil.configureWebView(compnayStubView);
            compnayStubView.setWebViewClient(new WebViewClient());
            compnayStubView.setWebChromeClient(new WebChromeClient());
            compnayStubView.loadUrl("http://203.0.113.10/timingStation/index/");
        }
        // The adapter starts empty and is filled only by onSuccess2.
        stationAdapter = new ResidentAdapter(this, new ArrayList<ResidentEntity>());
        stationAdapter.setStationType(stationType);
        stationList.setAdapter(stationAdapter);
        stationList.setOnItemClickListener(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("项目");
        tabTitles.add("区域");
        // Tab 0 and tab 1 map to classification type 1 and type 2 in onTabReselected.
        tabStrip.setTabTitles(tabTitles);
        tabStrip.setOnTabReselectedListener(this);

        View line = findViewById(R.id.line_tab_bottom);
        // Tabs are hidden on next-level pages because onTabReselected would reload a top-level
        // classification instead of the second-level list.
        if (stationType.equals("station_resident_next") || stationType.equals("station_poor_next")) {
            tabStrip.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onError2(String result, int requestCode, int errorCode) {
        super.onError2(result, requestCode, errorCode);
        // On a failed request the list is emptied, so entries from an earlier tab do not stay on
        // screen.
        stationAdapter.clear();
    }

    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        switch (requestCode) {
            case 273:
            case 274:
            case 275:
            case 276:
            case 277:
                try {
                    // The list is cleared before parsing, so malformed JSON leaves it empty rather
                    // than showing the previous results.
                    stationAdapter.clear();
                    String infoListStr = JsonParser.getInstance().getField(result, "list");
                    List<ResidentEntity> stationEntityList = JsonParser.getInstance().fromJsonType(infoListStr, new TypeToken<List<ResidentEntity>>() {
                    }.getType());
                    stationAdapter.addResidents(stationEntityList);
                } catch (JsonSyntaxException e) {
                    // 解析失败时保持列表为空
                }
                break;
        }
    }

    @Override
    public void onTabReselected(int position) {
        // onItemClick later reads selectedKind to pick the kind extra and, on the poor-station
        // page, the navigation target.
        selectedKind = position;
        if (stationType.equals("station_resident")) {
            loadResidentStations(position == 1 ? 2 : 1);
        } else if (stationType.equals("station_company")) {
            loadIndustryStations(position == 1 ? 2 : 1);
        } else {
            // Any type other than resident or company lands here, including the next-level types,
            // whose tabs are hidden.
            loadPoorStations(position == 1 ? 2 : 1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dianzhanxiu);
        stationType = getIntent().getStringExtra("type");
        initViews();
        // The first load uses type 1, which matches tab 0, the value selectedKind starts at.
        if (stationType.equals("station_resident")) {
            loadResidentStations(1);
        } else if (stationType.equals("station_company")) {
            loadIndustryStations(1);
        } else if (stationType.equals("station_poor")) {
            loadPoorStations(1);
        } else if (stationType.equals("station_resident_next")) {
            loadResidentNextLevel(getIntent().getStringExtra("type_next"));
        } else if (stationType.equals("station_poor_next")) {
            loadPoorNextLevel(getIntent().getStringExtra("type_next"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResidentEntity residentItem = stationAdapter.getResidentAt(position);
        Class<?> clazz;
        Bundle bundle;
        // Resident items drill down a level, and so do poor-station items from the region tab
        // (selectedKind 1). Company items, poor-station items from the project tab and items on
        // next-level pages open PowerStationAc directly.
        if (stationType.equals("station_resident")
                || (stationType.equals("station_poor") && selectedKind == 1)) {
            // On the resident page, items with parm 11-20 or 12-21 skip the second level and open
            // PowerStationAc as station_resident_special.
            if ((residentItem.getParm().equals("11-20")
                    || residentItem.getParm().equals("12-21"))
                    && stationType.equals("station_resident")) {
                clazz = PowerStationAc.class;
                bundle = new Bundle();
                bundle.putString("type", "station_resident_special");
                bundle.putInt("kind", selectedKind == 1 ? 2 : 1);
                bundle.putSerializable("bean", residentItem);
            } else {
                clazz = DianZhanXiuListAc.class;
                bundle = new Bundle();
                bundle.putString("type", stationType.equals("station_resident") ? "station_resident_next" : "station_poor_next");
                bundle.putString("type_next", residentItem.getParm());
                bundle.putString("type_next_title", residentItem.getName());
                bundle.putInt("kind", selectedKind == 1 ? 2 : 1);
            }
        } else {
            clazz = PowerStationAc.class;
            bundle = new Bundle();
            bundle.putString("type", stationType);
            // Next-level pages forward the kind chosen on their parent. For example, on the
            // resident page with tab 1 selected, kind is 2. The next-level page receives kind 2
            // and passes 2 on, even though its own selectedKind stays 0 and would give 1.
            if (getIntent().hasExtra("kind")) {
                bundle.putInt("kind", getIntent().getIntExtra("kind", 1));
            } else {
                bundle.putInt("kind", selectedKind == 1 ? 2 : 1);
            }
            bundle.putSerializable("bean", residentItem);
        }
        openActivityWithAnimation(clazz, bundle);
    }

}
