/*
 * Loads a list from the server and shows it in a grid. onCreate sets the layout, title, back
 * button and grid click listener before sending the request, so gridView already exists when
 * onSuccess2 parses the reply into a GridViewList and attaches a GridAdapter over its items.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.common.util.JsonParser;
import app.adapter.GridAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.GridViewList;
import com.meldatia.guangfubao.R;

//合作机构
public class CooperationAc extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener {
	/**
	 * Last parsed reply, replaced on each successful load.
	 */
	GridViewList cooperationList;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cooperation);
		setupViews();
		loadCooperationData();
	}

	private void loadCooperationData() {
		// Clears the base class's shared params; this request sends no fields.
		params.clear();
        requestPost("http://203.0.113.85/app/about/cooperation", params, "合作机构");
	}

	private void setupViews() {
		setActionBarTitle(this, R.string.title_activity_search);
		bindBackButton(this);
        gridView = (GridView) findViewById(R.id.gv_work_terms);
        gridView.setOnItemClickListener(this);
	}




    private GridView gridView;

    @Override
	protected void onSuccess2(String result, String info, int what) {
		super.onSuccess2(result, info, what);
		cooperationList = JsonParser.getInstance().parse(result, GridViewList.class);
        // A new adapter replaces any earlier one on each reply, so the grid always shows the
        // latest list.
        GridAdapter gridAdapter = new GridAdapter(CooperationAc.this,cooperationList.getList());
        gridView.setAdapter(gridAdapter);
	}


	// 条目的点击方法
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
