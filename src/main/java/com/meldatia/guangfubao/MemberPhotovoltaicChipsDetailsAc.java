/*
 * Detail screen for a member photovoltaic chips order. onCreate inflates the layout, and initViews
 * sets the title and the back button. initViews then looks up the order-field text views and the
 * pay-now button and calls prepareData, so the text shown is whatever the layout itself contains.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

public class MemberPhotovoltaicChipsDetailsAc extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_member_photovoltaic_chips_details);
        initViews();
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_member_photovoltaic_chips_details);
        bindBackButton(this);
        // These views are held only in local variables of this method, so code elsewhere in the
        // class cannot reach them through fields.
        TextView tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        TextView tv_amount_of_money = (TextView) findViewById(R.id.tv_amount_of_money);
        TextView tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        TextView tv_return_rate = (TextView) findViewById(R.id.tv_return_rate);
        TextView tv_holding_period = (TextView) findViewById(R.id.tv_holding_period);
        TextView tv_expiration_date = (TextView) findViewById(R.id.tv_expiration_date);
        TextView tv_lock_time = (TextView) findViewById(R.id.tv_lock_time);
        TextView tv_Order_No = (TextView) findViewById(R.id.tv_Order_No);
        TextView tv_single_time = (TextView) findViewById(R.id.tv_single_time);
        TextView tv_total_order = (TextView) findViewById(R.id.tv_total_order);
        TextView tv_payment_method = (TextView) findViewById(R.id.tv_payment_method);
        TextView tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        Button btn_immediate_payment = (Button) findViewById(R.id.btn_immediate_payment);
        prepareData();

    }

    private void prepareData() {

    }
}
