/*
 * Confirms a relation for the id passed in the starting intent under "id". Tapping the confirm
 * text posts the user id and that id with request code 0x111. A success reply with that code
 * returns to MainAc and shows a toast.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;
import com.meldatia.base.BaseActivity;

public class ConfirmAttentionAc extends BaseActivity {
    private String relationId;

    private void requestRelation () {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("id", relationId);
        requestPostWithType("http://203.0.113.10/app/simulate/relation/", params, "关联电站", 0x111);
    }

    private void initViews () {
        setActionBarTitleText(this, "确认关联");
        bindBackButton(this);

        relationId = getIntent().getExtras().getString("id");

        TextView textView = (TextView) findViewById(R.id.tv_luck_confirm);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Without an id the tap does nothing, so no request is sent.
                if (TextUtils.isEmpty(relationId)) {
                    return;
                }

                requestRelation();
            }
        });
    }

    @Override
    protected void onSuccess2 (String jsonObject, String message, int requestCode) {

        super.onSuccess2(jsonObject, message, requestCode);

        if (requestCode == 0x111) {

            Intent intent = new Intent(this, MainAc.class);
            // With CLEAR_TOP, if MainAc already exists in the task, the activities above it, this
            // one included, are closed instead of a new copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            showToast("关联成功");
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_attention);
        initViews();
    }
}
