/*
 * Shows the one-tap appointment form: it sets the title and back button, looks up the form's
 * views, and opens the MakeAppointmentPromptAdg screen when the appointment button is tapped.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.alertdialog.MakeAppointmentPromptAdg;
import com.meldatia.base.BaseActivity;

/**
 * 我的--一键预约
 */
public class MyMakeAppointment extends BaseActivity {
	//一键预约
	private TextView btn_my_make_appointment;

	/**
	 * Must run after setContentView, since every findViewById here depends on that layout.
	 */
	private void initViews() {
		this.setActionBarTitle(this, R.string.title_activity_my__make__appointment);

		this.bindBackButton(this);

		//一键预约
		this.btn_my_make_appointment = (Button) this.findViewById(R.id.btn_my_make_appointment);
		//投资人
		TextView tv_investor_name = (TextView) this.findViewById(R.id.tv_investor_name);
		//手机号
		TextView tv_phone_number = (TextView) this.findViewById(R.id.tv_phone_number);
		//项目名称
		TextView tv_project_name = (TextView) this.findViewById(R.id.tv_project_name);
		//年化回报率
		TextView tv_annualized_return_rate = (TextView) this.findViewById(R.id.tv_annualized_return_rate);
		//产品期限
		TextView tv_product_term = (TextView) this.findViewById(R.id.tv_product_term);
		//投资金额
		TextView tv_purchase_amount = (TextView) this.findViewById(R.id.tv_purchase_amount);
		//预期回款
		TextView tv_expected_return_money = (TextView) this.findViewById(R.id.tv_expected_return_money);
		//备注信息
		TextView tv_remarks_info = (TextView) this.findViewById(R.id.tv_remarks_info);
		//付款方式
		RelativeLayout rl_payment_method = (RelativeLayout) this.findViewById(R.id.rl_payment_method);
		//选择协议
		CheckBox cb_agree = (CheckBox) this.findViewById(R.id.cb_agree);
		//查看投资协议
		TextView tv_investment_agreement = (TextView) this.findViewById(R.id.tv_investment_agreement);

		// The activity itself is the listener. onClick does not check the view id, so any view
		// registered to it opens the prompt.
		this.btn_my_make_appointment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Launched through an explicit Intent with no extras, so the prompt screen receives no
		// form data.
		Intent intent = new Intent();
		intent.setClass(this, MakeAppointmentPromptAdg.class);
		this.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_my__make__appointment);
		this.initViews();
	}
}
