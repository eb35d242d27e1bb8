/*
 * Hosts a single red-envelope fragment in fl_container, using the base activity's fragment list.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.MyRedEnvelopeFrg;

/**
 * 我的--我的钱包activity
 *
 */
@Deprecated
public class MyPurseAc extends BaseActivity {


    private void initFragment() {
        this.setActionBarTitle(this, R.string.title_activity_my_purse);
        this.bindBackButton(this);

        // containerId is set before the fragment is added. switchFragment(0) then shows it, since
        // index 0 is the only fragment added.
        this.containerId = R.id.fl_container;

        this.addFragment(new MyRedEnvelopeFrg());

        this.switchFragment(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_my_purse);

        this.initFragment();
    }
}
