/*
 * Add-to-cart screen for one product passed as a GuangFuHui under "bean": it shows the price,
 * model fields, type and picture, lets the user pick a quantity and posts it. onCreate copies the
 * product fields before initViews reads them. The minus and plus buttons keep num within 1 to 99
 * and mirror it into the number view. Confirming sends the cart request with code 1, and its
 * success returns RESULT_OK with "result" set to "success" and closes the screen.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.ImageHelper;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.GuangFuHui;

public class TianJiaGouWuCheAc extends BaseActivity {
    private ImageView closeIv;
    private ImageView jian;
    private ImageView jia;
    private TextView number;
    private TextView gp;
    private TextView model;
    private TextView model1;
    private TextView leixing;
    private ImageView riv;
    private RelativeLayout queren;
    private GuangFuHui bean;
    private Integer num;
    private String price;
    private String model1String;
    private String modelString;
    private String leixingString;

    private void initViews() {
        closeIv = (ImageView) findViewById(R.id.iv_close_tjgwc);
        jian = (ImageView) findViewById(R.id.iv_minus_tjgwc);
        jia = (ImageView) findViewById(R.id.iv_pluss_tjgwc);
        number = (TextView) findViewById(R.id.tv_num_tjgwc);
        gp = (TextView) findViewById(R.id.tv_price_tjgwc);
        model1 = (TextView) findViewById(R.id.tv_model1_tjgwc);
        model = (TextView) findViewById(R.id.tv_model_tjgwc);
        leixing = (TextView) findViewById(R.id.tv_type_tjgwc);
        riv = (ImageView) findViewById(R.id.riv_tjgwc);
        queren = (RelativeLayout) findViewById(R.id.rl_queren_tjgwc);

        closeIv.setOnClickListener(this);
        jian.setOnClickListener(this);
        jia.setOnClickListener(this);
        queren.setOnClickListener(this);

        // The starting quantity comes from the number view's initial text in the layout, so that
        // text must parse as an integer or this throws NumberFormatException.
        num = Integer.valueOf(number.getText().toString());
        // Example: a price of "120" is shown as "￥ 120".
        gp.setText("￥ "+price);
        model.setText(modelString);
        model1.setText(model1String);
        leixing.setText(leixingString);
        // The picture URL is a fixed base with the product's image name appended.
        ImageHelper.getInstance().displayImage("http://www.shop.example/upload/product/"+bean.getImagename(), riv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close_tjgwc:
                finish();
                break;
            case R.id.iv_minus_tjgwc:
                // Lower bound 1: at num 1 the tap does nothing.
                if (num > 1){
                    num--;
                    number.setText(num.toString());
                }
                break;
            case R.id.iv_pluss_tjgwc:
                // Upper bound 99: at 98 a tap shows 99, and at 99 the tap is ignored.
                if (num < 99){
                    num++;
                    number.setText(num.toString());
                }
                break;
            case R.id.rl_queren_tjgwc:
                params.clear();
                params.put("uid", PreferenceStore.UserPrefs.getUserId());
                params.put("c_productid",bean.getPid());
                // Sends the current quantity as a string, e.g. "3" after two plus taps from 1.
                params.put("num", String.valueOf(num));
                requestPostWithType("http://203.0.113.10/app/merchant_11_17/shopping?s=s", params, "添加购物车", 1);
                break;
        }
    }

    @Override
    protected void onSuccess2(String result, String text, int code) {
        // Only code 1, the cart request, is handled, so a successful add reports back to the
        // caller and closes.
        switch (code){
            case 1:
                Intent intent = new Intent();
                intent.putExtra("result","success");
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tianjiagouwuche);
        bean = (GuangFuHui) getIntent().getSerializableExtra("bean");
        price = bean.getPrice();
        modelString = bean.getModel();
        model1String = bean.getModel1();
        leixingString = bean.getType();
        initViews();
    }
}
