/*
 * Order list filtered by four status tabs. loadOrders posts the user id and the current orderType.
 * The list response, request type 1, is parsed into orders and shown through OrderAdapter.
 * Reselecting a tab maps its index to orderType, empties the list and reloads. Tapping a row opens
 * the detail screen with that DingDan. Buttons inside a row call click: delete, cancel and refund
 * fill params and ask for confirmation, and their OK sends request type 2 or 3, each of which
 * reloads the list on success. Pay opens the payment screen directly.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.OrderAdapter;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.DingDan;
import com.meldatia.entity.DingDanList;
import com.meldatia.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表页
 */
@Deprecated
public class WoDeDingDan extends BaseActivity implements AdapterView.OnItemClickListener, OrderAdapter.OrderClickListener {
  private ListView listView;
  private PagerSlidingTabStrip tabStrip;

  /**
   * An empty string is sent for the "all" tab, so the first load lists every order.
   */
  private String orderType = "";

  private List<DingDan> orders;

  private void loadOrders() {
    params.clear();
    params.put("uid", PreferenceStore.UserPrefs.getUserId());
    params.put("types", orderType);
    requestPostWithType("http://203.0.113.10/app/dingdan12_6/lists", params, "订单列表", 1);
  }

  private void initViews() {
    bindBackButton(this);
    this.setActionBarTitle(this, R.string.title_activity_guangfuhuidingdan);
    listView = (ListView) findViewById(R.id.lv_data_wddd);
    listView.setOnItemClickListener(this);

    tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

    final List<String> titles = new ArrayList<>();
    titles.add("全部");
    titles.add("待付款");
    titles.add("待收货");
    titles.add("已完成订单");

    tabStrip.setTitles(titles);
    tabStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
      @Override
      public void onTabReselected(int position) {
        // Tab index maps to type: 0 to "", 1 to "0", 2 to "1", 3 to "2". Any other position keeps
        // the previous type.
        if (position == 0) {
          orderType = "";
        } else if (position == 1) {
          orderType = "0";
        } else if (position == 2) {
          orderType = "1";
        } else if (position == 3) {
          orderType = "2";
        }
        // Removing the adapter blanks the list while the new request is in flight, so stale orders
        // are not shown under the new tab.
        listView.setAdapter(null);
        loadOrders();
      }
    });
  }

  @Override
  protected void onSuccess2(String result, String msg, int reqType) {
    showToast(msg);
    switch (reqType) {
      case 1:// 订单列表
        // Replaces orders entirely; onItemClick and click index into this list, so row positions
        // always refer to the most recent response.
        orders = JsonParser.getInstance().parse(result, DingDanList.class).getList();
        OrderAdapter adapter = new OrderAdapter(WoDeDingDan.this, orders,
            WoDeDingDan.this);
        listView.setAdapter(adapter);
        break;
      case 2:// 删除或取消订单
        loadOrders();
        break;
      case 3:// 申请退款
        showToast(msg);
        // 重新加载当前订单列表
        loadOrders();
        break;
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_wodedingdan);
    initViews();
    loadOrders();
  }

  // 跳转到完整订单详细界面
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("bean", orders.get(position));
    openActivityWithAnimation(DingDanDetail.class, bundle);
  }

  // 各种点击动作的响应

  @Override
  public void click(View v) {
    // The tag must hold the row index as an Integer; it is used to pick the matching entry from
    // orders.
    final int i = (Integer) v.getTag();
    final DingDan dingDan = orders.get(i);

    String dialogMessage = "";

    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    };

    DialogInterface.OnClickListener okListener;

    switch (v.getId()) {
      case R.id.tv_del_wddd:
        dialogMessage = "是否删除订单？";
        // params is filled when the button is tapped but read only when OK is pressed. loadOrders
        // also clears and refills this same map.
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("delorderid", dingDan.getOrderid());
        okListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Delete and cancel post delorderid to the listing endpoint, and both use request type
            // 2, so success reloads the list.
            requestPostWithType("http://203.0.113.10/app/dingdan12_6/lists", params, "删除订单", 2);
          }
        };
        break;
      case R.id.tv_cancelorder:// 取消订单
        dialogMessage = "是否取消订单？";
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("delorderid", dingDan.getOrderid());
        okListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            requestPostWithType("http://203.0.113.10/app/dingdan12_6/lists", params, "取消订单", 2);
          }
        };
        break;
      case R.id.tv_return:// 申请退款
        dialogMessage = "是否申请退款？";
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("orderid", dingDan.getOrderid());
        params.put("totalprice", dingDan.getTotalprice());
        okListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            requestPostWithType("http://203.0.113.10/app/dingdan12_6/tuikuan", params, "申请退款", 3);
          }
        };
        break;
      case R.id.tv_topay:// 付款
        Bundle bundle = new Bundle();
        // Sets pay type 0 on the DingDan object held in orders itself before it is passed to the
        // payment screen.
        dingDan.setPayType(0);
        bundle.putSerializable("bean", dingDan);
        openActivityWithAnimation(FuKuanXiangQingAc1.class, bundle);
        return;
      default:
        // Any other view id returns before the dialog, so okListener is always assigned when the
        // dialog is shown below.
        return;
    }

    AlertDialogs.showOkCancelDialog(dialogMessage, this, okListener, cancelListener);

  }
}
