/*
 * Collects a buyer's name, email and phone plus a chosen package, then passes them to the payment
 * screen. The package text view starts on a default entry tagged "100". A radio group, shown and
 * hidden by the arrow icon, replaces both that text and the tag when an option is picked. On
 * submit, checkInput must pass before a DingDan is built with the tag as total price and pay type
 * 3, then sent in a Bundle under "bean".
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.DingDan;
import com.meldatia.tool.InputFilters;

public class PerfactInfoAc extends BaseActivity {

	private EditText nameInput, mailInput, phoneInput;
	private TextView packageText, submitButton;
	private RadioGroup typeGroup;

	/**
	 * Checks run in a fixed order (name, email, phone, package text, package tag) and stop at the
	 * first failure, so only one toast appears. Values are trimmed first, so whitespace-only input
	 * counts as empty. A null tag fails even when text is present, because onClick reads the tag
	 * as the price.
	 */
	private boolean checkInput() {
		String tipsText;
		if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
			tipsText = "请输入收货姓名";
		} else if (TextUtils.isEmpty(mailInput.getText().toString().trim())) {
			tipsText = "请输入电子邮箱";
		} else if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
			tipsText = "请输入手机号";
		} else if (TextUtils.isEmpty(packageText.getText().toString().trim())) {
			tipsText = "请选择套餐";
		} else if (packageText.getTag() == null) {
			tipsText = "请重新选择套餐";
		} else return true;
		showToast(tipsText);
		return false;
	}

	private void initViews() {
		bindBackButton(this);
		setActionBarTitleText(this, "填写订单");

		// Every input row uses the same child ids, so the icon and the edit field are looked up
		// inside each row view. Looking them up on the activity would return the first row's
		// views.
		View nameView = findViewById(R.id.order_name);
		ImageView nameIcon = (ImageView) nameView.findViewById(R.id.iv_login_edit);
		nameInput = (EditText) nameView.findViewById(R.id.edit_input);
		nameInput.setHint("请输入收货姓名");
		nameIcon.setBackgroundResource(R.drawable.electric_order_name);
		nameInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});

		View mailView = findViewById(R.id.order_mail);
		ImageView mailIcon = (ImageView) mailView.findViewById(R.id.iv_login_edit);
		mailInput = (EditText) mailView.findViewById(R.id.edit_input);
		mailInput.setHint("请输入电子邮箱");
		mailIcon.setBackgroundResource(R.drawable.electric_order_mail);
		mailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		View phoneView = findViewById(R.id.order_phone);
		ImageView phoneIcon = (ImageView) phoneView.findViewById(R.id.iv_login_edit);
		phoneInput = (EditText) phoneView.findViewById(R.id.edit_input);
		phoneInput.setHint("请输入手机号");
		phoneIcon.setBackgroundResource(R.drawable.login_tel);
		// The phone field takes only digits, at most 11, enforced by the filters and suggested by
		// the numeric keyboard type.
		phoneInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(),
				InputFilters.numericFilter(), new InputFilter.LengthFilter(11)});
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);

		ImageView typeIcon = (ImageView) findViewById(R.id.iv_perfact_type);
		packageText = (TextView) findViewById(R.id.tv_perfact_input);
		ImageView arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
		packageText.setHint("请选择套餐");
		typeIcon.setBackgroundResource(R.drawable.electric_order_type);
		// A default package means the form can be submitted without opening the choice list; the
		// tag "100" becomes the total price.
		packageText.setText("发电数据报告（100元/份）");
		packageText.setTag("100");
		typeGroup = (RadioGroup) findViewById(R.id.radio_electric_type);
		arrowIcon.setOnClickListener(this);
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// With no selection, such as after the group is cleared, checkedId matches no
				// child and the lookup returns null, so the guard returns early.
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				if (radioButton == null) return;
				// the label without its first two characters; the tag holds the price
				packageText.setText(radioButton.getText().toString().substring(2));
				packageText.setTag(radioButton.getTag());
			}
		});

		submitButton = (TextView) findViewById(R.id.tv_sumbit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_sumbit:
				if (checkInput()) {
					Bundle bundle = new Bundle();
					DingDan bean = new DingDan();
					bean.setPayType(3);
					// The cast needs the tag to be a String, which the default "100" is.
					bean.setTotalprice((String) packageText.getTag());
					bean.setName(nameInput.getText().toString().trim());
					bean.setEmail(mailInput.getText().toString().trim());
					bean.setMobile(phoneInput.getText().toString().trim());
					bundle.putSerializable("bean", bean);
					openActivityWithAnimation(FuKuanXiangQingAc1.class, bundle);
				}
				break;
			case R.id.iv_arrow:
				// Toggles the choice list between VISIBLE and GONE; GONE also frees its layout
				// space.
				typeGroup.setVisibility(typeGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_perfact_info);
		initViews();
	}

}
