/*
 * Identity verification screen that shows one EditDataFrg in fl_container, under a back button and
 * the verification title.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.EditDataFrg;

/**
 * 实名认证
 */
public class ShiMingRenZhengAc extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_shimingrenzheng);
		initFragment();
	}

	/*
	 * 初始化frag
	 */
	private void initFragment() {
		bindBackButton(this);
		setActionBarTitle(this, R.string.shimingrenzheng);
		containerId = R.id.fl_container;
		addFragment(new EditDataFrg());
		switchFragment(0);
	}
}
