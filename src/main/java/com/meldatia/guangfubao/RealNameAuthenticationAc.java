/*
 * Real-name verification screen. onCreate sets the layout and calls initView, which sets the title
 * and back button and looks up the name and ID number inputs, the front and back ID card image
 * views with their labels, and the submit button. onClick sends every view id to its default
 * branch.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

import java.util.HashMap;

/**
 * 实名认证页面
 */
@Deprecated
public class RealNameAuthenticationAc extends BaseActivity {

	public RealNameAuthenticationAc() {
		new HashMap<String, String>();
	}

	/**
	 * Each view is looked up into a local variable, so no other method in this class can reach it.
	 */
	private void initView() {
		setActionBarTitle(this, R.string.title_activity_real_name_authentication);
		bindBackButton(this);
		// EditText
		EditText et_username = (EditText) findViewById(R.id.et_username);// 姓名
		EditText et_province_card_number = (EditText) findViewById(R.id.et_province_card_number);// 身份证号

		// img
		ImageView img_positive = (ImageView) findViewById(R.id.img_positive);// 身份证正面
		ImageView img_positive_identity_card = (ImageView) findViewById(R.id.img_positive_identity_card);// 点击上传身份证正面标记
		TextView tv_positive = (TextView) findViewById(R.id.tv_positive);// 身份证正面UrlText

		// img
		ImageView img_opposite = (ImageView) findViewById(R.id.img_opposite);// 身份证反面
		ImageView img_negative_identity_card = (ImageView) findViewById(R.id.img_negative_identity_card);// 点击上传身份证反面标记
		TextView tv_opposite = (TextView) findViewById(R.id.tv_opposite);// 身份证反面UrlText

		Button btn_submit = (Button) findViewById(R.id.btn_submit);// 提交

	}

	@Override
	public void onClick(View v) {
		// With only a default branch, a click on any view does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_real_name_authentication);
		initView();
	}
}
