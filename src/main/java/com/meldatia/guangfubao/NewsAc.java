/*
 * Shows the company news feed as a paged list, with pull-to-refresh at the top and load-more at
 * the bottom. Every fetch goes through loadPage, which posts the page number under request id 545.
 * onSuccess2 either replaces the list for page 1 or appends to it, and both the success and error
 * callbacks stop the refresh indicators. Tapping a row opens WebViewAc with that item's url and
 * title and sharing turned on.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.NewsListAdapter;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.NewEntity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页面  只显示公司动态
 */

public class NewsAc extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private List<NewEntity> newsList;
    private NewsListAdapter adapter;
    private AbPullToRefreshView refreshView;
    /**
     * Last page that loaded successfully. Only onSuccess2 moves it forward, so a failed load-more
     * leaves it unchanged and the next swipe asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Page of the most recent request. The reply does not carry its page number, so onSuccess2
     * takes it from here.
     */
    private int requestPage;

    private void loadPage(int page) {
        params.clear();
        params.put("p", String.valueOf(page));
        requestPage = page;
        requestPostWithType("http://203.0.113.10/app/cnews/article/", params, "获取公司动态", 545);
    }

    private void initView() {
        setActionBarTitleText(this, getString(R.string.news_title));
        bindBackButton(this);
        listView = (ListView) findViewById(R.id.lv_news);
        refreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
        newsList = new ArrayList<>();
        adapter = new NewsListAdapter(this, newsList);
        listView.setAdapter(adapter);
        refreshView.setLoadMoreEnable(true);
        refreshView.setPullRefreshEnable(true);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                bundle.putString("url", newsList.get(position).getUrl());
                bundle.putString("title", newsList.get(position).getTitle());
                bundle.putBoolean("isShare", true);
                openActivityWithAnimation(WebViewAc.class, bundle);
            }
        });
        loadPage(1);
    }

    @Override
    protected void onError2(String error, int errorcode, int requestId) {
        super.onError2(error, errorcode, requestId);
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();
    }

    @Override
    protected void onSuccess2(String response, String msg, int requestId) {
        super.onSuccess2(response, msg, requestId);
        if (requestId == 545) {
            try {
                String data = JsonParser.getInstance().getString(response, "data");
                if (TextUtils.isEmpty(data)) return;
                List<NewEntity> models = JsonParser.getInstance().fromJsonType(
                        data, new TypeToken<List<NewEntity>>() {
                        }.getType());
                if (models == null) return;
                currentPage = requestPage;
                // Example: with currentPage 2, a footer load calls loadPage(3), and its reply sets
                // currentPage to 3 and appends; a header refresh asks for page 1, so the list is
                // cleared first.
                if (currentPage == 1) newsList.clear();
                newsList.addAll(models);
                adapter.notifyDataSetChanged();
            } catch (JsonSyntaxException e) {
            } finally {
                // Runs on every way out of the try, including the early returns for empty data or
                // a null list and a swallowed JSON syntax error, so both spinners stop after each
                // reply to 545.
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_company_layout);
        initView();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadPage(currentPage + 1);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadPage(1);
    }
}
