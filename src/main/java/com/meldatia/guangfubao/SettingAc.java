/*
 * Settings screen with a delivery-address row and a password row, each built from an included
 * layout whose icon and title are filled in code. The password row first posts a mobile-binding
 * check under flag 1075, and a success opens ChangePasswordAc. The onPhoneUnbound override instead
 * offers an action sheet that leads to BindMobileAc.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.view.ActionSheet;

/**
 * 设置界面
 *
 */
public class SettingAc extends BaseActivity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_setting);
		initViews();
	}
	
	private void initViews(){
		setActionBarTitleText(this, "设置");
		bindBackButton(this);
		
		// Both rows share one included layout, so iv_info_icon and tv_info_title are looked up
		// inside each row view rather than on the activity.
		View orderAddress = findViewById(R.id.in_info_address);
		ImageView orderAddressIcon=(ImageView) orderAddress.findViewById(R.id.iv_info_icon);
		orderAddressIcon.setBackgroundResource(R.drawable.product_address);
		TextView orderAddressText=(TextView) orderAddress.findViewById(R.id.tv_info_title);
		orderAddressText.setText("收货地址");
		orderAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(WoDeShouHuoDiZhiAc.class);
				
			}
		});
		
		View password = findViewById(R.id.in_info_password);
		ImageView passwordIcon=(ImageView) password.findViewById(R.id.iv_info_icon);
		passwordIcon.setBackgroundResource(R.drawable.change_pssword);
		TextView passwordText=(TextView) password.findViewById(R.id.tv_info_title);
		passwordText.setText("修改密码");
		password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkBindMobile();
				
			}
		});
		
	}
	
	/**
	 * 校验是否绑定手机号
	 */
	private void checkBindMobile(){
		// The uid travels in the query string with null body params, and the reply is routed to
		// onSuccess2 by flag 1075.
		requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid="+getSecretKey(), null, "是否绑定手机号", 1075);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onPhoneUnbound() {
		super.onPhoneUnbound();
		// The base onPhoneUnbound runs first, and the sheet gets a single item.
		final ActionSheet actionSheet=new ActionSheet(this);
		actionSheet.createDialog();
		actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
		actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
			
			@Override
			public void onClick(int which) {
				openActivity(BindMobileAc.class);
			}
		});
		actionSheet.show();
	}
	@Override
	protected void onSuccess2(String result, String msg, int flag) {
		super.onSuccess2(result, msg, flag);
		if(flag==1075){
			openActivity(ChangePasswordAc.class);
		}
	}
}
