/*
 * Shows a learning article from the home page in a WebView and lets the user share it. onCreate
 * reads the IndexLearnEntity passed as the "entity" extra and sets up the title and share button.
 * It then builds the page address from the entity id and only after that loads it, because both
 * initWebView and the share handler read the url field. If no entity was passed, the activity
 * stops right after setting the layout and the screen stays empty.
 */
package com.meldatia.guangfubao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.IndexLearnEntity;
import com.meldatia.entity.ShareObj;
import com.meldatia.tool.ShareUtil;
import com.meldatia.tool.UiUtil;

/**
 * 首页 学习 详情
 */
public class IndexLearnDetailAc extends BaseActivity {

    private WebView webView;
    /**
     * Article passed in by the caller; its id, title and picture feed the page address, the title
     * bar and the share data.
     */
    private IndexLearnEntity entity;
    /**
     * Page address built in onCreate; it is null until then, so initWebView has to run after it is
     * set.
     */
    private String url;
    private ImageView shr;
 
    /**
     * 初始化webview
     */
    private void initWebView() {
        UiUtil.configureWebView(webView);
        // 加载页面
        webView.loadUrl(url);
        // 设置WebView的客户端
        webView.setWebViewClient(new WebViewClient() {

            // Keeps every followed link inside this WebView and reports the click as handled, so
            // no other app is opened.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当点击链接时,希望覆盖而不是打开新窗口
                view.loadUrl(url);

                // return true表示你已经处理此次单击事件,否则webview会继续链接事件
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load instead of proceeding, so such a page stays
                // blank.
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
     * 初始化标题、WebView和分享按钮
     */
    private void initViews() {
        TextView tx_title = (TextView) findViewById(R.id.tv_actionbar_title);
        // Falls back to a fixed title string when the entity has no title or an empty one.
        if (!TextUtils.isEmpty(entity.getTitle()))
            tx_title.setText(entity.getTitle());
        else
            tx_title.setText(R.string.title_activity_market_information);
        bindBackButton(this);
        webView = (WebView) findViewById(R.id.wv_newsDetail);

        shr = (ImageView) findViewById(R.id.img_open_popupmenu);
        shr.setImageResource(R.drawable.share_orangle);

        shr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_open_popupmenu:
                String pic_url;
                // A picture value without a full address is treated as a server-relative path and
                // gets the upload prefix; a full address is used unchanged.
                if (!UiUtil.containsUrl(entity.getPic())) {
                    pic_url = "http://203.0.113.10/upload/" + entity.getPic();
                } else {
                    pic_url = entity.getPic();
                }
                ShareObj shareObj = new ShareObj();
                shareObj.setTitle(entity.getTitle());
                shareObj.setTitleUrl(url);
                // 分享文本
                shareObj.setText("来自示例应用的分享");
                shareObj.setUrl(url);
                shareObj.setImageUrl(pic_url);
                // 小程序页面路径
                shareObj.setWxPath("/pages/learnweb/learnweb?id=" + entity.getId() + "&title=" + entity.getTitle());
                // 启动分享GUI
                ShareUtil.share(this, shareObj, true);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_newsdetail);
        entity = (IndexLearnEntity) getIntent().getSerializableExtra("entity");
        if (entity == null) return;

        initViews();
        // Type is always 1 for this page; for example, entity id 37 gives a query ending in
        // id=37&type=1.
        url = "http://203.0.113.10/appwap/news11_24/detail/?id=" + entity.getId() + "&type=" + "1";
        initWebView();
    }
}
