/*
 * Lets the user search addresses nationwide with the map SDK's suggestion search and returns the
 * chosen one to the caller. start opens this screen for a result. Tapping rl_right sends the
 * query, and the SDK answers in onGetSuggestionResult, which fills the list and sets the row
 * click. A tapped row finishes the screen with RESULT_OK and latitude, longitude and address
 * extras.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.meldatia.base.BaseActivity;

import app.adapter.AddressSuggestionAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * 地址搜索
 */
public class SearchAddressAc extends BaseActivity implements
        OnGetSuggestionResultListener {
    private EditText editSearch;
    private RelativeLayout rightLayout;
    private ListView suggestionList;
    private SuggestionSearch suggestionSearch;
    /**
     * Request code used by start: 0x111, which is 273.
     */
    public static int requestCode = 0X111;

    private void initViews() {
        bindBackButton(this);
        editSearch = (EditText) findViewById(R.id.edit_search);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        suggestionList = (ListView) findViewById(R.id.lv_search_terms);
        editSearch.setHint("请输入搜索地址");

        // Created here and released in onDestroy. Registering this activity as the listener makes
        // results arrive in onGetSuggestionResult.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        rightLayout.setOnClickListener(this);

    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException.
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchAddressAc.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_right:
                // The box text is sent as it is, even when empty, and the answer comes back
                // asynchronously.
                suggestionSearch
                        .requestSuggestion((new SuggestionSearchOption())
                                .keyword(editSearch.getText().toString())
                                .city("全国"));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_address);
        initViews();
    }

    @Override
    protected void onDestroy() {
        suggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or a null list shows a toast and leaves the previous list on screen.
        if (res == null || res.getAllSuggestions() == null) {
            showToast("未搜索到你所查询的信息!");
            return;
        }
        final List<SuggestionInfo> suggestions = res.getAllSuggestions();
        // 去掉没有有效坐标的建议项
        Iterator<SuggestionInfo> iterator = suggestions.listIterator();
        while (iterator.hasNext()) {
            SuggestionInfo suggestionInfo = iterator.next();
            // Drops entries with no point or with a latitude or longitude of exactly 0, editing
            // the returned list in place. Example: of three suggestions where the second lacks a
            // point, two remain, and row 1 maps to the original third suggestion.
            if (suggestionInfo == null || suggestionInfo.pt == null || suggestionInfo.pt.latitude == 0 || suggestionInfo.pt.longitude == 0) {
                iterator.remove();
            }
        }
        AddressSuggestionAdapter adapter = new AddressSuggestionAdapter(suggestions,
                SearchAddressAc.this);
        suggestionList.setAdapter(adapter);
        // The listener indexes the same filtered list the adapter shows, so a row position matches
        // its suggestion.
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent();
                intent.putExtra("latitude", suggestions.get(arg2).pt.latitude);
                intent.putExtra("longitude", suggestions.get(arg2).pt.longitude);
                intent.putExtra("address", suggestions.get(arg2).key);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

}
