/*
 * Hosts the chat conversation fragment under a title bar and routes both the on-screen back button
 * and the hardware back key through it. The fragment's onBackPressed gets the first chance to
 * handle back, and the activity finishes only when that call returns false.
 */
package com.meldatia.guangfubao.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.meldatia.base.BaseActivity;
import com.meldatia.guangfubao.R;

public class ConversationActivity extends BaseActivity {
    private ConversationFragmentEx conversationFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        Button btn=(Button) findViewById(R.id.btn_rollback);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the fragment exists, the button does nothing.
                if (conversationFragment==null){
                    return;
                }
                if (!conversationFragment.onBackPressed()){
                    finish();
                }
            }
        });
        setActionBarTitleText(this, "在线客服");
        showConversationFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (conversationFragment != null && !conversationFragment.onBackPressed()) {
                finish();
            }
            // Back is always consumed here, so the default handling never runs, even when the
            // fragment is null.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showConversationFragment() {
        if (conversationFragment == null) {
            // A fragment the manager already holds in rong_content, as after a recreation, is
            // reused and not added a second time.
            conversationFragment = (ConversationFragmentEx) getSupportFragmentManager().findFragmentById(R.id.rong_content);
            if (conversationFragment != null) {
                return;
            }
            conversationFragment = new ConversationFragmentEx();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, conversationFragment);
        transaction.commit();
    }
}
