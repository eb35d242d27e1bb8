/*
 * Lets the user change the bound phone number in two steps. Tapping the send-code label first
 * checks the current number and the locally drawn image code. It then starts a 60-second countdown
 * and requests an SMS code for the stored mobile under tag 17, and success of that request sets
 * codeSent. The commit label runs validateForm, which requires codeSent, and then posts the SMS
 * code and the new number under tag 34. Success of that request stores the new mobile in UserPrefs
 * and closes the screen, and onDestroy cancels any running countdown.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.InputFilters;
import com.meldatia.view.VerficationCodeView;

/**
 * 修改绑定手机号码
 */
public class ModifyBindingPhoneAC extends BaseActivity {
    private EditText phoneEdit, imageCodeEdit, smsCodeEdit, newPhoneEdit;
    private TextView sendCodeText, commitText;
    private VerficationCodeView imageCodeView;
    /**
     * Set to true only when the tag 17 request succeeds and never reset, so one successful send
     * allows any later commit.
     */
    private boolean codeSent = false;
    /**
     * Holds the running countdown so that onDestroy can cancel it; it is null until the first
     * send.
     */
    private CountDownTimer countDownTimer;

    private void requestSmsCode() {
        params.clear();
        params.put("action", "changeBinding");
        // The code is sent to the mobile stored in UserPrefs, not to the number typed in the
        // new-phone field.
        params.put("mobile", UserPrefs.getMobile());
        requestPostWithType("http://203.0.113.10/app/user/nsendMcodes", params, "获取验证码", 17);
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_modify_binding_phone_ac);
        bindBackButton(this);
        View phoneV = findViewById(R.id.bind_phone);
        ImageView phoneIV = (ImageView) phoneV.findViewById(R.id.iv_login_edit);
        phoneEdit = (EditText) phoneV.findViewById(R.id.edit_input);
        // 设置手机号码不可修改。
        phoneEdit.setCursorVisible(false);
        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(false);

        phoneIV.setBackgroundResource(R.drawable.login_tel);
        phoneEdit.setHint("请输入手机号");
        // Limits the current-number field to digits and 11 characters; its text comes from
        // UserPrefs below.
        phoneEdit.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(),
                InputFilters.numericFilter(), new InputFilter.LengthFilter(11)});
        phoneEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        phoneEdit.setText(UserPrefs.getMobile());

        View imageCodeV = findViewById(R.id.bind_image_code);
        ImageView imageCodeIV = (ImageView) imageCodeV.findViewById(R.id.iv_login_code);
        imageCodeEdit = (EditText) imageCodeV.findViewById(R.id.edit_input_code);
        imageCodeView = (VerficationCodeView) imageCodeV.findViewById(R.id.tv_code);
        imageCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image code draws a new one, which lets the user replace an
                // unreadable code.
                imageCodeView.refreshCode();
            }
        });
        imageCodeIV.setBackgroundResource(R.drawable.login_code);
        imageCodeEdit.setHint("请输入图形验证码");
        imageCodeEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        // Image and SMS codes are both limited to 4 digits.
        imageCodeEdit.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(),
                InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});

        View msgCodeV = findViewById(R.id.bind_message_code);
        sendCodeText = (TextView) msgCodeV.findViewById(R.id.tv_code);
        smsCodeEdit = (EditText) msgCodeV.findViewById(R.id.edit_input_code);
        ImageView msgCodeIV = (ImageView) msgCodeV.findViewById(R.id.iv_login_code);
        msgCodeIV.setBackgroundResource(R.drawable.login_code);
        smsCodeEdit.setHint("请输入短信验证码");
        smsCodeEdit.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(),
                InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});
        smsCodeEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request goes out, so the label stays unclickable
                // for 60 seconds whatever the reply.
                if (validatePhoneAndImageCode()) {
                    startCountDown();
                    requestSmsCode();
                }
            }
        });

        View newPhoneV = findViewById(R.id.bind_new_phone);
        ImageView newPhoneIV = (ImageView) newPhoneV.findViewById(R.id.iv_login_edit);
        newPhoneEdit = (EditText) newPhoneV.findViewById(R.id.edit_input);
        newPhoneIV.setBackgroundResource(R.drawable.bind_new_phone);
        newPhoneEdit.setHint("请输入新手机号码");
        newPhoneEdit.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(),
                InputFilters.numericFilter(), new InputFilter.LengthFilter(11)});
        newPhoneEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        commitText = (TextView) findViewById(R.id.tv_commit);
        // The activity handles the commit click itself, in onClick, matched by view id.
        commitText.setOnClickListener(this);
    }

    private void startCountDown() {
        sendCodeText.setClickable(false);
        // Runs 60000 ms with a tick every 1000 ms; with 59000 ms left the label reads "59秒".
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeText.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends the label text is restored and clicks are accepted
                // again, allowing another send.
                sendCodeText.setText(R.string.get_verification_code);
                sendCodeText.setClickable(true);
            }
        }.start();
    }

    private boolean validatePhoneAndImageCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(imageCodeEdit.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }
        // verify compares the entered text with the drawn code, and isStillValid is checked
        // afterwards; an expired code is redrawn, so the user must type the new one.
        if (!imageCodeView.verify(imageCodeEdit.getText().toString().trim())) {
            showToast("您输入的图形验证码不正确");
            return false;
        }
        if (!imageCodeView.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            imageCodeView.refreshCode();
            return false;
        }
        return true;
    }


    /**
     * Runs the same checks as validatePhoneAndImageCode plus codeSent, the SMS code and the new
     * number. Checks run in order, and the first failure shows its toast and returns false. The
     * image code is checked again here, so a code that expired after sending blocks the commit and
     * is redrawn.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(imageCodeEdit.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }
        if (!codeSent) {
            showToast("请获取短信验证码");
            return false;
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return false;
        }
        if (TextUtils.isEmpty(newPhoneEdit.getText().toString().trim())) {
            showToast("请输入新手机号码");
            return false;
        }
        if (!imageCodeView.verify(imageCodeEdit.getText().toString().trim())) {
            showToast("您输入的图形验证码不正确");
            return false;
        }
        if (!imageCodeView.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            imageCodeView.refreshCode();
            return false;
        }
        return true;
    }

    @Override
    protected void onSuccess2(String json, String message, int tag) {
        // Base handling runs first, and then the tag tells which request succeeded.
        super.onSuccess2(json, message, tag);

        if (tag == 17) {
            codeSent = true;
            showToast("发送成功");
        } else if (tag == 34) {
            // The new number is read from the field when the reply arrives, so edits made after
            // submitting would be what gets stored.
            UserPrefs.setMobile(newPhoneEdit.getText().toString().trim());
            showToast(message);
            finish();
        }
    }

    /**
     * 提交绑定
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
            // Only the SMS code and the new number are sent; the image code is checked only on the
            // device, in validateForm.
            if (validateForm()) {
                params.clear();
                params.put("uid", getSecretKey());
                params.put("token", getTokenKey());
                params.put("code", smsCodeEdit.getText().toString().trim());
                params.put("mobile", newPhoneEdit.getText().toString().trim());
                requestPostWithType("http://203.0.113.10/app/info12_6/changemobile", params, "修改綁定手機號碼", 34);
            }
         break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modify_binding_phone);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from writing to sendCodeText after the screen is gone; the null
        // check covers a session in which no code was requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
