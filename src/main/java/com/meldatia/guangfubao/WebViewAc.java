/*
 * Shows the page whose title and address arrive as the Intent extras "title" and "url". onCreate
 * reads the extras, and initViews then sets the title, finds the WebView and calls loadPage.
 * loadPage applies the shared WebView configuration, installs a client, starts the load and then
 * installs a second client. A WebView holds one client at a time and loading is asynchronous, so
 * the second client, which only forwards onPageFinished, is the one in place when page callbacks
 * arrive.
 */
package com.meldatia.guangfubao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.UiUtil;

/**
 * 加载指定网址的网页页面
 */
public class WebViewAc extends BaseActivity {
  private String url;
  private String title;
  private WebView webView;

  /**
   * 加载页面
   *
   * @param url 页面地址
   */
  private void loadPage(String url) {
    UiUtil.configureWebView(webView);
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        String message = "loadUrl ,url = " + url;
        //页面加载完成
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        //开始加载
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                     final SslError error) {

      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Reloads every requested navigation in this same view instead of leaving the app.
        view.loadUrl(url);
        return true;
      }
    });
    webView.loadUrl(url);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }
    });
  }

  // 读取Intent中传入的数据
  private void readIntentExtras() {
    // getExtras returns null when the Intent carries no extras, so callers must always pass
    // "title" and "url".
    Bundle extras = this.getIntent().getExtras();
    title = extras.getString("title");
    url = extras.getString("url");
  }

  // 初始化界面相关的内容
  private void initViews(String title) {
    setActionBarTitleText(this, title);
    bindBackButton(this);
    webView = (WebView) findViewById(R.id.webview);
    // Reads the url field, so readIntentExtras must run before initViews, as it does in onCreate.
    loadPage(url);
  }

  @Override
  protected void onSuccess2(String result, String msg, int reqType) {
    // Prefixes the host to the response's "url" field and stores the result in url. loadPage reads
    // this field only when initViews calls it.
    url = "http://203.0.113.10/" + JsonParser.getInstance().getField(result, "url");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_base_webview);
    readIntentExtras();
    initViews(title);
  }
}
