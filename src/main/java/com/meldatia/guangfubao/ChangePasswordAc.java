/*
 * Lets a signed-in user change their password in two steps. A numeric image captcha must pass
 * before an SMS code is requested for the mobile number stored in UserPrefs. Only after that send
 * succeeds can the form be submitted with the SMS code and MD5 hashes of the old and new
 * passwords. Requests go through the inherited params map and requestPostWithType, and each reply
 * comes back to onSuccess2 or showError with the integer tag passed on the call. The codeSent flag
 * links the two steps, and the countdown locks the code button for a minute after each request.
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

import app.user.PreferenceStore.UserPrefs;

/**
 * Description : 修改密码
 */
public class ChangePasswordAc extends BaseActivity {
    /**
     * Typed by the user and checked against imageCodeView; the filters set in initViews keep it
     * numeric and at most four characters.
     */
    private EditText imageCodeInput;
    private VerficationCodeView imageCodeView;
    private TextView getCodeButton;
    private TextView phoneText;
    private TextView nickText;
    private EditText smsCodeInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView changePhoneText;
    private TextView commitButton;
    /**
     * Set only in onSuccess2 when the SMS request (tag 17) succeeds; validateForm refuses to
     * submit until it is true, and nothing here clears it again.
     */
    private boolean codeSent;
    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running when the screen
     * closes.
     */
    private CountDownTimer countDownTimer;

    /**
     * Clears the shared params map first because the same map also carries the submit request's
     * fields. The number sent is the one stored in UserPrefs, not anything typed on this screen,
     * and tag 17 routes the reply to the first case in onSuccess2.
     */
    private void requestSmsCode() {
        params.clear();
        params.put("action", "change");
        params.put("mobile", UserPrefs.getMobile());
        requestPostWithType("http://203.0.113.10/app/user/nsendMcodes", params, "获取验证码", 17);
    }

    /**
     * Each field bar is an included layout whose children share the same ids, so every lookup is
     * scoped to that bar's root view rather than the whole activity.
     */
    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "修改密码");


        View imageCodeBar = findViewById(R.id.change_image_code);
        ImageView imageCodeLabelImageView = (ImageView) imageCodeBar.findViewById(R.id.iv_login_code);
        imageCodeInput = (EditText) imageCodeBar.findViewById(R.id.edit_input_code);
        imageCodeView = (VerficationCodeView) imageCodeBar.findViewById(R.id.tv_code);
        // Tapping the captcha image draws a new code, so any value typed earlier no longer matches
        // it.
        imageCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageCodeView.refreshCode();
            }
        });

        imageCodeLabelImageView.setBackgroundResource(R.drawable.login_code);
        imageCodeInput.setHint("请输入图形验证码");
        imageCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        imageCodeInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});


        View messageCodeBar = findViewById(R.id.change_message_code);
        getCodeButton = (TextView) messageCodeBar.findViewById(R.id.tv_code);
        smsCodeInput = (EditText) messageCodeBar.findViewById(R.id.edit_input_code);
        ImageView messageCodeLabelImageView = (ImageView) messageCodeBar.findViewById(R.id.iv_login_code);
        messageCodeLabelImageView.setBackgroundResource(R.drawable.login_code);


        smsCodeInput.setHint("请输入短信验证码");
        smsCodeInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The countdown starts before the request is sent, so the button stays locked for the full
        // minute even if the request fails.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateImageCode()) {
                    startCountdown();
                    requestSmsCode();
                }
            }
        });

        View oldPasswordBar = findViewById(R.id.change_old_password);
        ImageView oldPasswordLabelImageView = (ImageView) oldPasswordBar.findViewById(R.id.iv_login_edit);
        oldPasswordInput = (EditText) oldPasswordBar.findViewById(R.id.edit_input);
        oldPasswordLabelImageView.setBackgroundResource(R.drawable.login_password);
        oldPasswordInput.setHint("请输入旧密码");
        oldPasswordInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        View newPasswordBar = findViewById(R.id.change_new_password);
        ImageView newPasswordLabelImageView = (ImageView) newPasswordBar.findViewById(R.id.iv_login_edit);
        newPasswordInput = (EditText) newPasswordBar.findViewById(R.id.edit_input);
        newPasswordLabelImageView.setBackgroundResource(R.drawable.login_password);
        newPasswordInput.setHint("请输入新密码");
        newPasswordInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        View confirmPasswordBar = findViewById(R.id.change_again_password);
        ImageView confirmPasswordLabelImageView = (ImageView) confirmPasswordBar.findViewById(R.id.iv_login_edit);
        confirmPasswordInput = (EditText) confirmPasswordBar.findViewById(R.id.edit_input);
        confirmPasswordLabelImageView.setBackgroundResource(R.drawable.login_password);
        confirmPasswordInput.setHint("请再次输入新密码");
        confirmPasswordInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        phoneText = (TextView) findViewById(R.id.tv_phone);
        nickText = (TextView) findViewById(R.id.tv_nick);
        changePhoneText = (TextView) findViewById(R.id.tv_change_phone);
        commitButton = (TextView) findViewById(R.id.tv_commit);

        // The phone is shown from preferences and is not editable here; validateImageCode and
        // validateForm check this label, so an empty stored mobile blocks both the code request
        // and the submit.
        phoneText.setText(UserPrefs.getMobile());
        // The real name is applied only when present, leaving the layout's default text otherwise.
        if (!TextUtils.isEmpty(UserPrefs.getRealName())) {
            nickText.setText(UserPrefs.getRealName());
        }
        changePhoneText.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {

        getCodeButton.setClickable(false);
        // Runs 60 000 ms with 1 000 ms ticks; the label uses integer division, so 59 400 ms left
        // shows "59秒".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the original label and re-enables clicks once the minute has elapsed.
                getCodeButton.setText(R.string.get_verification_code);
                getCodeButton.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Guards the SMS request by checking, in order, that the phone is present, the captcha is
     * entered, it matches, and it is still valid. The first failing rule decides the toast, and an
     * expired captcha is refreshed so the user gets a new one to type.
     */
    private boolean validateImageCode() {
        if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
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
     * Runs before submit and repeats the captcha checks, because the image may have been refreshed
     * or may have expired since the SMS was requested. It also requires codeSent, so a code must
     * actually have been sent. Inputs are compared after trimming, so "abc " and "abc" count as
     * the same password.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(imageCodeInput.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }

        if (!codeSent) {
            showToast("请获取短信验证码");
            return false;
        }


        if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return false;
        }

        if (TextUtils.isEmpty(oldPasswordInput.getText().toString().trim())) {
            showToast("请输入密码");
            return false;
        }

        if (TextUtils.isEmpty(newPasswordInput.getText().toString().trim())) {
            showToast("请输入新密码");
            return false;
        }

        if (TextUtils.isEmpty(confirmPasswordInput.getText().toString().trim())) {
            showToast("请再次输入新密码");
            return false;
        }

        if (!newPasswordInput.getText().toString().trim()
                .equals(confirmPasswordInput.getText().toString().trim())) {
            showToast("您两次输入的密码不一样");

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
     * Dispatches on the tag given to requestPostWithType: 17 marks the SMS as sent, and 34 closes
     * the screen after a successful change. Other tags get only the base handling.
     */
    @Override
    protected void onSuccess2(String info, String positionTag, int requestcode) {
        super.onSuccess2(info, positionTag, requestcode);
        switch (requestcode) {
            case 17:
                codeSent = true;
                showToast("发送验证码成功");
                break;
            case 34:
                showToast("修改成功");
                finish();
                break;
        }
    }

    /**
     * The submit rebuilds the params map from scratch; both passwords are trimmed and then hashed
     * with Md5Util, so the server never receives them as typed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                if (validateForm()) {
                    params.clear();
                    // uid and token come from the base activity's stored credentials, not from the
                    // form.
                    params.put("uid", getSecretKey());
                    params.put("token", getTokenKey());
                    params.put("code", smsCodeInput.getText().toString().trim());
                    params.put("oldpwd", Md5Util.md5(oldPasswordInput.getText().toString().trim()));
                    params.put("pwd", Md5Util.md5(newPasswordInput.getText().toString().trim()));
                    requestPostWithType("http://203.0.113.10/app/info12_6/changepwd", params, "修改密码", 34);
                }
                break;
            case R.id.tv_change_phone:
                openActivity(ModifyBindingPhoneAC.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_login_password);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The timer's callbacks touch getCodeButton, so it is cancelled before the activity is
        // torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void showError(String error, int requestcode) {
        // Base handling runs first, then the error text is shown to the user unchanged.
        super.showError(error, requestcode);
        showToast(error);
    }
}
