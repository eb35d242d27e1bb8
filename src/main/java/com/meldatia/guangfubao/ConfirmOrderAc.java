/*
 * Shows one item passed in as "goods" for confirmation, with a shipping-address header, a remark
 * footer and a total line, and then posts the order. On start it requests the user's default
 * address with code 0x111, and the reply is parsed into shippingAddress. A tap on the header can
 * replace that address through WoDeShouHuoDiZhiAc with request code 11, handled in
 * onActivityResult. Tapping tv_sale needs a non-null shippingAddress and a confirm in a dialog.
 * submitOrder then posts the goods id, remark and address fields with code 0x112, and a success
 * reply shows the message and opens MallOrderActivity.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.ShoppingCartAdapter;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.GoodsEntity;
import com.meldatia.entity.ShouHuoDiZhi;
import com.meldatia.tool.SpanUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderAc extends BaseActivity {
    private TextView userNameView;
    private TextView phoneView;
    private TextView addressView;

    private TextView saleButton;

    private ListView orderList;

    private TextView totalView;

    private EditText remarkEdit;

    private GoodsEntity goods;

    private ShouHuoDiZhi shippingAddress;

    private void loadDefaultAddress () {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/shoppingaddr/shoppingaddrmoren", params, "获取默认收货地址", 0x111);
    }

    /**
     * Called only from the dialog's confirm button, after onClick has checked that shippingAddress
     * is non-null; synchronized makes calls on this activity run one at a time.
     */
    private synchronized void submitOrder () {
        if (goods == null) {
            return;
        }

        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("goodsid", goods.getId());
        params.put("remark", remarkEdit.getText().toString());
        params.put("province", shippingAddress.getProvince());
        params.put("city", shippingAddress.getCity());
        params.put("area", shippingAddress.getArea());
        params.put("address", shippingAddress.getAddr());
        params.put("receiveuser", shippingAddress.getName());
        params.put("mobile", shippingAddress.getPhone());

        requestPostWithType("http://203.0.113.10/app/healthShop/confirmturn/", params, "购买", 0x112);
    }

    private SpannableStringBuilder buildTotalText () {
        SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();

        builder.appendColor("合计：", getResources().getColor(R.color.text_6C6C6C));
        // Assumes goods is non-null; initViews calls this only after its null check.
        builder.appendColor(goods.getSaleContent(), getResources().getColor(R.color.text_FB6A3E));

        return builder.build();
    }

    private void initViews () {

        // If no goods arrive, setup stops here: no views are bound, no listener is attached and
        // the default address is never requested.
        goods = (GoodsEntity) getIntent().getExtras().getSerializable("goods");
        if (goods == null) {
            return;
        }

        bindBackButton(this);
        setActionBarTitleText(this, "确认支付");

        saleButton = (TextView) findViewById(R.id.tv_sale);
        saleButton.setOnClickListener(this);

        orderList = (ListView) findViewById(R.id.lv_order);

        totalView = (TextView) findViewById(R.id.tv_total);

        List<GoodsEntity> goodsList = new ArrayList<>();
        // The single item is wrapped in a list so the cart adapter can show it.
        goodsList.add(goods);

        ShoppingCartAdapter orderAdapter = new ShoppingCartAdapter(goodsList, this);
        orderList.setAdapter(orderAdapter);
        orderAdapter.setCheckBoxVisible(false);

//        添加收货地址控件到商品列表
        final LayoutInflater userInfoInflater = LayoutInflater.from(this);

        View userInfoLayout = userInfoInflater.inflate(R.layout.confirm_header, null);

        userNameView = (TextView) userInfoLayout.findViewById(R.id.tv_user_name);
        phoneView = (TextView) userInfoLayout.findViewById(R.id.tv_phone);
        addressView = (TextView) userInfoLayout.findViewById(R.id.tv_address_content);

        // Tapping the header opens the address list in selector mode with request code 11, which
        // onActivityResult matches to take the chosen address.
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                WoDeShouHuoDiZhiAc.start(ConfirmOrderAc.this, 11, "selector_mode");
            }
        });

        orderList.addHeaderView(userInfoLayout);

//        添加备注栏
        View remarkLayout = userInfoInflater.inflate(R.layout.confirm_footer, null);
        remarkEdit = (EditText) remarkLayout.findViewById(R.id.tv_remark_content);
        orderList.addFooterView(remarkLayout);

//        设置合计:
        totalView.setText(buildTotalText());

//        加载默认收货地址
        loadDefaultAddress();

    }

    private void showAddress () {
        // Called both after the default-address reply and after a pick, and returns early if
        // neither has produced an address yet.
        if (shippingAddress == null) {
            return;
        }

//        检测手机号,如果为空,显示暂无手机号码
        userNameView.setText(TextUtils.isEmpty(shippingAddress.getName()) ? "收	货	人：暂无收货人姓名" : "收	货	人：" + shippingAddress.getName());

        phoneView.setText(TextUtils.isEmpty(shippingAddress.getPhone()) ? "暂无手机号码" : shippingAddress.getPhone());

        // Null parts count as empty: with quyu null and addr "12 Road" it shows "12 Road", and
        // when both are null the empty string falls back to the no-address text.
        String address = (shippingAddress.getQuyu() == null ? "" : shippingAddress.getQuyu())
                + (shippingAddress.getAddr() == null ? "" : shippingAddress.getAddr());

        addressView.setText(TextUtils.isEmpty(address) ? "暂无收货地址" : address);
    }

    @Override
    protected void onError2 (String jsonObject, int requestCode, int code) {

    }

    @Override
    protected void onSuccess2 (String jsonObject, String message, int requestCode) {

        super.onSuccess2(jsonObject, message, requestCode);

        switch (requestCode) {
            case 0x111:
                try {
                    // The address is read from the "list" object in the reply; if that object is
                    // missing or the text is not JSON, the exception is only printed and
                    // shippingAddress keeps its previous value.
                    JSONObject list = new JSONObject(jsonObject).getJSONObject("list");

                    shippingAddress = JsonParser.getInstance().fromJson(list.toString(), ShouHuoDiZhi.class);

                    showAddress();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 0x112:
                showToast(message);
                openActivity(MallOrderActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent leaves the current address unchanged; for code 11, only RESULT_OK
        // replaces it with the "result" extra.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 11: {
                if (resultCode == Activity.RESULT_OK) {
//                    得到选中的收货地址
                    shippingAddress = (ShouHuoDiZhi) data.getExtras().getSerializable("result");
                    showAddress();
                }
            }
            break;
        }
    }

    @Override
    public void onClick (View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sale:
                // The order cannot be placed without an address, since submitOrder reads every
                // shipping field from it.
                if (shippingAddress == null) {
                    showToast("请选择收货地址");
                    return;
                }

                AlertDialogs.showOkCancelDialog("确认兑换该商品？", this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitOrder();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before initViews, which finds views in this layout and inflates the header and
        // footer into its list.
        setContentView(R.layout.ac_confirm_order);

        initViews();
    }
}
