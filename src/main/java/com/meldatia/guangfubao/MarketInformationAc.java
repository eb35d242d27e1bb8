/*
 * A paged news list for one of two kinds of article, TYPE_ACADEMY (34) or TYPE_POLICY (35), chosen
 * by the "type" extra. onCreate requests the headlines with code 1 and the first news page with
 * code 2. onSuccess2 handles code 2 by replacing or extending newsList and then advancing page.
 * Pulling down resets to page 1, pulling up requests the current page, and tapping a row opens
 * NewsDetailAc with that News, stamped with the list type.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.NewsAdapter2;

import app.common.util.JsonParser;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.News;
import com.meldatia.entity.NewsList;
import com.meldatia.tool.MyApp;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class MarketInformationAc extends BaseActivity implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ListView listView;
    private AbPullToRefreshView refreshView;
    /**
     * On page 1 this field is replaced by the parsed list, so the adapter has to be rebuilt then;
     * onSuccess2 does this when temp is 2 or less.
     */
    private List<News> newsList = new ArrayList<News>();
    private boolean loading = false;
    /**
     * The number of the next page to request; it goes up after every code-2 response, even an
     * empty one.
     */
    private int page = 1;
    private NewsAdapter2 adapter;
    /**
     * The type constant as a string; it is sent as the "type" parameter and written onto the
     * tapped News.
     */
    private String newsType = "" + TYPE_ACADEMY;
    private Tracker tracker;


    private News selectedNews;


    /**
     * These values are what callers pass as the "type" extra, for example through start.
     */
    public static int TYPE_ACADEMY = 34;
    public static int TYPE_POLICY = 35;

    private void prepareRequest() {

    }

    /**
     * Sends the current type and page; the response comes back through onSuccess2 with request
     * code 2.
     */
    private void requestNewsList() {
        params.clear();
        params.put("type", newsType);
        params.put("page", String.valueOf(page));
        requestPostWithType("http://203.0.113.1/app/crawler11_23/type", params, "获取新闻", 2);
        prepareRequest();
    }

    private void requestHeadlines() {
        params.clear();
        requestPostWithType("http://203.0.113.1/app/crawler11_23/toubu", params, "获取新闻标题", 1);
    }

    /**
     * A "type" extra other than 34 or 35 keeps the default newsType "34" and the academy title.
     */
    private void initViews() {
        tracker = ((MyApp) getApplication()).getTracker();
        int type = getIntent().getIntExtra("type", TYPE_ACADEMY);
        String title = "爱光伏学坛";
        if (type == TYPE_ACADEMY) {
            newsType = String.valueOf(TYPE_ACADEMY);
        } else if (type == TYPE_POLICY) {
            newsType = String.valueOf(TYPE_POLICY);
            title = "补贴政策";
        }
        setActionBarTitleText(this, title);

        refreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        bindBackButton(this);
        listView = (ListView) findViewById(R.id.lv_xinwen_xw);
        listView.setOnItemClickListener(this);
    }

    public static void start(Context activity, int type) {
        Intent intent = new Intent(activity, MarketInformationAc.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


    /**
     * Trace: a first page of 10 items replaces newsList, page goes to 2, and since temp is 2 a new
     * adapter is built; the second page is appended, page goes to 3, and temp 3 > 2 only refreshes
     * the existing adapter. An empty page shows the "no data" toast on page 1 and the "no more
     * data" toast after that.
     */
    @Override
    protected void onSuccess2(String cont, String desc, int requestCode) {
        if (requestCode == 2) {
            NewsList list = JsonParser.getInstance().fromJson(cont, NewsList.class);
            if (list.getList() != null && list.getList().size() > 0 && page != 1) {
                newsList.addAll(list.getList());
            } else if (list.getList() != null && list.getList().size() > 0) {
                newsList = list.getList();
            } else {
                String toast = "没有数据";
                if (page != 1) {
                    toast = "没有更多数据";
                }
                showToast(toast);
            }
            // Both finish calls are made because either a pull-down or a pull-up may have started
            // this request.
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();

            if (loading) {

                refreshView.onHeaderRefreshFinish();
            }
            page++;
            int temp = page;
            loading = false;
            if (adapter != null && temp > 2) {
                adapter.notifyDataSetChanged();

                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
            } else {
                listView.setAdapter(null);
                adapter = new NewsAdapter2(this, newsList);
                listView.setAdapter(adapter);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xinwen);
        initViews();
        requestHeadlines();
        requestNewsList();

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        requestNewsList();

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Clearing and resetting to page 1 makes the next response replace the list and rebuild
        // the adapter.
        page = 1;
        newsList.clear();
        requestNewsList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes newsList directly; the type is written onto the item before it is
        // serialized into the bundle.
        selectedNews = newsList.get(position);
        selectedNews.setType(newsType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", selectedNews);
        openActivityWithAnimation(NewsDetailAc.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent to analytics on every resume, but only once initViews has obtained
        // a tracker.
        if (tracker != null) {
            tracker.setScreenName(getString(R.string.title_activity_market_information));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }


}
