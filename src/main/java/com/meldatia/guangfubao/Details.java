/*
 * Shows a text passed in the Intent, under a title chosen from its type. onCreate reads the "type"
 * and "content" extras before initView runs. initView maps types "2" to "6" to one of five string
 * resources; any other type keeps the default title.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;

/***
 * 详情界面
 */

@Deprecated
public class Details extends BaseActivity {

    private TextView detailView;   //文本框
    private String type;           //类型
    private String content;        //内容

    private void initView() {
        bindBackButton(this);
        // These are separate ifs, but the values cannot overlap, so at most one title is set.
        if ("2".equals(type)) {
            setActionBarTitle(this, R.string.chanpinjianjie);
        }
        if ("3".equals(type)) {
            setActionBarTitle(this, R.string.shoyishuoming);
        }
        if ("4".equals(type)) {
            setActionBarTitle(this, R.string.xiangmujieshao);
        }
        if ("5".equals(type)) {
            setActionBarTitle(this, R.string.dianzhangongsi);
        }
        if ("6".equals(type)) {
            setActionBarTitle(this, R.string.ditangongxian);
        }
        detailView = (TextView) findViewById(R.id.tv_details);
        detailView.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_details);
        Intent i = getIntent();
        type = i.getStringExtra("type");
        content = i.getStringExtra("content");
        initView();
    }
}
