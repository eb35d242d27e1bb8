/*
 * An activity shown as a reminder box. It puts the message extra from its starting intent into a
 * text view, and a tap on that text or on the OK button finishes it.
 */
package com.meldatia.alertdialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

/**
 * 提示框: shows the extra "message" (a failed check) and closes on a tap.
 */
public class ReminderDialogBox extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adg_reminder_dialog_box);
        TextView messageView = (TextView) findViewById(R.id.tv_reminder_message);
        // A missing extra gives null, which leaves the text view empty.
        messageView.setText(getIntent().getStringExtra("message"));
        messageView.setOnClickListener(this);
        findViewById(R.id.btn_reminder_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
