/*
 * Resets a password using a phone number, a locally drawn image code and an SMS code. Sending the
 * SMS code (request 17) needs the phone and a matching, still-valid image code, and it starts a
 * 60-second countdown on the send button. A successful send sets isMsgCode. Submitting (request
 * 34) needs every field, matching passwords, isMsgCode and the image code again, then posts the
 * MD5 of the new password. A failure of either request redraws the image code, and success on 34
 * closes the screen.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.InputFilters;
import com.meldatia.tool.Md5Util;
import com.meldatia.view.VerficationCodeView;

/**
 * 忘记密码页面
 */
public class ForgetPasswordAc extends BaseActivity {

    private EditText et_phone, et_psd, et_confirm_psd, et_code, et_mcode;
    private VerficationCodeView tv_code;
    private TextView tv_msg_code;
    /**
     * Set true when request 17 succeeds; judgeRegInput refuses to submit until then.
     */
    private boolean isMsgCode = false;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;


    /**
     * 重置密码
     */
    private void regSet() {
        params.put("code", et_mcode.getText().toString().trim());
        params.put("mobile", et_phone.getText().toString().trim());
        // Only the MD5 hash of the trimmed password is sent; the confirm field is checked locally
        // and never posted.
        params.put("pwd", Md5Util.md5(et_psd.getText().toString().trim()));
        params.put("type","1");
        requestPostWithType("http://203.0.113.10/app/info12_6/nfindpwds", params, "忘记密码", 34);
    }

    /**
     * 获取短信验证码
     */
    private void getMsgCode() {
        params.clear();
        params.put("action", "findpwd");
        params.put("mobile", et_phone.getText().toString().trim());
        params.put("type","1");
        requestPostWithType("http://203.0.113.10/app/user/nsendMcodes", params, "获取验证码", 17);
    }

    private void initView() {
        setActionBarTitle(this, R.string.title_activity_forget_password);
        bindBackButton(this);
        //账号
        View inPhone = findViewById(R.id.forget_phone);
        ImageView iv_phone_type = (ImageView) inPhone.findViewById(R.id.iv_login_edit);
        et_phone = (EditText) inPhone.findViewById(R.id.edit_input);
        iv_phone_type.setBackgroundResource(R.drawable.login_tel);
        et_phone.setHint("请输入手机号");
        // Accepts at most 11 characters, as set by the length filter.
        et_phone.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(11)});
        et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);

        //密码
        View inPsd = findViewById(R.id.forget_password);
        ImageView iv_psd_type = (ImageView) inPsd.findViewById(R.id.iv_login_edit);
        et_psd = (EditText) inPsd.findViewById(R.id.edit_input);
        iv_psd_type.setBackgroundResource(R.drawable.login_password);
        et_psd.setHint("请输入登录密码");
        et_psd.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        et_psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        //确认密码
        View inConfirmPsd = findViewById(R.id.forget_confirm_password);
        ImageView iv_psd_confirm_type = (ImageView) inConfirmPsd.findViewById(R.id.iv_login_edit);
        et_confirm_psd = (EditText) inConfirmPsd.findViewById(R.id.edit_input);
        et_confirm_psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        iv_psd_confirm_type.setBackgroundResource(R.drawable.login_password);
        et_confirm_psd.setHint("请再次确认登录密码");

        //图形验证码
        View inCode = findViewById(R.id.forget_image_code);
        ImageView iv_code_type = (ImageView) inCode.findViewById(R.id.iv_login_code);
        et_code = (EditText) inCode.findViewById(R.id.edit_input_code);
        tv_code = (VerficationCodeView) inCode.findViewById(R.id.tv_code);
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drawing a new code makes earlier input stop matching it.
                tv_code.refreshCode();
            }
        });
        iv_code_type.setBackgroundResource(R.drawable.login_code);
        et_code.setHint("请输入图形验证码");
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Like the SMS code field, the image code is limited to 4 characters.
        et_code.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});

        //短信验证码
        View inMsgCode = findViewById(R.id.forget_message_code);
        tv_msg_code = (TextView) inMsgCode.findViewById(R.id.tv_code);
        et_mcode = (EditText) inMsgCode.findViewById(R.id.edit_input_code);
        ImageView iv_mcode_type = (ImageView) inMsgCode.findViewById(R.id.iv_login_code);
        iv_mcode_type.setBackgroundResource(R.drawable.login_code);
        et_mcode.setHint("请输入短信验证码");
        et_mcode.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});
        et_mcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv_msg_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (judgeSendCode()) {
                    // The countdown starts as soon as the request is sent, before any reply, so
                    // the button stays locked for the full minute whatever the outcome.
                    startCountDown();
                    getMsgCode();//获取短信验证码
                }
            }
        });
        ((TextView) findViewById(R.id.tv_commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (judgeRegInput()) {
                    regSet();//提交重置密码
                }
            }
        });
    }


    /**
     * 短信验证码倒计时
     */
    private void startCountDown() {
        // Stays unclickable until onFinish, so the code cannot be requested again during the
        // countdown.
        tv_msg_code.setClickable(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division; for example, 59400 ms shows 59秒.
                tv_msg_code.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                tv_msg_code.setText(R.string.get_verification_code);
                tv_msg_code.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 发送验证码输入判断
     */
    private boolean judgeSendCode() {
        // Order decides which message shows: empty phone, empty image code, mismatch, then expiry.
        // An expired code is redrawn so the user has to type the new one.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }

        if (!tv_code.verify(et_code.getText().toString().trim())) {
            showToast("您输入的图形验证码不正确");
            return false;
        }

        if (!tv_code.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            tv_code.refreshCode();
            return false;
        }

        return true;
    }

    /**
     * 提交输入判断
     */
    private boolean judgeRegInput() {

        // Field checks come first; the image-code match and expiry checks are repeated last, since
        // the code may have expired or been redrawn since the SMS was sent.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }

        // Blocks submitting until an SMS send has succeeded.
        if (!isMsgCode) {
            showToast("请获取短信验证码");
            return false;
        }

        if (TextUtils.isEmpty(et_mcode.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return false;
        }

        if (TextUtils.isEmpty(et_psd.getText().toString().trim())) {
            showToast("请输入密码");
            return false;
        }

        if (TextUtils.isEmpty(et_confirm_psd.getText().toString().trim())) {
            showToast("请输入确认密码");
            return false;
        }

        // Compared after trimming, the same way the password is trimmed before hashing.
        if (!et_psd.getText().toString().trim().equals(et_confirm_psd.getText().toString().trim())) {
            showToast("您两次输入的密码不一样");
            return false;
        }

        if (!tv_code.verify(et_code.getText().toString().trim())) {
            showToast("您输入的图形验证码不正确");
            return false;
        }

        if (!tv_code.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            tv_code.refreshCode();
            return false;
        }

        return true;

    }

    @Override
    protected void onError2(String errMsg, int errCode, int what) {
        super.onError2(errMsg, errCode, what);
        switch (what) {
            // A failure of either request redraws the image code, so the next attempt needs fresh
            // input.
            case 34:
            case 17:
                tv_code.refreshCode();
                break;

        }
    }

    @Override
    protected void onSuccess2(String json, String msg, int what) {
        super.onSuccess2(json, msg, what);
        switch (what) {
            case 17:
                showToast("发送成功");
                isMsgCode = true;
                break;
            case 34:
                // Shows the server's message, then closes the screen.
                showToast(msg);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forget_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks do not touch views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
