/*
 * Shows a recharge-success activity whose whole content is one fixed layout, with no code behind
 * it.
 */
package com.meldatia.alertdialog;

import android.app.Activity;
import android.os.Bundle;

import com.meldatia.guangfubao.R;

/**
 * 充值成功弹层
 */
@Deprecated
public class RechargeSuccessAdg extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adg_recharge_success);
    }
}
