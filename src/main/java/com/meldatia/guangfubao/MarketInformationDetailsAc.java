/*
 * Shows a web page named by the intent extras and offers a share button. onCreate reads the extras
 * before initViews, because initViews uses url and type to choose the title and the address. A
 * relative url is prefixed with the server base. The resolved fullUrl is both loaded in the
 * WebView and used as the link when sharing.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ShareObj;
import com.meldatia.tool.ShareUtil;
import com.meldatia.tool.UiUtil;

public class MarketInformationDetailsAc extends BaseActivity {
    private WebView webView;
    private String url;
    /**
     * The absolute address built in initViews; onClick shares it, so a click before initViews
     * would share null.
     */
    String fullUrl = null;
    private String type = "";
    private ImageView shareButton;


    /**
     * The client is attached right after loadUrl. Links are loaded in this same WebView and
     * reported as handled by returning true, so they do not open another app.
     */
    private void loadPage(String s) {

        UiUtil.configureWebView(webView);
        webView.loadUrl(s);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String msg = "loadUrl ,url = " + url;

                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the load means a page with a certificate error is never shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * The "url" extra must be present, because initViews calls startsWith on it.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        type = extras.getString("type");
        String pic = extras.getString("pic");
        String title = extras.getString("title");

    }


    private void initViews() {
        // Type "1" to "4" picks a specific title; null or any other value gets the default details
        // title.
        setActionBarTitle(this,
                "4".equals(type) ? R.string.title_activity_yuyuedianzhan
                        : "3".equals(type) ? R.string.title_activity_guquanxieyi : "1".equals(type) ? R.string.chanpinjianjie
                        : "2".equals(type) ? R.string.title_activity_invitefriends : R.string.title_activity_market_information_details
        );
        bindBackButton(this);
        webView = (WebView) findViewById(R.id.web_market_information_details);
        shareButton = (ImageView) findViewById(R.id.img_share);
        shareButton.setOnClickListener(this);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            fullUrl = "http://203.0.113.1/" + url;
        } else {
            fullUrl = url;
        }
        loadPage(fullUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_market_information_details);
        readExtras();
        initViews();
    }

    /**
     * The view id is not checked, so every click routed to this activity builds and sends a share
     * before the base class handles the click.
     */
    @Override
    public void onClick(View v) {
        ShareObj shareObj = new ShareObj();
        shareObj.setText("爱光伏分享");
        shareObj.setTitle("来自爱光伏的分享");
        shareObj.setTitleUrl(fullUrl);
        ShareUtil.share(this, shareObj, false);
        super.onClick(v);
    }
}
