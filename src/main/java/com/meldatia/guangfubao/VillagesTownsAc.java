/*
 * Two-step picker: it first lists the towns of the area passed in "area_id", then the villages of
 * the chosen town. Picking a village returns its name and id, together with the town's, to the
 * caller. level records which list is showing and is set only when a response arrives, so
 * onItemClick and the back button act on the list currently on screen. Callers launch it through
 * start so that the request code is 0x225.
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
import java.util.List;

public class VillagesTownsAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * 0 while towns are shown, 1 while villages are shown.
     */
    private int level = 0;

    private AreaAdapter adapter;
    private List<Area> areas;
    private String areaId = null;

    public static int requestCode = 0x225;
    private String townId;
    private String villageId;

    private String townName;
    private String villageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_villages_towns);
        initViews();
    }

    private void initViews() {
        setActionBarTitleText(this, "乡镇村社");
        bindBackButton(this);
        Button back = (Button) findViewById(R.id.btn_rollback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the village list, back reloads the towns, and level returns to 0 when that
                // response arrives. From the town list, back closes the screen with no result.
                if (level == 1) {
                    loadTowns();
                } else {
                    finish();
                }
            }
        });


        listView = (ListView) findViewById(R.id.lv_villages_towns);
        listView.setOnItemClickListener(this);

        areaId = getIntent().getStringExtra("area_id");

        loadTowns();

    }

    /**
     * context must be an Activity, because it is cast in order to start for a result.
     */
    public static void start(Context context, String areaId) {
        Intent starter = new Intent(context, VillagesTownsAc.class);
        starter.putExtra("area_id", areaId);
        ((Activity) context).startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        if ((requestCode == 0x001) || (requestCode == 0x002)) {
            AreaList areaList = JsonParser.getInstance().fromJson(result, AreaList.class);
            if (areaList == null)
                return;

            // The adapter and its list are created on the first response and reused afterwards;
            // areas is refilled in place.
            if (adapter == null) {
                areas = new ArrayList<Area>();
                adapter = new AreaAdapter(this, areas);
                listView.setAdapter(adapter);
            }

            areas.clear();
            if (requestCode == 0x001) {
                level = 0;
                areas.addAll(areaList.getTown());
            } else if (requestCode == 0x002) {
                level = 1;
                areas.addAll(areaList.getVillage());
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void loadTowns() {
        params.clear();
        // With no area id nothing is requested, and the list stays empty.
        if (TextUtils.isEmpty(areaId))
            return;
        params.put("town_id", areaId);

        requestPostWithType("http://203.0.113.10/app/area/town2", params, "获取街道信息", 0x001);
    }

    public void loadVillages() {
        if (TextUtils.isEmpty(townId))
            return;
        // params is not cleared here, so the request also carries the town_id put in by loadTowns.
        params.put("village_id", townId);
        requestPostWithType("http://203.0.113.10/app/area/village2", params, "获取村信息", 0x002);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Until the village response arrives, level stays 0, so another tap on a town replaces the
        // pending choice.
        if (level == 0) {
            townName = areas.get(position).getName();
            townId = areas.get(position).getAreaid();
            loadVillages();
        } else if (level == 1) {
            villageName = areas.get(position).getName();
            villageId = areas.get(position).getAreaid();

            Intent data = new Intent();
            // Town and village names are joined with one space, so town "A" and village "B" give
            // "A B".
            data.putExtra("townVillage", townName + " " + villageName);
            data.putExtra("town_id", townId);
            data.putExtra("village_id", villageId);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
