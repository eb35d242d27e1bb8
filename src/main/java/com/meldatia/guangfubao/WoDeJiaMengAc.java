/*
 * Lists six join options and opens PersonLeagueAc for the one tapped. initViews makes this
 * activity the click listener of all six rows. onClick maps the tapped row's id to an index from 0
 * to 5 and a type-name string, and passes both to PersonLeagueAc.start.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldatia.base.BaseActivity;

/**
 * 我的加盟
 */
@Deprecated
public class WoDeJiaMengAc extends BaseActivity {

    private LinearLayout csItem;//城市加盟
    private LinearLayout jsItem;//建设加盟
    private LinearLayout ywItem;//运维加盟
    private LinearLayout jkItem;//监控加盟
    private LinearLayout jlItem;//项目经理加盟
    private LinearLayout jmdlItem;//加盟代理加盟

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wodejiameng);
        initViews();
    }

    private void initViews() {

        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_wdjm);

        csItem = (LinearLayout) findViewById(R.id.ll_csjm_item);
        jsItem = (LinearLayout) findViewById(R.id.ll_jsjm_item);
        ywItem = (LinearLayout) findViewById(R.id.ll_ywjm_item);
        jkItem = (LinearLayout) findViewById(R.id.ll_jkjm_item);
        jlItem = (LinearLayout) findViewById(R.id.ll_jljm_item);
        jmdlItem = (LinearLayout) findViewById(R.id.ll_jmdljm_item);
        // Passing this compiles only because the activity is a View.OnClickListener through its
        // base class, so every row's tap reaches onClick below.
        csItem.setOnClickListener(this);
        jsItem.setOnClickListener(this);
        ywItem.setOnClickListener(this);
        jkItem.setOnClickListener(this);
        jlItem.setOnClickListener(this);
        jmdlItem.setOnClickListener(this);
    }

    /**
     * The two values are chosen together from the row id; for example, the construction row gives
     * item 1 and "hezuo_jianshe". Any other id returns without opening a screen.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        String type_name = null;
        int item = 0;
        switch (v.getId()) {
            case R.id.ll_csjm_item://城市合作
                item = 0;
                type_name = "hezuoCandW";
                break;
            case R.id.ll_jsjm_item://建设合作
                item = 1;
                type_name = "hezuo_jianshe";
                break;
            case R.id.ll_ywjm_item://运维合作
                item = 2;
                type_name = "hezuo_yunwei";
                break;
            case R.id.ll_jkjm_item://监控合作
                item = 3;
                type_name = "hezuo_jiankong";
                break;
            case R.id.ll_jljm_item://项目经理合作
                item = 4;
                type_name = "hezuo_xmjl";
                break;
            case R.id.ll_jmdljm_item://加盟代理合作
                item = 5;
                type_name = "hezuo_jmdljm";
                break;
            default:
                return;
        }
        PersonLeagueAc.start(this, type_name,item);
    }


}
