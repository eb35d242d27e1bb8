/*
 * Screen whose only content is Fragment_AnZhuangDingDan, placed in the fl_order container by a
 * replace transaction committed from onCreate.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.Fragment_AnZhuangDingDan;

public class OrderActivity extends BaseActivity {

	private void showOrderFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_order, new Fragment_AnZhuangDingDan());
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order);
		showOrderFragment();
	}
}
