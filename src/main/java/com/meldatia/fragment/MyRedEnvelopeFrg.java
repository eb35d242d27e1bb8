/*
 * Shows the user's coupon total and a paged list of coupons with pull-to-refresh. loadCoupons
 * posts the current pageNum; onSuccess appends each non-empty page to moneyList, advances pageNum
 * and stops the matching indicator. A header pull resets to page 1 and clears the list first. An
 * empty page leaves pageNum unchanged, so the next footer pull asks for the same page again.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.RedEnvelopeAdapter;
import app.common.util.JsonParser;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.Money;
import com.meldatia.entity.MoneyList;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包界面
 */
public class MyRedEnvelopeFrg extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private View rootView;
    private TextView totalMoneyTv;
    private ListView listView;
    List<Money> moneyList = new ArrayList<Money>();
    RedEnvelopeAdapter adapter;
    private AbPullToRefreshView pullView;
    private LinearLayout topLayout;
    /**
     * True only between a header pull and its reply, so onSuccess knows which indicator to stop.
     */
    private boolean refreshing = false;
    /**
     * The next page to request: after pages 1 and 2 have loaded it is 3.
     */
    private int pageNum = 1;

    private void initViews() {
        pullView = (AbPullToRefreshView) rootView.findViewById(R.id.abrfv_chatlist);
        pullView.setOnHeaderRefreshListener(this);
        pullView.setOnFooterLoadListener(this);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top);
        topLayout.setVisibility(View.GONE);
        totalMoneyTv = (TextView) rootView.findViewById(R.id.tv_totle_money);
        listView = (ListView) rootView.findViewById(R.id.lv_my_redenvelope);

        adapter = new RedEnvelopeAdapter(getActivity(), moneyList);
        listView.setAdapter(adapter);
    }

    /**
     * 加载红包
     */
    private void loadCoupons() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("page", pageNum + "");
        requestPost("http://203.0.113.10/app/wallet/coupon", params, "红包");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are set up and the first load runs once per fragment instance; a recreated view
        // reuses the list already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_my_red_envelope, null);
            initViews();
            loadCoupons();
        }
        return rootView;
    }

    @Override
    protected void onError(String ex, int flag) {
        super.onError(ex, flag);
        showToast(ex);
        refreshing = false;
        pullView.onHeaderRefreshFinish();
        pullView.onFooterLoadFinish();
    }

    @Override
    protected void onSuccess(String json, String msg, int flag) {
        // Every reply is parsed as a coupon page, since loadCoupons is this fragment's only
        // request. The total is updated even when the page is empty.
        MoneyList entity = JsonParser.getInstance().fromJson(json, MoneyList.class);
        totalMoneyTv.setText(entity.getUsableCoupon());
        List<Money> pageList = entity.getList();
        // 本页没有返回数据时结束加载
        if (pageList == null || pageList.size() == 0) {
            showToast(pageNum == 1 ? "没有数据" : "没有更多数据");
            refreshing = false;
            adapter.notifyDataSetChanged();
            pullView.onHeaderRefreshFinish();
            // Both indicators are stopped because an empty reply may answer either a header pull
            // or a footer pull.
            pullView.onFooterLoadFinish();
            return;
        }
        moneyList.addAll(pageList);
        if (refreshing) {
            pullView.onHeaderRefreshFinish();
        } else {
            pullView.onFooterLoadFinish();
        }
        pageNum++;
        refreshing = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadCoupons();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshing = true;
        pageNum = 1;
        // Clearing before the request leaves the list empty until page 1 arrives, and it stays
        // empty on error.
        moneyList.clear();
        loadCoupons();
    }
}
