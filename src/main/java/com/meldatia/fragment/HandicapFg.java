/*
 * Deprecated screen that lists paged order-book entries for one Deal, with a buy or sell action on
 * each row. The Deal travels in the arguments under "deal" and is read back in onCreateView, which
 * also starts the first load. List replies come back as request id 1, and the page counter
 * advances only after a non-empty reply. A row action reaches handler as a message with what 1
 * carrying pid and type; submitDeal sends these as request id 2, whose reply message is shown as a
 * toast.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.PanKouAdapter;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.Deal;
import com.meldatia.entity.PanKou;
import com.meldatia.entity.PanKouList;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 盘口
 */
@Deprecated
public class HandicapFg extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private View rootView;
    private Deal deal;
    private AbPullToRefreshView refreshView;
    private ListView listView;
    private PanKouList pankouList;
    private List<PanKou> pankouItems;
    /**
     * Set by a header pull and cleared on the next non-empty reply or error, so onSuccess knows
     * whether to finish the header indicator.
     */
    private boolean refreshing = false;
    /**
     * Page number the next load will request. onSuccess increments it after a non-empty page, so
     * onFooterLoad can reuse it unchanged.
     */
    private int page = 1;
    private Map<String, Object> params3;

    public HandicapFg() {
    }

    public HandicapFg(Deal deal) {
        Bundle args = new Bundle();
        args.putSerializable("deal", deal);
        setArguments(args);
    }

    private void buildDummyData() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        for (int i = 0; i < 5; i++) {
            map = new HashMap<String, String>();
            map.put("handicap", "卖" + i);
            map.put("unit_price", "19.2" + i);
            map.put("count", "154" + i);
            map.put("operation", "买入");
            list.add(map);
        }
    }

    private void loadPanKou() {
        params.clear();
        // getSecretKey and getTokenKey supply the uid and token, which are sent with both this
        // request and submitDeal.
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("id", deal.getId());
        params.put("page", page + "");
        requestPostWithType("http://203.0.113.10/app/deal/pankou", params, "盘口", 1);
    }

    private void initViews(View view) {
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.abrfv_chatlist);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);

        listView = (ListView) view.findViewById(R.id.lv_handicap);
    }

    private void submitDeal(String pid, String type) {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("pid", pid);
        // Only the two button labels map to an API value; any other label leaves type as null in
        // the request.
        String dealType = null;
        if ("卖出".equals(type))
            dealType = "sell";
        if ("买入".equals(type))
            dealType = "buy";
        params.put("type", dealType);
        requestPostWithType("http://203.0.113.10/app/deal/done", params, "买入", 2);
    }

    @Override
    protected void onError(String error, int id) {
        super.onError(error, id);
        showToast(error);
        // Clears the refresh flag and stops both indicators, since the error callback does not say
        // which pull started the request.
        refreshing = false;
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();
    }

    @Override
    protected void onSuccess(String json, String msg, int id) {
        switch (id) {
            case 1:
                pankouList = JsonParser.getInstance().fromJson(json, PanKouList.class);
                List<PanKou> newItems = pankouList.getList();
                // An empty reply leaves both the list and page unchanged, so the next footer pull
                // asks for the same page again.
                if (null == newItems || newItems.size() == 0) {
                    showToast(page == 1 ? "没有数据" : "没有更多数据");
                    refreshView.onHeaderRefreshFinish();
                    refreshView.onFooterLoadFinish();
                    return;
                } else {
                    if (refreshing) {
                        refreshView.onHeaderRefreshFinish();
                    }
                    refreshView.onFooterLoadFinish();
                    // A fresh list is made for page 1 or when none exists yet; later pages are
                    // appended. After pages 1 and 2 of 10 rows each, the adapter holds 20 rows.
                    if (page == 1 || pankouItems == null) {
                        pankouItems = new ArrayList<PanKou>();
                    }
                    pankouItems.addAll(newItems);
                    page++;
                    refreshing = false;
                    // A new adapter is set for every page, and it is given handler so that row
                    // buttons can post back their pid and type.
                    PanKouAdapter pankouAdapter = new PanKouAdapter(getActivity(), pankouItems, handler);
                    listView.setAdapter(pankouAdapter);
                }
                break;
            case 2:
                showToast(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deal = (Deal) getArguments().getSerializable("deal");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.handicap, null);
        }
        initViews(rootView);
        loadPanKou();
        buildDummyData();
        return rootView;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadPanKou();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The items are cleared and page is reset before the request, so the reply is treated as
        // page 1.
        refreshing = true;
        page = 1;
        if (pankouItems != null) {
            pankouItems.clear();
        }
        loadPanKou();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                params3 = (Map<String, Object>) msg.obj;
                String pid = (String) params3.get("pid");
                String type = (String) params3.get("type");
                submitDeal(pid, type);
            }
        }
    };

}
