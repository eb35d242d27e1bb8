/*
 * Lets the user change the trading password. It shows the stored mobile number and user name. It
 * can request a verification code, which locks the button for 60 seconds. On submit it checks four
 * fields, hashes the new and old passwords into params4 and posts them. onClick drives both
 * requests, and the replies come back to onSuccess and onError under the type numbers 17 and 34
 * given to requestPostWithType. The submit request is sent only after checkInput returns true,
 * because checkInput is the only code that fills params4.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.ModifyBindingPhoneAC;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.TextFormatUtil;

import java.util.HashMap;

/**
 * 交易密码界面
 */
public class TradingPasswordFrg extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private TextView nicknameView;
	private TextView phoneNumberView;
	private EditText verificationCodeEdit;
	private EditText oldPasswordEdit;

	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private Button verificationCodeButton;
	private Button modifyPhoneButton;
	private Button submitButton;
	/**
	 * Body of the password submit, separate from the inherited params map. The code request clears
	 * params, and this map keeps its values through that call. Only checkInput writes it,
	 * overwriting the same five keys each time; nothing clears it.
	 */
	private HashMap<String, String> params4 = new HashMap<>();
	/**
	 * Latest countdown, kept so onDestroy can cancel it; each startCountdown call replaces it.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * 开始倒数
	 *
	 * @param button 获取验证码按钮
	 */
	private void startCountdown(final Button button) {
		// With the button unclickable, further taps cannot start a second timer or a second code
		// request until onFinish re-enables it.
		button.setClickable(false);
		// 60000 ms in total with 1000 ms ticks, and the label shows whole seconds through integer
		// division; for example, 59500 ms remaining renders as 59秒.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				verificationCodeButton.setText(R.string.get_verification_code);
				button.setClickable(true);
			}
		};
		countDownTimer.start();
	}

	/**
	 * Checks the fields in a fixed order: code, new password, confirmation, old password. The
	 * first blank one supplies the ReminderDialogBox message and the method returns false. When
	 * the new password and confirmation differ, a toast appears instead of the dialog.
	 */
	private boolean checkInput() {
		String verificationCode = verificationCodeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		String oldpassword = oldPasswordEdit.getText().toString();
		Bundle bundle = new Bundle();
		if (TextFormatUtil.isBlank(verificationCode)) {
			bundle.putString("message", "请填写验证码");
		} else if (TextFormatUtil.isBlank(password)) {
			bundle.putString("message", "请输入密码");
		} else if (TextFormatUtil.isBlank(confirmPassword)) {
			bundle.putString("message", "请输入确认密码");
		} else if (TextFormatUtil.isBlank(oldpassword)) {
			bundle.putString("message", "请输入旧密码");
		} else {
			if (password.equals(confirmPassword)) {
				params4.put("uid", getSecretKey());
				params4.put("token", getTokenKey());
				params4.put("code", verificationCode);
				// Both passwords leave this method only as Md5Util.md5 output, never as the typed
				// text.
				params4.put("newpass", Md5Util.md5(password));
				params4.put("oldpass", Md5Util.md5(oldpassword));
				return true;
			} else {
				showToast("两次密码不一致");
				return false;
			}
		}
		// Only the blank-field branches reach this line; the mismatch and success branches return
		// before it.
		startActivityNoAnim(ReminderDialogBox.class, bundle);
		return false;
	}

	private void initViews(View view) {
		modifyPhoneButton = (Button) view.findViewById(R.id.btn_modify_phone_number);
		verificationCodeButton = (Button) view.findViewById(R.id.btn_get_verification_code);
		nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
		phoneNumberView = (TextView) view.findViewById(R.id.tv_phone_number);
		verificationCodeEdit = (EditText) view.findViewById(R.id.et_verification_code);
		oldPasswordEdit = (EditText) view.findViewById(R.id.et_oldpassword);
		passwordEdit = (EditText) view.findViewById(R.id.et_password);
		confirmPasswordEdit = (EditText) view.findViewById(R.id.et_confirm_password);
		submitButton = (Button) view.findViewById(R.id.btn_submit);

		phoneNumberView.setText(UserPrefs
				.getMobile());
		nicknameView.setText(UserPrefs.getUserName());
		submitButton.setOnClickListener(this);
		verificationCodeButton.setOnClickListener(this);
		modifyPhoneButton.setOnClickListener(this);

	}

	@Override
	protected void onError(String msg, int page) {
		super.onError(msg, page);
		showToast(msg);
	}

	@Override
	protected void onSuccess(String json, String msg, int page) {
		super.onSuccess(json, msg, page);
		// page is the type number passed to requestPostWithType: 17 for the verification-code
		// request and 34 for the password submit.
		switch (page) {

		case 17:
			JsonParser.getInstance().parseField(json, "code");
			break;
		case 34:
			showToast(msg);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_get_verification_code:
			// Clearing the inherited params map means only action and mobile go with this request.
			params.clear();
			params.put("action", "tradersPwd");
			params.put("mobile", UserPrefs
					.getMobile());
			requestPostWithType("http://203.0.113.10/app/user/nsendMcodes",
					params, "获取验证码", 17);
			// The countdown starts when the request is sent, not when it succeeds, so a failed
			// send still locks the button for 60 seconds.
			startCountdown(verificationCodeButton);
			break;
		case R.id.btn_modify_phone_number:
			openActivity(ModifyBindingPhoneAC.class);
			break;
		case R.id.btn_submit:
			boolean flag = checkInput();
			if (flag) {
				requestPostWithType("http://203.0.113.10/app/info12_6/submitChange",
						params4, "修改密码", 34);
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached and reused if onCreateView runs again. initViews still runs
		// each time so that the fields and listeners are bound to it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_trading_password, null);
		}
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Cancelling stops onTick and onFinish from writing to the button after the fragment is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
