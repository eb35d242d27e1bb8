/*
 * Lets the user search stations by name and returns the picked one to the screen that opened it.
 * Each search posts the trimmed text and replaces the listed results with the parsed data list.
 * Tapping a row returns that entity as the resident extra with RESULT_OK and closes the screen.
 * start opens this screen for a result with request code 562, the code ResidentMapAc checks.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;

import app.adapter.PowerStationAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ProvinceResdientEntity;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResidentSearchAc extends BaseActivity {
    private EditText searchEdit;
    private ImageView searchButton;
    private ListView resultList;
    private List<ProvinceResdientEntity> results;
    private PowerStationAdapter resultAdapter;


    /**
     * 搜索
     */
    private void requestSearch() {
        // The check runs on the trimmed text, so whitespace-only input is treated as empty.
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            showToast("请输入电站名称");
            return;
        }
        params.clear();
        // The same trimmed text that was checked above is sent as data.
        params.put("data", searchEdit.getText().toString().trim());
        requestPostWithType("http://203.0.113.10/app/powerstation/mapsearch/", params, "获取光伏汇图片", 546);
    }

    /**
     * 初始化
     */
    private void initViews() {
        Button rollBackButton = (Button) findViewById(R.id.btn_rollback);
        rollBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with this button sets no result, so the caller receives a cancel and
                // keeps its map as it was.
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        resultList = (ListView) findViewById(R.id.lv_resident_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSearch();
            }
        });
        // 设置搜索按钮回车事件
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions return false
                // and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestSearch();
                    return true;
                }
                return false;
            }
        });
        // 设置空视图
        View emptyView = findViewById(R.id.tv_empty);
        // The empty view shows whenever the list has no rows, including before the first search.
        resultList.setEmptyView(emptyView);
        // 创建空集合
        results = new ArrayList<>();
        resultAdapter = new PowerStationAdapter(results,this);
        resultList.setAdapter(resultAdapter);
        // 设置列表点击监听事件
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes results, the list given to the adapter. The entity goes back
                // whole as the resident extra that the map screen reads.
                intent.putExtra("resident", (Serializable) results.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    /**
     *开启搜索页面
     */
    public static void start(Context context){
        // context must be an Activity because it is cast to start for a result; 562 is the request
        // code the map screen checks.
        Intent intent = new Intent(context,ResidentSearchAc.class);
        ((Activity)context).startActivityForResult(intent,562);
    }
    @Override
    protected void onSuccess2(String result, String resultFlag, int requestTag) {
        super.onSuccess2(result, resultFlag, requestTag);
        if(requestTag == 546){
            String str = JsonParser.getInstance().getString(result,"data");
            List<ProvinceResdientEntity> entities = (List<ProvinceResdientEntity>) JsonParser.getInstance().parseByType(str,new TypeToken<List<ProvinceResdientEntity>>(){}.getType());
            // Results are replaced rather than appended, and the adapter is then told to redraw.
            results.clear();
            results.addAll(entities);
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the search views.
        setContentView(R.layout.ac_resident_search);
        initViews();
    }
}
