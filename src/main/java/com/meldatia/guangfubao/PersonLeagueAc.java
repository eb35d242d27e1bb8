/*
 * Lists the user's league entries for one table. start() puts the table name and a type number
 * into the intent. onCreate reads them, sets the action-bar title by type, and posts the user id
 * and table with request code 1. The parsed reply is kept in leagueData and fed to a
 * LeagueAdapter. Tapping a row opens the detail screen with the type and the row position.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.LeagueAdapter;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.JiaMengHeZuoList;

/**
 * 厂商加盟
 */
@Deprecated
public class PersonLeagueAc extends BaseActivity {

	private int leagueType;
	private String leagueTable;
	private LeagueAdapter leagueAdapter;
	private ListView leagueList;
	private JiaMengHeZuoList leagueData;

	private void loadLeagueList() {
		params.clear();
		params.put("uid", PreferenceStore.UserPrefs.getUserId());
		params.put("table", leagueTable);
		requestPostWithType("http://203.0.113.1/app/HZandJM11_17/selectbyuid", params, "获取厂商加盟信息", 1);
	}

	/**
	 * Launches with both extras that onCreate reads; if the type extra is missing, onCreate uses
	 * 0.
	 */
	public static void start(Context context, String leagueTable, int leagueType) {
		Intent intent = new Intent(context, PersonLeagueAc.class);
		intent.putExtra("league_table", leagueTable);
		intent.putExtra("league_type", leagueType);
		context.startActivity(intent);
	}

	/**
	 * Any exception while parsing or binding is caught and printed, so a bad reply leaves the list
	 * empty instead of ending the activity.
	 */
	@Override
	protected void onSuccess2(String result, String msg, int requestCode) {
		try {
			if (requestCode == 1) {
				leagueData = JsonParser.getInstance().fromJson(result, JiaMengHeZuoList.class);
				if (leagueData == null) return;
				leagueAdapter = new LeagueAdapter(leagueData.getList(), this);
				leagueList.setAdapter(leagueAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_league_layout);

		leagueTable = getIntent().getStringExtra("league_table");
		leagueType = getIntent().getIntExtra("league_type", 0);

		bindBackButton(this);
		// Types 0 to 5 each select a title string; any other value leaves the title unchanged.
		switch (leagueType) {
			case 0:
				setActionBarTitle(this, R.string.title_activity_csjm);
				break;
			case 1:
				setActionBarTitle(this, R.string.title_activity_jsjm);
				break;
			case 2:
				setActionBarTitle(this, R.string.title_activity_ywjm);
				break;
			case 3:
				setActionBarTitle(this, R.string.title_activity_jkjm);
				break;
			case 4:
				setActionBarTitle(this, R.string.title_activity_jljm);
				break;
			case 5:
				setActionBarTitle(this, R.string.title_activity_jmdljm);
				break;
		}

		leagueList = (ListView) findViewById(R.id.lv_league);
		leagueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Taps before the data arrives are ignored. Only the type and the row position are
				// passed on, not the entry itself.
				if (leagueData != null) {
					Intent intent = new Intent(PersonLeagueAc.this, JiaMengDetailAc.class);
					intent.putExtra("type", leagueType);
					intent.putExtra("league", position);
					startActivity(intent);
				}
			}
		});

		// The request is sent after the list and its listener are set up, so onSuccess2 can attach
		// the adapter to leagueList.
		loadLeagueList();
	}

}
