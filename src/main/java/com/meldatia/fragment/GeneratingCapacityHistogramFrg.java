/*
 * Shows a web page whose address is passed in through newInstance and kept in the fragment
 * arguments under "url". onCreateView inflates the layout only once but calls initData on every
 * call, so the page is loaded again each time the view is created. Links tapped in the page open
 * in the same WebView rather than outside the app.
 */
package com.meldatia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.UiUtil;

@SuppressLint("ValidFragment")
public class GeneratingCapacityHistogramFrg extends BaseFragment {

    private View rootView;
    private WebView webView;

    public static GeneratingCapacityHistogramFrg newInstance(String url) {
        GeneratingCapacityHistogramFrg fragment = new GeneratingCapacityHistogramFrg();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        webView = (WebView) rootView.findViewById(R.id.web_market_information_details);
        setupWebView(url);
    }

    private void setupWebView(String url) {
        // The settings are applied before the first loadUrl so they take effect for the initial
        // page.
        UiUtil.configureWebView(webView);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.frg_generating_capacity_histogram, null);
        }
        initData();
        return rootView;
    }

}
