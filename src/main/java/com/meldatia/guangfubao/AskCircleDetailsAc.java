/*
 * Shows the question passed in the launching Intent under the "bean" extra, filling the title,
 * content and answer text views. The activity must be started with that extra already set.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Question;

/**
 * 问题详情：显示传入问题（"bean"）的标题、内容和回答
 */
public class AskCircleDetailsAc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, because the findViewById calls below look their views up in it.
        setContentView(R.layout.ac_ask_circle_details);
        setActionBarTitle(this, R.string.title_activity_ask_circle_details);
        bindBackButton(this);

        // The extra has to hold a serialized Question; the cast fails if the caller stored any
        // other type under "bean".
        Question question = (Question) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.tv_question_title)).setText(question.getTitle());
        ((TextView) findViewById(R.id.tv_question_content)).setText(question.getContent());
        ((TextView) findViewById(R.id.tv_question_answer)).setText(question.getAnswer());
    }
}
