/*
 * Static introduction screen: it sets a title, an image and a tip line, and opens
 * AnZhuangDingDanDetailAc with a type extra when the detail row is tapped.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

public class FreeIntroduceActivity extends BaseActivity {


    private void initView() {
        setActionBarTitleText(this, "融和贷");
        bindBackButton(this);
        ImageView iv_display = (ImageView) findViewById(R.id.iv_display);
        iv_display.setImageResource(R.drawable.free_introduce);
        View inDetail = findViewById(R.id.in_introduce_free);
        RelativeLayout rl_type = (RelativeLayout) inDetail.findViewById(R.id.rl_bottom_train);
        TextView tv_tip = (TextView) findViewById(R.id.tv_bottom_tip);
        // The full-width space keeps a visible gap between the two phrases of the tip.
        tv_tip.setText("0投入　月月节省电费");
        inDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Bundle carries a single extra, type, set to "免费", and
                // openActivityWithAnimation passes it to the detail screen.
                Bundle bundle = new Bundle();
                bundle.putString("type", "免费");
                openActivityWithAnimation(AnZhuangDingDanDetailAc.class, bundle);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_free_introduce);
        initView();
    }
}
