/*
 * Shows the user's messages in a swipe-menu list and opens a web detail screen for a tapped
 * message. initViews sets up the list and a swipe menu with one delete-icon item, then calls
 * loadPage at once. onSuccess2 parses the reply into list and sets a new adapter. onItemClick
 * passes the tapped Message to MyMessageDetailsAc under the key "bean".
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.common.util.JsonParser;
import app.adapter.MessageAdapter2;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Message;
import com.meldatia.entity.MessageList;
import com.meldatia.view.swipemenulistview.SwipeMenu;
import com.meldatia.view.swipemenulistview.SwipeMenuCreator;
import com.meldatia.view.swipemenulistview.SwipeMenuItem;
import com.meldatia.view.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * 我的消息
 */
public class MyMessageAc extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * params is shared, so it is cleared before the request keys are set.
     */
    private void loadPage() {
        this.params.clear();
        this.params.put("uid", this.getSecretKey());
        this.params.put("token", this.getSecretKey());
        this.requestPost("http://203.0.113.10/app/message", this.params, "我的消息");
    }

    private SwipeMenuListView listView;
    private SwipeMenuCreator creator;
    private List<Message> list;
    private MessageAdapter2 adapter;

    private void initViews() {
        this.bindBackButton(this);
        this.setActionBarTitle(this, R.string.title_activity_my_message);
        this.listView = (SwipeMenuListView) this.findViewById(R.id.lv_my_message_list);
        this.listView.setOnItemClickListener(this);
        // The creator adds one grey item, 200 wide, with a delete icon to each row's swipe menu.
        this.creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        MyMessageAc.this);
                openItem.setBackground(R.color.text_color_dark_greys);
                openItem.setWidth(200);
                openItem.setIcon(R.drawable.icon_del3x);
                menu.addMenuItem(openItem);
            }
        };
        this.listView.setMenuCreator(this.creator);

        this.listView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position,
                                                   SwipeMenu menu, int index) {

                        return false;
                    }
                });
        // The request is sent only after the list and its menu are set up, so the reply always has
        // a list view to fill.
        this.loadPage();
    }


    @Override
    protected void onSuccess2(String json, String msg, int type) {
        // The base handler runs first. The parsed list then replaces the old one, and a new
        // adapter is set on each reply.
        super.onSuccess2(json, msg, type);
        this.list = JsonParser.getInstance().fromJson(json, MessageList.class).getList();
        this.adapter = new MessageAdapter2(this, this.list);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_my_message);
        this.initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // Rows can be tapped only after an adapter is set, which happens once list has been
        // parsed, so position indexes the same list.
        bundle.putSerializable("bean", this.list.get(position));
        this.openActivityWithAnimation(
                MyMessageDetailsAc.class, bundle);
    }

}
