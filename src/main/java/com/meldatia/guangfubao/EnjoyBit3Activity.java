/*
 * Shows a fixed remote tutorial page in a WebView under a back-enabled action bar, replacing the
 * preset title with each page title the WebView reports and keeping every followed link inside the
 * same WebView.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.UiUtil;

public class EnjoyBit3Activity extends BaseActivity {

    private WebView webBit3;

    private void initView() {
        bindBackButton(this);
        setActionBarTitleText(this, "星火传播");

        webBit3 = (WebView) findViewById(R.id.web_bit3);
        // Shared WebView settings come from UiUtil before the clients are attached and the first
        // URL is loaded.
        UiUtil.configureWebView(webBit3);
        webBit3.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs each time the page reports a title, so the bar shows whichever page loaded
                // last.
                setActionBarTitleText(EnjoyBit3Activity.this, title);
                super.onReceivedTitle(view, title);
            }
        });
        webBit3.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this view and returns true, so the system does not pass it to
                // another app.
                view.loadUrl(url);
                return true;
            }

        });

        webBit3.loadUrl("https://wap.youzan.com/salesman/home/tutorial/index?kdt_id=KDT_ID_PLACEHOLDER");


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_enjoy_bit3);
        initView();
    }
}
