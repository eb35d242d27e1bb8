/*
 * Shows a fixed intro image for the self-funded build option and a bottom tip line. Tapping the
 * included intro block opens AnZhuangDingDanDetailAc with "type" set to "自费".
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

/**
 * 描述：出资自建介绍页
 */
public class CostIntroduceActivity extends BaseActivity {

    private void initViews() {
        setActionBarTitleText(this, "出资自建");
        bindBackButton(this);
        ImageView iv_display = (ImageView) findViewById(R.id.iv_display);
        iv_display.setImageResource(R.drawable.cost_introduce);

        View view_free = findViewById(R.id.in_introduce_free);
        RelativeLayout rl_bottom_train = (RelativeLayout) view_free.findViewById(R.id.rl_bottom_train);
        // The tip view is looked up from the activity root, not from inside the included block.
        TextView tv = (TextView) findViewById(R.id.tv_bottom_tip);
        tv.setText("一次投资　收获25年高额回报");
        view_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("type", "自费");
                openActivityWithAnimation(AnZhuangDingDanDetailAc.class, extras);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_free_introduce);
        initViews();
    }
}
