/*
 * Search screen for question lists: a grid shows 20 fixed suggestion entries, and the button posts
 * the typed keywords to the question list endpoint. A successful response is parsed into a
 * QuestionList and handed back to the caller as the activity result, after which the screen
 * closes.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import app.common.util.JsonParser;
import app.adapter.SearchAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.QuestionList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView termGrid;
    private Button searchButton;
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search);
        initViews();
        loadSearchTerms();
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_search);
        bindBackButton(this);
      
        searchButton = (Button) findViewById(R.id.bt_sousuo);
        termGrid = (GridView) findViewById(R.id.gv_search_terms);
        searchEdit = (EditText) findViewById(R.id.et_sousuo);
        termGrid.setOnItemClickListener(this);
        // Clicks go to this activity's onClick, which overrides the base activity's handler.
        searchButton.setOnClickListener(this);
    }

    private void loadSearchTerms() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Builds 20 entries, each a map whose item key holds a fixed label followed by its index,
        // 0 to 19.
        for (int i = 0; i < 20; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("item", "光益众盈"+i);
            list.add(map);
        }
        SearchAdapter adapter = new SearchAdapter(this, list);
        termGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

   

    @Override
    protected void onSuccess2(String result, String info, int what) {
        super.onSuccess2(result, info, what);
            QuestionList data = JsonParser.getInstance().fromJson(result, QuestionList.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", data);
            Intent intent = new Intent(this, AskCircleAc.class);
            intent.putExtras(bundle);
            this.setResult(2, intent);
            finish();
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sousuo:
                // Blank or whitespace-only input sends nothing; otherwise the untrimmed text is
                // sent as keys, asking for page 1 with 20 results per page.
                if ("".equals(searchEdit.getText().toString().trim())) {
                    return;
                }
                params.clear();
                params.put("uid", getSecretKey());
                params.put("token", getTokenKey());
                params.put("keys", searchEdit.getText().toString());
                params.put("page", "1");
                params.put("pagesize", "20");
                requestPost("http://203.0.113.10/app/questions/questionlist", params, "圈圈热门搜索列表");
            break;
        }
    }
}
