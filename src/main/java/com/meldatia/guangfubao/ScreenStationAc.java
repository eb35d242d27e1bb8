/*
 * Shows a summary for the station tied to the stored user id on a screen that can appear over the
 * lock screen: today's and total energy, name, capacity and weather. The energy fields show zero
 * until loadStationInfo's request 291 succeeds; the whole response is then parsed into StationInfo
 * and the details are revealed. Any error brings the empty layout back instead.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.StationInfo;

public class ScreenStationAc extends BaseActivity {
	private ImageView cancelIcon;
	private TextView stationNameText;
	private View detailsView;
	private RelativeLayout emptyLayout;
	private StationInfo stationInfo;
	private TextView dayEnergyText;
	private TextView totalEnergyText;
	private TextView stationNumText;
	private TextView weatherText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags are added before super.onCreate so the activity can show above the lock
		// screen and dismiss the keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_station);
		initViews();
	}

	private void initViews() {
		cancelIcon = (ImageView) findViewById(R.id.iv_screen_cancel);
		cancelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		stationNameText = (TextView) findViewById(R.id.tv_total_station_name);

		stationNumText= (TextView) findViewById(R.id.tv_total_station_num);
		weatherText = (TextView) findViewById(R.id.tv_total_station_weather);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_none);

		// The details block is an included layout, so its inner views are looked up through
		// detailsView, and its icon and labels are set here once.
		detailsView = findViewById(R.id.in_screen_station);
		ImageView icon = (ImageView) detailsView.findViewById(R.id.iv_details_data_icon);
		TextView top = (TextView) detailsView.findViewById(R.id.tv_details_data_top);
		TextView bottom = (TextView) detailsView.findViewById(R.id.tv_details_data_bottom);
		dayEnergyText = (TextView) detailsView.findViewById(R.id.tv_details_data_top_num);
		totalEnergyText = (TextView) detailsView.findViewById(R.id.tv_details_data_bottom_num);
		icon.setBackgroundResource(R.drawable.station_elect);
		top.setText("今日发电量");
		bottom.setText("累计发电量");
		dayEnergyText.setText("0度");
		totalEnergyText.setText("0度");
		// Requests data only while no station info is held.
		if (stationInfo == null) {
			loadStationInfo();
		}
	}


	@Override
	protected void onSuccess2(String result, String info, int what) {
		super.onSuccess2(result, info, what);
		switch (what) {
			case 291:
				// The whole response body is parsed, not a single data field as on the other
				// screens.
				stationInfo = JsonParser.getInstance().fromJson(result,StationInfo.class);
				showStationInfo();
		   break;
		}
	}

	private void showStationInfo() {
		emptyLayout.setVisibility(View.GONE);
		detailsView.setVisibility(View.VISIBLE);
		// The energy values get the 度 unit appended, capacity is shown in kW and temperature in ℃,
		// and the weather text is padded with full-width spaces.
		dayEnergyText.setText(stationInfo.getEday() + "度");
		totalEnergyText.setText(stationInfo.getAll() + "度");
		stationNameText.setText("电站名称：" + stationInfo.getName());
		stationNumText.setText("总装机量：" + stationInfo.getCapacity()+"kW");
		weatherText.setText("　"+stationInfo.getWeather()+"　"+stationInfo.getTemperature()+"℃");
	}

	@Override
	protected void showError(String msg, int type) {
		emptyLayout.setVisibility(View.VISIBLE);
		detailsView.setVisibility(View.GONE);
	}

	public void loadStationInfo() {
		params.clear();
		params.put("uid", PreferenceStore.UserPrefs.getUserId());
		requestPostWithType("http://203.0.113.10/app/ResidentStation/mobileimg/", params, "获取关注电站信息", 291);
	}
}
