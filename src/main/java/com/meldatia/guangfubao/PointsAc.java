/*
 * Shows the user's total points and a list of point-earning tasks. onResume posts the points
 * request with code 273 every time the screen is shown. loadData parses the reply, keeps the first
 * linked power station, sets the total, gives each of the first four tasks its state and icon, and
 * refills the adapter's list. Tapping a task reads those states to decide whether to open a
 * station view, meter submission, friend invitation or station setup. Two shortcut rows open the
 * points shop and the points history.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.PointsShareAdapter;
import app.user.PreferenceStore;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ShareEntity;
import com.meldatia.view.CircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分主页面
 */
public class PointsAc extends BaseActivity {

    private TextView totalPointsView;
    private ListView pointsListView;
    private PointsShareAdapter pointsAdapter;
    /**
     * The list the adapter shows. loadData refills it in place so the adapter sees the new items.
     */
    private List<ShareEntity.ListBean> list;
    /**
     * Null until the first response is parsed; the item click handler reads its state values.
     */
    private ShareEntity shareEntity;

    /**
     * Taken from the first integralPower entry; they stay null when that list is missing or empty.
     */
    private String stationId, stationType, stationName;
    private CircleView circleView;

    /**
     * Called from onResume, so the points refresh each time the user returns to this screen.
     */
    private void loadingJson() {
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/integral/index/", params, "获取积分信息", 273);
    }

    @Override
    protected void onSuccess2(String json, String message, int requestCode) {
        super.onSuccess2(json, message, requestCode);
        switch (requestCode) {
            case 273:
                loadData(json);
                break;
        }
    }

    private void loadData(String json) {
        shareEntity = (ShareEntity) JsonParser.getInstance().parseObject(json, ShareEntity.class);
        // Only the first station in the list is used for the task clicks.
        if (shareEntity.getIntegralPower() != null && shareEntity.getIntegralPower().size() > 0) {
            stationId = shareEntity.getIntegralPower().get(0).getStation();
            stationType = shareEntity.getIntegralPower().get(0).getStationType();
            stationName = shareEntity.getIntegralPower().get(0).getPowerName();
        }
        // A null or empty total is shown as "0".
        totalPointsView.setText(TextUtils.isEmpty(shareEntity.getTotalIntegral()) ? "0" : shareEntity.getTotalIntegral());
        // Only indexes 0 to 3 are given a state and icon. Index 0 takes state1, index 1 takes
        // state2, index 2 always gets "0", and index 3 takes state4. Any rows beyond index 3 keep
        // their parsed values.
        for (int i = 0; i < shareEntity.getList().size(); i++) {
            if (i == 0) {
                shareEntity.getList().get(i).setState(shareEntity.getState1());
                shareEntity.getList().get(i).setImg(R.drawable.share_points_statue);
            } else if (i == 1) {
                shareEntity.getList().get(i).setState(shareEntity.getState2());
                shareEntity.getList().get(i).setImg(R.drawable.share_points_ammeter);
            } else if (i == 2) {
                shareEntity.getList().get(i).setState("0");
                shareEntity.getList().get(i).setImg(R.drawable.share_points_friend);
            } else if (i == 3) {
                shareEntity.getList().get(i).setState(shareEntity.getState4());
                shareEntity.getList().get(i).setImg(R.drawable.share_points_attention);
            }
        }
        // Clear and addAll keep the same list object the adapter holds, and the adapter is then
        // told to redraw.
        list.clear();
        list.addAll(shareEntity.getList());
        pointsAdapter.notifyDataSetChanged();
    }

    private void initView() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_points);
        totalPointsView = (TextView) findViewById(R.id.tv_points_num);
        View in_points_shopping = findViewById(R.id.in_points_shopping);
        ImageView iv_points_icon = (ImageView) in_points_shopping.findViewById(R.id.iv_points_icon);
        TextView tv_points_selector = (TextView) in_points_shopping.findViewById(R.id.tv_points_selector);
        iv_points_icon.setBackgroundResource(R.drawable.points_shopping);
        tv_points_selector.setText("积分购物");
        in_points_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(HealthMallAc.class);
            }
        });
        View in_points_history = findViewById(R.id.in_points_history);
        ImageView iv_points_icon_2 = (ImageView) in_points_history.findViewById(R.id.iv_points_icon);
        TextView tv_points_selector_2 = (TextView) in_points_history.findViewById(R.id.tv_points_selector);
        iv_points_icon_2.setBackgroundResource(R.drawable.points_history);
        tv_points_selector_2.setText("积分记录");
        in_points_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PointsHistoryAc.class);
            }
        });

        pointsListView = (ListView) findViewById(R.id.lv_points);
        list = new ArrayList<>();
        pointsAdapter = new PointsShareAdapter(list, this);
        pointsListView.setAdapter(pointsAdapter);
        pointsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 acts only when state1 is non-empty and not "1". If state4 is non-empty and
                // not "0", the station view opens. For stationType "1" it gets the fixed id "223",
                // type "1" and isAnalog true. Otherwise it gets the stored station id and type. If
                // state4 fails that test, a toast asks the user to link a station and the setup
                // screen opens.
                if (position == 0) {
                    if (!TextUtils.isEmpty(shareEntity.getState1()) && !shareEntity.getState1().equals("1")) {
                        if (!TextUtils.isEmpty(shareEntity.getState4()) && !shareEntity.getState4().equals("0")) {
                            Bundle b = new Bundle();
                            if (stationType.equals("1")) {
                                b.putString("id", "223");
                                b.putString("type", "1");
                                b.putBoolean("isAnalog", true);
                            } else {
                                b.putString("id", stationId);
                                b.putString("type", stationType);
                            }
                            openActivityWithAnimation(AttentionPowerAc.class, b);
                        } else {
                            showToast("您还未关联电站，请关联电站！");
                            openActivity(BuildStationAc.class);
                        }
                    }
                } else if (position == 1) {
                    // Row 1 opens meter submission only when state2 is non-empty and not "1" and a
                    // station id was found in the last response.
                    if (!TextUtils.isEmpty(shareEntity.getState2()) && !shareEntity.getState2().equals("1")) {
                        if (!TextUtils.isEmpty(stationId)) {
                            Bundle b = new Bundle();
                            b.putString("stationName", stationName);
                            b.putString("id", stationId);
                            openActivityWithAnimation(CommitAmmeterAc.class, b);
                        }
                    }
                } else if (position == 2) {
                    // Row 2 always opens the invitation page, whatever its state.
                    openActivity(YaoQingHaoYouWebViewAc.class);
                } else if (position == 3) {
                    // Row 3 opens station setup only when state4 is non-empty and not "1".
                    if (!TextUtils.isEmpty(shareEntity.getState4()) && !shareEntity.getState4().equals("1")) {
                        openActivity(BuildStationAc.class);
                    }
                }
            }
        });
        // The circle view is set to a fixed progress of 100.
        circleView = (CircleView) findViewById(R.id.circle);
        circleView.setProgress(100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_points_layout);
        initView();
    }

    /**
     * Reloading here rather than in onCreate refreshes the totals and task states after returning
     * from any of the screens opened above.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadingJson();
    }
}
