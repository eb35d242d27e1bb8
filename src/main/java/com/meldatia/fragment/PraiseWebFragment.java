/*
 * Loads the url from its arguments into a WebView, keeps every link navigation inside that
 * WebView, and passes each page title to the host when it implements ValueListener. canGoBack and
 * goBack expose the WebView's history to the host.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callback.ValueListener;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;

/**
 * 网页（有赞商城等）：链接在本页内打开，页面标题交给实现 ValueListener 的宿主
 */
public class PraiseWebFragment extends BaseFragment {
    private WebView webView;

    public static PraiseWebFragment newInstance(String url) {
        PraiseWebFragment fragment = new PraiseWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_praise_web, container, false);
        webView = (WebView) rootView.findViewById(R.id.wb_praise);
        // JavaScript and DOM storage are enabled before the first loadUrl, so the page's scripts
        // and storage work from the start.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same WebView and returns true to mark the request as
                // handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A host without ValueListener simply gets no titles.
                if (activity instanceof ValueListener) {
                    ((ValueListener) activity).onValue(title);
                }
            }
        });
        webView.loadUrl(getArguments().getString("url"));
        return rootView;
    }

    /**
     * Valid only after onCreateView has set webView; before that webView is null.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
