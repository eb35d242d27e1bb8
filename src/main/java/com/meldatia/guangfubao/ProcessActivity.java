/*
 * Shows the service process steps as a list filled from a server reply. onCreate sets the layout
 * and then calls initView, which builds an empty list and its adapter, wires row taps and starts
 * the request. The reply arrives in onSuccess2 under code 275; its "data" field is parsed into
 * ProcessEntity rows, added to that same list, and the adapter is told to redraw. Tapping the
 * first two rows opens the installation order detail screen, and any other row shows a toast
 * asking the user to register online first.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.ProcessAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ProcessEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务流程
 */
public class ProcessActivity extends BaseActivity {

    private ListView listView;
    /**
     * Shared with the adapter by reference, so onSuccess2 must add into this instance and never
     * replace it, or the adapter would keep showing the old list.
     */
    private List<ProcessEntity> processes;
    private ProcessAdapter adapter;

    private void loadProcessList() {
        // Cleared first so that no parameters left from an earlier request go out with this one.
        params.clear();
        requestPostWithType("http://203.0.113.10/app/CustomerService/serviceNode/", params, "获取服务流程", 275);
    }

    private void initView() {
        bindBackButton(this);
        setActionBarTitleText(this, "服务流程");
        listView = (ListView) findViewById(R.id.lv_process);
        processes = new ArrayList<>();
        adapter = new ProcessAdapter(this, processes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows at positions 0 and 1 lead on; every later row just shows the toast.
                if (position == 0 || position == 1) {
                    openActivity(AnZhuangDingDanDetailAc.class);
                } else {
                    showToast("请先线上登记");
                }
            }
        });
        // 加载数据
        loadProcessList();
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        super.onSuccess2(result, info, what);
        // 275 is the same code passed by loadProcessList, which is how this reply is told apart
        // from others.
        if (what == 275) {
            String data = JsonParser.getInstance().getString(result, "data");
            Type type = new TypeToken<List<ProcessEntity>>() {
            }.getType();
            List<ProcessEntity> processEntities = (List<ProcessEntity>) JsonParser.getInstance().fromJsonByType(data, type);
            // Rows are appended, not replaced, so the list holds every row received since the
            // screen opened.
            processes.addAll(processEntities);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_process_service);
        initView();
    }
}
