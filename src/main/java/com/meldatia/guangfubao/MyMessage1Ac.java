/*
 * Lists message conversations and reloads them each time the screen resumes. search posts the user
 * id with request type 1. onSuccess2 rebuilds list from the reply's "list" array, where each entry
 * has a talk flag and an array of messages under the key "0". Tapping a row stores it in bean. If
 * its talk value is not "0", a type 2 request is sent first and the detail screen opens when that
 * reply arrives; otherwise the detail screen opens straight away.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.MessageAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Duihua;
import com.meldatia.entity.Message1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessage1Ac extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<Message1> list = new ArrayList<Message1>();
    private ListView listView;

    /**
     * Row chosen in onItemClick, held so openDetail can pass it on after the type 2 reply.
     */
    private Message1 bean;

    private void search() {
        this.params.clear();
        this.params.put("uid", this.getSecretKey());
        // Type 1 routes the reply to the list-building branch in onSuccess2.
        this.requestPostWithType(
                "http://203.0.113.10/app/HZandJM11_17/xiaohongdian", this.params,
                "我的消息", 1);
    }

    private void initViews() {
        this.bindBackButton(this);
        this.setActionBarTitle(this, R.string.title_activity_my_message);

        this.listView = (ListView) this.findViewById(R.id.lv_message);
        this.listView.setOnItemClickListener(this);
        View emptyView = this.findViewById(R.id.tv_empty);
        this.listView.setEmptyView(emptyView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_my_message1);
        this.initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        this.bean = this.list.get(position);
        // getTalk must return non-null here. Any value other than "0" first sends the row's mokuai
        // and pid, and type 2 makes onSuccess2 open the detail screen afterwards.
        if (!this.bean.getTalk().equals("0")) {
            this.params.clear();
            this.params.put("uid", this.getSecretKey());
            this.params.put("mokuai", this.bean.getMokuai());
            this.params.put("pid", this.bean.getPid());
            this.requestPostWithType(
                    "http://203.0.113.10/app/HZandJM11_17/selectOnebyuid", this.params,
                    "设置消息为已读", 2);
        } else {
            this.openDetail();
        }
    }

    private void openDetail() {
        // The whole row, including its Duihua list, goes to DuiHuaDetailAC under the key "bean".
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", this.bean);
        this.openActivityWithAnimation(DuiHuaDetailAC.class, bundle);
    }

    @Override
    protected void onSuccess2(String json, String msg, int type) {
        switch (type) {
            case 1:
                try {
                    // The old rows are cleared before parsing, so a parse error leaves only the
                    // rows built before it.
                    this.list.clear();
                    JSONObject object = new JSONObject(json);
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        List<Duihua> dhlist = new ArrayList<Duihua>();
                        Message1 bean = new Message1();
                        JSONObject object1 = array.getJSONObject(i);
                        bean.setTalk(object1.getString("talk"));
                        // Every message in the inner array overwrites the row's mokuai, pid,
                        // createtime and image, so the row ends up with the last message's values.
                        // lastmessage is set from that same message: with three messages, index 2
                        // supplies all of them.
                        JSONArray array2 = object1.getJSONArray("0");
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject object2 = array2.getJSONObject(j);
                            bean.setMokuai(object2.getString("mokuai"));
                            bean.setPid(object2.getString("pid"));
                            bean.setCreatetime(object2.getString("createtime"));
                            bean.setImage(object2.getString("image"));
                            Duihua dhbean = new Duihua();
                            dhbean.setContent(object2.getString("content"));
                            dhbean.setCreatetime(object2
                                    .getString("createtime"));
                            dhbean.setLaiyuan(object2.getString("laiyuan"));
                            dhbean.setImage(object2.getString("image"));
                            if(j == array2.length()-1){
                                bean.setLastmessage(object2.getString("content"));
                            }
                            dhlist.add(dhbean);


                        }
                        bean.setList(dhlist);
                        this.list.add(bean);
                    }
                    MessageAdapter adapter = new MessageAdapter(
                            MyMessage1Ac.this, this.list);
                    this.listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the adapter is still set with whatever rows were built, so
                    // the screen shows that partial list rather than the old one.
                    this.listView.setAdapter(new MessageAdapter(
                            MyMessage1Ac.this, this.list));
                }
                break;
            // Reply to the type 2 request; it opens the row held in bean.
            case 2:
                this.openDetail();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate sends no request, so this does the first load and also refreshes the rows after
        // returning from the detail screen.
        this.search();
    }

}
