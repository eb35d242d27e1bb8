/*
 * Drives the app's account screens through Robolectric as a user would, seeding users on the
 * server from Api.server() and then checking both its stored records and the app's preferences.
 * Helpers read the image code off VerficationCodeView by reflection after drawing it, shift its
 * creation time to expire it, and type SMS codes read back from the server by mobile. Api.until is
 * used wherever a step waits for a reply or a toast, while checks the app makes on the tap itself
 * are asserted at once. Api.server() is called before each test, and the ShareSDK test user is
 * cleared after each.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.user.PreferenceStore;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.PreferenceUtil;
import com.meldatia.view.VerficationCodeView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, third-party log in, reset password, bind phone, change password and phone, log out, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void startApi() {
        Api.server();
    }

    @After
    public void signedOutOfPlatforms() {
        // Clears the platform test user so the QQ test, which sets one, leaves the next test with
        // none, where a QQ sign-in is cancelled.
        ShareSDK.setTestUser(null, null, null);
    }

    // ---- how a user gets around ----

    /** MainAc's user-centre tab refuses a guest and opens log-in. */
    static LoginAc loginFromUserCentre(MainAc main) {
        // Tab 4 is the user centre; for a guest, picking it starts LoginAc, which is then fetched
        // as the next started activity.
        Api.tabs(main).setCurrentTab(4);
        return Api.nextActivity(main, LoginAc.class);
    }

    static EditText field(Activity a, int row, int id) {
        // Looks inside the row first because several rows include the same layout with the same
        // inner ids.
        return (EditText) a.findViewById(row).findViewById(id);
    }

    /** Types what the picture of the row's image code shows. */
    static void typeImageCode(Activity a, int row) {
        // In an image-code row, tv_code is the picture and edit_input_code the box the code is
        // typed into.
        Api.type(a, row, R.id.edit_input_code, shownCode((VerficationCodeView) a.findViewById(row).findViewById(R.id.tv_code)));
    }

    /** The code the view's picture shows once the screen has drawn it. */
    static String shownCode(VerficationCodeView view) {
        // Drawing onto an offscreen bitmap makes the view set its code field, which is then read
        // by reflection; the view needs a laid-out size, as createBitmap throws on a zero width or
        // height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        try {
            return (String) codeViewField("code").get(view);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view times its code by the wall clock, which the looper's time does not move. */
    static void twoMinutesPass(VerficationCodeView view) {
        try {
            Field created = codeViewField("createTime");
            // Moves the stored time 120000 ms back, so the next check sees an expired code without
            // any waiting.
            created.setLong(view, created.getLong(view) - 2 * 60 * 1000);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field codeViewField(String name) {
        try {
            // getDeclaredField finds private fields of this class; setAccessible lets them be read
            // and written.
            Field f = VerficationCodeView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    static void tap(Activity a, int row, int id) {
        a.findViewById(row).findViewById(id).performClick();
    }

    static void untilToast(final String text) {
        // Compares only the latest toast, so a matching toast followed by another one does not
        // count.
        Api.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for the SMS code on the row's button and types the code the stand-in sent to the number. */
    static void getSmsCode(Activity a, int row, String mobile, String sentToast) {
        // In an SMS row, tv_code is the send button rather than a picture.
        tap(a, row, R.id.tv_code);
        untilToast(sentToast);
        // The code is read back from the server for this mobile, so the typed code is exactly the
        // one sent.
        Api.type(a, row, R.id.edit_input_code, Api.server().smsCode(mobile));
    }

    /** A user of the stand-in, stored as log-in stores one, with the mobile. */
    static JsonObject signedIn(String mobile, String password) {
        JsonObject u = Api.logIn(mobile, password);
        // The mobile is written to preferences as well; the change-password screen shows it from
        // there, and an empty mobile makes a user with no bound phone.
        PreferenceStore.UserPrefs.setMobile(mobile);
        return u;
    }

    /** The user centre once its user info is in. */
    static ListView userCentre(final MainAc main) {
        Api.tabs(main).setCurrentTab(4);
        // tv_user_vip stays empty until the user info reply arrives, so non-empty text marks the
        // centre as loaded.
        Api.until(() -> !((TextView) main.findViewById(R.id.tv_user_vip)).getText().toString().isEmpty());
        return (ListView) main.findViewById(R.id.lv_user_center);
    }

    /** User centre, 通用设置, 修改密码: the screen that asks the server whether a phone is bound. */
    static SettingAc changePasswordInSettings(MainAc main) {
        // Clicks the list row whose text contains this label; on SettingAc the password entry is
        // in_info_password.
        shadowOf(userCentre(main)).clickFirstItemContainingText("通用设置");
        SettingAc setting = Api.nextActivity(main, SettingAc.class);
        setting.findViewById(R.id.in_info_password).performClick();
        return setting;
    }

    static ChangePasswordAc changePassword(MainAc main) {
        SettingAc setting = changePasswordInSettings(main);
        return Api.nextActivity(setting, ChangePasswordAc.class);
    }

    // ---- the jobs ----

    @Test
    public void registerWithPhoneImageAndSmsCodeThenLogInAutomatically() {
        // Starts at tab 0 so the user centre is reached by switching tabs, as a user does.
        MainAc main = Api.mainAtTab(0);
        LoginAc login = loginFromUserCentre(main);
        login.findViewById(R.id.tv_register).performClick();
        RegisterAc reg = Api.nextActivity(login, RegisterAc.class);
        reg.findViewById(R.id.tv_commit).performClick();
        // The agreement check answers on the tap itself, so the toast is read without waiting.
        assertEquals("请同意用户协议!", ShadowToast.getTextOfLatestToast());

        ((CheckBox) reg.findViewById(R.id.cb_is_ok_xieyi)).setChecked(true);
        Api.type(reg, R.id.register_phone, R.id.edit_input, "13900000002");
        typeImageCode(reg, R.id.register_image_code);
        getSmsCode(reg, R.id.register_message_code, "13900000002", "发送验证码成功");
        Api.type(reg, R.id.register_password, R.id.edit_input, "sun2024");
        Api.type(reg, R.id.register_confirm_password, R.id.edit_input, "sun2024");
        reg.findViewById(R.id.tv_commit).performClick();
        // Registering also logs in: the activity finishes and starts MainAc.
        Api.until(reg::isFinishing);

        assertEquals(MainAc.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = Api.server().userByMobile("13900000002");
        // The server holds the MD5 of the password, and the plain password must not appear among
        // the "user" preferences.
        assertEquals(Md5Util.md5("sun2024"), user.get("pwd").getAsString());
        assertEquals(user.get("uid").getAsString(), PreferenceStore.UserPrefs.getUserId());
        assertEquals(user.get("token").getAsString(), PreferenceStore.UserPrefs.getToken());
        assertEquals("13900000002", PreferenceStore.UserPrefs.getMobile());
        assertFalse(reg.getSharedPreferences("user", 0).getAll().containsValue("sun2024"));
    }

    @Test
    public void logInWithPhoneAndPassword() {
        JsonObject user = Api.server().addUser("13900000003", Md5Util.md5("pv-pass"));
        MainAc main = Api.mainAtTab(0);
        LoginAc login = loginFromUserCentre(main);
        login.findViewById(R.id.tv_commit).performClick();
        // With every field empty, the phone check is the one that answers.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        Api.type(login, R.id.login_phone, R.id.edit_input, "13900000003");
        Api.type(login, R.id.login_password, R.id.edit_input, "pv-pass");
        typeImageCode(login, R.id.login_code);
        ((CheckBox) login.findViewById(R.id.cb_is_ok_xieyi)).setChecked(true);
        login.findViewById(R.id.tv_commit).performClick();
        // Waits for the alias flag as well, so the assertions run only once it is stored.
        Api.until(() -> login.isFinishing() && PreferenceUtil.getBoolean2(login, "alias", false));

        assertEquals(user.get("uid").getAsString(), PreferenceStore.UserPrefs.getUserId());
        assertEquals(user.get("token").getAsString(), PreferenceStore.UserPrefs.getToken());
        assertTrue(PreferenceUtil.getBoolean2(login, "hasLogin", false));
        assertFalse(login.getSharedPreferences("user", 0).getAll().containsValue("pv-pass"));
        Api.tabs(main).setCurrentTab(4);
        // A logged-in user stays on tab 4, unlike the guest in loginFromUserCentre.
        assertEquals(4, Api.tabs(main).getCurrentTab());
    }

    @Test
    public void logInWithQqAfterACancelledSignIn() {
        LoginAc login = loginFromUserCentre(Api.mainAtTab(0));
        login.findViewById(R.id.iv_qq).performClick();
        // No test user is set yet, so the first QQ tap is cancelled and log-in stays open.
        untilToast("授权取消");
        assertFalse(login.isFinishing());

        ShareSDK.setTestUser("qq-7781", "阳光小站", "http://203.0.113.10/upload/qq/7781.png");
        login.findViewById(R.id.iv_qq).performClick();
        Api.until(login::isFinishing);

        String uid = PreferenceStore.UserPrefs.getUserId();
        assertFalse(uid.isEmpty());
        assertEquals("阳光小站", PreferenceStore.UserPrefs.getRealName());
        assertEquals("http://203.0.113.10/upload/qq/7781.png", PreferenceStore.UserPrefs.getPhoto());
        // A user created through QQ has an empty mobile on the server.
        assertEquals("", Api.server().userById(uid).get("mobile").getAsString());
    }

    @Test
    public void resetAForgottenPasswordBySms() {
        Api.server().addUser("13900000005", Md5Util.md5("old-one"));
        LoginAc login = loginFromUserCentre(Api.mainAtTab(0));
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPasswordAc forget = Api.nextActivity(login, ForgetPasswordAc.class);
        Api.type(forget, R.id.forget_phone, R.id.edit_input, "13900000005");
        typeImageCode(forget, R.id.forget_image_code);
        getSmsCode(forget, R.id.forget_message_code, "13900000005", "发送成功");
        Api.type(forget, R.id.forget_password, R.id.edit_input, "new-one");
        Api.type(forget, R.id.forget_confirm_password, R.id.edit_input, "new-one");
        forget.findViewById(R.id.tv_commit).performClick();
        Api.until(forget::isFinishing);

        // Read right after the finish with no wait, so the toast must be shown by the time the
        // activity finishes.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Util.md5("new-one"), Api.server().userByMobile("13900000005").get("pwd").getAsString());
    }

    @Test
    public void bindAPhoneAfterTheUnboundReply() {
        // Empty mobile and password give a user with no bound phone, which the settings screen
        // answers with the not-bound toast.
        JsonObject user = signedIn("", "");
        SettingAc setting = changePasswordInSettings(Api.mainAtTab(0));
        untilToast("您还未绑定手机号，请前去绑定");
        // After the toast a dialog offers the bind button, which leads to BindMobileAc.
        Api.tapText(Api.latestDialogView(), "前去绑定");

        BindMobileAc bind = Api.nextActivity(setting, BindMobileAc.class);
        Api.type(bind, R.id.bind_phone, R.id.edit_input, "13900000006");
        typeImageCode(bind, R.id.bind_image_code);
        getSmsCode(bind, R.id.bind_message_code, "13900000006", "发送验证码成功");
        Api.type(bind, R.id.bind_password, R.id.edit_input, "bound-pw");
        bind.findViewById(R.id.tv_commit).performClick();
        Api.until(bind::isFinishing);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000006", PreferenceStore.UserPrefs.getMobile());
        // The object from signedIn is checked after binding, so it must reflect the server's
        // current record.
        assertEquals("13900000006", user.get("mobile").getAsString());
    }

    @Test
    public void changeTheLogInPassword() {
        JsonObject user = signedIn("13900000007", "first-pw");
        ChangePasswordAc change = changePassword(Api.mainAtTab(0));
        // The screen shows the mobile that signedIn stored.
        assertEquals("13900000007", ((TextView) change.findViewById(R.id.tv_phone)).getText().toString());
        typeImageCode(change, R.id.change_image_code);
        getSmsCode(change, R.id.change_message_code, "13900000007", "发送验证码成功");
        Api.type(change, R.id.change_old_password, R.id.edit_input, "first-pw");
        Api.type(change, R.id.change_new_password, R.id.edit_input, "second-pw");
        Api.type(change, R.id.change_again_password, R.id.edit_input, "second-pw");
        change.findViewById(R.id.tv_commit).performClick();
        Api.until(change::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The old password is typed in plain text, while the server's record holds the MD5 of the
        // new one.
        assertEquals(Md5Util.md5("second-pw"), user.get("pwd").getAsString());
    }

    @Test
    public void changeTheBoundPhone() {
        JsonObject user = signedIn("13900000008", "pw8");
        ChangePasswordAc change = changePassword(Api.mainAtTab(0));
        change.findViewById(R.id.tv_change_phone).performClick();
        ModifyBindingPhoneAC modify = Api.nextActivity(change, ModifyBindingPhoneAC.class);
        // The current phone is filled in already; only the new phone is typed.
        assertEquals("13900000008", field(modify, R.id.bind_phone, R.id.edit_input).getText().toString());
        typeImageCode(modify, R.id.bind_image_code);
        getSmsCode(modify, R.id.bind_message_code, "13900000008", "发送成功");
        Api.type(modify, R.id.bind_new_phone, R.id.edit_input, "13900000088");
        modify.findViewById(R.id.tv_commit).performClick();
        Api.until(modify::isFinishing);

        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000088", PreferenceStore.UserPrefs.getMobile());
        assertEquals("13900000088", user.get("mobile").getAsString());
    }

    @Test
    public void logOutFromTheUserCentreFooter() {
        signedIn("13900000009", "pw9");
        MainAc main = Api.mainAtTab(0);
        userCentre(main);
        main.findViewById(R.id.tv_login_out).performClick();
        // Runs the posted main-thread work so the toast and tab switch are done before checking.
        ShadowLooper.idleMainLooper();

        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        // Logging out returns to tab 0 and clears the user id and the hasLogin flag.
        assertEquals(0, Api.tabs(main).getCurrentTab());
        assertEquals("", PreferenceStore.UserPrefs.getUserId());
        assertFalse(PreferenceUtil.getBoolean2(main, "hasLogin", true));
        Api.tabs(main).setCurrentTab(4);
        // Now a guest, tab 4 is refused again: the tab stays 0 and LoginAc is started.
        assertEquals(0, Api.tabs(main).getCurrentTab());
        assertEquals(LoginAc.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsNameVipAndPointsAndAPickedAvatarIsUploaded() throws Exception {
        JsonObject user = signedIn("13900000010", "pw10");
        user.addProperty("nickname", "光伏小王");
        MainAc main = Api.mainAtTab(0);
        userCentre(main);
        assertEquals("光伏小王", ((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString());
        // A user with no membership shows the non-member label; the points load separately, hence
        // the wait on tv_my_score.
        assertEquals("购买会员", ((TextView) main.findViewById(R.id.tv_user_vip)).getText().toString());
        Api.until(() -> ((TextView) main.findViewById(R.id.tv_my_score)).getText().toString().equals("我的积分：0"));

        main.findViewById(R.id.img_user).performClick();
        Api.tapText(Api.latestDialogView(), "从手机相册选择");
        // The picker is started for a result, so the test answers it with a 600x600 PNG written to
        // a temp file.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        untilToast("头像上传成功");

        assertEquals(user.get("photo").getAsString(), PreferenceStore.UserPrefs.getPhoto());
        // The avatar URL stored locally must be the one the server recorded for the upload.
        assertTrue(PreferenceStore.UserPrefs.getPhoto().startsWith("http://203.0.113.10/upload/photo/"));
    }

    // ---- rules and error paths ----

    @Test
    public void imageCodeMustMatchAndExpiresAfterTwoMinutes() {
        LoginAc login = loginFromUserCentre(Api.mainAtTab(0));
        Api.type(login, R.id.login_phone, R.id.edit_input, "13900000011");
        Api.type(login, R.id.login_password, R.id.edit_input, "x");
        VerficationCodeView view = (VerficationCodeView) login.findViewById(R.id.tv_code);
        String shown = shownCode(view);
        // Types 1111 when the shown code is 0000, else 0000, so the typed code always differs from
        // the shown one.
        Api.type(login, R.id.login_code, R.id.edit_input_code, shown.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.tv_commit).performClick();
        // No wait: the mismatch is caught on the tap itself.
        assertEquals("您输入的验证码不正确", ShadowToast.getTextOfLatestToast());

        typeImageCode(login, R.id.login_code);
        // The right code typed after expiry is refused, and the view then shows a new code.
        twoMinutesPass(view);
        login.findViewById(R.id.tv_commit).performClick();
        assertEquals("验证码已失效，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNotEquals(shown, shownCode(view));
    }

    @Test
    public void serverRefusalsShowTheirInfoAndRenewTheImageCode() {
        Api.server().addUser("13900000012", Md5Util.md5("right"));
        LoginAc login = loginFromUserCentre(Api.mainAtTab(0));
        Api.type(login, R.id.login_phone, R.id.edit_input, "13900000012");
        Api.type(login, R.id.login_password, R.id.edit_input, "wrong");
        typeImageCode(login, R.id.login_code);
        // Captured before the request, so the assertion after the refusal can see that the code
        // was renewed.
        String shown = shownCode((VerficationCodeView) login.findViewById(R.id.tv_code));
        ((CheckBox) login.findViewById(R.id.cb_is_ok_xieyi)).setChecked(true);
        login.findViewById(R.id.tv_commit).performClick();
        // The server's info text appears as the toast, and log-in stays open.
        untilToast("密码错误");
        assertFalse(login.isFinishing());
        assertNotEquals(shown, shownCode((VerficationCodeView) login.findViewById(R.id.tv_code)));

        // a phone already registered gets no code; a wrong SMS code is refused
        login.findViewById(R.id.tv_register).performClick();
        RegisterAc reg = Api.nextActivity(login, RegisterAc.class);
        Api.type(reg, R.id.register_phone, R.id.edit_input, "13900000012");
        typeImageCode(reg, R.id.register_image_code);
        tap(reg, R.id.register_message_code, R.id.tv_code);
        untilToast("该手机号已注册");
        TextView getCode = (TextView) reg.findViewById(R.id.register_message_code).findViewById(R.id.tv_code);
        // Even a refused send starts the countdown: the button shows seconds and takes no taps.
        assertTrue(getCode.getText().toString().endsWith("秒"));
        assertFalse(getCode.isClickable());

        ((CheckBox) reg.findViewById(R.id.cb_is_ok_xieyi)).setChecked(true);
        Api.type(reg, R.id.register_phone, R.id.edit_input, "13900000013");
        typeImageCode(reg, R.id.register_image_code);
        // Advancing the looper 60 seconds runs out the countdown, restoring the label and clicks;
        // the image code, timed by the wall clock, is not affected.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        getSmsCode(reg, R.id.register_message_code, "13900000013", "发送验证码成功");
        // Same trick as for the image code: a code that differs from the one sent.
        Api.type(reg, R.id.register_message_code, R.id.edit_input_code, "0000".equals(Api.server().smsCode("13900000013")) ? "1111" : "0000");
        Api.type(reg, R.id.register_password, R.id.edit_input, "a");
        Api.type(reg, R.id.register_confirm_password, R.id.edit_input, "b");
        reg.findViewById(R.id.tv_commit).performClick();
        // Mismatched passwords are caught on the tap, before any request.
        assertEquals("您两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
        Api.type(reg, R.id.register_confirm_password, R.id.edit_input, "a");
        reg.findViewById(R.id.tv_commit).performClick();
        // With matching passwords the request goes out, the server refuses the wrong SMS code, and
        // registration stays open.
        untilToast("短信验证码错误");
        assertFalse(reg.isFinishing());
    }
}
