package com.meldatia.tool;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.meldatia.entity.ShareObj;

/**
 * 供网页调用的分享接口（以"jsObj"注册）：jsObj.share(title, text, url, imageUrl)
 */
public class ShareJsBridge {
    private final Activity activity;

    public ShareJsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void share(String title, String text, String url, String imageUrl) {
        final ShareObj shareObj = new ShareObj();
        shareObj.setTitle(title);
        shareObj.setTitleUrl(url);
        shareObj.setText(text);
        shareObj.setUrl(url);
        shareObj.setImageUrl(imageUrl);
        // The page calls in on a WebView thread; the share dialog opens on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil.share(activity, shareObj, false);
            }
        });
    }
}
