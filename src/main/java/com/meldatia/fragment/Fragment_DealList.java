/*
 * Shows a pull-to-refresh page whose content is a WebView, not list rows. Each load posts the user
 * id, token and current page number. The reply's "url" field decides what the WebView loads. A
 * header pull resets the page to 1 and a footer pull advances it. Both spinners stop on every
 * reply, whether it succeeds or fails.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.StringUtils;
import app.common.util.JsonParser;

import app.user.PreferenceStore.UserPrefs;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.Raise;
import com.meldatia.guangfubao.BaseDeal;
import com.meldatia.guangfubao.R;

import java.util.List;

@Deprecated
public class Fragment_DealList extends BaseFragment implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener
{

	private View                 rootView;
	private List<Raise> dealList;

	private AbPullToRefreshView refreshView;
	private int pageNo = 1;

	private void loadTrades()
	{
		params.clear();
		params.put("uid", UserPrefs.getUserId());
		params.put("token", UserPrefs.getToken());
		// The page number is sent as a string, e.g. "2" after one footer load.
		params.put("page", "" + pageNo);
		requestPost("http://203.0.113.10/app/deal/trading", params, "交易大厅");

	}

	private void initViews(View view)
	{
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_actionbar_title);
		LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
		topLayout.setVisibility(View.GONE);
		refreshView = (AbPullToRefreshView) view.findViewById(R.id.abrfv_chatlist);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		tvTitle.setText("交易大厅");
		ListView listView = (ListView) view.findViewById(R.id.lv_power_station);
	}




	@Override
	protected void onError(String error, int type)
	{
		super.onError(error, type);
		// Both indicators are stopped because the request may have come from either gesture, and
		// which one is not tracked.
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
	}

	@Override
	protected void onSuccess(String json, String message, int type)
	{
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
		String Url = JsonParser.getInstance().getStringField(json, "url");
				// An empty url leaves the WebView untouched; the spinners have already been
				// stopped above.
				if (StringUtils.isEmpty(Url)) {
					showToast("暂无数据");
					return;
				}
				WebView webView = (WebView) rootView.findViewById(R.id.wb);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setAllowFileAccess(false);
				// Anything starting with "http" (which covers "https") loads as given. A relative
				// value such as "/deal" falls back to the fixed server root.
				if (Url.startsWith("http")) {
					webView.loadUrl(Url);
				} else {
					webView.loadUrl("http://203.0.113.10/");
				}
				// With a WebViewClient set, links clicked in the page load inside this WebView
				// instead of being handed to another app.
				webView.setWebViewClient(new DealWebViewClient());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.sub_power_station, null);
		}
		initViews(rootView);
		loadTrades();
		return rootView;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		// The page is advanced before the request, so the first footer load asks for page 2.
		pageNo++;
		loadTrades();
	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		pageNo = 1;
		loadTrades();
		if (dealList != null) {
			dealList.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle b = new Bundle();
		b.putSerializable("bean", dealList.get(position));
		openActivityWithAnimation(BaseDeal.class, b);
	}




	class DealWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
