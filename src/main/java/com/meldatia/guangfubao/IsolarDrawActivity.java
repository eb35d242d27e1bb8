/*
 * Hosts two tabs, a free quote calculator and the investment map, in one container and switches
 * between them. The fragments are added in tab order, so tab 0 is the calculator and tab 1 the
 * map. The search button is shown only while tab 1 is selected. Address search results return to
 * this activity and are passed on to the map fragment.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.CalcultorFragment;
import com.meldatia.fragment.InvestMapFragment;
import com.meldatia.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class IsolarDrawActivity extends BaseActivity
        implements PagerSlidingTabStrip.OnTabReselectedListener {
    private CalcultorFragment calculatorFragment;
    private InvestMapFragment investMapFragment;
    private PagerSlidingTabStrip tabStrip;
    private ImageView searchButton;

    private void initViews() {
        // The container id is set before addFragment, so both fragments are placed in fl_content.
        containerId = R.id.fl_content;
        // 绑定返回按钮
        bindBackButton(this);
        // 设置标题
        setActionBarTitleText(this, "造价测算");
        // 右上角搜索按钮
        searchButton = (ImageView) findViewById(R.id.img_open_popupmenu);
        searchButton.setImageResource(R.drawable.ic_action_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAddressAc.start(IsolarDrawActivity.this);
            }
        });
        // Hidden at start because tab 0 is shown first.
        searchButton.setVisibility(View.INVISIBLE);


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        titles.add("免费获取报价");
        titles.add("投资测绘");
        tabStrip.setTabTitles(titles);
        tabStrip.setOnTabReselectedListener(this);

        // The order of the addFragment calls below fixes the indexes that switchFragment and the
        // tab positions use.
        calculatorFragment = CalcultorFragment.newInstance();
        investMapFragment = InvestMapFragment.newInstance();
        addFragment(calculatorFragment);
        addFragment(investMapFragment);
        // 默认
        switchFragment(0);
    }

    @Override
    public void onTabReselected(int position) {
        // The tab position is used directly as the fragment index, and the search button is made
        // visible only for the map tab.
        switchFragment(position);
        searchButton.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchAddressAc is started with this activity, so its result arrives here and has to be
        // forwarded to the map fragment by hand.
        if (investMapFragment != null)
            investMapFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_isolar_draw);
        initViews();
    }
}
