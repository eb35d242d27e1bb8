/*
 * The view is built in onCreate, which runs on the first show, so the layout passed in must
 * contain both ids or findViewById returns null there. An empty entry keeps the dialog open and
 * shows an error on the field; otherwise the dialog closes and the listener gets the text.
 */
package com.meldatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meldatia.guangfubao.R;

/**
 * Asks for the trade password in the given layout (et_trade_password, btn_trade_password_ok) and
 * hands it, as typed, to the PasswordInputListener.
 */
public class PasswordDialog extends Dialog {

    private int layoutRes;
    private PasswordInputListener callback;

    public PasswordDialog(Context context, int themeRes, int layoutRes) {
        super(context, themeRes);
        this.layoutRes = layoutRes;
    }

    public void setCallback(PasswordInputListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        final EditText passwordEdit = (EditText) findViewById(R.id.et_trade_password);
        findViewById(R.id.btn_trade_password_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEdit.getText().toString();
                // TextUtils.isEmpty treats only null or "" as empty, so a password of spaces
                // passes.
                if (TextUtils.isEmpty(password)) {
                    passwordEdit.setError("请输入交易密码");
                    return;
                }
                // Dismissed before the callback, so the listener runs with this dialog already
                // closed.
                dismiss();
                // With no callback set, the typed password goes nowhere once the dialog closes.
                if (callback != null) {
                    callback.onConfirm(password);
                }
            }
        });
    }

    public interface PasswordInputListener {
        void onConfirm(String password);
    }
}
