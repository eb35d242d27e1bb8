/*
 * Shows a pull-to-refresh list of the user's reservations, filtered by the type string passed in
 * the arguments, and opens a detail screen for the tapped entry. The type decides both the request
 * code sent and which activity a tap opens. Every reply, whatever its code, replaces the whole
 * list.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.AppointmentAdapter;

import app.common.util.JsonParser;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.MyAnZhuangDingDanYuYueList;
import com.meldatia.guangfubao.LoanAc;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.YuYueDingDanXiangQingAc;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工单的预约
 */
@Deprecated
public class ReservationFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private View rootView;

    private ListView listView;

    private AbPullToRefreshView refreshView;

    private AppointmentAdapter reservationAdapter;

    /**
     * This is the same list instance the adapter holds, so it is refilled in place rather than
     * replaced.
     */
    private List<MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue> reservations = new ArrayList<>();

    /**
     * Overwritten from the type argument in initViews; a missing or unknown value sends no request
     * and leaves the list empty.
     */
    private String reservationType = "免费";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The views and the first load are set up only once, when the root view is first
            // built.
            rootView = inflater.inflate(R.layout.fragment_reservation, container, false);
            initViews();
        }
        // A cached view may still be attached to its old container; it is detached because a view
        // can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        reservationType = getArguments().getString("type");

        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.abrfv_chatlist);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.lv_my_reservation);
        listView.setOnItemClickListener(this);

        reservationAdapter = new AppointmentAdapter(activity, reservations);
        listView.setAdapter(reservationAdapter);

        loadReservations();
    }

    /**
     * 加载我的预约
     */
    private void loadReservations() {
        params.clear();
        params.put("uid", getSecretKey());

        // All three types post uid and types to the same endpoint, and only the request code
        // differs (2, 3 or 4).
        if ("免费".equals(reservationType)) {
            params.put("types", "免费");
            requestPostWithType("http://203.0.113.10/app/yuyuePowerStation/select?s=s", params, "免费租赁", 2);
        } else if ("自费".equals(reservationType)) {
            params.put("types", "自费");
            requestPostWithType("http://203.0.113.10/app/yuyuePowerStation/select?s=s", params, "出资自建", 3);
        } else if ("贷款".equals(reservationType)) {
            params.put("types", "贷款");
            requestPostWithType("http://203.0.113.10/app/yuyuePowerStation/select?s=s", params, "贷款", 4);
        }

    }

    @Override
    protected void onSuccess(String responseString, String msg, int requestCode) {
        MyAnZhuangDingDanYuYueList listResult = JsonParser.getInstance().fromJson(responseString, MyAnZhuangDingDanYuYueList.class);
        reservations.clear();
        reservations.addAll(listResult.getList());
        // Ends the pull-to-refresh animation after each reply, including the first load.
        refreshView.onHeaderRefreshFinish();
        reservationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadReservations();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", reservations.get(position));

        // Free and self-funded entries open the reservation detail; any other type, including
        // null, opens the loan screen.
        if ("免费".equals(reservationType) || "自费".equals(reservationType)) {
            openActivityWithAnimation(YuYueDingDanXiangQingAc.class, bundle);
        } else {
            openActivityWithAnimation(LoanAc.class, bundle);
        }
    }

}
