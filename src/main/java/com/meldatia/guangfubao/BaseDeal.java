/*
 * Opens the trading screen for one project. It reads the Raise passed as the "bean" extra, hands
 * it to a Fragment_Transaction and shows that fragment in the fl_content container.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Raise;
import com.meldatia.fragment.Fragment_Transaction;

/**
 * 筹码交易：为传入的项目（"bean"）显示交易页 Fragment_Transaction
 */
public class BaseDeal extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_deal);
        Raise raise = (Raise) getIntent().getSerializableExtra("bean");
        // The container id is set before the fragment is added. The fragment is then shown at
        // index 0, since it is the only one added here.
        containerId = R.id.fl_content;
        addFragment(new Fragment_Transaction(raise));
        switchFragment(0);
    }
}
