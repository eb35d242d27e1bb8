/*
 * Hosts three fragments behind a row of three tabs and slides a thin indicator bar under whichever
 * tab is tapped. initViews registers the fragments with the base activity's container, gives each
 * tab a TabClickListener carrying its index, and sizes the indicator. Each click then moves the
 * indicator, swaps the fragment and repaints the tab backgrounds. currentPosition and
 * indicatorWidth are shared by initIndicator and moveIndicator, so the indicator has to be sized
 * before a tab is clicked.
 */
package com.meldatia.guangfubao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.KaiShiHeZuoFrg;
import com.meldatia.fragment.YiFanKuiFrg;
import com.meldatia.fragment.YiTiJiaoFrg;
import com.meldatia.tool.DensityUtil;

@Deprecated
public class ChangShangHeZuoAc extends BaseActivity {

    /**
     * Index of the tab the indicator currently sits under; it starts at 0, matching the fragment
     * shown first.
     */
    private int currentPosition;
    private int indicatorWidth;
    private View indicatorView;

    private void initIndicator() {

        //获取控件对象
        indicatorView = findViewById(R.id.animView);

        int screenWidth = DensityUtil.getScreenSize(this, 1);

        // Each of the three tabs gets an equal share, e.g. a width of 1080 gives a 360-wide
        // indicator.
        indicatorWidth = screenWidth / 3;

        // The bar is indicatorWidth wide and 2 pixels tall.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(indicatorWidth, 2);

        indicatorView.setLayoutParams(layoutParams);
    }

    public void moveIndicator(int position) {

        // TranslateAnimation offsets are relative to the view's laid-out spot, which never moves,
        // so the start is the previous tab's offset rather than 0; e.g. width 360 moving from tab
        // 0 to tab 2 animates from 0 to 720.
        int from = currentPosition * indicatorWidth;

        int to = position * indicatorWidth;

        Animation animation = new TranslateAnimation(from, to, 0, 0);

        // Updated before the animation starts so the next call begins from this tab's offset.
        currentPosition = position;

        //保持动画的最终状态
        animation.setFillAfter(true);
        animation.setDuration(300);

        indicatorView.startAnimation(animation);
    }


    private FrameLayout tabKshz;
    private FrameLayout tabYtjxm;
    private FrameLayout tabYfkxm;

    String selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_changshanghezuo);
        initViews();
    }

    private class TabClickListener implements View.OnClickListener {

        /**
         * Tab index handed to moveIndicator; the fragment index is instead chosen by the clicked
         * view's id.
         */
        private int tabIndex = -1;

        public TabClickListener(int i) {
            tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            // Each branch records a string code for the tab, moves the indicator, shows the
            // matching fragment, and paints the chosen tab white and the other two grey
            // (0xEEEEEEEE).
            switch (v.getId()) {
                case R.id.fl_kshz_cshz:
                    selectedType = "1";
                    moveIndicator(tabIndex);
                    switchFragment(0);
                    tabKshz.setBackgroundColor(Color.WHITE);
                    tabYtjxm.setBackgroundColor(0xEEEEEEEE);
                    tabYfkxm.setBackgroundColor(0xEEEEEEEE);
                    break;
                case R.id.fl_ytjxm_cshz:
                    selectedType = "2";
                    moveIndicator(tabIndex);
                    switchFragment(1);
                    tabYtjxm.setBackgroundColor(Color.WHITE);
                    tabKshz.setBackgroundColor(0xEEEEEEEE);
                    tabYfkxm.setBackgroundColor(0xEEEEEEEE);
                    break;
                case R.id.fl_yfkxm_cshz:
                    selectedType = "3";
                    moveIndicator(tabIndex);
                    switchFragment(2);
                    tabYfkxm.setBackgroundColor(Color.WHITE);
                    tabYtjxm.setBackgroundColor(0xEEEEEEEE);
                    tabKshz.setBackgroundColor(0xEEEEEEEE);
                    break;
            }
        }
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_changshanghezuo);


        // Set before addFragment so the fragments are placed in fl_container.
        containerId = R.id.fl_container;

        // The tab handlers pass 0, 1 and 2 to switchFragment in the same order these fragments are
        // added.
        addFragment(new KaiShiHeZuoFrg());
        addFragment(new YiTiJiaoFrg());
        addFragment(new YiFanKuiFrg());

        switchFragment(0);

        tabKshz = (FrameLayout) findViewById(R.id.fl_kshz_cshz);
        tabYtjxm = (FrameLayout) findViewById(R.id.fl_ytjxm_cshz);
        tabYfkxm = (FrameLayout) findViewById(R.id.fl_yfkxm_cshz);

        tabKshz.setOnClickListener(new TabClickListener(0));
        tabYtjxm.setOnClickListener(new TabClickListener(1));
        tabYfkxm.setOnClickListener(new TabClickListener(2));

        // moveIndicator multiplies by indicatorWidth, which stays 0 until this runs.
        initIndicator();

        containerId = R.id.fl_container;

        addFragment(new KaiShiHeZuoFrg());
        switchFragment(0);
    }


}
