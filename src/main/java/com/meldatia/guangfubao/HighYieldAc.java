/*
 * Static screen that inflates ac_high_yield, sets the high-yield title and binds the back button,
 * with no data loading or click handling of its own.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;

import com.meldatia.base.BaseActivity;

@Deprecated
public class HighYieldAc extends BaseActivity {
    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_high_yield);
        bindBackButton(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_high_yield);
        initViews();
    }
}
