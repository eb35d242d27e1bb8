/*
 * Hosts the sunshine-collection game page in a WebView. onCreate inflates the layout and calls
 * initWebView, which fetches the analytics tracker, configures the view, registers a JavaScript
 * bridge under the name "jsObj" and loads the game URL. Links on the game host stay inside the
 * view, and every other link is handed to an external app. onResume reports a screen view whenever
 * a tracker exists, and onDestroy clears the cache, form data and history.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.ShareJsBridge;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.user.PreferenceStore;

/**
 * 阳光采集游戏页面
 */
@Deprecated
public class WebGameAc extends BaseActivity {
  private WebView webView;
  private Tracker tracker;


  /**
   * 初始化页面
   */
  private void initWebView() {
    // 统计
    MyApp application = (MyApp) getApplication();
    // onResume checks this for null before sending, so screen tracking is simply skipped when no
    // tracker is returned.
    tracker = application.getTracker();

    setActionBarTitleText(this, "阳光采集");
    bindBackButton(this);

    //获取控件
    webView = (WebView) findViewById(R.id.web_game);

    // 获取支持的设置类
    final WebSettings ws = webView.getSettings();
    // 设置支持JavaScript
    ws.setJavaScriptEnabled(true);
    //不使用缓存
    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Wide viewport plus overview mode lay the page out at its declared width and then fit that
    // width to the screen.
    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    ws.setUseWideViewPort(true);
    ws.setLoadWithOverviewMode(true);
    // 取消webView的垂直滑动条
    webView.setVerticalScrollBarEnabled(false);
    // 取消webView的水平滑动条
    webView.setHorizontalScrollBarEnabled(false);
    //注册供页面调用的js接口
    webView.addJavascriptInterface(new ShareJsBridge(this), "jsObj");
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a substring test, so any URL containing the host prefix anywhere stays in the
        // view. Both branches return true, so WebView never handles a navigation on its own.
        if (url.contains("http://203.0.113.10/")) {
          view.loadUrl(url);
          return true;
        }
        // 其他站点的页面不在带js接口的页面里打开，交给浏览器
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
      }
    });

    String basicUrl = "http://203.0.113.10/appwap/game/ygcj/index";

    // The uid parameter is appended only when the channel check passes; otherwise the game loads
    // without a user id.
    if (MyApp.isChannelAllowed()) {
      basicUrl += "?uid=" + PreferenceStore.UserPrefs.getUserId();
    }

    System.out.println("阳光采集");
    webView.loadUrl(basicUrl);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_sunning_game_layout);
    initWebView();
  }

  @Override
  protected void onDestroy() {
    // Passing true to clearCache also removes the disk cache files, not just the in-memory cache.
    webView.clearCache(true);
    webView.clearFormData();
    webView.clearHistory();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (tracker != null) {
      tracker.setScreenName("阳光采集");
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
  }
}
