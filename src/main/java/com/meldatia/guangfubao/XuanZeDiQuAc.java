/*
 * Walks the user through a province, city and district choice in one list, one level at a time,
 * and returns the chosen names and IDs to the caller as an activity result. Each tap or back press
 * sets level and calls loadAreas, which posts to the endpoint for that level. onSuccess2 then
 * parses the reply, swaps in a new adapter and moves level on. The field level is one above what
 * the list shows: 2 means provinces, 3 cities and 4 districts, and every handler branches on it. A
 * city with no districts ends the choice at city level.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.AreaAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Area;
import com.meldatia.entity.AreaList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XuanZeDiQuAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private AreaAdapter adapter;
    private List<Area> areas;
    private String areaId;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Collects the display name returned under "areaName"; it is only appended to, just before the
     * activity finishes.
     */
    private StringBuilder nameBuilder = new StringBuilder();
    //默认是 1，加载省级别的地址数据
    private int level = 1;
    //存储省市区 ID
    private String provinceId;
    private String cityId;
    /**
     * Selected IDs are inserted at index 0, 1 or 2 according to level in onItemClick, and the
     * whole list is sent under "areaID" once a district is chosen.
     */
    private ArrayList<String> areaIds = new ArrayList<>();
    /**
     * Set from the "isShangHai" extra in initViews; when true, the province list keeps only
     * entries whose name contains 上海.
     */
    private boolean shanghaiOnly = false;


    private void loadAreas() {
        // Clearing first keeps the provinceid from an earlier request out of the province request
        // and the district request.
        params.clear();
        // Only one branch matches per call: levels 1 to 3 request provinces, the cities of
        // provinceId, or the districts of cityId, and any other level, such as 4, sends nothing.
        // The last argument, 1 to 3, matches the cases in onSuccess2's switch.
        if (level == 1) {
            requestPostWithType("http://203.0.113.10/app/area/province", params, "获取省份信息", 1);
        }
        if (level == 2) {
            params.put("provinceid", provinceId);
            requestPostWithType("http://203.0.113.10/app/area/city", params, "获取城市信息", 2);
        }
        if (level == 3) {
            params.put("cityid", cityId);
            requestPostWithType("http://203.0.113.10/app/area/areas", params, "获取区域信息", 3);
        }
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "选择地区");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("isShangHai")) {
            shanghaiOnly = intent.getBooleanExtra("isShangHai", false);
        }
        listView = (ListView) findViewById(R.id.lv_area_wdshdz);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onSuccess2(String result, String msg, int tag) {
        super.onSuccess2(result, msg, tag);
        // Every tag is parsed into the same AreaList shape, and each case reads only its own list
        // from it.
        AreaList areaList = JsonParser.getInstance().fromJson(result, AreaList.class);
        switch (tag) {
            case 1:
                areas = areaList.getProvince();
                //如果 shanghaiOnly 为true，则只显示上海地区
                if (shanghaiOnly) {
                    // Removing through the iterator lets the list shrink while it is walked; for
                    // example, a reply of 北京, 上海 and an entry with no name leaves only 上海.
                    for (Iterator<Area> iter = areas.listIterator(); iter.hasNext(); ) {
                        Area a = iter.next();
                        if (a == null || TextUtils.isEmpty(a.getName()) || !a.getName().contains("上海")) {
                            iter.remove();
                        }
                    }

                }
                adapter = new AreaAdapter(this, areas);
                listView.setAdapter(adapter);
                // Level moves to 2 only once provinces are on screen, so the next tap counts as a
                // province choice.
                level = 2;
                break;
            case 2:
                areas = areaList.getCity();
                listView.setAdapter(null);
                adapter = new AreaAdapter(this, areas);
                listView.setAdapter(adapter);
                level = 3;
                break;
            case 3:
                areas = areaList.getArea();
                // An empty district list ends the picker at city level: "areaName" is the province
                // and city joined by a space, e.g. "A B", sent with "province" and "city" but no
                // "area" or "areaID".
                if (areas.size() == 0) {
                    Intent i = new Intent();
                    nameBuilder.append(provinceName + " " + cityName);
                    i.putExtra("areaName", nameBuilder.toString());
                    i.putExtra("province", provinceId);
                    i.putExtra("city", cityId);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    listView.setAdapter(null);
                    adapter = new AreaAdapter(this, areas);
                    listView.setAdapter(adapter);
                    level = 4;
                }
                break;
        }
    }


    @Override
    protected void bindBackButton(Context mContext) {
        Button button = (Button) ((Activity) mContext).findViewById(R.id.btn_rollback);
        // Back goes up a level by refetching, not from a cache. On cities (3) it resets level to 1
        // and reloads provinces. On districts (4) it resets to 2 and reloads the cities of the
        // kept provinceId. On provinces (2) it closes the screen. At level 1, before provinces
        // arrive, a press does nothing.
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (level == 2) {
                    ((Activity) mContext).finish();
                } else if (level == 3) {
                    level = 1;
                    loadAreas();
                } else if (level == 4) {
                    level = 2;
                    loadAreas();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xuanzediqu);
        initViews();
        loadAreas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list last handed to the adapter, so areas must always be the list
        // being shown.
        Area area = areas.get(position);
        areaId = area.getAreaid();
        areaName = area.getName();
        // Level 2 means provinces are shown, so the tap records the province, and the loadAreas
        // call below asks for its cities.
        if (level == 2) {
            areaIds.add(0, areaId);
            provinceId = areaId;
            provinceName = areaName;
        }
        if (level == 3) {
            areaIds.add(1, areaId);
            cityId = areaId;
            cityName = areaName;
        }
        // A district tap finishes with the full result; the loadAreas call after it finds no
        // branch for level 4 and sends nothing.
        if (level == 4) {
            areaIds.add(2, areaId);
            Intent intent = new Intent();
            nameBuilder.append(provinceName + " " + cityName + " " + areaName);
            intent.putExtra("areaName", nameBuilder.toString());
            intent.putExtra("province", provinceId);
            intent.putExtra("city", cityId);
            intent.putExtra("area", areaId);
            intent.putExtra("areaID", areaIds);
            setResult(RESULT_OK, intent);
            finish();
        }
        loadAreas();
    }
}
