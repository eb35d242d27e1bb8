/*
 * Builds a read-only text list of one conversation from the Message1 passed as the bean extra,
 * turning each entry into a single line prefixed by its sender.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Duihua;
import com.meldatia.entity.Message1;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话详情：列出所选消息（"bean"）的对话，发送方标注同消息列表
 */
@Deprecated
public class DuiHuaDetailAC extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_duihua_detail);
        setActionBarTitleText(this, "对话详情");
        bindBackButton(this);
        Message1 bean = (Message1) getIntent().getSerializableExtra("bean");
        List<String> lines = new ArrayList<String>();
        for (Duihua duihua : bean.getList()) {
            // Entries whose source is admin get the fixed staff label. Every other source,
            // including null, is shown as the user, since equals is called on the literal.
            String from = "admin".equals(duihua.getLaiyuan()) ? "晴川 : " : "我 : ";
            // Entries that carry an image show a placeholder instead of their text content.
            lines.add(from + (TextUtils.isEmpty(duihua.getImage()) ? duihua.getContent() : "[图片]"));
        }
        ListView listView = (ListView) findViewById(R.id.lv_duihua);
        // simple_list_item_1 gives each line its own plain text row.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }
}
