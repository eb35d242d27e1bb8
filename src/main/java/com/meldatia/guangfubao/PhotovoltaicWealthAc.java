/*
 * Shows a pageable, filterable list of investment products in three categories, with an image
 * banner above it. Every server call passes the shared params map and a request code to
 * requestPostWithType, and onSuccess2 branches on that code: 1 fills the filter options, 2
 * replaces the product list and 3 builds the banner. The category tabs, the pull-to-refresh header
 * and footer and the filter popup each rewrite params, page or categoryId before asking for
 * products, so what a product request carries depends on which of them ran last. Tapping a row
 * hands that product to a detail screen.
 */
package com.meldatia.guangfubao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.common.util.JsonParser;
import app.adapter.ShowTreasureAdapter;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Amount;
import com.meldatia.entity.Banner;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.ShowTreasure;
import com.meldatia.entity.Status;
import com.meldatia.entity.Types;
import com.meldatia.view.DotPagerBanner;
import com.meldatia.view.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/***
 * 光伏理财
 *
 */
public class PhotovoltaicWealthAc extends BaseActivity implements AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Created only when the banner response has at least one image; onDestroy releases it if set.
     */
    DotPagerBanner bannerView;

    /**
     * Handles the three category tabs: each sets categoryId to "1", "2" or "3", reloads page one
     * for it with filters cleared, and restyles the tabs so the chosen one has white text on its
     * selected background and the other two have black text. The first two tabs switch between
     * left and right shape drawables, while the third switches plain background colors.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_light_dry_clean:
                    categoryId = "1";
                    reloadProducts(categoryId);
                    dryCleanButton.setBackgroundResource(R.drawable.btn_left_selector_shape);
                    dryCleanButton.setTextColor(Color.WHITE);
                    opticalButton.setBackgroundResource(R.drawable.btn_right_not_selector_shape);
                    opticalButton.setTextColor(Color.BLACK);
                    onlineButton.setBackgroundColor(Color.parseColor("#EBEBEB"));
                    onlineButton.setTextColor(Color.BLACK);
                    break;
                case R.id.btn_optical_property:
                    categoryId = "2";
                    reloadProducts(categoryId);
                    opticalButton.setBackgroundResource(R.drawable.btn_right_selector_shape);
                    opticalButton.setTextColor(Color.WHITE);
                    dryCleanButton.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
                    dryCleanButton.setTextColor(Color.BLACK);
                    onlineButton.setBackgroundColor(Color.parseColor("#EBEBEB"));
                    onlineButton.setTextColor(Color.BLACK);
                    break;
                case R.id.btn_hengyuanzaixian:
                    categoryId = "3";
                    reloadProducts(categoryId);
                    onlineButton.setBackgroundColor(Color.parseColor("#F25220"));
                    onlineButton.setTextColor(Color.WHITE);
                    opticalButton.setBackgroundResource(R.drawable.btn_right_not_selector_shape);
                    opticalButton.setTextColor(Color.BLACK);
                    dryCleanButton.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
                    dryCleanButton.setTextColor(Color.BLACK);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 筛选条件弹窗
     */
    private PopupMenu filterPopup;
    /**
     * 筛选条件选项名称
     */
    private String[] deadlineNames;
    /**
     * Each names array is filled in onSuccess2 from its list in the same order, so a popup
     * position indexes both the array and the list. They stay null until the filter types response
     * arrives; only deadlineNames starts out filled, from a string resource in initFilterPopup.
     */
    private String[] statusNames;
    private String[] amountNames;
    private String[] yieldNames;
    private String[] typeNames;
    /**
     * 筛选条件ListView的header
     */
    private String selectedTitle;
    /**
     * 筛选项布局
     */
    private FrameLayout statusLayout, amountLayout, termLayout, yieldLayout, themeLayout;
    /**
     * 分类按钮
     */
    private Button dryCleanButton, opticalButton, onlineButton;
    /**
     * 产品筛选分类
     */
    private List<Status> deadlineList, statusList;
    private List<Amount> amountList;
    private List<Types.Yieldratetypes> yieldRateTypes;
    private List<Types.Basictypes> basicTypes;

    private RelativeLayout introLayout;
    /**
     * 筛选类型,1产品状态,2投资金额,3产品期限,4产品收益,5产品主题
     */
    private int filterType;
    /**
     * 分类id,1、2、3分别对应三个分类按钮
     */
    private String categoryId = "1";
    private ListView productListView;
    private ShowTreasureAdapter adapter;
    private List<ShowTreasure> treasureList = new ArrayList<ShowTreasure>();
    private AbPullToRefreshView refreshView;
    /**
     * Product page number, starting at 1; the footer load adds one, while a tab, a filter choice
     * or a header refresh puts it back to 1.
     */
    int page = 1;
    /**
     * Set by a header refresh and cleared once the next product response has been handled.
     */
    private boolean refreshing = false;

    /**
     * Adds page and page size to params without clearing it, so any filter keys the caller left
     * there go out with this request. Request code 2 routes the reply to the product branch of
     * onSuccess2. For example, the second footer load after a reload sends page "3" with pagesize
     * "10".
     */
    private void loadTreasurePage() {
        params.put("page", "" + page);
        params.put("pagesize", "10");
        requestPostWithType("http://203.0.113.10/app/treasure/show_treasure", params, "获取光伏理财列表", 2);
    }

    /**
     * Clears params first so no product keys go along, then asks for banners of type "2" under
     * request code 3.
     */
    private void loadBanners() {
        params.clear();
        params.put("type", "2");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取首页图片", 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views; initExtras has an empty
        // body.
        setContentView(R.layout.ac_photovoltaic_wealth);
        initViews();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        // bannerView is null when no banner images arrived, hence the check.
        if (bannerView != null) {
            bannerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String title;
        // The intro row opens a detail screen and returns at once. Each filter row picks the
        // option names and sets filterType, which the popup's item listener reads to know which
        // list the chosen position belongs to. Any other view returns without showing the popup.
        switch (v.getId()) {
            case R.id.rl_chanpinjianjie:
                // The intro page's address carries the current categoryId as current_fundcateid,
                // so it follows whichever tab is selected.
                title = "http://203.0.113.10/fund/showlistintro?current_fundcateid=" + categoryId + "&type=app";
                Bundle bundle = new Bundle();
                bundle.putString("url", title);
                bundle.putString("type", "1");
                openActivityWithAnimation(MarketInformationDetailsAc.class, bundle);
                return;
            case R.id.fl_product_status:
                filterPopup.setItems(statusNames);
                filterType = 1;
                break;
            case R.id.fl_investment_amount:
                filterPopup.setItems(amountNames); // 投资金额
                filterType = 2;
                break;
            case R.id.fl_product_term:
                filterType = 3;
                filterPopup.setItems(deadlineNames); // 产品期限
                break;
            case R.id.fl_shouyi:
                filterType = 4;
                filterPopup.setItems(yieldNames); // 产品收益
                break;
            case R.id.fl_zhuti:
                filterType = 5;
                filterPopup.setItems(typeNames); // 产品主题
                break;
            default:
                return;
        }
        // The header shows selectedTitle, the name of the most recently chosen option of any
        // filter, not only of the one being opened; it is null before the first choice.
        filterPopup.setHeader(selectedTitle);
        filterPopup.showAsDropDown(v, 2);
    }

    /**
     * Looks up and wires the views, then starts loading. The adapter must exist before
     * onHeaderRefresh runs, since reloadProducts calls adapter.notifyDataSetChanged. Several
     * product requests go out here: one from the header refresh, one more for category 3 if the
     * intent asks for it, and one after the filter types request.
     */
    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_Photovoltaic_Wealth);
        bindBackButton(this);

        categoryId = "1";
        introLayout = (RelativeLayout) findViewById(R.id.rl_chanpinjianjie);
        refreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        // 初始化分类按钮
        dryCleanButton = (Button) findViewById(R.id.btn_light_dry_clean);
        opticalButton = (Button) findViewById(R.id.btn_optical_property);
        onlineButton = (Button) findViewById(R.id.btn_hengyuanzaixian);
        dryCleanButton.setOnClickListener(new TabClickListener());
        opticalButton.setOnClickListener(new TabClickListener());
        onlineButton.setOnClickListener(new TabClickListener());

        // 初始化上面的筛选条件
        statusLayout = (FrameLayout) findViewById(R.id.fl_product_status);
        amountLayout = (FrameLayout) findViewById(R.id.fl_investment_amount);
        termLayout = (FrameLayout) findViewById(R.id.fl_product_term);
        yieldLayout = (FrameLayout) findViewById(R.id.fl_shouyi);
        themeLayout = (FrameLayout) findViewById(R.id.fl_zhuti);
        statusLayout.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
        termLayout.setOnClickListener(this);
        yieldLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);

        initFilterPopup();

        productListView = (ListView) findViewById(R.id.lv_project_list);
        adapter = new ShowTreasureAdapter(this, treasureList);
        productListView.setAdapter(adapter);

        // Starts with a header refresh, which clears the rows and requests page 1 of categoryId.
        onHeaderRefresh(refreshView);
        productListView.setOnItemClickListener(this);
        introLayout.setOnClickListener(this);

        // A showType extra of 3 opens on the third tab, with the same styling a click on that tab
        // applies.
        if (getIntent().getIntExtra("showType", 0) == 3) {
            categoryId = "3";
            reloadProducts("3");
            onlineButton.setBackgroundColor(Color.parseColor("#F25220"));
            onlineButton.setTextColor(Color.WHITE);
            opticalButton.setBackgroundResource(R.drawable.btn_right_not_selector_shape);
            opticalButton.setTextColor(Color.BLACK);
            dryCleanButton.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
            dryCleanButton.setTextColor(Color.BLACK);
        }
        // Each of these loaders rebuilds params, and loadBanners runs last, so params holds only
        // the banner type until the next product request rebuilds it.
        loadFilterTypes();
        reloadProducts(categoryId);
        setupFilterListener();
        loadBanners();
    }

    private void setupFilterListener() {
        filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                treasureList.clear();
                page = 1;
                params.clear();
                params.put("cid", categoryId);
                view.findViewById(R.id.tv_img).setVisibility(View.VISIBLE);

                if (filterType == 1) {
                    params.put("state", statusList.get(position).getId());
                    params.put("amount", "");
                    params.put("deadline", "");
                    selectedTitle = statusNames[position];
                }
                if (filterType == 2) {
                    params.put("state", "");
                    params.put("amount", amountList.get(position).getId());
                    params.put("deadline", "");
                    selectedTitle = amountNames[position];
                }
                if (filterType == 3) {
                    params.put("state", "");
                    params.put("amount", "");
                    // deadlineList is null until the filter types arrive, while deadlineNames
                    // already holds the resource names, so the deadline is sent empty in that
                    // case.
                    params.put("deadline", deadlineList == null ? "" : deadlineList.get(position).getId());
                    selectedTitle = deadlineNames[position];
                }
                if (filterType == 4) {
                    params.put("yieldratetype", yieldRateTypes.get(position).getId());
                    selectedTitle = yieldNames[position];
                }
                if (filterType == 5) {
                    params.put("basictypeid", basicTypes.get(position).getId());
                    selectedTitle = typeNames[position];
                }
                // Dismisses before requesting; loadTreasurePage adds page 1 and the page size to
                // the keys set here.
                filterPopup.dismiss();
                loadTreasurePage();
            }
        });

    }

    private void initExtras() {
    }

    private void initFilterPopup() {
        // Seeds deadlineNames from a string array resource so the term filter has names before the
        // filter types response replaces them.
        deadlineNames = getResources().getStringArray(R.array.product_status);
        filterPopup = new PopupMenu(this, 17);
    }

    /**
     * Request code 1 sends empty params to fetch all filter option lists, which onSuccess2 turns
     * into name arrays.
     */
    private void loadFilterTypes() {
        params.clear();
        requestPostWithType("http://203.0.113.10/app/treasure/gettypes", params, "获取光伏理财相关筛选分类", 1);
    }

    /**
     * 按分类id重新加载第一页产品
     */
    private void reloadProducts(String cid) {
        // This always asks for page 1, with state, amount and deadline empty, dropping any active
        // filter; the page field is reset to 1.
        page = 1;
        params.clear();
        params.put("state", "");
        params.put("amount", "");
        params.put("deadline", "");
        params.put("cid", cid);
        params.put("page", "1");
        params.put("pagesize", "10");
        String message = "产品列表cid是" + cid;
        // Refreshes the view before the request, so a list the caller has just cleared shows as
        // empty until the response arrives.
        adapter.notifyDataSetChanged();
        requestPostWithType("http://203.0.113.10/app/treasure/show_treasure", params, "获取光伏理财列表", 2);
    }

    @Override
    protected void onSuccess2(String json, String tag, int requestCode) {
        // The five lists and their names arrays are built in matching order, so index i in a names
        // array is the option at index i in its list. For example, three statuses give a
        // statusNames of length 3, with statusNames[2] taken from statusList.get(2).
        if (1 == requestCode) {
            Types types = JsonParser.getInstance().fromJson(json, Types.class);
            deadlineList = types.getDeadline();
            amountList = types.getAmount();
            statusList = types.getStatus();
            yieldRateTypes = types.getYieldratetypes();
            basicTypes = types.getBasictypes();
            statusList = types.getStatus();
            statusNames = new String[statusList.size()];
            amountNames = new String[amountList.size()];
            deadlineNames = new String[deadlineList.size()];
            yieldNames = new String[yieldRateTypes.size()];
            typeNames = new String[basicTypes.size()];
            for (int i = 0; i < deadlineList.size(); i++) {
                deadlineNames[i] = deadlineList.get(i).getName();
            }
            for (int i = 0; i < statusList.size(); i++) {
                statusNames[i] = statusList.get(i).getName();
            }
            for (int i = 0; i < amountList.size(); i++) {
                amountNames[i] = amountList.get(i).getName();
            }
            for (int i = 0; i < yieldRateTypes.size(); i++) {
                yieldNames[i] = yieldRateTypes.get(i).getName();
            }
            for (int i = 0; i < basicTypes.size(); i++) {
                typeNames[i] = basicTypes.get(i).getName();
            }
        }
        if (2 == requestCode) {
            String message = "产品列表" + json;
            // A first page, or a later page with rows, replaces the list, so it holds only the
            // latest page.
            Types type = JsonParser.getInstance().fromJson(json, Types.class);
            type.getDescr();
            type.getDescr();
            List<ShowTreasure> list = type.getList();
            // An empty or missing page keeps the rows already shown when it was a later page and
            // clears them on page 1, with a toast saying there is no more data or no data.
            if (list == null || list.size() <= 0) {
                if (page == 1)
                    treasureList.clear();
                showToast(page != 1 ? "没有更多数据" : "没有数据");
            } else {
                treasureList.clear();
                treasureList.addAll(list);
                adapter.setItems(treasureList);
            }
            // Both the header and footer indicators are finished after any product response, so
            // whichever gesture started the load stops its indicator.
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
            if (refreshing)
                refreshView.onHeaderRefreshFinish();
            refreshing = false;
            adapter.notifyDataSetChanged();
        }
        if (3 == requestCode) {
            BannerList bannerList = JsonParser.getInstance().fromJson(json, BannerList.class);
            List<Banner> banner = bannerList.getList();
            // No images means no banner view, and bannerView stays null.
            if (banner.size() == 0)
                return;
            RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.rl_layout);
            // Collects each banner's picture address in response order and hands them, with a
            // click listener that does nothing, to a new DotPagerBanner inside rl_layout.
            List<String> pics = new ArrayList<>();
            for (int i = 0; i < banner.size(); i++) {
                pics.add(banner.get(i).getPic());
            }
            DotPagerBanner.OnImageClickListener listener = new DotPagerBanner.OnImageClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            };
            bannerView = new DotPagerBanner(this, bannerLayout, pics, true, listener);
        }

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Asks for the next page with whatever keys params already holds, so an active filter
        // carries over; only cid, page and page size are rewritten. For example, after a reload
        // sent page 1, this sends page 2.
        page++;
        params.put("cid", categoryId);
        loadTreasurePage();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Marks the refresh so the product branch of onSuccess2 finishes the header indicator,
        // then clears the rows and reloads page 1 of the current category.
        refreshing = true;
        page = 1;
        treasureList.clear();
        reloadProducts(categoryId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to productListView here, so the click position indexes
        // treasureList directly; the product goes to the detail screen as the serializable extra
        // "bean".
        ShowTreasure showTreasure = treasureList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", showTreasure);
        openActivityWithAnimation(PhotovoltaicWealthDetailsAc.class, bundle);
    }

}
