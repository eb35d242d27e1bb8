/*
 * A fixed, title-less dialog showing the dialog_power_income layout. Its one button only dismisses
 * it, and the back key also closes it because it stays cancelable.
 */
package com.meldatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.meldatia.guangfubao.R;

/**
 * Explains how a station's income figures are worked out; 知道了 closes it.
 */
public class PowerIncomeDialog extends Dialog {

    public PowerIncomeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_power_income);
        findViewById(R.id.btn_power_income_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
