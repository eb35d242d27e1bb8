/*
 * Shows the page at the "url" intent extra in a WebView, with JavaScript on, zoom off and the
 * title fixed to the client agreement text.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

public class CaiFuWebViewAc extends BaseActivity {

    private String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_webview);
        // readArguments must run before initViews, because initViews loads the page from the url
        // field.
        readArguments();
        initViews();

        bindBackButton(this);

    }

    private void loadPage(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);

        webView.getSettings().setAllowFileAccess(true);

        webView.loadUrl(url);
    }

    private void readArguments() {
        // Callers must pass extras; getExtras() returns null when the intent has none.
        url = getIntent().getExtras().getString("url");
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("理财产品客户协议书");

        webView = (WebView) findViewById(R.id.webview);
        loadPage(url);
    }

}
