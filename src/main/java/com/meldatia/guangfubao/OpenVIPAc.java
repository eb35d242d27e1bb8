/*
 * Hosts the VIP purchase web page and turns its payment call into the native payment screen.
 * JavaScript is enabled, and a PayJsBridge is exposed to the page as "agf". When the page calls
 * openvip, the message is parsed into price and month on a DingDan order, which is passed to
 * FuKuanXiangQingAc1.
 */
package com.meldatia.guangfubao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.DingDan;

import app.user.PreferenceStore.UserPrefs;

@SuppressLint("JavascriptInterface")
public class OpenVIPAc extends BaseActivity {

    private WebView webView;

    private void initView() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_openvip);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the service's own host stay in this WebView; any other URL is handed to
                // an external viewer through ACTION_VIEW.
                if (url.contains("http://203.0.113.10/")) {
                    return false;
                }
                // 其他站点的页面不在带支付接口的页面里打开，交给浏览器
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PayJsBridge(), "agf");
        webView.loadUrl("http://203.0.113.10/appwap/vip/index1?uid=" + UserPrefs.getUserId());
    }

    /**
     * 页面通过 "agf" 调用的支付入口
     */
    public class PayJsBridge {
        @JavascriptInterface
        public void openvip(String message) {
            Bundle bundle = new Bundle();
            DingDan dingDan = new DingDan();
            parsePayInfo(dingDan, message);
            bundle.putSerializable("bean", dingDan);
            openActivityWithAnimation(FuKuanXiangQingAc1.class, bundle);
        }
    }

    public void parsePayInfo(DingDan dingDan, String payInfo) {
        // Expects at least two comma-separated parts: "199,12" gives total price "199" and month
        // "12", and fewer parts throw ArrayIndexOutOfBoundsException. Pay type is always set to 2.
        String[] split = payInfo.split(",");
        dingDan.setPayType(2);
        dingDan.setTotalprice(split[0]);
        dingDan.setMonth(split[1]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_openvip);
        initView();
    }

    @Override
    protected void onResume() {
        // Loads the page again on every resume, including the return from the payment screen, so
        // it is fetched once more with the current user id.
        webView.loadUrl("http://203.0.113.10/appwap/vip/index1?uid=" + UserPrefs.getUserId());
        super.onResume();
    }
}
