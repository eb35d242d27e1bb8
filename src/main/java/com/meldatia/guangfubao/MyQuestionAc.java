/*
 * Shows the user's questions, split by a two-tab strip into answered and unanswered. search posts
 * the current type when the screen is created. Reselecting a tab sets type to "1" for position 0
 * or "2" otherwise and posts the same request. onSuccess2 shows the reply message, replaces list
 * with the parsed questions and sets a new adapter. Tapping a row opens the question's details
 * only while type is "1".
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.QuestionAdapter2;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Question;
import com.meldatia.entity.QuestionList;
import com.meldatia.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答问题--我的问题
 *
 */
public class MyQuestionAc extends BaseActivity implements AdapterView.OnItemClickListener {

    private void search() {
        this.params.clear();
        this.params.put("uid", this.getSecretKey());
        this.params.put("type", this.type);
        this.params.put("token", UserPrefs.getToken());
        this.requestPost("http://203.0.113.10/app/message12_6/wenwen", this.params, "已回答");
    }

    private ListView listView;
    /**
     * 筛选菜单
     */
    private ImageView imgPopupMenu;
    private List<Question> list;

    /**
     * Sent as "type": "1" matches the first tab title (answered) and "2" the second (unanswered).
     * The screen starts on "1".
     */
    private String type = "1";

    /**
     * 选项卡
     */
    private PagerSlidingTabStrip tabs;

    private void initViews() {
        this.setActionBarTitle(this, R.string.title_activity_wdtw);
        this.bindBackButton(this);
        this.listView = (ListView) this.findViewById(R.id.lv_my_investment);
        this.imgPopupMenu = (ImageView) this
                .findViewById(R.id.img_open_popupmenu);
        // The filter icon is hidden, so the tabs are the only way to change the filter.
        this.imgPopupMenu.setVisibility(View.GONE);
        // Starts empty so list is non-null before the first reply arrives.
        this.list = new ArrayList<Question>();
        this.imgPopupMenu.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
        this.tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        List<String> mTitles = new ArrayList<String>();
        mTitles.add("已回答");
        mTitles.add("未回答");
        this.tabs.setTabTitles(mTitles);

        // Only tab reselection sends a request here. type is set before posting, so onItemClick
        // later sees the filter of the tab shown: position 1 gives "2".
        this.tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                MyQuestionAc.this.type = position == 0 ? "1" : "2";

                MyQuestionAc.this.params.clear();
                MyQuestionAc.this.params.put("uid",
                        MyQuestionAc.this.getSecretKey());
                MyQuestionAc.this.params.put("type", MyQuestionAc.this.type);
                MyQuestionAc.this.params.put("token", UserPrefs.getToken());
                MyQuestionAc.this.requestPost("http://203.0.113.10/app/message12_6/wenwen",
                        MyQuestionAc.this.params, "回答");
            }
        });
        View emptyView = this.findViewById(R.id.tv_empty);
        this.listView.setEmptyView(emptyView);
    }

    @Override
    protected void onSuccess2(String json, String msg, int type) {
        this.showToast(msg);

        this.list = JsonParser.getInstance().fromJson(json, QuestionList.class)
                .getList();
        // A reply without a list becomes an empty one, so the empty view shows and onItemClick
        // never sees null.
        if (this.list == null) {
            this.list = new ArrayList<Question>();
        }
        QuestionAdapter2 adapter = new QuestionAdapter2(this, this.list);
        this.listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_my_question);
        this.initViews();
        this.search();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Rows from the unanswered tab open nothing.
        if ("1".equals(this.type)) {
            Question bean = this.list.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            this.openActivityWithAnimation(
                    AskCircleDetailsAc.class, bundle);
        }
    }

}
