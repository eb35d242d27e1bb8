/*
 * Shows the stations of one category named by the launching screen, loads them from the server
 * using that name, and opens a station detail screen when a row is tapped.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.ResidentAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ResidentEntity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 居民电站秀列表
 *
 */
public class ResidentStationListActivity extends BaseActivity {
	private ListView listView;
	private ResidentAdapter adapter;

	/**
	 * The name becomes the title, the company filter of the request, and the value that picks the
	 * detail type on tap.
	 */
	public static void start(Context context, String name) {
		Intent intent = new Intent(context, ResidentStationListActivity.class);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_resident_station_list);
		initViews();
	}

	/**
	 * Request 277 clears the adapter before parsing, so a malformed body leaves the list empty
	 * rather than stale.
	 */
	@Override
	protected void onSuccess2(String result, String info, int what) {
		switch (what) {
		case 277:
			try {
				adapter.clear();
				String listField = JsonParser.getInstance().getStringField(result, "list");
				List<ResidentEntity> residents = JsonParser.getInstance().fromJson(listField, new
						TypeToken<List<ResidentEntity>>() {
						}
						.getType());
				adapter.addResidents(residents);
			} catch (JsonSyntaxException e) {

			}

			break;
		}
	}

	private void initViews() {
		String name = getIntent().getStringExtra("name");
		bindBackButton(this);
		setActionBarTitleText(this,name);
		listView = (ListView) findViewById(R.id.lv_resident);
		adapter = new ResidentAdapter(this, new ArrayList<ResidentEntity>());
		adapter.setStationType("station_resident");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.getResidents() == null) {
					return;
				}
				Object entity = adapter.getResidents().get(position);
				String type = "station_resident_next";
				// The first two category labels switch the detail type to
				// station_resident_special; every other name keeps station_resident_next.
				if(name.equals("668智能电站") || name.equals("598标准电站")){
					type = "station_resident_special";
				}
				Bundle bundle = new Bundle();
				bundle.putString("type",type);
				bundle.putInt("kind",2);
				// The entity is cast to Serializable to travel in the bundle, so ResidentEntity
				// has to implement it.
				bundle.putSerializable("bean", (Serializable) entity);
				openActivityWithAnimation(PowerStationAc.class, bundle);
			}
		});
		loadStations(name);
	}

	/**
	 * Sends the category name as company under request code 277.
	 */
	private void loadStations(String name) {
		params.clear();
		params.put("company", name);
		requestPostWithType("http://203.0.113.10/app/ResidentStation/nIndex2", params, "获取居民电站列表", 277);
	}
}
