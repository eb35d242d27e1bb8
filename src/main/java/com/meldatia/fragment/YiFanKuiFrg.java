/*
 * Shows the current user's feedback entries in a list. onCreateView binds the ListView and posts
 * the user id. onSuccess for request type 1 parses the reply into ChangShangHeZuo items and binds
 * them through a new CooperationAdapter.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.CooperationAdapter;
import app.user.PreferenceStore;
import app.common.util.JsonParser;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.ChangShangHeZuo;
import com.meldatia.entity.ChangShangHeZuoList;
import com.meldatia.guangfubao.R;

import java.util.List;

public class YiFanKuiFrg extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private View rootView;
	private ListView listView;
	private List<ChangShangHeZuo> cooperationList;

	/**
	 * Clears the shared params first, so keys from earlier requests are not sent.
	 */
	private void loadFeedback() {
		params.clear();
		params.put("uid", PreferenceStore.UserPrefs.getUserId());
		requestPostWithType("http://203.0.113.10/app/about/index", params, "获取 已反馈 信息", 1);
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.lv_changshanghezuo);
	}

	@Override
	protected void onSuccess(String result, String json, int requestType) {
		switch (requestType) {
			case 1:
				// Each successful load builds a new adapter, which replaces whatever the list
				// showed before.
				cooperationList = JsonParser.getInstance().parse(result, ChangShangHeZuoList.class).getList();
				CooperationAdapter cooperationAdapter = new CooperationAdapter(getActivity(), cooperationList);
				listView.setAdapter(cooperationAdapter);
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated once and then reused, but the list is rebound and reloaded every
		// time the view is created.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_yitijiao, null);
		}
		initListView();
		loadFeedback();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
