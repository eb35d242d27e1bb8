/*
 * Shows account management as two tabs, one hosting a BankCardManagementFrg and one a
 * BillingDetailsFrg, in a single container with a thin indicator bar under the tabs. onCreate
 * inflates the layout and runs initView, which registers both fragments in order, shows index 0,
 * wires each tab to a TabClickListener and sizes the bar. A tab click slides the bar, swaps the
 * fragment and recolours both tabs, and currentIndex3 keeps the bar's position between slides.
 */
package com.meldatia.guangfubao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.BankCardManagementFrg;
import com.meldatia.fragment.BillingDetailsFrg;
import com.meldatia.tool.AppVersion;

/**
 * 账户管理 Activity
 */

public class ZhangHuGuanLiAc extends BaseActivity {

    private FrameLayout bankCardTab;
    private View animView;
    private FrameLayout billTab;
    private int itemWidth;
    /**
     * Tab index the bar currently sits at. It starts at 0 to match the fragment shown first, and
     * slideTo reads it as the animation's start.
     */
    private int currentIndex3;

    private void setupAnimView() {
        animView = findViewById(R.id.animView);
        // Half of the value getScreenSize returns for argument 1 becomes both the bar width and
        // the step per tab. For example, 1080 gives a 540 by 2 bar, and tab 1 then begins at x
        // 540.
        int width = AppVersion.getScreenSize(this, 1);
        width=width/2;
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width,2);
        animView.setLayoutParams(p);
        itemWidth=width;
    }

    private void initView() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_account_management);
        // containerId is set before addFragment and switchFragment so the base class knows where
        // to place them. The add order fixes the bank-card fragment at index 0 and billing at
        // index 1.
        containerId = R.id.fl_container;
        BankCardManagementFrg bankCardManagementFrg = new BankCardManagementFrg();
        BillingDetailsFrg billingDetailsFrg = new BillingDetailsFrg();
        addFragment(bankCardManagementFrg);
        addFragment(billingDetailsFrg);
        switchFragment(0);
        bankCardTab = (FrameLayout) this.findViewById(R.id.fl_yhkgl);
        billTab = (FrameLayout) this.findViewById(R.id.fl_zdmx);
        bankCardTab.setOnClickListener(new TabClickListener(0));
        billTab.setOnClickListener(new TabClickListener(1));
        // 滑动条
        setupAnimView();
    }

    /**
     * 设置滑动条的移动位置
     *
     * @param index 需要移动的位置
     */
    private void slideTo(int index) {
        // Animates from the old tab's offset to the new one. With itemWidth 540, moving from tab 0
        // to tab 1 slides from x 0 to x 540, and going back reverses it.
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(
                itemWidth * this.currentIndex3, itemWidth * index, 0.0F, 0.0F);
        // 当前位置变更
        this.currentIndex3 = index;
        // 完成后保持移动的位置
        localTranslateAnimation.setFillAfter(true);
        localTranslateAnimation.setDuration(300L);
        // 启动动画
        this.animView.startAnimation(localTranslateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhanghuguanli);
        initView();
    }


    private class TabClickListener implements View.OnClickListener {
        /**
         * Overwritten by the constructor, so -1 never reaches slideTo.
         */
        private int index = -1;

        /**
         * @param index 需要移动的页码
         */
        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_yhkgl:
                    slideTo(index);
                    switchFragment(0);
                    bankCardTab.setBackgroundColor(Color.WHITE);
                    // The chosen tab turns white and the other gets the fixed ARGB constant; the
                    // second case mirrors this.
                    billTab.setBackgroundColor(0xeeeeeeee);
                    break;
                case R.id.fl_zdmx:
                    slideTo(index);
                    switchFragment(1);
                    billTab.setBackgroundColor(Color.WHITE);
                    bankCardTab.setBackgroundColor(0xeeeeeeee);
                    break;
            }

        }

    }
}
