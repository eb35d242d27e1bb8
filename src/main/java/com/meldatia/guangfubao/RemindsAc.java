/*
 * Shows a paged, filterable list of reminders for the category given by the "type" extra. Tapping
 * one of the four filter tabs fetches that tab's options once (codes 0X111 to 0X114), caches them
 * and shows them in a shared selector dialog. A pick stores the option's type on the tab's tag and
 * reloads page 1. loadRecords builds the query from those tags and the search text and posts it
 * with code 0X115. The reply replaces or extends remindList, and pulling up requests the page
 * after the last one loaded.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.RemindAdapter;

import app.common.util.JsonParser;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.SelectorDialog;
import com.meldatia.entity.RemindEntity;
import com.meldatia.entity.RemindTermEntity;
import com.meldatia.view.SearchView;
import com.meldatia.view.TabBox;
import com.meldatia.view.swipemenulistview.SwipeMenu;
import com.meldatia.view.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RemindsAc extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener{

    private TabBox timeTab;
    private TabBox areaTab;
    private TabBox questionTab;
    private TabBox resultTab;

    private SelectorDialog<RemindTermEntity> termDialog;
    private List<RemindTermEntity> timeTerms;
    private List<RemindTermEntity> areaTerms;
    private List<RemindTermEntity> questionTerms;
    private List<RemindTermEntity> resultTerms;

    /**
     * Records which tab opened the selector: 0 time, 1 area, 2 question, 3 result. The pick
     * handler reads it to decide which tab to update.
     */
    private int termType;

    private SwipeMenuListView remindListView;
    private RemindAdapter remindAdapter;
    private List<RemindEntity> remindList;
    /**
     * pageNum is the last page that loaded successfully, and requestPage is the page of the
     * request in flight. Footer loads ask for pageNum + 1, so a failed load retries the same page.
     */
    private int pageNum =1;

    private SearchView searchView;
    private TextView emptyView;
    private AbPullToRefreshView refreshView;

    private String remindCategory;
    private int requestPage = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen resumes, for example after returning from details,
        // so earlier loaded pages are discarded.
        loadRecords(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_reminds_layout);
        initViews();
    }

    @Override
    protected void onError2(String url, int errorNo, int what) {
        // A 500 on the list request is treated as no data. On page 1 the list is emptied; on later
        // pages the existing items stay.
        if (errorNo == 500 && what == 0X115) {
            if (requestPage == 1) {
                remindList.clear();
                remindAdapter.notifyDataSetChanged();
            }
            showToast("暂无数据");
        }
        // Both indicators are stopped on any list-request error so neither pull view keeps
        // spinning.
        if (what == 0X115) {
            refreshView.onFooterLoadFinish();
            refreshView.onHeaderRefreshFinish();
        }
    }

    @Override
    protected void onSuccess2(String data, String msg, int what) {
        super.onSuccess2(data, msg, what);
        switch (what) {
            case 0X111:
                String time = JsonParser.getInstance().getString(data, "data");
                // Each filter response is cached in its own field and then shown, so later taps on
                // the same tab reuse the cache without another request.
                timeTerms = (List<RemindTermEntity>) JsonParser.getInstance().fromJson(time, new TypeToken<List<RemindTermEntity>>() {
                }.getType());
                showTerms(timeTerms);
                break;
            case 0X112:
                String area = JsonParser.getInstance().getString(data, "data");
                areaTerms = (List<RemindTermEntity>) JsonParser.getInstance().fromJson(area, new TypeToken<List<RemindTermEntity>>() {
                }.getType());
                showTerms(areaTerms);
                break;
            case 0X113:
                String question = JsonParser.getInstance().getString(data, "data");
                questionTerms = (List<RemindTermEntity>) JsonParser.getInstance().fromJson(question, new TypeToken<List<RemindTermEntity>>() {
                }.getType());
                showTerms(questionTerms);
                break;
            case 0X114:
                String results = JsonParser.getInstance().getString(data, "data");
                resultTerms = (List<RemindTermEntity>) JsonParser.getInstance().fromJson(results, new TypeToken<List<RemindTermEntity>>() {
                }.getType());
                showTerms(resultTerms);
                break;
            case 0X115:
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
                String reminds = JsonParser.getInstance().getString(data, "data");
                List<RemindEntity> list = (List<RemindEntity>) JsonParser.getInstance().fromJson(reminds, new TypeToken<List<RemindEntity>>() {
                }.getType());
                // Only a successful reply advances pageNum. For example, a successful page-3
                // request makes the next footer load ask for page 4.
                pageNum = requestPage;
                // Page 1 replaces the list and later pages append to it. A null parsed list leaves
                // the items unchanged, but the adapter is still notified.
                if (requestPage == 1) {
                    remindList.clear();
                }
                if (list != null) {
                    remindList.addAll(list);
                }
                remindAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        List<RemindTermEntity> terms = null;
        switch (v.getId()) {
            case R.id.tv_time:
                // termType is set even when the options still have to be fetched, because
                // showTerms then runs later from onSuccess2 and the pick handler reads termType at
                // that point.
                termType = 0;
                if (timeTerms == null) {
                    loadTimes();
                    return;
                }
                terms = timeTerms;
                break;
            case R.id.tv_area:
                termType = 1;
                if (areaTerms == null) {
                    loadAreas();
                    return;
                }
                terms = areaTerms;
                break;
            case R.id.tv_question:
                termType = 2;
                if (questionTerms == null) {
                    loadQuestions();
                    return;
                }
                terms = questionTerms;
                break;
            case R.id.tv_result:
                termType = 3;
                if (resultTerms == null) {
                    loadResults();
                    return;
                }
                terms = resultTerms;
                break;
            default:
                // Clicks from any other view do nothing.
                return;
        }
        showTerms(terms);
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        // remindCategory is compared with equals here and in the loaders without a null check, and
        // its value chooses the area and list endpoints.
        remindCategory = bundle.getString("type");

        setActionBarTitleText(this, bundle.getString("title"));
        bindBackButton(this);
        LinearLayout firstLayout = (LinearLayout) findViewById(R.id.ll_search_first);
        LinearLayout secondLayout = (LinearLayout) findViewById(R.id.ll_search_second);
        timeTab = (TabBox) findViewById(R.id.tv_time);
        areaTab = (TabBox) findViewById(R.id.tv_area);
        questionTab = (TabBox) findViewById(R.id.tv_question);
        resultTab = (TabBox) findViewById(R.id.tv_result);
        searchView = (SearchView) findViewById(R.id.search_remind);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        remindListView = (SwipeMenuListView) findViewById(R.id.lv_history);
        refreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
        refreshView.setPullRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);
        remindList = new ArrayList<>();
        remindAdapter = new RemindAdapter(this, remindList);
        remindListView.setAdapter(remindAdapter);
        remindListView.setEmptyView(emptyView);

        //如果是来自用户建议
        if (remindCategory.equals("user_feed")) {
            searchView.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
        }

        remindListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                return false;
            }
        });
        remindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The details screen receives the item's pid and this screen's category.
                if (remindList == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("id", remindList.get(position).getPid());
                bundle.putString("type", remindCategory);
                openActivityWithAnimation(RemindDetailsAc.class, bundle);
            }
        });
        // Both closing and submitting a search reload page 1. The keyword argument is ignored
        // because loadRecords reads the current text from the search view.
        searchView.setOnSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClose() {
                loadRecords(1);
            }

            @Override
            public void onSearch(String keyword) {
                loadRecords(1);
            }
        });
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        timeTab.setOnClickListener(this);
        areaTab.setOnClickListener(this);
        questionTab.setOnClickListener(this);
        resultTab.setOnClickListener(this);
    }

    private void initTermDialog() {
        // Built once and reused by all four tabs; its listener dispatches on termType.
        if (termDialog != null) return;
        termDialog = new SelectorDialog<>(this);
        termDialog.setListener(new SelectorDialog.SelectorItemListener() {
            @Override
            public void onItemSelected(int position) {
                switch (termType) {
                    case 0://时间范围
                        // The tag holds the option's type, which loadRecords sends as the filter
                        // value, while the tab text shows its title.
                        timeTab.setTag(timeTerms.get(position).getType());
                        timeTab.setText(timeTerms.get(position).getTitle());
                        break;
                    case 1://地区划分
                        areaTab.setTag(areaTerms.get(position).getType());
                        areaTab.setText(areaTerms.get(position).getTitle());
                        break;
                    case 2://提醒问题
                        questionTab.setTag(questionTerms.get(position).getType());
                        questionTab.setText(questionTerms.get(position).getTitle());
                        break;
                    case 3://结果问题
                        resultTab.setText(resultTerms.get(position).getTitle());
                        resultTab.setTag(resultTerms.get(position).getType());
                        break;
                }
                termDialog.dismiss();
                //重新筛选
                loadRecords(1);
            }
        });
    }

    /**
     * 加载化区数据
     */
    private void loadAreas() {
        params.clear();
        // Each station category has its own area endpoint, and any other category falls back to
        // the first one.
        params.put("five", "1");
        String url = "http://203.0.113.10/app/sremind/sarea/";
        if (remindCategory.equals("station_resident")) {
            url = "http://203.0.113.10/app/sremind/sarea/";
        } else if (remindCategory.equals("station_company")) {
            url = "http://203.0.113.10/app/industryRemind/sarea/";
        } else if (remindCategory.equals("station_poor")) {
            url = "http://203.0.113.10/app/poorRemind/sarea/";
        }
        requestPostWithType(url, params, "获取地区地点", 0X112);
    }

    /**
     * 加载全部提醒数据
     */
    private void loadRecords(int page) {
        params.clear();
        // A tab adds its parameter only after an option has been picked, since its tag starts
        // null. The keys are t for time, a for area, f for question and s for result, plus c for
        // search text and p for page.
        if (timeTab.getTag() != null) {
            params.put("t", (String) timeTab.getTag());
        }
        if (areaTab.getTag() != null) {
            params.put("a", (String) areaTab.getTag());
        }
        if (questionTab.getTag() != null) {
            params.put("f", (String) questionTab.getTag());
        }
        if (resultTab.getTag() != null) {
            params.put("s", (String) resultTab.getTag());
        }
        if (!TextUtils.isEmpty(searchView.getText())) {
            params.put("c", searchView.getText());
        }
        if (!remindCategory.equals("user_feed")) {
            params.put("five", "1");
        }
        // Set before sending so that onSuccess2 and onError2 can tell whether the reply is for
        // page 1.
        requestPage = page;
        params.put("p", String.valueOf(page));

        // Categories not matched below fall back to this first list endpoint.
        String url = "http://203.0.113.10/app/sremind/flist/";
        if (remindCategory.equals("station_resident")) {
            url = "http://203.0.113.10/app/sremind/flist/";
        } else if (remindCategory.equals("station_company")) {
            url = "http://203.0.113.10/app/industryRemind/flist/";
        } else if (remindCategory.equals("station_poor")) {
            url = "http://203.0.113.10/app/poorRemind/flist/";
        } else if (remindCategory.equals("user_feed")) {
            url = "http://203.0.113.10/app/userSremind/flist/";
        }
        requestPostWithType(url, params, "获取结果问题", 0X115);
    }

    /**
     * 加载提醒问题数据
     */
    private void loadQuestions() {
        params.clear();
        // Question, result and time options come from fixed endpoints whatever the category.
        requestPostWithType("http://203.0.113.10/app/sremind/sfault/", params, "获取地区问题", 0X113);
    }

    /**
     * 加载结果问题数据
     */
    private void loadResults() {
        params.clear();
        requestPostWithType("http://203.0.113.10/app/sremind/sstatus/", params, "获取结果问题", 0X114);
    }

    /**
     * 加载时间范围数据
     */
    private void loadTimes() {
        params.clear();
        requestPostWithType("http://203.0.113.10/app/sremind/stime/", params, "获取提醒时间", 0X111);
    }

    private void showTerms(List<RemindTermEntity> terms) {
        initTermDialog();
        // Called from both the click path and the load path. show is skipped when the dialog is
        // already open, and the items are always set afterwards.
        if (!termDialog.isShowing()) {
            termDialog.show();
        }
        termDialog.setItems(terms);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Requests the page after the last one that loaded successfully.
        loadRecords(pageNum + 1);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadRecords(1);
    }

}
