/*
 * Shows a paged list of booking items inside a pull-to-refresh wrapper, with an image banner. A
 * header pull resets page to 1, clears yuyueList and requests that page, while a footer pull
 * requests the current page. Both send request code 2, whose reply appends the items, finishes the
 * refresh indicators and advances page. A separate code 1 request fetches banner images into
 * rl_layout. Tapping an item passes it to the booking edit screen, or to login when the stored
 * user id is "1".
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.common.util.JsonParser;
import app.adapter.ReservationAdapter;
import app.user.PreferenceStore;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Banner;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.YuYueDianZhan;
import com.meldatia.entity.YuYueDianZhanList;
import com.meldatia.view.DotPagerBanner;

import java.util.ArrayList;
import java.util.List;

//在线预约电站列表
@Deprecated
public class HengYuanZaiXianAc extends BaseActivity implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {


    private AbPullToRefreshView refreshView;
    private ListView listView;

    private ReservationAdapter adapter;
    private List<YuYueDianZhan> yuyueList = new ArrayList<>();
    /**
     * Set by a header refresh and cleared after each list reply. It only decides whether
     * onHeaderRefreshFinish is called a second time.
     */
    private boolean istrue = false;
    /**
     * The next page to request. A header refresh asks for page 1 and leaves page 2 for the next
     * footer load.
     */
    private int page = 1;

    private void loadOrders() {
        params.clear();
        params.put("page", "" + page);
        // Notifying before the request shows a clear from onHeaderRefresh at once, so the list is
        // empty while the page loads.
        adapter.notifyDataSetChanged();
        requestPostWithType("http://203.0.113.10/app/yuyuepower/index?s=s", params, "获取示例订单列表", 2);

    }

    private void loadBanners() {
        params.clear();
        params.put("type", "9");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取示例订单图片", 1);
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_HengYuanDingDan);
        bindBackButton(this);
        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        refreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
        listView = (ListView) findViewById(R.id.lv_hyzx);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        listView.setOnItemClickListener(this);
        adapter = new ReservationAdapter(this, yuyueList);
        listView.setAdapter(adapter);
        // The first load goes through the header-refresh path, so page and the list start reset.
        onHeaderRefresh(refreshView);
        loadBanners();
    }

    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        switch (requestCode) {
            case 1:
                // Code 1 turns each banner's picture URL into a DotPagerBanner page. An empty list
                // leaves rl_layout untouched, and taps on a picture do nothing.
                BannerList banner = JsonParser.getInstance().fromJson(result, BannerList.class);
                List<Banner> banners = banner.getList();
                if (banners.size() == 0) {
                    return;
                }
                RelativeLayout banner_fl = (RelativeLayout) findViewById(R.id.rl_layout);
                DotPagerBanner.OnImageClickListener listener;
                List<String> IMGUrl = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    IMGUrl.add(banners.get(i).getPic());
                }
                listener = new DotPagerBanner.OnImageClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                };
                new DotPagerBanner(this, banner_fl, IMGUrl, true, listener);
                break;
            case 2:
                // Code 2 appends a non-empty page. An empty one shows "没有数据" on page 1 and
                // "没有更多数据" on later pages.
                YuYueDianZhanList zhanList = JsonParser.getInstance().fromJson(result, YuYueDianZhanList.class);
                if (zhanList.getList() != null && zhanList.getList().size() > 0) {
                    yuyueList.addAll(zhanList.getList());
                } else {
                    String str;
                    str = page != 1 ? "没有更多数据" : "没有数据";
                    showToast(str);
                }
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
                if (istrue) refreshView.onHeaderRefreshFinish();
                // page advances even after an empty reply, so another footer pull asks for the
                // page after it.
                page++;
                istrue = false;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_hengyuanzaixian);
        initViews();
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadOrders();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        istrue = true;
        page = 1;
        yuyueList.clear();
        loadOrders();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so position indexes yuyueList directly.
        YuYueDianZhan dianzhan = yuyueList.get(position);
        Bundle extras = new Bundle();
        extras.putSerializable("bean", dianzhan);

        // A stored user id of "1" opens LoginAc without the item. Any other id opens the booking
        // edit screen with the item under "bean".
        if ("1".equals(PreferenceStore.UserPrefs.getUserId())) {
            openActivity(LoginAc.class);
        } else {
            openActivityWithAnimation(YuYueAnZhuangEditDataAc.class, extras);
        }

    }
}
