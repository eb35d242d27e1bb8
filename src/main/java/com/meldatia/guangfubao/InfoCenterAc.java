/*
 * Builds the message center menu with three rows: my messages, my questions and station visits.
 * Each row is an included layout that reuses the same child ids, so its title and icon are looked
 * up inside that row's view. Tapping a row opens the activity for that row through openActivity.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

/**
 * 消息中心
 */

public class InfoCenterAc extends BaseActivity {
    /**
     * 初始化控件
     */
    private void initViews() {
        setActionBarTitleText(this, "消息中心");
        bindBackButton(this);
        // 我的消息
        View infoMy = findViewById(R.id.in_info_my);
        // Lookups are scoped to infoMy because all three included rows share the ids tv_info_title
        // and iv_info_icon; an activity-wide lookup could return another row's view.
        TextView tv_info_title = (TextView) infoMy
                .findViewById(R.id.tv_info_title);
        ImageView iv_info_icon = (ImageView) infoMy
                .findViewById(R.id.iv_info_icon);
        iv_info_icon.setBackgroundResource(R.drawable.my_message);
        tv_info_title.setText("我的消息");
        // The whole included row is the click target, not just its icon or title.
        infoMy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(MyMessage1Ac.class);

            }

        });
        // 我的提问
        View infoquestion = findViewById(R.id.in_info_question);
        // Same scoped lookup as above, this time inside the question row.
        ImageView iv_info_icon1 = (ImageView) infoquestion
                .findViewById(R.id.iv_info_icon);
        TextView tv_info_title1 = (TextView) infoquestion
                .findViewById(R.id.tv_info_title);
        iv_info_icon1.setBackgroundResource(R.drawable.my_question);
        tv_info_title1.setText("我的提问");

        infoquestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(MyQuestionAc.class);

            }

        });

        // 参观电站
        View infoDianzhan = findViewById(R.id.in_info_visit);
        // Same scoped lookup again, inside the station visit row.
        ImageView iv_info_icon2 = (ImageView) infoDianzhan
                .findViewById(R.id.iv_info_icon);
        iv_info_icon2.setBackgroundResource(R.drawable.look_station);
        TextView tv_info_title2 = (TextView) infoDianzhan
                .findViewById(R.id.tv_info_title);
        tv_info_title2.setText("参观电站");
        infoDianzhan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(CanGuanDianZhanAc.class);

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_info_center);
        initViews();

    }

}
