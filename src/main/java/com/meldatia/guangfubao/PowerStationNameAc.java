/*
 * Shows a station summary screen with two toggle buttons that change what the centre frame holds.
 * initView sets the inherited containerId and makes this activity the buttons' click listener.
 * onClick calls the inherited switchFragment with 0 for the diagram button and 1 for the real map
 * button, and swaps both button backgrounds.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

/**
 * 电站名
 */
public class PowerStationNameAc extends BaseActivity {

    private Button diagramButton;
    private Button realMapButton;


    private void initView() {
        setActionBarTitle(this, R.string.title_activity_power_station_name);
        bindBackButton(this);
        // The inherited containerId is set to the centre frame before the buttons get their
        // listeners.
        containerId = R.id.fl_center;

        realMapButton = (Button) findViewById(R.id.btn_real_map);
        diagramButton = (Button) findViewById(R.id.btn_diagram);

        TextView projectName = (TextView) findViewById(R.id.tv_project_name);

        TextView date = (TextView) findViewById(R.id.tv_date);

        TextView yieldView = (TextView) findViewById(R.id.tv_yield);

        TextView completionRate = (TextView) findViewById(R.id.tv_completion_rate);

        TextView totalCapacity = (TextView) findViewById(R.id.tv_total_generating_capacity);

        TextView installedCapacity = (TextView) findViewById(R.id.tv_installed_capacity);

        TextView dayGeneration = (TextView) findViewById(R.id.tv_day_power_generation);

        TextView localClimate = (TextView) findViewById(R.id.tv_local_climate);

        realMapButton.setOnClickListener(this);
        diagramButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch sets both backgrounds, a left and a right shape, so only the tapped button
        // gets its selected shape.
        if (id == R.id.btn_real_map) {
            switchFragment(1);
            realMapButton
                    .setBackgroundResource(R.drawable.btn_right_selector_shape);
            diagramButton
                    .setBackgroundResource(R.drawable.btn_left_not_selector_shape);
        } else if (id == R.id.btn_diagram) {
            switchFragment(0);
            diagramButton
                    .setBackgroundResource(R.drawable.btn_left_selector_shape);
            realMapButton
                    .setBackgroundResource(R.drawable.btn_right_not_selector_shape);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so the lookups there find the views.
        setContentView(R.layout.ac_power_station_name);
        initView();
    }
}
