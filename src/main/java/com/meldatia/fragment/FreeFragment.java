/*
 * Shows a paged news feed of one fixed category in a pull-to-refresh list, under a header of four
 * shortcut tiles. initViews builds the header and adapter once and starts the first load. A header
 * pull resets page to 1 and a footer pull advances it; both then call loadNews. Replies come back
 * through onSuccess or onFailure tagged with request id 2: a page-1 reply replaces the list and a
 * later page is appended. The adapter and the item click handler share newsList, which is only
 * changed in place.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.NewsAdapter;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.News;
import com.meldatia.entity.NewsList;
import com.meldatia.guangfubao.GuangZhaoZhiShuAc;
import com.meldatia.guangfubao.IsolarDrawActivity;
import com.meldatia.guangfubao.MarketInformationAc;
import com.meldatia.guangfubao.NewsDetailAc;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

public class FreeFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    private View rootView;
    private AbPullToRefreshView refreshView;
    private ListView listView;
    /**
     * Backing list given to the adapter in initViews. It is cleared and refilled in place, so the
     * adapter keeps seeing the same instance.
     */
    private List<News> newsList;
    private NewsAdapter adapter;
    /**
     * 1-based number of the page most recently requested. onFailure steps it back after a failed
     * later page, so the next footer pull retries that page.
     */
    private int page = 1;


    private void loadNews() {
        // params is a shared map, so it is cleared first to keep keys from an earlier request out
        // of this one.
        params.clear();
        params.put("type", MarketInformationAc.TYPE_ACADEMY + "");
        params.put("page", String.valueOf(page));
        // Request id 2 routes the reply to case 2 in both onSuccess and onFailure.
        requestPostWithType("http://203.0.113.10/app/crawler11_23/type", params, "获取新闻", 2);
    }

    private void initViews() {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_actionbar_title);
        tvTitle.setText("学光伏");
        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.pull_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        TextView tvRollback = (TextView) rootView.findViewById(R.id.btn_rollback);
        tvRollback.setVisibility(View.INVISIBLE);
        tvRollback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.lv_free);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳过头部
                if (position == 0) return;
                // The header view sits at position 0, so row positions are offset by the header
                // count. With one header, a tap at position 3 opens newsList.get(2).
                News news = newsList.get(position - listView.getHeaderViewsCount());
                // The category is stamped on the item before it is passed to the detail screen as
                // a Serializable under "bean".
                news.setType(MarketInformationAc.TYPE_ACADEMY + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", news);
                openActivityWithAnimation(NewsDetailAc.class, bundle);
            }
        };
        listView.setOnItemClickListener(onItemClickListener);

        //头部布局
        View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_free_head, listView, false);

        // Each of the four tiles reuses the same included layout, so its text and icon are looked
        // up inside the tile view rather than the whole header.
        View lyTimeTrain = headerView.findViewById(R.id.in_free_train);
        TextView tvTimeTrainContent = (TextView) lyTimeTrain.findViewById(R.id.tv_free_content);
        ImageView ivTimeTrain = (ImageView) lyTimeTrain.findViewById(R.id.iv_free_icon);
        tvTimeTrainContent.setText("爱光伏学坛");
        ivTimeTrain.setBackgroundResource(R.drawable.fimaly_isolar);
        lyTimeTrain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MarketInformationAc.start(activity, MarketInformationAc.TYPE_ACADEMY);
            }
        });

        View lyTradeTrade = headerView.findViewById(R.id.in_free_trade);
        TextView tvTradeTrade = (TextView) lyTradeTrade.findViewById(R.id.tv_free_content);
        ImageView ivTradeTrade = (ImageView) lyTradeTrade.findViewById(R.id.iv_free_icon);
        tvTradeTrade.setText("补贴政策");
        ivTradeTrade.setBackgroundResource(R.drawable.trade_trends);
        lyTradeTrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MarketInformationAc.start(activity, MarketInformationAc.TYPE_POLICY);
            }
        });

        View lyInsure = headerView.findViewById(R.id.in_free_info);
        TextView tvInsure = (TextView) lyInsure.findViewById(R.id.tv_free_content);
        ImageView ivInsure = (ImageView) lyInsure.findViewById(R.id.iv_free_icon);
        tvInsure.setText("造价测算");
        ivInsure.setBackgroundResource(R.drawable.learn_calculator);
        lyInsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openActivity(IsolarDrawActivity.class);
            }
        });

        View lyCompany = headerView.findViewById(R.id.in_free_company);
        TextView tvCompany = (TextView) lyCompany.findViewById(R.id.tv_free_content);
        ImageView ivCompany = (ImageView) lyCompany.findViewById(R.id.iv_free_icon);
        tvCompany.setText("日照查询");
        ivCompany.setBackgroundResource(R.drawable.learn_sunning);
        lyCompany.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openActivity(GuangZhaoZhiShuAc.class);
            }
        });

        // 设置条目标题
        View lyTitle = headerView.findViewById(R.id.free_title);
        TextView tvTitle2 = (TextView) lyTitle.findViewById(R.id.tv_index_title);
        tvTitle2.setText("光伏课堂");

        //添加头部
        listView.addHeaderView(headerView);

        // Created only after the header is added: on older Android versions, ListView requires
        // addHeaderView to be called before setAdapter.
        newsList = new ArrayList<News>();
        adapter = new NewsAdapter(activity, newsList);
        listView.setAdapter(adapter);
        loadNews();
    }

    @Override
    protected void onFailure(String msg, int errorType, int id) {
        super.onFailure(msg, errorType, id);
        switch (id) {
            case 2:
                // Both indicators are finished whichever pull started the request, since the reply
                // does not record which one it was.
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
                // Only a later page is stepped back. A failure while loading page 3 leaves page at
                // 2, so the next footer pull asks for 3 again; page 1 stays 1.
                if (page != 1) {
                    if (page - 1 >= 1)
                        page--;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSuccess(String json, String msg, int id) {
        super.onSuccess(json, msg, id);
        switch (id) {
            case 2:
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
                // The local NewsList shadows the field, hence the this. prefix on the lines below.
                NewsList newsList = JsonParser.getInstance().fromJson(json, NewsList.class);
                if (newsList != null && newsList.getList()
                        != null) {
                    // Page 1 comes from the first load or a header refresh, so it replaces the
                    // list; later pages append. A null parse result or null list leaves the
                    // current items as they are.
                    if (page == 1)
                        this.newsList.clear();
                    this.newsList.addAll(newsList.getList());
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so initViews and the first load run only on the first
        // call for this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_free, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Advanced before the request is sent; if the request fails, onFailure moves it back.
        page++;
        loadNews();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Back to the first page, so onSuccess clears the list before adding the reply.
        page = 1;
        loadNews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //重新显示且没有数据时加载新闻
        if (!hidden && this.newsList.size() == 0)
            loadNews();
    }
}
