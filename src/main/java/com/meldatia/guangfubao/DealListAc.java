/*
 * Shows a trading page whose address is supplied by the server. onCreate hides the top bar, wires
 * the pull-to-refresh control as both header and footer listener, and posts the user id, token and
 * page number. The reply's "url" field is made absolute when it does not start with "http" and is
 * loaded in a WebView with JavaScript on and zoom and file access off. Pulling down resets the
 * page to 1 and pulling up increments it, and both reload. Success and error handlers both end the
 * refresh animations.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;
import app.common.util.JsonParser;
import app.common.util.StringUtils;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Raise;

import java.util.List;

@Deprecated
public class DealListAc extends BaseActivity implements AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private AbPullToRefreshView refreshView;  //刷新控件
    /**
     * The page number starts at 1 and is sent as "page". A header refresh resets it and a footer
     * load increments it.
     */
    private int page = 1;
    private List<Raise> raises;

    private void loadTrading() {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("token", UserPrefs.getToken());
        params.put("page",page+"");
        requestPost("http://203.0.113.10/app/deal/trading", params, "交易大厅");
    }

    private void initViews() {
        TextView title = (TextView) this.findViewById(R.id.tv_actionbar_title);
        LinearLayout llTop = (LinearLayout) findViewById(R.id.ll_top);
        llTop.setVisibility(View.GONE);
        refreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
        refreshView.setOnHeaderRefreshListener(DealListAc.this);
        refreshView.setOnFooterLoadListener(DealListAc.this);
        title.setText("交易大厅");
        ListView listView = (ListView) this.findViewById(R.id.lv_power_station);
    }

    private void initPlaceholder() {
    }



    @Override
    protected void onSuccess2(String data, String mess, int reqcode) {
        // Both finish calls come before any early return, so the refresh indicators stop even when
        // the reply has no url.
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();
        JsonParser parser = JsonParser.getInstance();
        String url  = parser.getString(data,"url");
        // With an empty url, only a toast is shown and the WebView is left as it was.
        if(StringUtils.isEmpty(url)){
            showToast("暂无数据");
            return;
        }
        WebView mWebView = (WebView) this.findViewById(R.id.wb);
        WebSettings settings = mWebView.getSettings();
        // 启用javascript，禁止缩放
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        //设置是否可以访问本地文件
        settings.setAllowFileAccess(false);

        //加载url，相对地址补全为服务器地址
        if(url.startsWith("http")){
            // The prefix test also matches "https" addresses. A relative path such as "page/x"
            // gets the server root prepended in the else branch.
            mWebView.loadUrl(url);
        }else{
            mWebView.loadUrl("http://203.0.113.10/"+url);
        }
        //使用WebView加载显示url
        mWebView.setWebViewClient(new DealWebViewClient());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_power_station);
        initViews();
        initPlaceholder();
        loadTrading();
    }

    /**
     * The inherited method returns false, so once this client is set, links clicked in the page
     * load inside this WebView.
     */
    class DealWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The increment happens before the request so that the next page number is the one sent.
        page++;
        loadTrading();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        loadTrading();
        // Any cached list is cleared, since the reload starts again from page 1.
        if (raises != null) {
            raises.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", raises.get(position));
        openActivityWithAnimation(BaseDeal.class, bundle);
    }

    @Override
    protected void showError(String data, int reqcode) {
        super.showError(data, reqcode);
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();
    }
}
