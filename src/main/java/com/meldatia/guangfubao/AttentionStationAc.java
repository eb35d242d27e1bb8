/*
 * Deprecated entry screen with two choices: one opens the building screen, the other opens the
 * detail screen for a fixed simulated station and closes itself.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldatia.base.BaseActivity;

/**
 * 关联电站
 */
@Deprecated
public class AttentionStationAc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_station);
        initViews();
    }

    private void initViews() {
        setActionBarTitleText(this, "关联电站");
        bindBackButton(this);
        LinearLayout haveStationLayout = (LinearLayout) findViewById(R.id.ll_have_station);
        haveStationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(BuildStationAc.class);
            }
        });
        LinearLayout simulateStationStation = (LinearLayout) findViewById(R.id.ll_analog_station);
        simulateStationStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Supplies the three extras AttentionPowerAc reads. isAnalog true makes it use the
                // simulate endpoint, and finish() keeps this screen off the back stack.
                Bundle bundle = new Bundle();
                bundle.putString("id", "223");
                bundle.putString("type", "1");
                bundle.putBoolean("isAnalog", true);
                openActivityWithAnimation(AttentionPowerAc.class, bundle);
                finish();
            }
        });
    }
}
