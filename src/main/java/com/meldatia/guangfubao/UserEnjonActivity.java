/*
 * Shows a menu of four tabs in two columns. A tap either starts PersonLeagueAc with a key and a
 * number, or opens the tab's target activity, depending on the tab's title.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.view.tab.Tab;
import com.meldatia.view.tab.TabLayout;

import java.util.ArrayList;

public class UserEnjonActivity extends BaseActivity {
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_enioy_layout);
        initTabs();
    }


    private void initTabs() {
        bindBackButton(this);
        setActionBarTitleText(this, "我的合作");
        tabLayout = (TabLayout) findViewById(R.id.tab_index);
        tabLayout.setCloumn(2);
        tabLayout.setTabs(createTabs(), getSupportFragmentManager());

        tabLayout.setOnItemClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(String title, Class targetClass) {
                // Routing goes by the displayed title, so renaming a tab in createTabs or in the
                // string resource changes which branch it takes. Both PersonLeagueAc tabs have a
                // null target and stop at the check below; the other two open their class.
                if (title.equals("运维加盟")) {
                    PersonLeagueAc.start(UserEnjonActivity.this, "hezuo_yunwei", 2);
                } else if (title.equals(getResources().getString(R.string.title_activity_jmdljm))) {
                    PersonLeagueAc.start(UserEnjonActivity.this, "hezuo_jmdljm", 5);
                }
                if (targetClass == null) {
                    return;
                }
                openActivity(targetClass);
            }
        });
    }

    /**
     * Tab order here is the display order. A null class marks a tab that the listener handles by
     * its title.
     */
    public ArrayList<Tab> createTabs() {
        ArrayList<Tab> tabArrayList = new ArrayList<>();
        tabArrayList.add(new Tab(getResources().getString(R.string.title_activity_jmdljm), R.drawable.user_enjoy, null));
        tabArrayList.add(new Tab("光伏汇项目", R.drawable.isolar_enjoy, ZhaoBiaoXinXiAc.class));
        tabArrayList.add(new Tab("我有项目", R.drawable.wyxm, WoDeHeZuoAc.class));
        tabArrayList.add(new Tab("运维加盟", R.drawable.ywjm, null));
        return tabArrayList;
    }
}
