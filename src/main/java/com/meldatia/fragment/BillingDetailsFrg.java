/*
 * Shows a paged list of bill details with pull-to-refresh. requestList posts the current pageNo.
 * onSuccess parses a MingXiList, replaces the items on page 1 or appends them on later pages,
 * moves pageNo on and rebuilds the adapter. Pulling the header resets to page 1 and sets
 * isRefreshing. Pulling the footer asks for the page pageNo points at. Errors and empty pages
 * finish both indicators.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.BillingAdapter;

import app.common.util.JsonParser;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.MingXi;
import com.meldatia.entity.MingXiList;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 *	 账单详情碎片
 */
@Deprecated
public class BillingDetailsFrg extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private View rootView;
	private AbPullToRefreshView refreshView;
	private ListView listView;
	/**
	 * Tells onSuccess which indicator to finish: the header after a refresh, otherwise the footer.
	 */
	private boolean isRefreshing = false;
	private List<MingXi> items;
	/**
	 * The next page to request. It goes up only after a non-empty page. After pages 1 and 2 load
	 * it is 3, and an empty reply leaves it at 3, so the next footer pull asks for page 3 again.
	 */
	private int pageNo = 1;
	
	private void requestList(){
		params.clear();
		params.put("uid",getSecretKey());
		params.put("token",getTokenKey());
		params.put("page", pageNo+"");
		requestPost("http://203.0.113.10/app/info12_6/billList", params, "获取明细列表");
	}
	
	private void initViews(View rootView) {
		refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.abrfv_chatlist);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) rootView.findViewById(R.id.lv_billing_details_list);
	}
	
	/* 
	 * @see com.meldatia.base.BaseFragment#onError(java.lang.String, int)
	 */
	@Override
	protected void onError(String msg, int requestCode) {
		super.onError(msg, requestCode);
		isRefreshing = false;
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
	}
	
	/* 
	 * @see com.meldatia.base.BaseFragment#onSuccess(java.lang.String, java.lang.String, int)
	 */
	@Override
	protected void onSuccess(String result, String tag, int requestCode) {
		MingXiList list = JsonParser.getInstance().fromJson(result, MingXiList.class);
		List<MingXi> page = list.getList();
		if (page!=null && page.size()!=0) {
			// Page 1 replaces the list, so a refresh does not append to stale rows.
			if (items == null || pageNo == 1) {
				items = page;
			} else {
				items.addAll(page);
			}
			if (isRefreshing) {
				refreshView.onHeaderRefreshFinish();
			} else {
				refreshView.onFooterLoadFinish();
			}
			// Advanced only here, after data arrived, so a failed or empty request retries the
			// same page.
			pageNo++;
			isRefreshing = false;
			BillingAdapter adapter = new BillingAdapter(getActivity(), items);
			listView.setAdapter(adapter);
		}else {
			// A null or empty page shows a toast, finishes both indicators and keeps the list and
			// page number as they are.
			int currentPage = pageNo;
			showToast("没有更多数据");
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_billing_details, null);
		}
		initViews(rootView);
		requestList();
		return rootView;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		requestList();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isRefreshing = true;
		pageNo = 1;
		// Emptied before the request, so the list the adapter holds is cleared even if the refresh
		// returns nothing.
		if (items != null) {
			items.clear();
		}
		requestList();
	}
	

}
