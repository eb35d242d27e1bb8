/*
 * Shows one news article in a WebView and lets the user share it. The News bean arrives as the
 * serializable extra "bean". If its id is non-empty, loadDetail posts id and type as request 1,
 * and onSuccess2 takes the page url and the share fields from the reply before loading; otherwise
 * the bean's own url is loaded directly. The share button builds a ShareObj from whichever source
 * was used.
 */
package com.meldatia.guangfubao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.News;
import com.meldatia.entity.ShareObj;
import com.meldatia.tool.ShareUtil;
import com.meldatia.tool.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询详情页面
 */
public class NewsDetailAc extends BaseActivity {

	private WebView webView;
	private News news;
	private String content;
	private String shareUrl;
	private String shareImageUrl;
	private String shareTitle;
	private ImageView shareButton;

	/**
	 * Configures the WebView and starts loading, then installs a client that opens every followed
	 * link inside this same WebView and cancels any load whose SSL certificate check fails.
	 */
	private void loadContent(String url) {
		UiUtil.configureWebView(webView);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String msg = "loadUrl ,url = " + url;
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				sslErrorHandler.cancel();
			}
		});
	}

	private void loadDetail(News news) {
		params.clear();
		params.put("id", news.getId());
		params.put("type", news.getType());
		requestPostWithType("http://203.0.113.10/app/crawler11_23/detail", params, "获取id为" + news.getId() + " , type为" + news.getType() + "的url", 1);
	}

	private void initView() {
		TextView title2 = (TextView) findViewById(R.id.tv_actionbar_title);
		if (!TextUtils.isEmpty(news.getTitle())) {
			title2.setText(news.getTitle());
		} else {
			title2.setText(R.string.title_activity_market_information);
		}
		bindBackButton(this);
		webView = (WebView) findViewById(R.id.wv_newsDetail);
		shareButton = (ImageView) findViewById(R.id.img_open_popupmenu);
		shareButton.setImageResource(R.drawable.share_orangle);
		shareButton.setOnClickListener(this);
	}

	@Override
	protected void onSuccess2(String json, String message, int requestId) {
		if (requestId == 1) {
			try {
				// All four keys are required. A missing one throws JSONException, so no page
				// loads, and share fields read before that key keep their new values.
				content = new JSONObject(json).getString("list");
				shareUrl = new JSONObject(json).getString("list1");
				shareTitle = new JSONObject(json).getString("title");
				shareImageUrl = new JSONObject(json).getString("img");
				loadContent(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_open_popupmenu:
				ShareObj shareObj = new ShareObj();
				// A non-empty id means the detail request ran, so title and url come from its
				// reply. Otherwise they come from the bean, with getUrl as the title link and
				// getUrl1 as the shared url; shareImageUrl is only filled by that reply.
				boolean isId = !TextUtils.isEmpty(news.getId());
				shareObj.setTitle(isId ? shareTitle : news.getTitle());
				shareObj.setTitleUrl(isId ? shareUrl : news.getUrl());
				shareObj.setText("来自爱光伏的分享");
				shareObj.setUrl(isId ? shareUrl : news.getUrl1());
				shareObj.setImageUrl(shareImageUrl);
				// Academy-type items also get a WxPath built from the item's id and title.
				if (String.valueOf(MarketInformationAc.TYPE_ACADEMY).equals(news.getType())) {
					shareObj.setWxPath("/pages/learnweb/learnweb?id=" + news.getId() + "&title=" + news.getTitle());
				}
				ShareUtil.share(this, shareObj, true);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_newsdetail);
		news = (News) getIntent().getSerializableExtra("bean");
		// Without a bean, only the layout is shown: no views are bound and nothing loads.
		if (news == null) return;
		initView();
		if (!TextUtils.isEmpty(news.getId())) {
			loadDetail(news);
		} else {
			loadContent(news.getUrl());
		}
	}
}
