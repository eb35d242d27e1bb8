/*
 * Displays a chart web page for one Deal in a WebView. The address is built by appending the
 * Deal's URL path to a fixed server base. The Deal comes from the fragment arguments and is read
 * in onCreateView before initViews builds the address.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.Deal;
import com.meldatia.guangfubao.R;

@Deprecated
public class TrendChartFg extends BaseFragment {
	private Deal deal;
	private WebView webView;
	private String url;
	private View rootView;

	public TrendChartFg() {
	}

	public TrendChartFg(Deal deal) {
		Bundle args = new Bundle();
		args.putSerializable("deal", deal);
		setArguments(args);
	}

	/**
	 * The settings are applied before loadUrl, so the first page load runs with JavaScript on,
	 * zoom off and file access on.
	 */
	private void loadWebPage(String url) {
		/** 启用支持javascript **/
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.loadUrl(url);
	}

	private void initViews() {
		webView = (WebView) rootView.findViewById(R.id.webview);
		url = "http://203.0.113.10/" + deal.getUrl();
		loadWebPage(url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		deal = (Deal) getArguments().getSerializable("deal");
		if(rootView ==null){
			rootView = inflater.inflate(R.layout.trendchart, null);
		}
		initViews();
		
		return rootView;
	}
}
