/*
 * Shows two paged lists of photovoltaic sell orders, the crowdfunding list and the
 * wealth-management list, and keeps one of them on screen. Each list has its own page counter and
 * accumulated list. loadExchangeList and loadFundExchangeList post a request with tag 1 or 2, and
 * onSuccess2 uses that tag to merge the returned page and rebuild the adapter. The listType field
 * ("0" or "1") decides which list item clicks, pull-down refresh and pull-up loading work on. Tab
 * clicks set listType, slide the indicator bar and reload a list.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.FundExchangeAdapter;
import app.adapter.ExchangeAdapter;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.ExchangeList;
import com.meldatia.entity.FundExchangeList;
import com.meldatia.tool.AppVersion;
import com.meldatia.view.PopupMenu;

import java.util.List;

/**
 * 光伏众筹卖盘 / 光伏理财卖盘
 */
@Deprecated
public class BargainingChipAc extends BaseActivity implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Rows collected so far for the crowdfunding list. A new page is appended only when
     * exchangePage is above 1; otherwise the page replaces the whole list.
     */
    List<ExchangeList.ExchangeBean> exchangeList;
    /**
     * Rows collected so far for the wealth-management list, merged by the same page rule using
     * fundPage.
     */
    List<FundExchangeList.FundExchangeBean> fundExchangeList;

    private AbPullToRefreshView pullToRefreshView;
    private ListView listView;
    private FrameLayout titleLayout;

    private FrameLayout closedTab;
    private FrameLayout completedTab;
    private FrameLayout toBePaidTab;
    private FrameLayout allTab;

    private ImageView popupMenuImage;

    private String[] screeningConditions;
    private PopupMenu screeningPopup;

    /**
     * "0" selects the crowdfunding list and "1" the wealth-management list for item clicks,
     * refresh and footer loading; it starts as "0" to match the first load in onCreate.
     */
    private String listType = "0";
    /**
     * Set only by a pull-down refresh, so a successful response closes the header spinner only
     * when a refresh actually opened it.
     */
    private boolean refreshing = false;
    /**
     * 1-based page number sent as "page"; footer loading raises it before the request and refresh
     * or the first tab resets it to 1.
     */
    private int exchangePage = 1;
    private int fundPage = 1;
    /**
     * Width in pixels of one indicator slot, set by initIndicator; tab index times this value
     * gives the bar's x offset.
     */
    private int indicatorWidth = 0;
    /**
     * Slot the indicator currently sits in, so the next animation can start from where the
     * previous one ended.
     */
    private int currentIndex = 0;
    private View indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_investment);
        initViews();
        initScreeningMenu();
        // Loads the crowdfunding list because listType starts at "0" and the first tab is the
        // default.
        loadExchangeList();
    }


    /**
     * 初始化筛选菜单
     */
    private void initScreeningMenu() {
        screeningConditions = getResources().getStringArray(R.array.my_investment_Screening_conditions);
        // Builds the screening popup from a string-array resource; it is shown only through
        // onClick.
        screeningPopup = new PopupMenu(this, 17);

        screeningPopup.setItems(screeningConditions);
    }


    /**
     * 获取光伏众筹卖盘
     */
    private void loadExchangeList() {
        // params is shared by every request in this activity, so it is cleared to drop keys from
        // the previous call.
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("page", "" + exchangePage);
        // Tag 1 sends the response to the crowdfunding branch of onSuccess2.
        requestPostWithType("http://203.0.113.10/app/order/exchange", params, "获取光伏众筹卖盘", 1);
    }



    /**
     * 获取光伏理财卖盘
     */
    private void loadFundExchangeList() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("page", "" + fundPage);
        // Tag 2 sends the response to the wealth-management branch of onSuccess2.
        requestPostWithType("http://203.0.113.10/app/order/fundexchange", params, "获取光伏理财卖盘", 2);
    }

    private void initIndicator() {
        indicatorView = findViewById(R.id.animView);
        int screenWidth = AppVersion.getScreenSize(this, 1);
        // The bar is half of the value returned as the screen size; with 1080 that gives a 540 px
        // bar, 2 px high.
        int width = screenWidth / 2;
        FrameLayout.LayoutParams cursor_Params = new FrameLayout.LayoutParams(width, 2);// 初始化动画条//设置动画条宽度
        indicatorView.setLayoutParams(cursor_Params);
        indicatorWidth = width;
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_bargaining_chip);
        bindBackButton(this);

        pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);

        listView = (ListView) findViewById(R.id.lv_my_investment);

        titleLayout = (FrameLayout) findViewById(R.id.layout_title);
        closedTab = (FrameLayout) findViewById(R.id.fl_closed);
        completedTab = (FrameLayout) findViewById(R.id.fl_completed);
        completedTab.setVisibility(View.GONE);
        toBePaidTab = (FrameLayout) findViewById(R.id.fl_to_be_paid);
        allTab = (FrameLayout) findViewById(R.id.fl_all);

        TextView textView01 = (TextView) findViewById(R.id.tv1);
        TextView textView02 = (TextView) findViewById(R.id.tv_text1);
        textView01.setText("光伏众筹卖盘");
        textView02.setText("光伏理财卖盘");

        popupMenuImage = (ImageView) findViewById(R.id.img_open_popupmenu);
        // initIndicator at the end of this method looks the bar up again and sets its size.
        indicatorView = findViewById(R.id.animView);

        popupMenuImage.setVisibility(View.GONE);
        popupMenuImage.setOnClickListener(this);
        allTab.setOnClickListener(new TabClickListener(0));
        toBePaidTab.setOnClickListener(new TabClickListener(1));
        completedTab.setOnClickListener(new TabClickListener(2));
        closedTab.setOnClickListener(new TabClickListener(3));

        listView.setOnItemClickListener(this);

        initIndicator();
    }

    /**
     * Each of the four tabs gets its own listener built with its slot index (0 to 3); onClick
     * branches on the clicked view's id.
     */
    private class TabClickListener implements View.OnClickListener {

        private int position = -1;

        public TabClickListener(int position) {
            this.position = position;
        }

        private void moveIndicator(int location) {
            // Animates from the old slot to the new one. With indicatorWidth 540, going from slot
            // 0 to slot 1 moves the bar from x 0 to x 540.
            Animation animation = new TranslateAnimation(indicatorWidth * currentIndex, indicatorWidth * location, 0, 0);
            currentIndex = location;

            // A TranslateAnimation does not move the view's layout position, so fillAfter keeps
            // the bar drawn at the end point; the next animation starts from that offset.
            animation.setFillAfter(true);
            animation.setDuration(300);
            indicatorView.startAnimation(animation);
        }

        @Override
        public void onClick(View v) {


            switch (v.getId()) {
                case R.id.fl_all:
                    moveIndicator(position);

                    // The chosen tab gets opaque white and the other three get 0xeeeeeeee.
                    allTab.setBackgroundColor(0xffffffff);
                    toBePaidTab.setBackgroundColor(0xeeeeeeee);
                    completedTab.setBackgroundColor(0xeeeeeeee);
                    closedTab.setBackgroundColor(0xeeeeeeee);
                    listType = "0";
                    // Switching to the first tab restarts paging, so onSuccess2 replaces the list
                    // instead of appending to it.
                    exchangePage = 1;
                    loadExchangeList();
                    break;
                case R.id.fl_to_be_paid:
                    moveIndicator(position);

                    toBePaidTab.setBackgroundColor(0xffffffff);
                    allTab.setBackgroundColor(0xeeeeeeee);
                    completedTab.setBackgroundColor(0xeeeeeeee);
                    closedTab.setBackgroundColor(0xeeeeeeee);
                    listType = "1";
                    // Restarts the wealth-management paging before loading it into the shared
                    // ListView.
                    fundPage = 1;
                    loadFundExchangeList();
                    break;
                case R.id.fl_completed:
                    moveIndicator(position);

                    completedTab.setBackgroundColor(0xffffffff);
                    allTab.setBackgroundColor(0xeeeeeeee);
                    toBePaidTab.setBackgroundColor(0xeeeeeeee);
                    closedTab.setBackgroundColor(0xeeeeeeee);
                    listType = "1";
                    loadExchangeList();
                    break;
                case R.id.fl_closed:
                    moveIndicator(position);

                    closedTab.setBackgroundColor(0xffffffff);
                    completedTab.setBackgroundColor(0xeeeeeeee);
                    toBePaidTab.setBackgroundColor(0xeeeeeeee);
                    allTab.setBackgroundColor(0xeeeeeeee);
                    break;
            }

        }

    }

    @Override
    protected void onSuccess2(String result, String info, int tag) {
        String msg = "没有更多数据";
        ListItemAdapter adapter;
        switch (tag) {
            case 1:
                // Parses the response into an ExchangeList and takes its page of rows, which may
                // be null or empty.
                List<ExchangeList.ExchangeBean> pageList = JsonParser.getInstance().fromJson(result, ExchangeList.class).getList();
                if (exchangePage > 1 && exchangeList != null && pageList != null) {
                    exchangeList.addAll(pageList);
                } else {
                    exchangeList = pageList;
                }
                // A non-empty page closes the loading spinners and sets a new adapter over the
                // whole accumulated list, which resets the scroll position.
                if (pageList != null && pageList.size() != 0) {
                    if (refreshing) pullToRefreshView.onHeaderRefreshFinish();
                    refreshing = false;
                    pullToRefreshView.onFooterLoadFinish();
                    adapter = new ExchangeAdapter(this, exchangeList);
                    listView.setAdapter(adapter);
                    return;
                }
                // An empty first page means the list has no data at all; an empty later page means
                // paging has reached its end.
                if (exchangePage == 1) {
                    msg = "没有数据";
                }
                break;
            case 2:
                List<FundExchangeList.FundExchangeBean> fundPageList = JsonParser.getInstance().fromJson(result, FundExchangeList.class).getList();
                if (fundPage > 1 && fundExchangeList != null && fundPageList != null) {
                    fundExchangeList.addAll(fundPageList);
                } else {
                    fundExchangeList = fundPageList;
                }
                // A null or empty page picks the toast text the same way: page 1 gives "没有数据",
                // later pages give "没有更多数据".
                if (fundPageList==null||fundPageList.size()==0){
                    msg=fundPage==1?"没有数据":"没有更多数据";
                    break;
                }
                if (refreshing) pullToRefreshView.onHeaderRefreshFinish();
                refreshing = false;
                pullToRefreshView.onFooterLoadFinish();
                adapter = new FundExchangeAdapter(this, fundExchangeList);
                listView.setAdapter(adapter);
                return;
            default:
                return;
        }
        // Only empty results reach this point: the toast is shown and both the header and footer
        // spinners are closed.
        showToast(msg);
        pullToRefreshView.onHeaderRefreshFinish();
        pullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_open_popupmenu:
                screeningPopup.showAsDropDown(titleLayout, 1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("0".equals(listType)) {
            Intent intent = new Intent(BargainingChipAc.this, MemberPhotovoltaicWealthDetailsAc1.class);
            intent.putExtra("type", "");
            intent.putExtra("id", exchangeList.get(position).getId());
            startActivity(intent);
        }
        // The wealth-management branch checks for null and bounds before reading the row; the
        // crowdfunding branch above reads the row directly.
        if ("1".equals(listType) && fundExchangeList != null && position < fundExchangeList.size()) {
            Intent intent = new Intent(BargainingChipAc.this, MemberPhotovoltaicWealthDetailsAc2.class);
            intent.putExtra("type", "");
            intent.putExtra("id", fundExchangeList.get(position).getId());
            startActivity(intent);
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Marks the refresh so onSuccess2 closes the header spinner, then clears the current list
        // and reloads page 1.
        refreshing = true;
        if ("0".equals(listType)) {
            exchangePage = 1;
            if (exchangeList != null) {
                exchangeList.clear();
            }
            loadExchangeList();
        }
        if ("1".equals(listType)) {
            fundPage = 1;
            if (fundExchangeList != null) {
                fundExchangeList.clear();
            }
            loadFundExchangeList();
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if ("0".equals(listType)) {
            exchangePage++;
            loadExchangeList();
        }
        // With listType "0", "1".endsWith("0") is false, so only one of the two branches runs.
        if ("1".endsWith(listType)) {
            fundPage++;
            loadFundExchangeList();
        }
    }

}
