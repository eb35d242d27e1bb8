/*
 * Shows the user's list of self-funded orders and routes each row's actions to other screens. Each
 * onResume posts the user key to the list endpoint with request code 277. The base class's
 * onSuccess callback parses the reply and refills orderList, which CostAdapter shares. Row
 * callbacks read items from orderList by position. Three of them open ConfirmOrderActivity with
 * modes 1 to 3, one opens OrderCustomerActivity, and a row click passes the serialized item to a
 * detail activity.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.CostAdapter;
import app.common.util.JsonParser;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.MyAnZhuangDingDanYuYueList;
import com.meldatia.guangfubao.ConfirmOrderActivity;
import com.meldatia.guangfubao.OrderCustomerActivity;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.YuYueDingDanXiangQingAc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CostListFragment extends BaseFragment {
    private View rootView;
    private ListView costListView;
    /**
     * The same list instance is handed to CostAdapter, so onSuccess changes its contents in place
     * and never reassigns it.
     */
    private List<MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue> orderList;
    private CostAdapter adapter;

    private void requestCostList(){
        // params is the request map inherited from BaseFragment. Clearing it drops keys left over
        // from any earlier request.
        params.clear();
        params.put("uid", getSecretKey());
        // 277 is the request code that routes the reply to the matching branch in onSuccess.
        requestPostWithType("http://203.0.113.10/app/yuyuePowerStation/lists/", params, "获取出资自建数据", 277);
    }

    private void initViews() {
        costListView=(ListView)rootView.findViewById(R.id.lv_cost);
        orderList=new ArrayList<>();
        adapter=new CostAdapter(orderList,activity);
        costListView.setAdapter(adapter);
        // Each callback looks up the row in orderList when the click happens, so it sees the most
        // recently loaded data.
        adapter.setListener(new CostAdapter.CostActionListener() {
            @Override
            public void onDepositClick(int position) {
                // The deposit, network and final-pay callbacks differ only in the mode passed to
                // start2: 1, 2 or 3.
                ConfirmOrderActivity.start2(activity,1,orderList.get(position).getId(),orderList.get(position).getOrdertype());
            }

            @Override
            public void onNetworkClick(int position) {
                ConfirmOrderActivity.start2(activity, 2,orderList.get(position).getId(),orderList.get(position).getOrdertype());
            }

            @Override
            public void onFinalPayClick(int position) {
                ConfirmOrderActivity.start2(activity, 3,orderList.get(position).getId(),orderList.get(position).getOrdertype());
            }

            @Override
            public void onServiceClick(int position) {
                OrderCustomerActivity.start(activity,orderList.get(position).getId(),orderList.get(position).getOrdertype(),orderList.get(position).getCreatetime());
            }

            @Override
            public void onItemClick(int position) {
                Bundle data=new Bundle();
                // The cast succeeds only if the list item type implements Serializable.
                data.putSerializable("bean",(Serializable) orderList.get(position));
                openActivityWithAnimation(YuYueDingDanXiangQingAc.class,data);
            }
        });
    }

    @Override
    protected void onSuccess(String result, String text, int code) {
        super.onSuccess(result, text, code);
        // Replies carrying other request codes are left to the base class.
        if(code==277){
            MyAnZhuangDingDanYuYueList myOrderList = JsonParser.getInstance().fromJson(result, MyAnZhuangDingDanYuYueList.class);
            orderList.clear();
            // The reply replaces the whole list, so reloading on every resume never duplicates
            // rows.
            orderList.addAll(myOrderList.getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. initViews still runs every time,
        // building a new list and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cost_list, container, false);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever the fragment returns to the front, including
        // after an activity opened by a row action closes.
        requestCostList();
    }
}
