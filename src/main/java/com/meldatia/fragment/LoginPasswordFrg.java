/*
 * Lets a signed-in user change the login password, guarded by a locally checked image captcha and
 * an SMS code. Tapping the SMS link first passes checkImageCodeInput, then starts a 60-second
 * countdown and requests a code; a reply with flag 17 sets verfyCode. Submitting runs
 * checkPasswordInput, which needs that flag, matching new-password fields and a captcha that is
 * still valid. It then posts the SMS code with MD5 digests of the old and new passwords under flag
 * 34, and that reply closes the activity. The shared params map is cleared before each request.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.ModifyBindingPhoneAC;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.InputFilters;
import com.meldatia.tool.Md5Util;
import com.meldatia.view.VerficationCodeView;

import app.user.PreferenceStore.UserPrefs;

/**
 * 修改登录密码（已废弃）
 */
@Deprecated
public class LoginPasswordFrg extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private VerficationCodeView verficationCodeView;
    private EditText imageCodeEdt;
    private EditText messageCodeEdt;
    private EditText passwordEdt;
    private EditText newPasswordEdt;
    private EditText againPasswordEdt;
    private TextView getMessageCodeTv;
    private TextView changePhoneTv;
    private TextView commitTv;
    /**
     * Set only by a successful SMS-code reply (flag 17) and never reset, so one successful send
     * allows any number of later submits from this instance.
     */
    private boolean verfyCode;
    private TextView phoneTv;
    private TextView nickTv;
    /**
     * Kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    private void initViews(View rootView) {
        View codeView = rootView.findViewById(R.id.change_image_code);
        View messageView = rootView.findViewById(R.id.change_message_code);
        View passwordView = rootView.findViewById(R.id.change_old_password);
        View newPasswordView = rootView.findViewById(R.id.change_new_password);
        View againPasswordView = rootView.findViewById(R.id.change_again_password);

        ImageView codeIv = (ImageView) codeView.findViewById(R.id.iv_login_code);
        imageCodeEdt = (EditText) codeView.findViewById(R.id.edit_input_code);
        verficationCodeView = (VerficationCodeView) codeView.findViewById(R.id.tv_code);
        verficationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verficationCodeView.refreshCode();
            }
        });
        codeIv.setBackgroundResource(R.drawable.login_code);
        imageCodeEdt.setHint("请输入图形验证码");
        imageCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The captcha input accepts only digits, at most four of them, plus the InputFilters
        // rules.
        imageCodeEdt.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});

        getMessageCodeTv = (TextView) messageView.findViewById(R.id.tv_code);
        messageCodeEdt = (EditText) messageView.findViewById(R.id.edit_input_code);
        ImageView contentIv1 = (ImageView) messageView.findViewById(R.id.iv_login_code);
        contentIv1.setBackgroundResource(R.drawable.login_code);
        messageCodeEdt.setHint("请输入短信验证码");
        messageCodeEdt.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});
        messageCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        getMessageCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent, so the link stays disabled for
                // the full 60 seconds whatever the reply is.
                if (checkImageCodeInput()) {
                    startSmsCountDown();
                    requestSmsCode();
                }
            }
        });

        ImageView passwordIv = (ImageView) passwordView.findViewById(R.id.iv_login_edit);
        passwordEdt = (EditText) passwordView.findViewById(R.id.edit_input);
        passwordIv.setBackgroundResource(R.drawable.login_password);
        passwordEdt.setHint("请输入登录密码");
        passwordEdt.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        // The three password fields differ only in their layout container; all three use the same
        // icon, hint and masked text input type.
        passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        ImageView badminIv = (ImageView) newPasswordView.findViewById(R.id.iv_login_edit);
        newPasswordEdt = (EditText) newPasswordView.findViewById(R.id.edit_input);
        badminIv.setBackgroundResource(R.drawable.login_password);
        newPasswordEdt.setHint("请输入登录密码");
        newPasswordEdt.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        newPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        ImageView badminIv1 = (ImageView) againPasswordView.findViewById(R.id.iv_login_edit);
        againPasswordEdt = (EditText) againPasswordView.findViewById(R.id.edit_input);
        badminIv1.setBackgroundResource(R.drawable.login_password);
        againPasswordEdt.setHint("请输入登录密码");
        againPasswordEdt.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        againPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        phoneTv = (TextView) rootView.findViewById(R.id.tv_phone);
        nickTv = (TextView) rootView.findViewById(R.id.tv_nick);
        changePhoneTv = (TextView) rootView.findViewById(R.id.tv_change_phone);

        // The number shown comes from stored preferences, and it is the value both checks test for
        // emptiness.
        phoneTv.setText(UserPrefs.getMobile());
        // When no real name is stored, the nickname view keeps its layout text.
        if (!TextUtils.isEmpty(UserPrefs.getRealName())) {
            nickTv.setText(UserPrefs.getRealName());
        }
        commitTv = (TextView) rootView.findViewById(R.id.tv_commit);
        changePhoneTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
    }

    private void startSmsCountDown() {
        // Disabling clicks prevents a second timer and request while a countdown is running;
        // onFinish makes the link clickable again.
        getMessageCodeTv.setClickable(false);
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                getMessageCodeTv.setText(R.string.get_verification_code);
                getMessageCodeTv.setClickable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms left shows 59秒.
                getMessageCodeTv.setText(millisUntilFinished / 1000L + "秒");
            }
        };
        countDownTimer.start();
    }

    private boolean checkImageCodeInput() {
        // The phone check reads the displayed number, which comes from preferences, not from user
        // input.
        if (TextUtils.isEmpty(phoneTv.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(imageCodeEdt.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        } else if (!verficationCodeView.verify(imageCodeEdt.getText().toString().trim())) {
            showToast("您输入的图形验证码不正确");
            return false;
        } else if (!verficationCodeView.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            verficationCodeView.refreshCode();
            return false;
        }
        return true;
    }

    private boolean checkPasswordInput() {
        if (TextUtils.isEmpty(phoneTv.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(imageCodeEdt.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }

        // The SMS gate comes after the empty checks for phone and captcha and before the SMS,
        // password and match checks; the first failure shows its toast and stops.
        if (!verfyCode) {
            showToast("请获取短信验证码");
            return false;
        }
        if (TextUtils.isEmpty(messageCodeEdt.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return false;
        }
        if (TextUtils.isEmpty(passwordEdt.getText().toString().trim())) {
            showToast("请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(newPasswordEdt.getText().toString().trim())) {
            showToast("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(againPasswordEdt.getText().toString().trim())) {
            showToast("请再次输入新密码");
            return false;
        }
        // The values are compared after trimming, so "abc " and "abc" count as equal, and the
        // trimmed value is what gets hashed.
        if (!newPasswordEdt.getText().toString().trim().equals(againPasswordEdt.getText().toString().trim())) {
            showToast("您两次输入的密码不一样");
            return false;
        }
        // The captcha is verified again at submit because it may have expired since the SMS code
        // was requested.
        if (!verficationCodeView.verify(imageCodeEdt.getText().toString().trim())) {
            showToast("您输入的图形验证码不正确");
            return false;
        } else if (!verficationCodeView.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            verficationCodeView.refreshCode();
            return false;
        }
        return true;
    }

    // 获取短信验证码
    private void requestSmsCode() {
        // params is shared by this fragment's requests; clearing it keeps keys from an earlier
        // request out of this one.
        params.clear();
        params.put("action", "change");
        // The number comes from stored preferences, the same value shown in phoneTv.
        params.put("mobile", UserPrefs.getMobile());
        requestPostWithType("http://203.0.113.10/app/user/nsendMcodes", params, "获取验证码", 17);
    }

    @Override
    protected void onError(String ex, int flag) {
        super.onError(ex, flag);
        // Every failure, whether SMS or submit, is shown as a toast; a running countdown is not
        // stopped.
        showToast(ex);
    }

    @Override
    protected void onSuccess(String json, String msg, int flag) {
        super.onSuccess(json, msg, flag);
        // The flags match those given to requestPostWithType: 17 for the SMS code, 34 for the
        // password change.
        switch (flag) {
            case 17:
                verfyCode = true;
                showToast("发送验证码成功");
                break;
            case 34:
                showToast("修改成功");
                // Finishing the host activity ends the flow after a successful change.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_phone:
                openActivity(ModifyBindingPhoneAC.class);
                break;
            case R.id.tv_commit:
                if (checkPasswordInput()) {
                    params.clear();
                    // uid is filled from getSecretKey and token from getTokenKey, the same pair
                    // that MyRedEnvelopeFrg sends.
                    params.put("uid", getSecretKey());
                    params.put("token", getTokenKey());
                    params.put("code", messageCodeEdt.getText().toString().trim());
                    // Only MD5 digests of the trimmed old and new passwords are sent; the repeated
                    // field is used only for the match check.
                    params.put("oldpwd", Md5Util.md5(passwordEdt.getText().toString().trim()));
                    params.put("pwd", Md5Util.md5(newPasswordEdt.getText().toString().trim()));
                    requestPostWithType("http://203.0.113.10/app/info12_6/changepwd", params, "修改密码", 34);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The view is inflated once and reused, while initViews runs on every call and binds
            // listeners again on the cached views.
            rootView = inflater.inflate(R.layout.frg_login_password, null);
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps onTick and onFinish from writing to getMessageCodeTv after the fragment
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
