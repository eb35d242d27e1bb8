/*
 * Binds a phone number to the logged-in account through a form with four inputs: phone number,
 * image verification code, SMS code and login password. The send-code button checks the phone and
 * image code locally, starts a 60-second lockout and requests an SMS (tag 17). A successful SMS
 * response sets smsCodeSent. Submitting checks every field again, requires smsCodeSent and posts
 * the binding (tag 34). On success the phone number is saved to preferences and the screen closes.
 * onDestroy cancels any running countdown.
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

import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.InputFilters;
import com.meldatia.tool.Md5Util;
import com.meldatia.view.VerficationCodeView;

/**
 * 绑定手机号码
 */
public class BindMobileAc extends BaseActivity {

    /**
     * 请输入手机号码
     */
    private EditText phoneInput;
    /**
     * 请输入图形验证码
     */
    private EditText imageCodeInput;
    /**
     * 请输入短信验证码
     */
    private EditText smsCodeInput;
    /**
     * 请输入登录密码
     */
    private EditText passwordInput;
    /**
     * 验证码
     */
    private VerficationCodeView imageCodeView;
    /**
     * 发送验证码
     */
    private TextView sendCodeButton;
    /**
     * 提交按钮
     */
    private TextView commitButton;

    /**
     * Set only when the SMS request succeeds and never cleared, so one successful send allows
     * submitting for the rest of this screen's life.
     */
    private boolean smsCodeSent = false;

    /**
     * Kept so onDestroy can stop the ticks; a running timer would otherwise keep updating the
     * button after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bindmobile);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before the activity is torn down so onTick and onFinish no longer
        // touch its views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }


    /**
     * 请求获取手机验证码
     */
    private void requestSmsCode() {
        params.clear();
        // Sends only the action and the mobile number, with no uid or token; tag 17 sends the
        // reply to the smsCodeSent branch of onSuccess2.
        params.put("action", "reg");
        params.put("mobile", phoneInput.getText().toString().trim());
        requestPostWithType("http://203.0.113.10/app/user/nsendMcodes", params, "获取验证码", 17);
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_bind_mobile_ac);
        bindBackButton(this);

        View bindPhoneLayout = findViewById(R.id.bind_phone);
        ImageView ivLogin1 = (ImageView) bindPhoneLayout.findViewById(R.id.iv_login_edit);
        phoneInput = (EditText) bindPhoneLayout.findViewById(R.id.edit_input);

        ivLogin1.setBackgroundResource(R.drawable.login_tel);
        phoneInput.setHint("请输入手机号");
        // The phone field accepts digits only and at most 11 characters.
        phoneInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(11)});
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);


        View bindImageCodeLayout = findViewById(R.id.bind_image_code);

        ImageView ivLogin2 = (ImageView) bindImageCodeLayout.findViewById(R.id.iv_login_code);
        imageCodeInput = (EditText) bindImageCodeLayout.findViewById(R.id.edit_input_code);
        // The image-code view and the send-code button share the id tv_code, so each lookup is
        // limited to its own included layout.
        imageCodeView = (VerficationCodeView) bindImageCodeLayout.findViewById(R.id.tv_code);

        imageCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image draws a new code, and the old one stops matching verify.
                imageCodeView.refreshCode();
            }
        });

        ivLogin2.setBackgroundResource(R.drawable.login_code);
        imageCodeInput.setHint("请输入图形验证码");
        imageCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The image code and the SMS code are both limited to 4 digits.
        imageCodeInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});

        View bindMessageCodeLayout = findViewById(R.id.bind_message_code);

        sendCodeButton = (TextView) bindMessageCodeLayout.findViewById(R.id.tv_code);
        smsCodeInput = (EditText) bindMessageCodeLayout.findViewById(R.id.edit_input_code);
        ImageView ivLogin3 = (ImageView) bindMessageCodeLayout.findViewById(R.id.iv_login_code);
        ivLogin3.setBackgroundResource(R.drawable.login_code);
        smsCodeInput.setHint("请输入短信验证码");
        smsCodeInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent, so the button stays locked for
                // the full minute whatever the response.
                if (checkSendCodeInputs()) {
                    //to Send Code.
                    startCountDown();
                    requestSmsCode();
                }
            }
        });


        View bindPasswordLayout = findViewById(R.id.bind_password);

        ImageView ivLogin4 = (ImageView) bindPasswordLayout.findViewById(R.id.iv_login_edit);
        passwordInput = (EditText) bindPasswordLayout.findViewById(R.id.edit_input);
        ivLogin4.setBackgroundResource(R.drawable.login_password);
        passwordInput.setHint("请输入登录密码");
        passwordInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
    }

    private void startCountDown() {
        sendCodeButton.setClickable(false);

        // Counts down 60 000 ms in 1 000 ms ticks. Integer division truncates, so 45 999 ms left
        // shows "45秒".
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText(R.string.get_verification_code);
                // Restores the original label and makes the button clickable again once the minute
                // has passed.
                sendCodeButton.setClickable(true);
            }
        }.start();
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. A correct but expired
     * image code passes verify and then fails isStillValid, which also draws a new image.
     */
    private boolean checkSendCodeInputs() {
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(imageCodeInput.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }

        if (!imageCodeView.verify(imageCodeInput.getText().toString().trim())) {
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
     * Runs at submit time and requires the SMS to have been sent. It then checks the image code
     * again, so an image code that expired after the SMS was sent blocks the binding.
     */
    private boolean checkSubmitInputs() {
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(imageCodeInput.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }

        if (!smsCodeSent) {
            showToast("请获取短信验证码");
            return false;
        }

        if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return false;
        }

        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            showToast("请输入密码");
            return false;
        }

        if (!imageCodeView.verify(imageCodeInput.getText().toString().trim())) {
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
    protected void onSuccess2(String result, String info, int tag) {
        // Runs the base handling first, then branches on the request tag.
        super.onSuccess2(result, info, tag);
        switch (tag) {
            case 17:
                smsCodeSent = true;
                showToast("发送验证码成功");
                break;
            case 34:
                // Reads the phone field again when the response arrives, so the saved number is
                // whatever the field holds at that moment.
                PreferenceStore.UserPrefs.setMobile(phoneInput.getText().toString().trim());
                showToast("绑定成功");
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                if (checkSubmitInputs()) {
                    //commit
                    params.clear();
                    params.put("uid", getSecretKey());
                    params.put("token", getTokenKey());
                    params.put("mobile", phoneInput.getText().toString().trim());
                    // The password is trimmed and sent as its MD5 digest from Md5Util, never as
                    // plain text.
                    params.put("password", Md5Util.md5(passwordInput.getText().toString().trim()));
                    params.put("codes", smsCodeInput.getText().toString().trim());
                    // Tag 34 sends the reply to the save-and-finish branch of onSuccess2.
                    requestPostWithType("http://203.0.113.10/app/user/regmobiles", params, "绑定手机号", 34);
                }
                break;
        }
    }


}
