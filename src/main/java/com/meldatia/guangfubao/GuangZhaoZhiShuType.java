/*
 * Data-source picker with two layouts, each opening one of the sunshine-map screens through the
 * base class's openActivity: ll_nasa opens GuangZhaoZhiShuAc and ll_meteonorm opens
 * GuangZhaoZhiShuAc1.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meldatia.base.BaseActivity;

//数据来源选择页面
@Deprecated
public class GuangZhaoZhiShuType extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guangzhaozhishutype);
        setActionBarTitleText(this, "选择数据来源");
        LinearLayout nasaLayout = (LinearLayout)findViewById(R.id.ll_nasa);
        LinearLayout meteonormLayout = (LinearLayout)findViewById(R.id.ll_meteonorm);
        // Each tap opens a new screen and leaves this picker on the back stack.
        nasaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(GuangZhaoZhiShuAc.class);
            }
        });
        meteonormLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(GuangZhaoZhiShuAc1.class);
            }
        });
    }
}
