/*
 * Collects a reply in a text box and checks it on submit. A blank reply opens ReminderDialogBox
 * with a prompt message, and nothing is sent.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.TextFormatUtil;

@Deprecated
public class MyReplyAc extends BaseActivity {

    private EditText replyInput;
    private Button submitButton;

    private void initViews() {
        // 设置 Action bar
        this.setActionBarTitle(this, R.string.title_activity_my_reply);
        this.bindBackButton(this);

        // 回复输入框
        this.replyInput = (EditText) this.findViewById(R.id.et_reply_content);
        // 提交(按钮)
        this.submitButton = (Button) this.findViewById(R.id.btn_submit);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply();
            }
        });
    }

    /**
     * Returns false in every case. Its only effect is the dialog, shown when
     * TextFormatUtil.isBlank reports the text as blank.
     */
    private boolean submitReply() {
        String contents = this.replyInput.getText().toString();
        Bundle bundle = new Bundle();
        // 验证输入
        if (TextFormatUtil.isBlank(contents)) {
            // The prompt text goes under the key "message", and the dialog opens without an
            // animation.
            bundle.putString("message", "请输入回复内容");
            this.startActivityNoAnim(ReminderDialogBox.class, bundle);
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_my_reply);
        this.initViews();
    }

}
