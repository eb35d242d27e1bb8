/*
 * Shows one message's web page in a WebView, loading the wapurl of the Message passed under the
 * extra "bean".
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Message;

public class MyMessageDetailsAc extends BaseActivity {
    private void loadPage(String url) {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setSupportZoom(false);// 不支持缩放
        // JavaScript stays on, while file access and file-URL access are turned off, so loaded
        // pages cannot reach local files through file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        this.webView.loadUrl(url);
    }

    private void initViews() {
        this.setActionBarTitle(this, R.string.title_activity_my_message_details);
        this.bindBackButton(this);

        this.webView = (WebView) this.findViewById(R.id.wb_my_message_details);

        this.loadPage(this.message.getWapurl());
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_my_message_details);
        // message must be read before initViews, because initViews loads its wapurl straight away.
        this.message = (Message) this.getIntent().getSerializableExtra(
                "bean");

        this.initViews();
    }

    Message message;
}
