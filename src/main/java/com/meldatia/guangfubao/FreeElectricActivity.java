/*
 * Shows one fixed sentence whose middle part, the count passed to buildBalanceText, is drawn in a
 * highlight color.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.SpanUtil;

public class FreeElectricActivity extends BaseActivity {

    private TextView tvFreeNum;
    private void initView() {
        bindBackButton(this);
        setActionBarTitleText(this, "免费用电");
        tvFreeNum = (TextView) findViewById(R.id.tv_free_num);
        // The count is a fixed string and is shown as given, leading zero included.
        tvFreeNum.setText(buildBalanceText("010"));
    }

    /**
     * Appends three pieces in order, with the text before and after in one color and the balance
     * between them in another. For example, "010" yields 今日剩余010体验名额 with only 010 highlighted.
     */
    public SpannableStringBuilder buildBalanceText(String balance){
        SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
        int fontG = getResources().getColor(R.color.text_000000);
        int fontH = getResources().getColor(R.color.text_FB6A3E);
        builder.appendColor("今日剩余", fontG);
        builder.appendColor(balance, fontH);
        builder.appendColor("体验名额", fontG);
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_free_electric);
        initView();
    }
}
