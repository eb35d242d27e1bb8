/*
 * Hosts one XiangMuHeZuoFrg in the fl_container view. It sets containerId, registers the fragment
 * with addFragment, then shows it through switchFragment(0).
 */
package com.meldatia.guangfubao;

import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.XiangMuHeZuoFrg;
import com.meldatia.view.PagerSlidingTabStrip;

/**
 * 我的合作
 */
@Deprecated
public class WoDeHeZuoAc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wodehezuo);
        initViews();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_wyxm);

        containerId = R.id.fl_container;

        addFragment(new XiangMuHeZuoFrg());

        switchFragment(0);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

    }

}
