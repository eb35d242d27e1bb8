/*
 * Lists the current user's mall orders. onCreate binds an adapter to an empty list, then posts a
 * request tagged 530 with the user id. onSuccess2 parses the "data" array of that response and
 * appends it to the shared list. Tapping a row opens OrderDetailsAc with that order's id.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.OrderAdapter2;
import app.user.PreferenceStore.UserPrefs;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.OrderEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MallOrderActivity extends BaseActivity {
    private ListView listView;
    /**
     * The same list instance is handed to the adapter in initViews, so addAll followed by
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<OrderEntity> orders;
    private OrderAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall_order);
        initViews();
        loadOrders();
    }

    /**
     * params is a shared base-class map; clearing it first keeps keys from earlier requests out of
     * this one. Code 530 routes the response to the branch in onSuccess2.
     */
    private void loadOrders() {
        params.clear();
        String uid = UserPrefs.getUserId();
        params.put("uid", uid);
        requestPostWithType("http://203.0.113.1/app/healthShop/orderlist/", params, "积分列表", 530);
    }

    @Override
    protected void onSuccess2(String cont, String desc, int requestCode) {
        super.onSuccess2(cont, desc, requestCode);
        if (requestCode == 530) {
            String data = JsonParser.getInstance().getString(cont,
                    "data");
            List<OrderEntity> list = (List<OrderEntity>) JsonParser.getInstance().fromJson(data,
                    new TypeToken<List<OrderEntity>>() {
                    }.getType());
            // If parsing yields null, the list stays as it was, so an empty list keeps showing the
            // empty view.
            if (list == null) {
                return;
            }
            // Appends rather than replaces; loadOrders is called only from onCreate here, so each
            // screen instance loads its orders once.
            orders.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_mall_order);
        bindBackButton(this);
        setActionBarTitle(this, R.string.mall_order_title);
        orders = new ArrayList<>();
        adapter = new OrderAdapter2(this, orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes orders directly, because the adapter shows that same
                // list in order.
                Bundle bundle = new Bundle();
                bundle.putString("id", orders.get(position).getId());
                openActivityWithAnimation(OrderDetailsAc.class, bundle);
                showToast(orders.get(position).getId() + "");
            }
        });
        // The empty view is shown whenever the adapter has no rows, for example before the
        // response arrives or when it returns nothing.
        View emptyView = findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyView);
    }
}
