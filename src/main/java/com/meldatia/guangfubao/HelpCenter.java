/*
 * Shows help pages in a WebView switched by two tab-like buttons. initViews loads the novice-guide
 * page, enables JavaScript and keeps link navigation inside the WebView. The guide button reloads
 * homeUrl, while the agreement button loads a fixed agreement page, swaps the button styles and
 * posts request code 2. onSuccess2 stores that reply as currentUrl, and response code 1 repeats
 * the guide-page setup from initViews.
 */
package com.meldatia.guangfubao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;

public class HelpCenter extends BaseActivity {
    private Button noviceButton;
    private Button agreementButton;
    private WebView webView;
    String homeUrl;
    String currentUrl;

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_help_center);
        bindBackButton(this);
        noviceButton = (Button) findViewById(R.id.btn_novice_guide);
        agreementButton = (Button) findViewById(R.id.btn_service_agreement);
        webView = (WebView) findViewById(R.id.wb_help_center);
        noviceButton.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
        // homeUrl is kept in a field so the guide button can load the same page again later.
        homeUrl = "http://203.0.113.10/" + "appwap/about/index/88";
        webView.loadUrl(homeUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Loading the tapped URL in the same view and returning true keeps links inside this
        // WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    private void loadPage(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        // The switch reacts to request codes rather than views: 1 repeats the page setup from
        // initViews, and 2 records a server-supplied path.
        switch (requestCode) {
            case 1:
                homeUrl = "http://203.0.113.10/" + "appwap/about/index/88";
                webView.loadUrl(homeUrl);
                WebSettings webSettings1 = webView.getSettings();
                webSettings1.setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });


                break;
            case 2:
                currentUrl = "http://203.0.113.10/" + JsonParser.getInstance().getString(result, "url");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_novice_guide:

                loadPage(homeUrl);
                // The pressed tab gets white text and the selected shape, and the other gets black
                // text and the unselected shape, so only one tab looks active.
                noviceButton.setTextColor(Color.WHITE);
                noviceButton.setBackgroundResource(R.drawable.btn_left_selector_shape);
                agreementButton.setTextColor(Color.BLACK);
                agreementButton
                        .setBackgroundResource(R.drawable.btn_right_not_selector_shape);
                break;
            case R.id.btn_service_agreement:

                String agreementUrl = "http://203.0.113.10/appwap/about/index/" + "119";
                currentUrl = agreementUrl;
                loadPage(agreementUrl);
                agreementButton.setTextColor(Color.WHITE);
                agreementButton
                        .setBackgroundResource(R.drawable.btn_right_selector_shape);
                noviceButton.setTextColor(Color.BLACK);
                noviceButton
                        .setBackgroundResource(R.drawable.btn_left_not_selector_shape);
                // params is shared with other requests, so it is cleared before "id" is set. The
                // code 2 reply only updates currentUrl; the page on screen comes from agreementUrl
                // above.
                params.clear();
                params.put("id", "4");
                requestPostWithType("http://203.0.113.10/app/about/index", params, "服务协议", 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_help_center);
        initViews();
    }
}
