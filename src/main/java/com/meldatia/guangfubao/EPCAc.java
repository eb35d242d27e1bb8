/*
 * Lists whitelist entries from the server and lets the user search them. Both the full load and a
 * search post with request code 273, so onSuccess2 handles either one by refilling items from the
 * response's data field and notifying the adapter. Closing the search box reloads the full list.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.EpcAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.EPCBean;
import com.meldatia.view.SearchView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EPCAc extends BaseActivity implements SearchView.SearchListener {

	private SearchView searchView;
	private ListView listView;

	private EpcAdapter adapter;
	private List<EPCBean> items = new ArrayList<EPCBean>();

	/**
	 * 施工运维白名单
	 */
	private void loadWhiteList() {
		params.clear();
		requestPostWithType("http://203.0.113.10/app/jsjm", params, "施工运维白名单", 273);
	}

	private void initViews() {
		bindBackButton(this);
		setActionBarTitle(this, R.string.epc);
		searchView = (SearchView) findViewById(R.id.search_white);
		searchView.setOnSearchListener(this);

		listView = (ListView) findViewById(R.id.lv_jsepc);
		// items is replaced here before the adapter is created. After that it is only refilled in
		// place, so the list object handed to the adapter stays the same.
		items = new ArrayList<EPCBean>();
		adapter = new EpcAdapter(this, items);
		listView.setAdapter(adapter);
	}

	private void searchWhiteList(String searchString) {
		params.clear();
		params.put("s", searchString);
		requestPostWithType("http://203.0.113.10/app/jsjm/search/", params, "施工运维白名单", 273);
	}

	@Override
	protected void onSuccess2(String result, String msg, int requestCode) {
		switch (requestCode) {
		case 273:
			// Clearing first means each response replaces the previous results instead of adding
			// to them.
			items.clear();
			String infoListStr = JsonParser.getInstance().getElement(result, "data");
			List<EPCBean> epcitems = JsonParser.getInstance().fromJsonType(infoListStr, new TypeToken<List<EPCBean>>() {
			}.getType());
			items.addAll(epcitems);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onClose() {
		loadWhiteList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_epc);
		initViews();
		loadWhiteList();
	}

	@Override
	public void onSearch(String searchString) {
		// An empty query shows a prompt and sends no request.
		if (TextUtils.isEmpty(searchString)) {
			showToast("请输入搜索数据");
			return;
		}
		searchWhiteList(searchString);
	}
}
