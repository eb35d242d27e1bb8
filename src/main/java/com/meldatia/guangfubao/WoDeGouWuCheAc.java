/*
 * Shows the user's cart as a list fetched from the server. The user can tick entries, change
 * quantities and delete entries, and the screen keeps a checked count and a price total for
 * checkout. loadCart posts a query tagged 1, and onSuccess2 builds a CartAdapter over the parsed
 * goods. A delete confirmed in confirmDelete comes back tagged 2 and removes deletingItem locally.
 * Row controls report to click through CartAdapter.CartClickListener, with the row index carried
 * in the view tag. goods holds every row and its hasChecked flag, while selectedList holds the
 * ticked subset that updateTotal sums and checkout passes on.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.CartAdapter;
import app.user.PreferenceStore.UserPrefs;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.entity.GuangFuHuiList;
import com.meldatia.tool.ListViewUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WoDeGouWuCheAc extends BaseActivity implements AdapterView.OnItemClickListener, CartAdapter.CartClickListener {
    private ListView listView;
    private TextView editButton;
    private RelativeLayout allSelectLayout;
    private RelativeLayout settlementLayout;
    private CheckBox allSelectBox;
    private TextView sumText;
    private TextView settlementNum;
    private CartAdapter adapter;
    private List<GuangFuHui> goods;
    /**
     * The ticked subset of goods. It is an ArrayList so it can go into a Bundle through
     * putSerializable when checkout opens the order screen.
     */
    private ArrayList<GuangFuHui> selectedList = new ArrayList<GuangFuHui>();
    /**
     * How many goods have hasChecked set. It is recomputed by countChecked after each change and
     * shown in settlementNum.
     */
    private int checkedCount;
    View currentItemView;
    /**
     * The row item last handled by click. onActivityResult writes the picked quantity back into
     * this item and into numText.
     */
    GuangFuHui selectedItem;
    /**
     * Holds the item whose delete request is pending, so the type-2 response knows what to remove
     * from goods and selectedList.
     */
    private GuangFuHui deletingItem;
    private int position;
    private int num;
    //判断被点到的是哪个数量 以便修改其中的值
    TextView numText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wodegouwuche);
        initViews();
        loadCart();


    }

    /**
     * Asks for confirmation before posting the delete with the user id and the item's sid. goods
     * is not changed until the server replies tagged 2.
     */
    private void confirmDelete(final GuangFuHui good) {
        AlertDialogs.showConfirmDialog("是否从购物车移除?", this, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // params is a shared map, so it is cleared to keep keys from an earlier request
                // out of this one.
                params.clear();
                params.put("uid", UserPrefs.getUserId());
                params.put("sid", good.getSid());
                good.setHasChecked(false);
                deletingItem = good;
                requestPostWithType("http://203.0.113.10/app/merchant_11_17/delshopping?s=s", params, "删除购物车信息", 2);
                dialog.dismiss();
            }

        }, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Posts the user id tagged 1. onSuccess2 then replaces goods and builds a new adapter.
     */
    private void loadCart() {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/merchant_11_17/selectshopping?s=s", params, "查询购物车信息", 1);
    }

    /**
     * Counts the goods whose hasChecked flag is set; for example, flags true, false, true give 2.
     * goods must already be loaded.
     */
    private int countChecked() {
        int count = 0;
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).isHasChecked())
                count += 1;
        }
        return count;
    }

    /**
     * Sums price times quantity over selectedList only, skipping prices that are empty or "--".
     * Each price is rounded to two places, half up, before multiplying. For example, price
     * "12.345" becomes 12.35, and with quantity "3" adds 37.05.
     */
    private void updateTotal() {
        double sum = 0;
        for (int i = 0; i < selectedList.size(); i++) {
            GuangFuHui good = selectedList.get(i);
            if (!TextUtils.isEmpty(good.getPrice())) {
                if (!"--".equals(good.getPrice())) {
                    BigDecimal itemPrice = new BigDecimal(good.getPrice());
                    itemPrice = itemPrice.setScale(2, RoundingMode.HALF_UP);
                    sum = itemPrice.multiply(new BigDecimal(good.getNum())).doubleValue() + sum;
                }
            }
        }
        // The total is built as a double and shown with two decimals.
        sumText.setText(String.format("%.2f", sum));
    }

    private void initViews() {
        setActionBarTitleText(this, "我的购物车");
        bindBackButton(this);
        listView = (ListView) findViewById(R.id.lv_guangfuhui_wdgwc);
        editButton = (TextView) findViewById(R.id.tv_edit_wdgwc);
        allSelectLayout = (RelativeLayout) findViewById(R.id.rl_allSelected_wdgwc);
        allSelectBox = (CheckBox) findViewById(R.id.cb_allSelect_wdgwc);
        settlementNum = (TextView) findViewById(R.id.tv_jiesuannum_wdgwc);
        sumText = (TextView) findViewById(R.id.tv_sum_wdgwc);
        settlementLayout = (RelativeLayout) findViewById(R.id.rl_jiesuan_wdgwc);
        // Seeds the count from the number already in the layout's settlement text. Integer.valueOf
        // throws if that text is not an integer.
        checkedCount = Integer.valueOf(settlementNum.getText().toString());

        listView.setOnItemClickListener(this);

        settlementLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checkout does nothing while no item is ticked or while the adapter is in edit
                // mode. Otherwise it hands selectedList to QueRenDingDanAc under "qrddList".
                if (!selectedList.isEmpty()) {
                    if (adapter.editMode) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("qrddList", selectedList);
                    openActivityWithAnimation(QueRenDingDanAc.class, bundle);
                }
            }
        });

        allSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the first query response arrives, goods and adapter are still null, so
                // the click is ignored.
                if (goods == null || adapter == null)
                    return;
                // The box's current state decides the direction: a checked box clears every flag
                // and an unchecked box sets every flag. The box is then set by hand.
                boolean isAllChecked = allSelectBox.isChecked();
                if (isAllChecked) {
                    for (int i = 0; i < goods.size(); i++) {
                        if (goods.get(i).isHasChecked())
                            goods.get(i).setHasChecked(false);
                    }
                    allSelectBox.setChecked(false);
                    adapter.allChecked = false;
                    selectedList.clear();
                } else {
                    for (int i = 0; i < goods.size(); i++) {
                        if (!goods.get(i).isHasChecked())
                            goods.get(i).setHasChecked(true);
                    }
                    allSelectBox.setChecked(true);
                    // Clearing before addAll stops items that were already ticked from being added
                    // twice.
                    selectedList.clear();
                    selectedList.addAll(goods);
                }
                adapter.notifyDataSetChanged();
                // The count, total and label are refreshed only after the flags have been changed.
                checkedCount = countChecked();
                updateTotal();
                settlementNum.setText(String.valueOf(checkedCount));
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adapter == null)
                    return;
                // The button's label is the edit-mode state: "编辑" switches to edit mode and
                // relabels the button "完成". Quantity changes made through click do not refresh the
                // total, so leaving edit mode does.
                if (editButton.getText().equals("编辑")) {
                    editButton.setText("完成");
                    adapter.editMode = true;
                } else {
                    editButton.setText("编辑");
                    adapter.editMode = false;
                    updateTotal();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true when every entry in goods is ticked, and also when goods is empty.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < goods.size(); i++) {
            if (!goods.get(i).isHasChecked())
                return false;
        }
        return true;
    }

    private void openDetail(GuangFuHui good) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", good);
        openActivityWithAnimation(ChanPinXiangQingAc.class, bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        openDetail(goods.get(position));
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        super.onSuccess2(result, info, what);
        switch (what) {
            case 1:
                // The parsed list replaces goods, and a new CartAdapter is built over it with this
                // activity as its click listener.
                GuangFuHuiList listData = JsonParser.getInstance().fromJson(result, GuangFuHuiList.class);
                goods = listData.getList();
                adapter = new CartAdapter(this, goods, this);
                listView.setAdapter(adapter);
                ListViewUtil.setListViewHeight(listView);
                break;
            case 2:
                showToast("已从购物车移除");

                // Removes the pending item from both lists, then refreshes the count, total and
                // rows so they match the shorter list.
                goods.remove(deletingItem);
                if (selectedList.contains(deletingItem))
                    selectedList.remove(deletingItem);
                checkedCount = countChecked();
                settlementNum.setText(String.valueOf(checkedCount));
                updateTotal();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void click(View v) {
        // The view's tag must hold the row index as an Integer; the cast fails otherwise.
        int pos = (Integer) v.getTag();
        String tagInfo = v.toString() + ",position :" + pos;
        position = pos;//记录下当前的位置以便更改值
        selectedItem = goods.get(position);//获得被点到的商品对象
        // The quantity is parsed from the item before the switch; the number-picker case passes
        // this value on.
        num = Integer.valueOf(selectedItem.getNum());
        switch (v.getId()) {
            //加
            case R.id.tv_jia_wdgwc:
                ListView listView = this.listView;
                // getChildAt indexes only the visible rows, so the first visible position is
                // subtracted. For example, position 7 with first visible 5 gives child 2.
                int distance = position - listView.getFirstVisiblePosition();
                currentItemView = listView.getChildAt(distance);
                numText = (TextView) currentItemView.findViewById(R.id.tv_num1_wdgwc);
                // The quantity is read from the row's displayed text, not from the item.
                num = Integer.parseInt(numText.getText().toString());
                // Caps the quantity at 99: 98 becomes 99, and 99 returns with nothing changed.
                if (num <= 98) {
                    ++num;
                } else {
                    return;
                }
                numText.setText(String.valueOf(num));
                selectedItem.setNum(String.valueOf(num));
                break;
            //减
            case R.id.tv_jian_wdgwc:
                listView = this.listView;
                distance = position - listView.getFirstVisiblePosition();
                currentItemView = listView.getChildAt(distance);
                numText = (TextView) currentItemView.findViewById(R.id.tv_num1_wdgwc);
                num = Integer.parseInt(numText.getText().toString());
                // Keeps the quantity at least 1: 2 becomes 1, and 1 returns unchanged.
                if (num >= 2) {
                    --num;
                } else {
                    return;
                }
                numText.setText(String.valueOf(num));
                selectedItem.setNum(String.valueOf(num));
                break;
            // Opens NumSelectAc with the current quantity under "num" and request code 0. numText
            // and selectedItem stay set for onActivityResult.
            case R.id.tv_num1_wdgwc:
                listView = this.listView;
                distance = position - listView.getFirstVisiblePosition();
                currentItemView = listView.getChildAt(distance);
                numText = (TextView) currentItemView.findViewById(R.id.tv_num1_wdgwc);
                Intent intent = new Intent();
                intent.setClass(this, NumSelectAc.class);
                intent.putExtra("num", num);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_check_wdgwc: {
                listView = this.listView;
                distance = position - listView.getFirstVisiblePosition();

                currentItemView = listView.getChildAt(distance);
                CheckBox box = (CheckBox) currentItemView.findViewById(R.id.cb_item_wdgwc);

                // Toggles the item's flag, its row checkbox and its membership in selectedList
                // together, so the three stay in step.
                if (selectedItem.isHasChecked()) {
                    box.setChecked(false);
                    selectedItem.setHasChecked(false);
                    selectedList.remove(selectedItem);
                } else {
                    box.setChecked(true);
                    selectedItem.setHasChecked(true);
                    selectedList.add(selectedItem);
                }

                checkedCount = countChecked();
                updateTotal();
                adapter.notifyDataSetChanged();
                settlementNum.setText(String.valueOf(checkedCount));

                // Ticks the all-select box only when every entry is now ticked.
                if (isAllChecked())
                    allSelectBox.setChecked(true);
                else
                    allSelectBox.setChecked(false);
                break;
            }
            // Deletion goes through the confirmation dialog; nothing is sent until the user
            // agrees.
            case R.id.ll_delete_wdgwc:
                confirmDelete(selectedItem);
                break;
            case R.id.iv_pic_wdgwc:
            case R.id.ll_xinxi_wdgwc:
                openDetail(selectedItem);
                break;
        }
    }

    /**
     * On RESULT_OK, copies the picked "num" into the row text and item that click remembered. The
     * total is not recomputed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            num = data.getExtras().getInt("num");
            numText.setText(String.valueOf(num));
            selectedItem.setNum(String.valueOf(num));
        }
    }

    /**
     * Each time the screen returns to the front, the list is reloaded and the selection, count,
     * total and all-select box are reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCart();
        selectedList.clear();
        settlementNum.setText("0");
        sumText.setText("0");
        allSelectBox.setChecked(false);
    }
}
