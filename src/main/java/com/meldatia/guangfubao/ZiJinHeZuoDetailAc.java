/*
 * Shows one ZiJinHeZuoFrg under a back button and a title bar.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.ZiJinHeZuoFrg;

public class ZiJinHeZuoDetailAc extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zijinhezuodetail);
        initViews();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "资金合作");
        // containerId must be set before addFragment and switchFragment(0), which place the
        // fragment in fl_content.
        containerId = R.id.fl_content;
        addFragment(new ZiJinHeZuoFrg());
        switchFragment(0);
    }

}
