/*
 * Shows the common questions page in a WebView. initView sets the title and a fixed page address,
 * then calls loadPage, which turns on JavaScript and file access, turns off zoom, loads the page
 * and attaches UrlClient. onSuccess2 builds an address from the reply's "url" field prefixed with
 * the server root and stores it in the url field.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;

/**
 * 常见问题
 */
public class QueationWebViewAc extends BaseActivity {
	private WebView webView;
	private String url;

	private void loadPage(String url) {
		// JavaScript is enabled before loadUrl, so scripts on the first page already run.
		webView.getSettings().setJavaScriptEnabled(true);
		// 不支持缩放
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new UrlClient());
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText(R.string.title_activity_changjianwenti);
		webView = (WebView) findViewById(R.id.webview);
		url = "http://203.0.113.10/appwap/about/issue ";
		// 加载页面
		loadPage(url);
	}

	/**
	 * Returns the WebViewClient default, so tapped links load inside this same WebView instead of
	 * leaving the app.
	 */
	class UrlClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	protected void onSuccess2(String result, String info, int what) {
		// Only the "url" field of the reply is read, and it is stored relative to the server root.
		String data = JsonParser.getInstance().getString(result, "url");
		this.url = "http://203.0.113.10/" + data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_base_webview);
		bindBackButton(this);
		initView();
	}
}
