/*
 * Hosts two fragments under a two-title PagerSlidingTabStrip that share one container, and shows
 * the first fragment on start.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.TouBiaoXinXiFragment;
import com.meldatia.fragment.ZhaoBiaoXinXiFragment;
import com.meldatia.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 招标信息 Activity
 *
 * @deprecated
 */
@Deprecated
public class ZhaoBiaoXinXiAc extends BaseActivity {


    private PagerSlidingTabStrip tabs;


    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, getString(R.string.title_activity_xszb));
        // containerId is set before the fragments are added. Titles and fragments are added in the
        // same order, so a tab's position equals its fragment's index.
        containerId = R.id.fl_container;
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        List<String> list = new ArrayList<String>();
        list.add("招标信息");
        list.add("投标信息");
        tabs.setTabTitles(list);
        ZhaoBiaoXinXiFragment zhaoBiaoXinXiFragment = new ZhaoBiaoXinXiFragment();
        TouBiaoXinXiFragment touBiaoXinXiFragment = new TouBiaoXinXiFragment();
        addFragment(zhaoBiaoXinXiFragment);
        addFragment(touBiaoXinXiFragment);
        switchFragment(0);
        // Only the reselect callback is hooked here, and it passes the tapped position straight to
        // switchFragment.
        tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                switchFragment(position);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhaobiaoxinxi);
        initViews();
    }


}
