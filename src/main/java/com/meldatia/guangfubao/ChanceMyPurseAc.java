/*
 * Lists the user's coupons page by page with pull-to-refresh and lets one be chosen. loadCoupons
 * posts the uid, token and current page; onSuccess2 parses a MoneyList, shows the usable total,
 * appends the rows, advances the page and sets a new adapter. The adapter is given the handler,
 * and a message with what equal to 1 stores that coupon's cid and money in StoragePaths. The right
 * button then finishes with result code 8997, and the choice stays in those static fields.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.RedEnvelopeChanceAdapter;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Money;
import com.meldatia.entity.MoneyList;
import com.meldatia.tool.StoragePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 优惠券界面
@Deprecated
public class ChanceMyPurseAc extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    // 总现金金额
    private TextView totleMoney;
    // 我的红包列表
    private ListView redEnvelopeList;

    RedEnvelopeChanceAdapter redEnvelopeAdapter;
    private AbPullToRefreshView mAbPullToRefreshView;
    // 服务器返回数据
    private Map<String, Object> resultMap;
    List<Money> moneyList = new ArrayList<>();
    /**
     * Set by header refresh so that the next reply ends the header indicator instead of the footer
     * one.
     */
    private boolean isFirstLoad = false;
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty reply.
     */
    private int page = 1;// 请求默认页数
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Expects msg.obj to be a map holding cid and money as strings.
            if (msg.what == 1) {
                resultMap = (Map<String, Object>) msg.obj;
                StoragePaths.redEnvelopeId = (String) resultMap.get("cid");
                StoragePaths.redEnvelopeMoney = (String) resultMap.get("money");
            }
        }

    ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载视图
        setContentView(R.layout.frg_my_red_envelope);
        //初始化控件
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {

        //标题与左上角返回键
        setActionBarTitle(this, R.string.title_activity_chancepurse);
        bindBackButton(this);

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        totleMoney = (TextView) findViewById(R.id.tv_totle_money);
        redEnvelopeList = (ListView) findViewById(R.id.lv_my_redenvelope);
        //显示右侧按钮
        findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
        //控件添加点击
        findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            //点击后设置结果码并关闭界面
            @Override
            public void onClick(View v) {
                // 8997 is returned as the result code; the selection itself is held only in
                // StoragePaths.
                setResult(8997);
                finish();
            }
        });
        //选中某项
        redEnvelopeList.setOnItemClickListener(this);
        //加载优惠券
        loadCoupons();
    }

    /**
     * 加载优惠券的方法
     */
    private void loadCoupons() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("page", "" + page);
        requestPost("http://203.0.113.10/app/wallet/coupon", params, "红包");

    }

    @Override
    public void onClick(View arg0) {


    }

    /**
     * 加载成功操作
     */
    @Override
    protected void onSuccess2(String result, String msg, int type) {
        MoneyList couponSource = JsonParser.getInstance().fromJson(result, MoneyList.class);
        totleMoney.setText(couponSource.getUsableCoupon());
        // A null or empty list ends both indicators, leaves page unchanged, and toasts "no data"
        // on page 1 or "no more data" on later pages.
        if (couponSource.getList() == null || couponSource.getList().size() == 0) {
            showToast("" + ((page == 1) ? "没有数据" : "没有更多数据"));
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        } else {
            if (isFirstLoad) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
            } else {
                mAbPullToRefreshView.onFooterLoadFinish();
            }
            moneyList.addAll(couponSource.getList());
            page++;
            isFirstLoad = false;
            // A new adapter over every row loaded so far is set after each page.
            redEnvelopeAdapter = new RedEnvelopeChanceAdapter(this, moneyList, handler);
            redEnvelopeList.setAdapter(redEnvelopeAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }


    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isFirstLoad = true;
        // Refresh restarts at page 1 and clears the rows, so the first page is not appended twice.
        page = 1;
        moneyList.clear();
        loadCoupons();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Uses the page already advanced by the last successful reply: after the first load page
        // is 2, and a successful reply moves it to 3.
        loadCoupons();
    }

}
