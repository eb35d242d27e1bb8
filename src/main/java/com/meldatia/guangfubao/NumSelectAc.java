/*
 * Lets the user step or type a quantity and returns it to the caller as the "num" result extra.
 * The starting value comes from the launching intent's "num" extra, which defaults to 0. Each
 * button reads the field back into num before acting, so typed edits are kept.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldatia.base.BaseActivity;

/**
 * 添加数量 修改数量 和 提交修改以前  的数量添加界面
 */
@Deprecated
public class NumSelectAc extends BaseActivity {

	private EditText number;
	private ImageView jia;
	private ImageView jian;
	private Button queding;
	private Button quxiao;
	private int num;

	private void initViews() {
		number = (EditText) findViewById(R.id.et_num_wdgwc);
		jian = (ImageView) findViewById(R.id.iv_jian_ed_wdgwc);
		jia = (ImageView) findViewById(R.id.iv_jia_ed_wdgwc);
		quxiao = (Button) findViewById(R.id.btn_quxiao_ed_wdgwc);
		queding = (Button) findViewById(R.id.btn_queding_ed_wdgwc);
		jia.setOnClickListener(this);
		jian.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		queding.setOnClickListener(this);
	}

	/**
	 * Parses the field into num. If the text is not an integer, num keeps its last value: with num
	 * 5 and field "abc", plus gives 6.
	 */
	private void readNum() {
		try {
			num = Integer.valueOf(number.getText().toString());
		} catch (NumberFormatException e) {
			// keep the current value when the field holds no valid number
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_jia_ed_wdgwc:
				readNum();
				num = num + 1;
				number.setText(String.valueOf(num));
				break;
			case R.id.iv_jian_ed_wdgwc:
				readNum();
				num = num - 1;
				number.setText(String.valueOf(num));
				break;
			case R.id.btn_quxiao_ed_wdgwc:
				// Finishing without setResult makes the caller receive RESULT_CANCELED.
				finish();
				break;
			case R.id.btn_queding_ed_wdgwc:
				readNum();
				Intent data = new Intent();
				data.putExtra("num", num);
				setResult(RESULT_OK, data);
				finish();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_numselectac);
		num = getIntent().getIntExtra("num", 0);
		initViews();
		number.setText(num + "");
		// Selects the whole number so that typing replaces it instead of adding to it.
		number.selectAll();
	}
}
