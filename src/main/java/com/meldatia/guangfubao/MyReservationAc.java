/*
 * Shows a shop web page in PraiseWebFragment and makes the back key step back through the page
 * history before closing the screen. initViews reuses a fragment already in fl_content, such as
 * one restored after recreation, or adds a new one for the fixed URL.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.PraiseWebFragment;

/**
 * 我的 -- 臻品订购
 */
public class MyReservationAc extends BaseActivity {
    private PraiseWebFragment webFragment;

    private void handleBack() {
        // Without a fragment there is no page history, so the screen just closes.
        if (this.webFragment == null) {
            this.finish();
            return;
        }
        if (this.webFragment.canGoBack()) {
            this.webFragment.goBack();
        } else {
            this.finish();
        }
    }

    private void initViews() {
        this.setActionBarTitleText(this, "臻品订购");
        this.bindBackButton(this);

        String url = "https://h5.youzan.com/v2/showcase/usercenter?alias=fKc1BHPNJs";
        // A fragment already held by the fragment manager is kept, which avoids stacking a second
        // copy in fl_content.
        this.webFragment = (PraiseWebFragment) this.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (this.webFragment != null) {
            return;
        }
        this.webFragment = PraiseWebFragment.newInstance(url);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_content, this.webFragment);
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_my_reservation);
        this.initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBack instead of super, so the default finish does not run. Other keys
        // keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
