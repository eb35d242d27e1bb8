/*
 * Two-tab screen that swaps between a company profile fragment and a power station fragment inside
 * the fl_center container. initView sets the container id, adds both fragments and opens on the
 * power station tab. The two buttons send clicks to onClick, which shows the chosen fragment and
 * swaps the button backgrounds so that only the chosen tab uses its selected shape. Fragment
 * indexes follow the order of the addFragment calls: 0 is the profile and 1 is the power station.
 */
package com.meldatia.guangfubao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.CompanyProfileFrg;
import com.meldatia.fragment.PowerStationFrg;

public class ProjectCompanyAc extends BaseActivity {

	private Button btn_company_profile;
	private Button btn_company_power_station;

	@SuppressLint("WrongViewCast")
	private void initView() {
		setActionBarTitle(this, R.string.title_activity_project_company);
		bindBackButton(this);
		// The container id is assigned before any fragment is added or switched in.
		containerId = R.id.fl_center;
		addFragment(new CompanyProfileFrg());
		addFragment(new PowerStationFrg());
		// Index 1 is the second fragment added, so the screen opens on the power station tab.
		switchFragment(1);

		btn_company_profile = (Button) findViewById(R.id.btn_company_profile);
		btn_company_power_station = (Button) findViewById(R.id.btn_company_power_station);

		TextView tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		TextView tv_equity_capital = (TextView) findViewById(R.id.tv_equity_capital);
		TextView tv_weighted_income = (TextView) findViewById(R.id.tv_weighted_income);

		TextView img_search = (TextView) findViewById(R.id.img_search);

		// Only these two buttons register this activity as their click listener.
		btn_company_profile.setOnClickListener(this);
		btn_company_power_station.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 切换背景
		switch (v.getId()) {
		case R.id.btn_company_profile:
			switchFragment(0);
			// The chosen tab gets its selected shape and the other tab gets its not-selected
			// shape. The left and right shapes are kept apart so the pair still reads as one
			// joined control.
			btn_company_profile.setBackgroundResource(R.drawable.btn_left_selector_shape);
			btn_company_power_station.setBackgroundResource(R.drawable.btn_right_not_selector_shape);
			break;
		case R.id.btn_company_power_station:
			switchFragment(1);
			btn_company_power_station.setBackgroundResource(R.drawable.btn_right_selector_shape);
			btn_company_profile.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
			break;
		case R.id.img_search:
			showToast("搜索");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_project_company);
		initView();
	}
}
