/*
 * Shows an introduction screen with a fixed image and a tip line. Tapping the included
 * in_introduce_free row opens LoanAc with the loan form.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

public class LoanIntroduceActivity extends BaseActivity {
    private void initViews() {
        setActionBarTitleText(this, "光福贷");
        bindBackButton(this);
        ImageView ivDisply = (ImageView) findViewById(R.id.iv_display);
        ivDisply.setImageResource(R.drawable.loan_introduce);
        {
            View view = findViewById(R.id.in_introduce_free);
            RelativeLayout rlAnzhuang = (RelativeLayout) view.findViewById(R.id.rl_bottom_train);
            // The tip view is looked up in the whole activity rather than inside the included row.
            TextView tvTip = (TextView) findViewById(R.id.tv_bottom_tip);
            tvTip.setText("无支付压力　轻松获得投资收益");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bd = new Bundle();
                    // This bundle has no "bean" extra, so LoanAc opens as a new, editable
                    // application.
                    bd.putString("type", "贷款");
                    openActivityWithAnimation(LoanAc.class, bd);
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_free_introduce);
        initViews();
    }
}
