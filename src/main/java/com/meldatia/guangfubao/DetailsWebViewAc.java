/*
 * Shows a server page in a WebView under a title picked from the "type" extra. onCreate reads the
 * "type" and "url" extras first. initWebView then sets one of five titles for types "1" to "5" and
 * loads the url path appended to the server root, with JavaScript on and zoom and file access off.
 * For the same titles, these type codes are one lower than in Details. onSuccess2 rebuilds the url
 * field from the reply's "url" key, but the page shown stays the one loaded in onCreate.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;

public class DetailsWebViewAc extends BaseActivity {

    private WebView webView;
    private String type;                 // 类型
    private String url;


    private void loadPage(String url2) {
        WebSettings settings = webView.getSettings();
        // 启用javascript，禁止缩放
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        //设置是否可以访问本地文件
        settings.setAllowFileAccess(false);
        webView.loadUrl(url2);       //加载url
    }



    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        url = bundle.getString("url");
    }

    private void initWebView() {

        if ("1".equals(type)) {
            setActionBarTitle(this, R.string.chanpinjianjie);
        }
        if ("2".equals(type)) {
            setActionBarTitle(this, R.string.shoyishuoming);
        }
        if ("3".equals(type)) {
            setActionBarTitle(this, R.string.xiangmujieshao);
        }
        if ("4".equals(type)) {
            setActionBarTitle(this, R.string.dianzhangongsi);
        }
        if ("5".equals(type)) {
            setActionBarTitle(this, R.string.ditangongxian);
        }

        webView = (WebView) findViewById(R.id.webview);

        // The extra is treated as a relative path; for example "a/b.html" becomes root +
        // "a/b.html".
        loadPage("http://203.0.113.10/"+url);       //加载url
    }

    @Override
    protected void onSuccess2(String data, String mess, int reqcode) {
        JsonParser parser = JsonParser.getInstance();
        url  ="http://203.0.113.10/"+ parser.getString(data,"url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_webview);
        readIntentExtras();
        bindBackButton(this);
        initWebView();
    }


}
