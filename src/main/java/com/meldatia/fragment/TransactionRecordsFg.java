/*
 * Shows a paged list of trade records for one Deal, with pull-down refresh and pull-up load-more.
 * The Deal travels in the fragment arguments and is read in onCreateView before the first load.
 * loadRecords posts the current page. onSuccess appends the parsed PanKou entries to panKous,
 * rebuilds the adapter and advances page. onHeaderRefresh first resets page to 1 and clears the
 * list.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.TransactionRecordAdapter;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.Deal;
import com.meldatia.entity.PanKou;
import com.meldatia.entity.PanKouList;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRecordsFg extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * True between a pull-down refresh and its reply, so onSuccess knows to end the header
	 * indicator.
	 */
	private boolean refreshing = false;
	/**
	 * Next page to request, starting at 1; only a reply with at least one record advances it.
	 */
	private int page = 1;
	private ListView listView;

	private AbPullToRefreshView refreshView;
	private Deal deal;
	private List<PanKou> panKous;
	private PanKouList panKouList;

	private View rootView;

	public TransactionRecordsFg() {
	}

	/**
	 * The Deal goes into the arguments Bundle so that onCreateView can read it back with
	 * getArguments.
	 */
	public TransactionRecordsFg(Deal deal) {
		Bundle args = new Bundle();
		args.putSerializable("deal", deal);
		setArguments(args);
	}

	private void loadRecords() {
		params.clear();
		params.put("uid", getSecretKey());
		params.put("token", getTokenKey());
		params.put("id", deal.getId());
		params.put("page", page+ "");
		requestPost("http://203.0.113.10/app/deal/record",
				params, "交易记录");
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lv_transaction_records);
		refreshView = (AbPullToRefreshView) view
				.findViewById(R.id.abrfv_chatlist);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

	}

	private void initSampleData() {
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			Map<String, String> map = new HashMap<>();
			map.put("time", "06-2" + i);
			map.put("bid_price", "19.2" + i);
			map.put("count", "154" + i);
			list.add(map);
		}

	}

	@Override
	protected void onError(String content, int page) {
		super.onError(content, page);
		refreshing = false;
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
		showToast(content);

	}

	@Override
	protected void onSuccess(String bean, String json, int page) {
		panKouList = JsonParser.getInstance().parseObject(bean,
				PanKouList.class);
		List<PanKou> newPanKous = panKouList.getList();
		// Page 1 starts a new list and later pages append to it; for example, after pages 1 and 2
		// with 10 records each, panKous holds 20 and page is 3.
		if (this.page == 1 || panKous == null) {
			panKous = new ArrayList<>();
		}
		if (newPanKous != null) {
			panKous.addAll(newPanKous);
		}
		TransactionRecordAdapter adapter = new TransactionRecordAdapter(
				getActivity(), panKous);
		// An empty or missing list ends both indicators and returns early. page stays the same, so
		// the next footer load asks for that page again, and the list keeps its old adapter.
		if (newPanKous == null || newPanKous.size() == 0) {
			showToast(this.page == 1 ? "没有数据" : "没有更多数据");
			refreshView.onHeaderRefreshFinish();
			refreshView .onFooterLoadFinish();
			return;
		}
		if (refreshing) {
			refreshView.onHeaderRefreshFinish();
		}
		refreshView.onFooterLoadFinish();
		this.page++;
		refreshing = false;
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold a deal, so this fragment has to be built with the Deal
		// constructor; the no-argument one sets no arguments.
		deal = (Deal) getArguments().getSerializable("deal");
		if(rootView ==null){
			rootView = inflater.inflate(R.layout.transaction_records, null);
		}
		initViews(rootView);

		initSampleData();
		loadRecords();
		return rootView;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadRecords();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting page and clearing panKous makes the reply to this request replace the list
		// instead of extending it.
		refreshing = true;
		page = 1;
		if (panKous != null) {
			panKous.clear();
		}
		loadRecords();
	}
}
