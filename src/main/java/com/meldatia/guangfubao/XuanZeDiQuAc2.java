/*
 * Lets the user pick a province, city and optional district step by step in a single list,
 * returning names and IDs as an activity result. It follows the same flow as XuanZeDiQuAc but
 * posts to the province2, city2 and areas2 endpoints. Taps and back presses set level and call
 * loadAreas. onSuccess2 parses the reply, shows it through a fresh adapter and advances level.
 * level stays one ahead of the shown tier: 2 is provinces, 3 cities, 4 districts.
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

public class XuanZeDiQuAc2 extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private AreaAdapter adapter;
    private List<Area> areas;
    private String areaId;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Built up only at the moment a result is returned, then sent as "areaName".
     */
    private StringBuilder nameBuilder = new StringBuilder();
    //默认是 1，加载省级别的地址数据
    private int level = 1;
    //存储省市区 ID
    private String provinceId;
    private String cityId;
    /**
     * IDs go in at the index for the tier tapped (0 province, 1 city, 2 district) and the list
     * travels under "areaID" with a district result.
     */
    private ArrayList<String> areaIds = new ArrayList<>();
    /**
     * Comes from the optional "isShangHai" extra; when set, provinces without 上海 in their name are
     * dropped from the list.
     */
    private boolean shanghaiOnly = false;


    private void loadAreas() {
        // The shared params map is emptied so a key from the previous tier is not posted again.
        params.clear();
        // Each level picks exactly one request; at level 4 or above no branch matches and no
        // request is sent. Tags 1 to 3 line up with the switch cases in onSuccess2.
        if (level == 1) {
            requestPostWithType("http://203.0.113.10/app/area/province2", params, "获取省份信息", 1);
        }
        if (level == 2) {
            params.put("provinceid", provinceId);
            requestPostWithType("http://203.0.113.10/app/area/city2", params, "获取城市信息", 2);
        }
        if (level == 3) {
            params.put("cityid", cityId);
            requestPostWithType("http://203.0.113.10/app/area/areas2", params, "获取区域信息", 3);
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
        // All three replies share the AreaList shape; each case pulls out only the list for its
        // tier.
        AreaList areaList = JsonParser.getInstance().fromJson(result, AreaList.class);
        switch (tag) {
            case 1:
                areas = areaList.getProvince();
                //如果 shanghaiOnly 为true，则只显示上海地区
                if (shanghaiOnly) {
                    // The iterator's remove is used so entries can be dropped mid-walk; null
                    // entries and entries with empty names are dropped too.
                    for (Iterator<Area> iter = areas.listIterator(); iter.hasNext(); ) {
                        Area a = iter.next();
                        if (a == null || TextUtils.isEmpty(a.getName()) || !a.getName().contains("上海")) {
                            iter.remove();
                        }
                    }

                }
                adapter = new AreaAdapter(this, areas);
                listView.setAdapter(adapter);
                // Advancing here rather than at request time means taps before the reply arrives
                // still use the earlier level.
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
                // No districts for the chosen city: the result carries province and city, with
                // "areaName" such as "A B", and leaves out "area" and "areaID".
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
        // Back reloads the tier above instead of restoring it: level 3 resets to 1 and reloads
        // provinces, level 4 resets to 2 and reloads cities of provinceId, and level 2 finishes.
        // Level 1 ignores the press.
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
        // areas is replaced with each reply, so position always refers to the tier currently
        // listed.
        Area area = areas.get(position);
        areaId = area.getAreaid();
        areaName = area.getName();
        // A province tap records its ID and name, and the trailing loadAreas asks for that
        // province's cities.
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
        // Choosing a district returns everything and finishes; the loadAreas after this block
        // matches no level and does nothing.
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
