/*
 * Shopping cart screen that switches between a checkout mode and a delete mode. The mode lives
 * only in the text of manageButton: while it reads 编辑, the bottom action settles the selected
 * items, and while it reads 完成, it deletes them after confirmation. The adapter reports selection
 * changes through onCartChanged, which keeps the select-all box and the checkout count in step.
 * The cart starts from an empty list.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ShoppingCartAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;

import java.util.ArrayList;

/**
 * 购物车
 */
@Deprecated
public class ShoppingCartAc extends BaseActivity implements
        ShoppingCartAdapter.OnCartChangedListener {
    // 购物车管理
    private TextView manageButton;
    // 全选
    private CheckBox selectAllBox;
    // 合计
    private TextView totalText;
    // 结算或删除
    private TextView manageText;
    // 购物车列表
    private ListView cartList;
    // 购物车列表适配器
    private ShoppingCartAdapter cartAdapter;

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "我的购物车");
        manageButton = (TextView) findViewById(R.id.tv_confirm);
        manageButton.setText("编辑");
        manageButton.setOnClickListener(this);
        selectAllBox = (CheckBox) findViewById(R.id.box_cart);
        totalText = (TextView) findViewById(R.id.tv_cart_total);
        manageText = (TextView) findViewById(R.id.tv_manager);
        cartList = (ListView) findViewById(R.id.lv_cart);
        // This is a click listener, so setChecked calls made in code do not select or clear items.
        // In checkout mode the count is refreshed, for example 结算(3) after selecting all of three
        // items. In delete mode the label stays 删除.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllBox.isChecked()) {
                    cartAdapter.selectAll();
                } else {
                    cartAdapter.clearSelection();
                }

                if (isEditMode()) {
                    manageText.setText("结算("
                            + cartAdapter.getSelectedCount() + ")");
                }
            }
        });
        // The select-all listener is set before this line but reads cartAdapter only when clicked,
        // by which time the adapter exists.
        cartAdapter = new ShoppingCartAdapter(new ArrayList<>(), this);
        cartList.setAdapter(cartAdapter);
        cartAdapter.setChangeListener(this);

        manageText.setOnClickListener(this);
    }

    /**
     * 管理按钮是否显示“编辑”，即当前处于结算状态
     */
    private boolean isEditMode() {
        // True means the button offers 编辑, so the screen is in checkout mode.
        if (manageButton.getText().toString().equals("编辑")) {
            return true;
        }
        return false;
    }

    /**
     * 取消编辑
     */
    private void cancelEdit() {
        // Returns to checkout mode and clears any selection made while deleting, so the count
        // restarts at 0.
        manageButton.setText("编辑");
        totalText.setVisibility(View.VISIBLE);
        manageText.setText("结算(0)");
        selectAllBox.setChecked(false);
        cartAdapter.clearSelection();
    }

    /**
     * 结算
     */
    private void settleOrder() {
        // With nothing selected only a toast appears. Otherwise ConfirmOrderAc is opened with the
        // class alone.
        if (cartAdapter.getSelectedCount() == 0) {
            showToast("请选择需要结算商品!");
            return;
        }
        openActivity(ConfirmOrderAc.class);
    }

    /**
     * 切换为编辑模式
     */
    private void enterDeleteMode() {
        // Hides the total and clears the selection, so nothing picked for checkout stays selected
        // for deletion.
        manageButton.setText("完成");
        totalText.setVisibility(View.INVISIBLE);
        manageText.setText("删除");
        selectAllBox.setChecked(false);
        cartAdapter.clearSelection();
    }

    /**
     * 删除选中
     */
    private void deleteSelected() {
        if (cartAdapter.getSelectedCount() == 0) {
            showToast("请选择需删除商品!");
            return;
        }
        AlertDialogs.showOkCancelDialog("是否删除选中商品?", ShoppingCartAc.this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After removal the select-all box is unchecked. The 删除 label needs no
                        // count update.
                        cartAdapter.removeSelected();
                        selectAllBox.setChecked(false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onCartChanged() {
        // Example: with two of two items selected, the box is checked and checkout mode shows
        // 结算(2).
        selectAllBox.setChecked(cartAdapter.isAllSelected());
        if (isEditMode()) {
            manageText.setText("结算(" + cartAdapter.getSelectedCount() + ")");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The same button toggles the mode, and the meaning of tv_manager follows it.
            case R.id.tv_confirm:
                if (isEditMode()) {
                    enterDeleteMode();
                } else {
                    cancelEdit();
                }
                break;
            case R.id.tv_manager:
                if (isEditMode()) {
                    settleOrder();
                } else {
                    deleteSelected();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopping_cart);
        initViews();
    }
}
