/*
 * Login screen that offers phone-and-password login, guarded by a locally drawn verification code
 * and an agreement checkbox, and also login through Weibo, QQ or WeChat via ShareSDK. onClick
 * routes each button. The commit button runs validateInput and posts the phone number and hashed
 * password with request type 1. A platform icon records loginType and authorizes that platform;
 * once its user data arrive in onComplete, they are posted with type 100. onSuccess2 switches on
 * that type to store the returned user fields in PreferenceStore, registers the uid as the JPush
 * alias and closes the screen.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.common.util.StringUtils;

import app.user.PreferenceStore;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.InputFilters;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.PreferenceUtil;
import com.meldatia.view.VerficationCodeView;

import java.util.HashMap;
import java.util.Set;

/**
 * Implements PlatformActionListener so that ShareSDK's onComplete, onError and onCancel for the
 * platform authorized in authorizePlatform come back to this activity.
 */
public class LoginAc extends BaseActivity implements PlatformActionListener {

    private EditText phoneInput, passwordInput;
    private EditText codeInput;
    private VerficationCodeView codeView;
    private ImageView logoImage;
    private TextView commitButton;
    private CheckBox agreementCheck;
    private TextView userAgreementLink, privacyLink;
    private FrameLayout headLayout;
    /**
     * Platform picked by the last social-login click; onClick assigns it just before
     * authorizePlatform, which uses it directly.
     */
    private Platform currentPlatform;
    private String openId; // uid
    /**
     * Also cleared on password login, so case 1 of onSuccess2 stores a user name only when it
     * comes from a third-party login.
     */
    private String nickname; // 昵称
    private String iconUrl; // 头像
    /**
     * Sent as the type parameter of the third-party request; onClick sets it to sina, qq or
     * weixin.
     */
    private String loginType; // 登录类型

    /**
     * Called by ShareSDK when authorization or the user-info fetch fails; dropping the saved
     * account makes the next attempt start from a fresh authorization.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("授权失败");
        if (currentPlatform != null) {
            currentPlatform.removeAccount(true);
        }
    }

    /**
     * Only informs the user; currentPlatform keeps its value until the next icon click replaces
     * it.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        showToast("授权取消");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        // initViews must run after setContentView, since every lookup in it is by id in that
        // layout.
        initViews();
    }

    /**
     * 授权到指定平台
     *
     * @param platform 平台
     */
    private void authorizePlatform(Platform platform) {
        // The listener is set first so that the callbacks triggered by showUser reach this
        // activity.
        platform.setPlatformActionListener(this); // 设置授权事件回调
        platform.SSOSetting(false);
        // currentPlatform is the same object as platform here, since onClick assigns it just
        // before the call; dropping the saved account makes the platform ask the user to authorize
        // again instead of reusing an earlier login.
        currentPlatform.removeAccount(true);
        // Fetching the user profile is what leads to onComplete, which reads the id, name and icon
        // from platform.getDb().
        platform.showUser(null); //获取用户资料
        ShareSDK.removeCookieOnAuthorize(true);
    }

    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.iv_login_logo);
        headLayout = (FrameLayout) findViewById(R.id.fl_login_head);
        View phoneView = findViewById(R.id.login_phone);
        ImageView phoneIcon = (ImageView) phoneView
                .findViewById(R.id.iv_login_edit);
        phoneInput = (EditText) phoneView.findViewById(R.id.edit_input);
        agreementCheck = (CheckBox) findViewById(R.id.cb_is_ok_xieyi);
        privacyLink = (TextView) findViewById(R.id.tv_yinsi_xieyi);
        privacyLink.setOnClickListener(this);
        userAgreementLink = (TextView) findViewById(R.id.tv_yonghu_xieyi);
        userAgreementLink.setOnClickListener(this);

        phoneIcon.setBackgroundResource(R.drawable.login_tel);
        phoneInput.setHint("请输入手机号");
        // Phone input accepts digits only, at most 11 of them; TYPE_CLASS_NUMBER below brings up
        // the numeric keyboard.
        phoneInput.setFilters(new InputFilter[]{
                InputFilters.nonEmptyFilter(),
                InputFilters.numericFilter(),
                new InputFilter.LengthFilter(11)
        });
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        View passwordView = findViewById(R.id.login_password);
        ImageView passwordIcon = (ImageView) passwordView
                .findViewById(R.id.iv_login_edit);
        passwordInput = (EditText) passwordView.findViewById(R.id.edit_input);
        passwordIcon.setBackgroundResource(R.drawable.login_password);
        passwordInput.setHint("请输入登录密码");
        passwordInput.setFilters(new InputFilter[]{
                InputFilters.nonEmptyFilter(),
        });
        // The password variation masks the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        View codeLayout = findViewById(R.id.login_code);
        ImageView codeIcon = (ImageView) codeLayout
                .findViewById(R.id.iv_login_code);
        codeInput = (EditText) codeLayout.findViewById(R.id.edit_input_code);
        this.codeView = (VerficationCodeView) findViewById(R.id.tv_code);
        // Tapping the code image draws a new code, after which the old one no longer verifies.
        this.codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeView.refreshCode();
            }
        });

        codeIcon.setBackgroundResource(R.drawable.login_code);
        codeInput.setHint("请输入验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Code input is limited to 4 digits, matching the length the code view is checked against
        // in validateInput.
        codeInput.setFilters(new InputFilter[]{
                InputFilters.nonEmptyFilter(),
                InputFilters.numericFilter(),
                new InputFilter.LengthFilter(4)
        });

        // 布局完成后根据头部高度重新定位 logo
        ViewTreeObserver viewTreeObserver = headLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
                // Places the logo's centre at three fifths of the header height: for a 500 px
                // header and a 100 px logo, topMargin = 500*3/5 - 100/2 = 300 - 50 = 250.
                lp.topMargin = headLayout.getHeight() * 3 / 5 - logoImage.getHeight() / 2;
                logoImage.setLayoutParams(lp);
                // Removing the listener makes the repositioning run once; left in place, it would
                // run again on every layout pass, including the one setLayoutParams triggers.
                headLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        commitButton = (TextView) findViewById(R.id.tv_commit);
        // Every click target registered here shares onClick, which switches on the view id.
        commitButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.iv_wb).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Stays null for all non-social buttons, which keeps the third-party block after the
        // switch from running.
        String platformName = null;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_forget:// 忘记密码页面
                openActivity(ForgetPasswordAc.class);
                break;
            case R.id.tv_commit:// 提交登录数据
                if (validateInput()) {
                    // params is request state shared through the base class, so it is cleared to
                    // drop entries from an earlier request such as the third-party fields.
                    params.clear();
                    // Clearing nickname keeps onSuccess2 case 1 from saving a name left over from
                    // an earlier third-party attempt.
                    nickname = null;
                    params.put("mobile", phoneInput.getText().toString().trim());
                    // The server receives the trimmed password passed through Md5Util.md5, not the
                    // typed text.
                    params.put("pwd", Md5Util.md5(passwordInput.getText().toString().trim()));
                    params.put("type","1");
                    // Type 1 is the code that onSuccess2 and onError2 check to recognise the
                    // password-login response.
                    requestPostWithType("http://203.0.113.10/app/user/nlogins", params, "登录", 1);
                }
                break;
            case R.id.tv_register:// 注册页面
                openActivity(RegisterAc.class);
                break;
            case R.id.tv_yinsi_xieyi:
                bundle = new Bundle();
                bundle.clear();
                bundle.putString("title", "隐私协议");
                bundle.putString("url",
                        "http://www.app-site.example/privacy.html");
                // WebViewAc receives the page title and address under the keys title and url.
                openActivityWithAnimation(WebViewAc.class, bundle);
                break;

            case R.id.tv_yonghu_xieyi:
                bundle = new Bundle();
                bundle.clear();
                bundle.putString("title", "用户协议");
                bundle.putString("url",
                        "http://www.app-site.example/privacy.html");
                openActivityWithAnimation(WebViewAc.class, bundle);
                break;
            case R.id.iv_wb: // 微博登录
                // Social icons only record the platform here; the authorization itself starts
                // after the switch.
                loginType = "sina";
                platformName = SinaWeibo.NAME;
                break;
            case R.id.iv_qq: // QQ登录
                loginType = "qq";
                platformName = QQ.NAME;
                break;
            case R.id.iv_wx: // 微信登录
                loginType = "weixin";
                platformName = Wechat.NAME;
                break;
            default:
                break;
        }
        // 第三方登录
        if (platformName != null) {
            // 指定登录平台
            currentPlatform = ShareSDK.getPlatform(platformName);
            // The result arrives later through onComplete, onError or onCancel.
            authorizePlatform(currentPlatform);
        }
    }

    /**
     * 验证输入框是否为空, 并验证验证码是否正确
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure with a toast: phone, password,
        // code present, code matches, code still valid, agreement accepted.
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            showToast("请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            showToast("请输入验证码");
            return false;
        }
        // The code is compared before its validity is checked, so only a correctly typed but
        // expired code reaches the expiry branch.
        if (!codeView.verify(codeInput.getText().toString().trim())) {
            showToast("您输入的验证码不正确");
            return false;
        }
        if (!codeView.isStillValid()) {
            showToast("验证码已失效，请重新输入");
            // An expired code is replaced at once so the user has a fresh one to type.
            codeView.refreshCode();
            return false;
        }
        if (!agreementCheck.isChecked()) {
            showToast("请同意用户协议!");
            return false;
        }
        return true;
    }

    @Override
    protected void onError2(String s, int value, int type) {
        super.onError2(s, value, type);
        // Only a failed password login draws a new code, so the user must read and enter a new one
        // before retrying.
        if (type == 1) {
            codeView.refreshCode();
        }
    }

    @Override
    protected void onSuccess2(String data, String message, int type) {
        super.onSuccess2(data, message, type);
        String uid = null, userName, mobile, type1, state, token, photo;
        // The login flag is written before the switch, so it is set for any successful response
        // type.
        PreferenceUtil.putBoolean(this, "hasLogin", true);
        switch (type) {
            case 1:
                uid = JsonParser.getInstance().getString(data, "uid");
                userName = JsonParser.getInstance().getString(data, "realname");// 真实姓名
                mobile = JsonParser.getInstance().getString(data, "mobile");
                type1 = JsonParser.getInstance().getString(data, "utype");
                state = JsonParser.getInstance().getString(data, "state");
                token = JsonParser.getInstance().getString(data, "token");
                photo = JsonParser.getInstance().getString(data, "photo");
                JsonParser.getInstance().getString(data, "balance");
                String idCard = JsonParser.getInstance().getString(data, "idcard");
                if (!StringUtils.isEmpty(uid))
                    PreferenceStore.UserPrefs.setUserId(uid);
                if (!StringUtils.isEmpty(userName)) {
                    PreferenceStore.UserPrefs.setRealName(userName);
                }
                if (!StringUtils.isEmpty(nickname)) {
                    PreferenceStore.UserPrefs.setUserName(nickname);
                }
                if (!StringUtils.isEmpty(mobile)) {
                    PreferenceStore.UserPrefs.setMobile(mobile);
                }
                if (!StringUtils.isEmpty(type1)) {
                    PreferenceStore.UserPrefs.saveValue(type1);
                }
                if (!StringUtils.isEmpty(token)) {
                    PreferenceStore.UserPrefs.setToken(token);
                }
                if (!StringUtils.isEmpty(state)) {
                    PreferenceStore.UserPrefs.setState(state);
                }
                if (!StringUtils.isEmpty(photo)) {
                    PreferenceStore.UserPrefs.setPhoto(photo);
                }
                // Overwrites the mobile from the response with the number the user typed; the
                // password and idCard lines below are reached only in the password-login case.
                PreferenceStore.UserPrefs.setMobile(phoneInput.getText()
                        .toString().trim());// 登陆成功后保存手机号码
                PreferenceStore.UserPrefs.setPassword(passwordInput.getText()
                        .toString().trim());// 登陆成功后保存密码
                PreferenceStore.UserPrefs.setIdCard(idCard);
                break;
            // Reply to submitThirdPartyLogin; the real name is filled from the nickname ShareSDK
            // returned in onComplete, not from the server.
            case 100: // 第三方登录
                uid = JsonParser.getInstance().getString(data, "uid");
                token = JsonParser.getInstance().getString(data, "token");
                if (!StringUtils.isEmpty(uid)) {
                    PreferenceStore.UserPrefs.setUserId(uid);
                }
                if (!StringUtils.isEmpty(token)) {
                    PreferenceStore.UserPrefs.setToken(token);
                }
                PreferenceStore.UserPrefs.setPhoto(JsonParser.getInstance().getString(data, "photo"));
                PreferenceStore.UserPrefs.setRealName(nickname);
                break;
        }

        // uid stays null if the type matched neither case. Result code 0 stores the alias flag
        // that MainAc checks before setting the alias again.
        JPushInterface.setAlias(this, uid, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (i == 0) {
                    PreferenceUtil.putBoolean(LoginAc.this, "alias", true);
                }
            }
        });
        // The screen closes after any successful response, for both kinds of login.
        finish();
    }

    /**
     * 提交第三方登录信息
     */
    private void submitThirdPartyLogin() {
        // Clears leftovers from a password login, such as mobile and pwd, before adding the
        // third-party fields.
        params.clear();
        params.put("openid", openId); // openid
        params.put("type", loginType); // 平台
        params.put("nickname", nickname); // 昵称
        params.put("icon", iconUrl); // 头像
        params.put("appl", "1");
        String url = "http://203.0.113.10/app/user/tposlogin"; // 第三方登录
        // Type 100 routes the reply to the third-party branch of onSuccess2.
        requestPostWithType(url, params, "登录", 100);
    }

    // 第三方登录回调
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Runs after showUser succeeds; the id, name and icon come from the platform's local user
        // database and are kept in fields for the request.
        openId = platform.getDb().getUserId(); // openid
        nickname = platform.getDb().getUserName(); // 昵称
        iconUrl = platform.getDb().getUserIcon(); // 头像
        submitThirdPartyLogin();
    }

}
