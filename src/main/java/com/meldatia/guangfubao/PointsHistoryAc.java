/*
 * Lists the user's points records, filtered by a type picked from a dialog. onCreate builds the
 * list with a header and requests type 0. Picking an entry in the dialog puts its label in the
 * header and requests that entry's position as the type. Replies tagged 530 replace the contents
 * of the records list in place and then notify the adapter.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.PointsHistoryAdapter;
import app.user.PreferenceStore;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.StringSelectorDialog;
import com.meldatia.entity.PointEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的积分-历史记录
 *
 */
public class PointsHistoryAc extends BaseActivity {
    private ListView historyList;
    /**
     * This is the list the adapter was given, and replies change it in place so the adapter sees
     * new rows without being rebuilt.
     */
    private List<PointEntity> records;
    private PointsHistoryAdapter recordAdapter;

    //积分类型选择对话框
    private StringSelectorDialog typeDialog;
    private TextView typeView;

    /**
     * 加载数据
     *
     * @param type 积分类型
     */
    private void loadRecords(int type) {
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        // The dialog position is sent as a string, so the third entry sends "2".
        params.put("type", String.valueOf(type));
        requestPostWithType("http://203.0.113.10/app/integral/integralRecord/", params, "积分列表", 530);
    }

    /**
     * 初始化对象
     */
    @SuppressWarnings("ConstantConditions")
    private void initView() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_points_history);

        historyList = (ListView) findViewById(R.id.lv_history);
        records = new ArrayList<>();
        recordAdapter = new PointsHistoryAdapter(records, this);
        historyList.setAdapter(recordAdapter);

        // The header is inflated with no parent and added to the list, so it scrolls with the
        // rows.
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_points_history_head, null);
        typeView = (TextView) topView.findViewById(R.id.tv_points_history_type);
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        historyList.addHeaderView(topView);
    }

    /**
     * 显示类型选择对话框
     */
    private void showTypeDialog() {
        // The dialog is built once and kept, so later opens reuse its string list and listener.
        if (typeDialog == null) {
            typeDialog = new StringSelectorDialog(this,
                    Arrays.asList(getResources().getStringArray(R.array.history_points)));
            typeDialog.setListener(new StringSelectorDialog.StringItemListener() {
                @Override
                public void onItemSelected(int position) {
                    typeDialog.dismiss();
                    typeView.setText(typeDialog.getItem(position));
                    // The list reloads with the picked position as the type.
                    loadRecords(position);
                }
            });
        }
        typeDialog.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess2(String json, String msg, int tag) {
        super.onSuccess2(json, msg, tag);
        switch (tag) {
            case 530:
                // The records sit under the data field. That field is taken out as a string and
                // parsed through a Gson TypeToken, because a generic List<PointEntity> type can't
                // be named by a class literal.
                String data = JsonParser.getInstance().getStringField(json, "data");
                Type type = new TypeToken<List<PointEntity>>() {
                }.getType();
                List<PointEntity> entities = (List<PointEntity>) JsonParser.getInstance().fromJsonType(data, type);
                // Old rows are cleared every time, so a reply without a list leaves the screen
                // empty instead of showing the previous type's rows.
                records.clear();
                if (null != entities) {
                    records.addAll(entities);
                }
                recordAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_points_history);
        initView();
        // The first load uses type 0, which is the position of the dialog's first entry.
        loadRecords(0);
    }

}
