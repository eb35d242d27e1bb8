/*
 * Shows a different server page than CompanyFrg with the same setup: a WebView with JavaScript
 * enabled that keeps followed links inside itself. The page is loaded on every onCreateView, and
 * onSuccess repeats the same lookup, load and settings, so a reply delivered there reloads it;
 * errors go through the base handler and then appear as a toast.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;

public class CompanyFrg1 extends BaseFragment {
    private View rootView;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused across view recreations, while the WebView is set
        // up again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_company, null);
        }
        initWebView(rootView);

        return rootView;
    }

    /**
     * 初始化WebView
     */
    private void initWebView(View view) {
        String url = "http://203.0.113.85/" + "appwap/information/relation";
        webView = (WebView) view.findViewById(R.id.wb_company);
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onError(String msg, int errorNo) {
        super.onError(msg, errorNo);
        showToast(msg);
    }

    @Override
    protected void onSuccess(String t, String msg, int tag) {
        String url = "http://203.0.113.85/" + "appwap/information/relation";
        webView = (WebView) rootView.findViewById(R.id.wb_company);
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
