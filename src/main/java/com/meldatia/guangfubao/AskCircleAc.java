/*
 * Lists questions: onCreate posts a request for the first page, onSuccess2 parses the reply into a
 * QuestionList, and showQuestions sets the adapter. The search button opens SearchAc for a result,
 * and result code 2 replaces the list with the QuestionList it returns. Tapping a row opens
 * AskCircleDetailsAc with that Question under bean.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.QuestionAdapter2;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Question;
import com.meldatia.entity.QuestionList;

import java.util.List;

/**
 * 问答圈：问题列表，可搜索（SearchAc 返回结果），点击查看问题详情
 */
public class AskCircleAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int REQUEST_SEARCH = 1;

    private ListView listView;
    private List<Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ask_circle);
        initViews();
        loadQuestions();
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_ask_circle);
        bindBackButton(this);
        listView = (ListView) findViewById(R.id.lv_questions);
        // The empty view shows while the adapter is unset or has no rows.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    private void loadQuestions() {
        // params is cleared first so keys from an earlier request do not go out with this one.
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("page", "1");
        // Requests page 1 at 20 per page; no later pages are requested here.
        params.put("pagesize", "20");
        requestPost("http://203.0.113.10/app/questions/questionlist", params, "问答圈列表");
    }

    private void showQuestions(QuestionList data) {
        questions = data.getList();
        // A null list leaves the current adapter and rows on screen.
        if (questions != null) {
            listView.setAdapter(new QuestionAdapter2(this, questions));
        }
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        super.onSuccess2(result, info, what);
        // Every successful response is parsed as a QuestionList whatever the value of what, since
        // this screen sends only this one request.
        showQuestions(JsonParser.getInstance().fromJson(result, QuestionList.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchAc 以 2 返回搜索结果
        if (requestCode == REQUEST_SEARCH && resultCode == 2) {
            showQuestions((QuestionList) data.getSerializableExtra("list"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            startActivityForResult(new Intent(this, SearchAc.class), REQUEST_SEARCH);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes questions directly, which holds because the adapter was built from this
        // same list.
        bundle.putSerializable("bean", questions.get(position));
        openActivityWithAnimation(AskCircleDetailsAc.class, bundle);
    }
}
