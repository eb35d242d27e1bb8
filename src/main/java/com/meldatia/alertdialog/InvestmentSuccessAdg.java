/*
 * Shows an investment-success popup as an activity whose layout is inflated and sized from the
 * screen metric returned by AppVersion.getScreenWidth(this, 1). Both of its buttons close it.
 */
package com.meldatia.alertdialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meldatia.guangfubao.R;
import com.meldatia.tool.AppVersion;

/**
 * 投资成功弹层
 */
@Deprecated
public class InvestmentSuccessAdg extends Activity {

    private View createContentView(){
        int height = AppVersion.getScreenWidth(this, 1);
        View mView = getLayoutInflater().inflate(R.layout.investment_success_adg, null);
        // The view is that value minus 20 wide and three fifths of it tall, using integer
        // division. For 1080 that is 1060 by 648, since 1080 / 5 = 216 and 216 * 3 = 648.
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(height - 20, height / 5 * 3);
        mView.setLayoutParams(mLayoutParams);
        View btnDetermine = mView.findViewById(R.id.btn_Determine);
        btnDetermine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View btnCancel = mView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return mView;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
    }
}
