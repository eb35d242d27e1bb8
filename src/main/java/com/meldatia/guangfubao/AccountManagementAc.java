/*
 * Shows a three-tab account screen: a ViewPager holds the edit-data, bank-card and billing
 * fragments, under three header frames and a sliding indicator strip. Header taps, page swipes and
 * handler messages sent by two of the fragments all end in the same steps: moveIndicator,
 * setCurrentItem and repainting the header backgrounds. currentPosition is shared state that
 * moveIndicator reads and then updates, so each slide starts where the last one ended. onCreate
 * reads the "user" extra before initView so the edit fragment receives it in its arguments.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import app.adapter.PagerFragmentAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.User;
import com.meldatia.fragment.BankCardManagementFrg;
import com.meldatia.fragment.BillingDetailsFrg;
import com.meldatia.fragment.EditDataFrg;
import com.meldatia.tool.AppVersion;

import java.util.ArrayList;

@Deprecated
public class AccountManagementAc extends BaseActivity {
    private FrameLayout editDataLayout;
    private FrameLayout bankCardLayout;
    private FrameLayout billingDetailsLayout;
    private ViewPager viewPager;
    /**
     * Replaced in onCreate by the intent extra; if that extra is absent the field becomes null,
     * and null is what the edit fragment receives.
     */
    private User user = new User();
    private View indicatorView;
    private int indicatorWidth = 0;
    private int currentPosition = 0;

    /**
     * Given to the bank-card and edit fragments so they can switch tabs: what 291 selects the
     * first tab and what 1 selects the second; any other value is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    moveIndicator(0);
                    viewPager.setCurrentItem(0);
                    editDataLayout.setBackgroundColor(0xffffffff);
                    bankCardLayout.setBackgroundColor(0xeeeeeeee);
                    billingDetailsLayout.setBackgroundColor(0xeeeeeeee);
                    break;
                case 1:
                    moveIndicator(1);
                    viewPager.setCurrentItem(1);
                    bankCardLayout.setBackgroundColor(0xffffffff);
                    editDataLayout.setBackgroundColor(0xeeeeeeee);
                    billingDetailsLayout.setBackgroundColor(0xeeeeeeee);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The indicator and page come from the position fixed at construction, while the highlight
     * comes from the view id, so initView must pair each frame with its matching index.
     */
    private class TabClickListener implements View.OnClickListener {
        private int position = -1;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_edit_dataFrg:
                    moveIndicator(position);
                    viewPager.setCurrentItem(position);
                    editDataLayout.setBackgroundColor(0xffffffff);
                    bankCardLayout.setBackgroundColor(0xeeeeeeee);
                    billingDetailsLayout.setBackgroundColor(0xeeeeeeee);
                    break;
                case R.id.fl_bank_card_managementFrg:
                    moveIndicator(position);
                    viewPager.setCurrentItem(position);
                    bankCardLayout.setBackgroundColor(0xffffffff);
                    editDataLayout.setBackgroundColor(0xeeeeeeee);
                    billingDetailsLayout.setBackgroundColor(0xeeeeeeee);
                    break;
                case R.id.fl_billing_detailsFrg:
                    moveIndicator(position);
                    viewPager.setCurrentItem(position);
                    billingDetailsLayout.setBackgroundColor(0xffffffff);
                    editDataLayout.setBackgroundColor(0xeeeeeeee);
                    bankCardLayout.setBackgroundColor(0xeeeeeeee);
                    break;
                default:
                    break;
            }
        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * The selected header is painted opaque white (0xffffffff) and the other two a translucent
         * grey (0xeeeeeeee); positions outside 0 to 2 change nothing.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    moveIndicator(position);
                    viewPager.setCurrentItem(position);
                    editDataLayout.setBackgroundColor(0xffffffff);
                    bankCardLayout.setBackgroundColor(0xeeeeeeee);
                    billingDetailsLayout.setBackgroundColor(0xeeeeeeee);
                    break;
                case 1:
                    moveIndicator(position);
                    viewPager.setCurrentItem(position);
                    bankCardLayout.setBackgroundColor(0xffffffff);
                    editDataLayout.setBackgroundColor(0xeeeeeeee);
                    billingDetailsLayout.setBackgroundColor(0xeeeeeeee);
                    break;
                case 2:
                    moveIndicator(position);
                    viewPager.setCurrentItem(position);
                    billingDetailsLayout.setBackgroundColor(0xffffffff);
                    editDataLayout.setBackgroundColor(0xeeeeeeee);
                    bankCardLayout.setBackgroundColor(0xeeeeeeee);
                    break;

                default:
                    break;
            }
        }
    }

    private void initViewPager() {

        ArrayList<Fragment> list = new ArrayList<Fragment>();
        BillingDetailsFrg billingDetailsFrg = new BillingDetailsFrg();
        BankCardManagementFrg bankCardManagementFrg = new BankCardManagementFrg(handler);
        EditDataFrg editDataFrg = new EditDataFrg(handler);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("user", user);
        editDataFrg.setArguments(bundle2);

        list.add(editDataFrg);
        list.add(bankCardManagementFrg);
        list.add(billingDetailsFrg);

        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so selecting the first page at
        // start-up does not run the tab logic.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
    }

    private void initIndicator() {
        indicatorView = (View) findViewById(R.id.animView);
        // The strip is one third of the screen width, so on a 1080 px screen it is 360 px wide and
        // 4 px tall.
        int width = AppVersion.getScreenWidth(this, 1) / 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, 4);
        indicatorView.setLayoutParams(layoutParams);
        indicatorWidth = width;
    }

    private void initView() {
        setActionBarTitle(this, R.string.title_activity_account_management);
        bindBackButton(this);
        editDataLayout = (FrameLayout) findViewById(R.id.fl_edit_dataFrg);
        bankCardLayout = (FrameLayout) findViewById(R.id.fl_bank_card_managementFrg);
        billingDetailsLayout = (FrameLayout) findViewById(R.id.fl_billing_detailsFrg);
        viewPager = (ViewPager) findViewById(R.id.vp_menu);

        editDataLayout.setOnClickListener(new TabClickListener(0));
        bankCardLayout.setOnClickListener(new TabClickListener(1));
        billingDetailsLayout.setOnClickListener(new TabClickListener(2));
        // The indicator must be set up before the pager, because page selection calls
        // moveIndicator, which needs indicatorView and indicatorWidth.
        initIndicator();
        initViewPager();
    }

    private void moveIndicator(int position) {
        // Slides from the current tab to the new one; with a 360 px strip, going from tab 0 to tab
        // 2 animates from 0 to 720 px.
        float from = currentPosition * indicatorWidth;
        float to = position * indicatorWidth;
        TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
        currentPosition = position;
        // A TranslateAnimation does not move the view itself, so fill-after is what keeps the
        // strip drawn at its end position.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        indicatorView.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_account_management);
        user = (User) getIntent().getSerializableExtra("user");
        initView();
    }

}
