/*
 * Runs the account registration screen: it collects a phone number, a password entered twice, a
 * four-digit image code that the code view checks locally, and an SMS code. Tapping the get-code
 * label checks the phone and image code, starts a 60-second countdown and posts a send-code
 * request tagged 17; only its success sets smsIsSuccess, which the commit check requires. Commit
 * posts the registration tagged 34 with the MD5 of the password, and its success at once posts a
 * login tagged 277 with the same credentials. postData stores the login reply in user preferences,
 * then opens the main screen and finishes. Every request reuses the inherited params map, which is
 * cleared first.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.PreferenceStore;

import app.common.util.JsonParser;
import app.common.util.StringUtils;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.InputFilters;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.SpanUtil;
import com.meldatia.view.VerficationCodeView;

public class RegisterAc extends BaseActivity {
    private EditText etPhone, et_pass_word, et_confirm_password,imageCodeInput,smsCodeInput;
    private VerficationCodeView verficationCodeView;
    private CheckBox cbIsOkXieyi;
    private TextView tvGetcode,tvYinsiXiebui,tvYonghuXieyi;
   /**
    * Set true only by a successful send-code reply (case 17 in onSuccess2); nothing shown resets
    * it, so it stays true for the rest of this activity's life.
    */
   private   boolean  smsIsSuccess=false;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {
        // params is shared by all requests here; clearing it keeps keys from an earlier request,
        // such as pwd or code, out of this one.
        params.clear();
        params.put("action", "reg");//查询参数
        params.put("mobile", etPhone.getText().toString().trim());//手机号码

        params.put("type", "1");
        // Request code 17 routes the reply to case 17 of onSuccess2 or onError2.
        requestPostWithType("http://203.0.113.10/app/user/nsendMcodes", params, "获取验证码", 17);
    }

    private void initView() {
        setActionBarTitle(this, R.string.title_activity_register);
        bindBackButton(this);
        View vPhone = findViewById(R.id.register_phone);
        ImageView ivPhone = (ImageView) vPhone.findViewById(R.id.iv_login_edit);
        etPhone = (EditText) vPhone.findViewById(R.id.edit_input);
        ivPhone.setBackgroundResource(R.drawable.login_tel);
        etPhone.setHint("请输入手机号");
        // LengthFilter caps input at 11 characters, but nothing sets a minimum, so a shorter
        // number still reaches the empty-only checks below.
        etPhone.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(11)});
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        View vPassword = findViewById(R.id.register_password);

        ImageView ivPassword = (ImageView) vPassword.findViewById(R.id.iv_login_edit);
        et_pass_word = (EditText) vPassword.findViewById(R.id.edit_input);
        ivPassword.setBackgroundResource(R.drawable.login_password);
        et_pass_word.setHint("请输入登录密码");
        et_pass_word.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        et_pass_word.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        View vConfirmPassword = findViewById(R.id.register_confirm_password);

        ImageView ivConfirm = (ImageView) vConfirmPassword.findViewById(R.id.iv_login_edit);
        et_confirm_password = (EditText) vConfirmPassword.findViewById(R.id.edit_input);
        et_confirm_password.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ivConfirm.setBackgroundResource(R.drawable.login_password);
        et_confirm_password.setHint("请再次确认登录密码");


        View vCode = findViewById(R.id.register_image_code);
        ImageView ivCode = (ImageView) vCode
                .findViewById(R.id.iv_login_code);
        imageCodeInput = (EditText) vCode
                .findViewById(R.id.edit_input_code);
        verficationCodeView = (VerficationCodeView) vCode.findViewById(R.id.tv_code);
        // Tapping the image code draws a new one, so whatever was typed for the old code no longer
        // verifies.
        verficationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verficationCodeView.refreshCode();
            }
        });
        ivCode.setBackgroundResource(R.drawable.login_code);
        imageCodeInput.setHint("请输入图形验证码");
        imageCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        imageCodeInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});

        View vCodePhone = findViewById(R.id.register_message_code);
        tvGetcode = (TextView) vCodePhone.findViewById(R.id.tv_code);
        smsCodeInput = (EditText) vCodePhone.findViewById(R.id.edit_input_code);
        ImageView ivCodePhone = (ImageView) vCodePhone.findViewById(R.id.iv_login_code);
        ivCodePhone.setBackgroundResource(R.drawable.login_code);
        smsCodeInput.setHint("请输入短信验证码");
        smsCodeInput.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter(), new InputFilter.LengthFilter(4)});
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The countdown starts before the request is sent, so the label is disabled while the
        // request is pending; an error reply does not stop the countdown.
        tvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkImageCodeInput()) {
                    timeCount();
                    getPhoneCode();
                }
            }
        });


        TextView tvService = (TextView) findViewById(R.id.tv_service);
        tvService.setText(getSpanStr());
        // LinkMovementMethod is what lets the ClickableSpan from getSpanStr receive taps; without
        // it the terms text would be inert.
        tvService.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvCommit = (TextView) findViewById(R.id.tv_commit);
        // Commit, login and both agreement labels share the activity's onClick, which switches on
        // the view id.
        tvCommit.setOnClickListener(this);


        TextView tvLonin = (TextView) findViewById(R.id.tv_login);
        tvLonin.setOnClickListener(this);

        cbIsOkXieyi = (CheckBox) findViewById(R.id.cb_is_ok_xieyi);
        tvYinsiXiebui = (TextView) findViewById(R.id.tv_yinsi_xieyi);
        tvYinsiXiebui.setOnClickListener(this);


        tvYonghuXieyi = (TextView) findViewById(R.id.tv_yonghu_xieyi);
        tvYonghuXieyi.setOnClickListener(this);
    }

    /**
     * 将接口获取的数据保存下来
     */
    private void postData(String result) {
        // Each value is read by key from the raw reply; the "mobile" value goes into the variable
        // named photo and the "photo" value into portrait.
        String id = JsonParser.getInstance().getString(result, "uid");
        String name = JsonParser.getInstance().getString(result, "realname");
        String photo = JsonParser.getInstance().getString(result, "mobile");
        String tpye = JsonParser.getInstance().getString(result, "utype");
        String status = JsonParser.getInstance().getString(result, "state");
        String token = JsonParser.getInstance().getString(result, "token");

        String portrait = JsonParser.getInstance().getString(result, "photo");
        JsonParser.getInstance().getString(result, "balance");
        String idcard = JsonParser.getInstance().getString(result, "idcard");
        // Each value is saved only when it is non-empty, so a field missing from the reply leaves
        // any value stored earlier in place.
        if (!StringUtils.isEmpty(id)) {
            PreferenceStore.UserPrefs.setUserId(id);
        }
        if (!StringUtils.isEmpty(name)) {
            PreferenceStore.UserPrefs.setRealName(name);
        }
        if (!StringUtils.isEmpty(photo)) {
            PreferenceStore.UserPrefs.setMobile(photo);
        }
        if (!StringUtils.isEmpty(tpye)) {
            PreferenceStore.UserPrefs.saveValue(tpye);
        }
        if (!StringUtils.isEmpty(token)) {
            PreferenceStore.UserPrefs.setToken(token);
        }
        if (!StringUtils.isEmpty(status)) {
            PreferenceStore.UserPrefs.setState(status);
        }
        if (!StringUtils.isEmpty(portrait)) {
            PreferenceStore.UserPrefs
                    .setPhoto(portrait);
        }
        // Overwrites the mobile saved above with the typed phone. The stored password is the
        // trimmed text as typed, not its MD5. The id card is saved even when it is empty.
        PreferenceStore.UserPrefs.setMobile(etPhone.getText().toString().trim());
        PreferenceStore.UserPrefs.setPassword(et_pass_word.getText().toString().trim());
        PreferenceStore.UserPrefs.setIdCard(idcard);
        // Finishing after opening the main screen removes this screen, so back does not return to
        // the form.
        openActivity(MainAc.class);
        finish();
    }

    /**
     * 获取短信验证码 60秒读秒
     */
    private void timeCount() {
        tvGetcode.setClickable(false);//设置点击事件无效
        // 60000 ms total with 1000 ms ticks; integer division truncates, so a tick at 59999 ms
        // left shows "59秒" and one at 999 ms would show "0秒".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetcode.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the label text and clickability, so the user can request a new code.
                tvGetcode.setText(R.string.get_verification_code);
                tvGetcode.setClickable(true);//设置点击事件有效
            }
        };
        timer.start();
    }

    /**
     * 自动登录接口
     */
    private void getLogin() {
        params.clear();
        params.put("mobile", etPhone.getText().toString().trim());
        // Hashed with MD5 the same way as in registration, so the login sends the value the
        // account was just created with.
        params.put("pwd", Md5Util.md5(et_pass_word.getText().toString().trim()));
        params.put("type", "1");
        // Request code 277 sends the reply to postData through onSuccess2.
        requestPostWithType("http://203.0.113.10/app/user/nlogins", params, "登录", 277);
    }

    /**
     * Checks run in order and stop at the first failure with a toast. A correct code that has
     * expired is rejected by isStillValid only after verify passes, and a new code is drawn.
     */
    private boolean checkImageCodeInput() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(imageCodeInput.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }
        if (!verficationCodeView.verify(imageCodeInput.getText().toString().trim())) {
            showToast("您输入的图形验证码不正确");
            return false;
        }
        if (!verficationCodeView.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            verficationCodeView.refreshCode();
            return false;

        }
        return true;
    }

    /**
     * Checks the agreement box first, then that each field is non-empty and that an SMS was sent,
     * then that the passwords match. It re-checks the image code last, because the code can expire
     * between sending the SMS and tapping commit.
     */
    private boolean checkRegisterInput() {
        if (!cbIsOkXieyi.isChecked()){
            showToast("请同意用户协议!");
            return false;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(imageCodeInput.getText().toString().trim())) {
            showToast("请输入图形验证码");
            return false;
        }
        if (!smsIsSuccess) {
            showToast("请获取短信验证码");
            return false;
        }
        if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
            showToast("请输入短信验证码");
            return false;
        }
        if (TextUtils.isEmpty(et_pass_word.getText().toString().trim())) {
            showToast("请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(et_confirm_password.getText().toString().trim())) {
            showToast("请输入确认密码");
            return false;
        }
        // Compares trimmed text, so "abc " and "abc" count as the same password.
        if (!et_pass_word.getText().toString().trim().equals(et_confirm_password.getText().toString().trim())) {
            showToast("您两次输入的密码不一样");
            return false;
        }
        if (!verficationCodeView.verify(imageCodeInput.getText().toString().trim())) {
            showToast("您输入的图形验证码不正确");
            return false;
        }
        if (!verficationCodeView.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            verficationCodeView.refreshCode();
            return false;

        }
        return true;
    }

    @Override
    protected void onError2(String strErrorReason, int s, int requestCode) {
        super.onError2(strErrorReason, s, requestCode);
        switch (requestCode) {
            case 34:
                verficationCodeView.refreshCode();
            break;
            case 17:
                verficationCodeView.refreshCode();
                break;
        }
    }

    @Override
    protected void onSuccess2(String response, String strMessage, int responseCode) {
        // Chains the flow: registration success (34) triggers the login request, and login success
        // (277) hands the raw reply to postData.
        switch (responseCode) {
            case 34:
                getLogin();
                break;
            case 17:
                //获取验证码
                smsIsSuccess=true;
                showToast("发送验证码成功");
                break;
            case 277:
                postData(response);
                break;
        }
    }

    /*协议*/
    public SpannableStringBuilder getSpanStr() {
        SpanUtil.SpanBuilder spanBuilder = SpanUtil.createSpanBuilder();
        // The first segment is 10 characters and "服务条款" is 4, so the span set below from 10 to 14
        // covers exactly the terms text.
        spanBuilder.appendColor("注册即表示您已同意：", getResources().getColor(R.color.text_B4B4B4));
        spanBuilder.appendColor("服务条款", getResources().getColor(R.color.text_F76C40));
        SpannableStringBuilder builder = spanBuilder.build();
        // EXCLUSIVE_EXCLUSIVE keeps the clickable range from spreading to text inserted at either
        // edge; the click opens WebViewAc with a title and page address in a Bundle.
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Bundle bundle=new Bundle();
                bundle.putString("title","服务条款");
                bundle.putString("url", "http://203.0.113.10/about/help1");
                openActivityWithAnimation(WebViewAc.class,bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 无下划线
            }
        }, 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit://注册
                if (checkRegisterInput()) {
                    params.clear();
                    params.put("mobile", etPhone.getText().toString().trim());
                    params.put("pwd", Md5Util.md5(et_pass_word.getText().toString().trim()));
                    params.put("code", smsCodeInput.getText().toString().trim());//验证码
                    params.put("type", "1");
                    requestPostWithType("http://203.0.113.10/app/user/nregists", params, "注册", 34);
                }
                break;
            case R.id.tv_login://登录
                Intent intent = new Intent(this, LoginAc.class);
                // CLEAR_TOP: if LoginAc is already in the task, the activities above it, this one
                // included, are closed instead of stacking a new login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.tv_yinsi_xieyi:
                // Both agreement labels open WebViewAc through a Bundle that carries the page
                // title and address.
                Bundle bundle1=new Bundle();
                bundle1.clear();
                bundle1.putString("title","隐私协议");
                bundle1.putString("url","http://www.app-site.example/privacy.html");
                openActivityWithAnimation(WebViewAc.class,bundle1);
                break;
            case R.id.tv_yonghu_xieyi:
                Bundle bundle2=new Bundle();
                bundle2.clear();
                bundle2.putString("title","用户协议");
                bundle2.putString("url","http://www.app-site.example/privacy.html");
                openActivityWithAnimation(WebViewAc.class,bundle2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views of a destroyed activity; timer
        // is null if the code was never requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
