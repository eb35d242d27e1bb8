/*
 * Runs a real-name verification form. On view creation it requests the user's info (code 17).
 * fillUserInfo copies that info into the name, phone, ID card, gender and two image views and into
 * PreferenceStore. It either locks the form (is_open "1") or signals the host through the optional
 * Handler. Tapping either ID-card image launches a picker. onActivityResult then files the result
 * under icon_1 or icon_2, depending on isPositiveSide. Submit runs checkInput, which fills
 * params2, then uploads fields and images with code 34. On success the fragment offers a
 * card-binding sheet or finishes the activity.
 */
package com.meldatia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.user.ImageHelper;
import app.user.PreferenceStore;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.User;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.TextFormatUtil;
import com.meldatia.view.ActionSheet;
import app.common.util.JsonParser;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

/*******
 * 实名认证
 *******/
@SuppressLint("ValidFragment")
public class EditDataFrg extends BaseFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the inflated layout is reused.
     */
    private View rootView;


    private EditText etUsername;// 姓名编辑

    private CheckBox ckBankCard;// 性别：男
    private CheckBox ckAlipay;// 性别：女
    private Button btnSubmit;// 提交
    private EditText etPhone;// 电话号码

    private EditText etPassword;// 密码
    private EditText etPasswordConfirm;// 确认密码

    private EditText etIdCard;// 身份证号码

    private ImageView imgPositiveIdCard;// 正面身份证
    private ImageView imgNegativeIdCard;// 反面身份证
    private ImageView imgPositive;// 正面图片
    private ImageView imgOpposite;// 反方图片

    /**
     * The keys icon_1 and icon_2 are the upload field names passed to sendRequestWithFiles. Only
     * images picked in this session are present.
     */
    private HashMap<String, File> imageFiles = new HashMap<String, File>();
    /**
     * Set just before the picker opens and read in onActivityResult. It is saved in
     * onSaveInstanceState so the choice survives recreation while the picker is showing.
     */
    private Boolean isPositiveSide;//true 正面 false 反面
    /**
     * is_open from the last user-info reply. onSuccess for code 34 uses it to choose between the
     * action sheet and finishing.
     */
    private String openStatus = "";
    /**
     * Holds the displayed value "男" or "女". checkInput sends "1" for "男" and "0" for anything
     * else.
     */
    String gender = "女";
    private RelativeLayout rlPasswordConfirm;
    /**
     * Kept apart from the shared params map, so requestUserInfo clearing params does not touch the
     * submit fields built by checkInput.
     */
    private HashMap<String, String> params2 = new HashMap<>();
    /**
     * Stays true until a user-info reply reports is_open "1". It controls whether checkInput
     * validates and sends a password.
     */
    boolean needDealPassword = true;

    /**
     * Null when the no-argument constructor is used, in which case every message to it is skipped.
     */
    Handler handler;

    public EditDataFrg() {
    }

    public EditDataFrg(Handler handler) {
        this.handler = handler;
    }


    private void fillUserInfo(User body) {
        etUsername.setText(body.getRealname());
        etPhone.setText(body.getMobile());
        etIdCard.setText(body.getIdcard());

        PreferenceStore.UserPrefs.setRealName(body.getRealname());
        PreferenceStore.UserPrefs.setUserName(body.getNickname());
        PreferenceStore.UserPrefs.setIdCard(body.getIdcard());

        // Any gender value other than "1", including null, checks the second box.
        if ("1".equals(body.getGender())) {
            gender = "男";
            ckBankCard.setChecked(true);
            ckAlipay.setChecked(false);
        } else {
            gender = "女";
            ckBankCard.setChecked(false);
            ckAlipay.setChecked(true);
        }

        // When is_open is "1", the fields are locked and the password field gets a fixed filler.
        // needDealPassword is also cleared, so checkInput neither validates nor sends a password.
        if ("1".equals(body.getIs_open())) {
            etPassword.setText("123456");

            rlPasswordConfirm.setEnabled(false);
            etPassword.setEnabled(false);
            etIdCard.setEnabled(false);
            etUsername.setEnabled(false);

            needDealPassword = false;
            rlPasswordConfirm.setVisibility(View.GONE);

            btnSubmit.setText("提交");
        } else if (!"".equals(body.getIdcard()) && handler != null) {
            handler.obtainMessage(1, "").sendToTarget();
        }
        // Both images load asynchronously. Only a successful load replaces the preview, and
        // failures leave the current image in place.
        ImageHelper.getInstance().loadImage(body.getIcon_1(), new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imgPositive.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
        });
        ImageHelper.getInstance().loadImage(body.getIcon_2(), new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imgOpposite.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
        });
    }

    /**
     * Returns true only when every check passes, and only then fills params2. Password errors
     * appear as a toast. Other errors open ReminderDialogBox with one message.
     */
    private boolean checkInput() {
        String usernameString = etUsername.getText().toString();
        String idCard = etIdCard.getText().toString();
        String passwordConfirm = etPasswordConfirm.getText().toString();
        String password = etPassword.getText().toString();
        String phone = etPhone.getText().toString();
        boolean result = false;
        String str = null;
        Bundle bundle = new Bundle();
        if (needDealPassword) {
            if (TextFormatUtil.isBlank(password)) {
                showToast("密码不能为空");
                return false;
            }
            // The confirm field is compared to the password exactly, so differences in whitespace
            // count as a mismatch.
            if (!passwordConfirm.equals(password)) {
                showToast("密码不一致");
                return false;
            }

        }

        // Fields are checked in the order name, ID card, gender, phone, and only the first blank
        // one is reported. For example, with both name and ID card blank, only the name message is
        // shown.
        if (TextFormatUtil.isBlank(usernameString)) {
            str = "用户名非空";
        } else if (TextFormatUtil.isBlank(idCard)) {
            str = "身份证号不能为空";
        } else if (TextFormatUtil.isBlank(gender)) {
            str = "性别非空";
        }  else {
            if (TextFormatUtil.isBlank(phone)) {
                str = "手机号不能为空";
            } else {

                result = true;
                params2.put("uid", getSecretKey());
                params2.put("token", getTokenKey());
                params2.put("realname", usernameString);
                if (needDealPassword) {
                    // Only the Md5Util digest of the password is placed in the request.
                    params2.put("deal_password", Md5Util.md5(passwordConfirm));
                }
                params2.put("gender", gender.equals("男") ? "1" : "0");
                params2.put("idcard", idCard);
                params2.put("mobile", phone);
            }
        }

        if (str != null) {
            bundle.putString("message", str);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
        }
        return result;
    }


    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // Code 17 routes the reply to fillUserInfo through onSuccess and to a toast through
        // onError.
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        requestPostWithType("http://203.0.113.10/app/info12_6/getuserinfo", params, "获取个人资料", 17);
    }

    private void initViews(View view) {
        ckBankCard = (CheckBox) view.findViewById(R.id.ck_bank_card);
        ckAlipay = (CheckBox) view.findViewById(R.id.ck_alipay);
        ckBankCard.setOnClickListener(this);
        ckAlipay.setOnClickListener(this);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);


        etUsername = (EditText) view.findViewById(R.id.et_username);

        etPhone = (EditText) view.findViewById(R.id.et_phone_number);

        etPassword = (EditText) view.findViewById(R.id.et_password);
        etPasswordConfirm = (EditText) view.findViewById(R.id.et_passwordistrue);

        etIdCard = (EditText) view.findViewById(R.id.et_province_card_number);

        imgPositiveIdCard = (ImageView) view.findViewById(R.id.img_positive_identity_card);
        imgPositive = (ImageView) view.findViewById(R.id.img_positive);
        imgOpposite = (ImageView) view.findViewById(R.id.img_opposite);
        imgNegativeIdCard = (ImageView) view.findViewById(R.id.img_negative_identity_card);
        rlPasswordConfirm = (RelativeLayout) view.findViewById(R.id.rl_passwordisture);

        RelativeLayout rlPassword = (RelativeLayout) view.findViewById(R.id.rl_password);
        imgPositiveIdCard.setOnClickListener(this);
        imgNegativeIdCard.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The stored mobile number shows until the user-info reply overwrites it in fillUserInfo.
        etPhone.setText(PreferenceStore.UserPrefs.getMobile());
        // Runs on every onCreateView, because initViews is called there each time.
        requestUserInfo();
    }


    @Override
    protected void onError(String error, int code) {
        super.onError(error, code);
        // Only failures of this fragment's two requests are toasted.
        if (code == 17 || code == 34) {
            showToast(error);
        }
    }

    @Override
    protected void onSuccess(String result, String text, int code) {
        super.onSuccess(result, text, code);
        if (code == 17) {
            User userInfo = JsonParser.getInstance().fromJson(result, User.class);
            // Stored before fillUserInfo so the later submit reply can branch on it.
            openStatus = userInfo.getIs_open();
            fillUserInfo(userInfo);
        } else if (code == 34) {
            rlPasswordConfirm.setVisibility(View.GONE);
            showToast("编辑成功");
            PreferenceStore.UserPrefs.setRealName(etUsername.getText().toString());
            PreferenceStore.UserPrefs.setIdCard(etIdCard.getText().toString());
            // If openStatus is "0", a sheet offers card binding. Cancelling it finishes the
            // activity, and choosing the item sends message 1 to the handler. Any other value
            // finishes the activity at once.
            if ("0".equals(openStatus)) {
                ActionSheet actionSheet = new ActionSheet(getActivity(), new ActionSheet.CancelListener() {
                    @Override
                    public void onCancel() {
                        getActivity().finish();
                    }
                });
                actionSheet.createDialog();
                actionSheet.setTitle("您已认证，是否前去绑卡");
                actionSheet.addItem("绑卡", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (handler != null) {
                            handler.obtainMessage(1, "").sendToTarget();
                        }
                    }
                });
                actionSheet.show();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means no usable image came back, and the views stay unchanged.
        File image = ImageUtil.handleImageResult(getActivity(), requestCode, data, 400);
        if (image != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            // 添加需要上传的文件
            if (isPositiveSide) {
                imageFiles.put("icon_1", image);
                imgPositive.setImageBitmap(bitmap);
            } else {
                imageFiles.put("icon_2", image);
                imgOpposite.setImageBitmap(bitmap);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ck_bank_card:
                // A box that is not clickable returns without changing gender or the other box.
                if (ckBankCard.isClickable()) {
                    gender = "男";
                    ckAlipay.setChecked(false);
                } else {
                    return;
                }
                break;
            case R.id.ck_alipay:
                if (ckAlipay.isClickable()) {
                    ckBankCard.setChecked(false);
                    gender = "女";
                } else {
                    return;
                }
                break;
            case R.id.img_positive_identity_card:
                isPositiveSide = true;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.img_negative_identity_card:
                isPositiveSide = false;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.btn_submit:
                if (checkInput()) {
                    // params2 and all picked images go in one multipart request under code 34.
                    sendRequestWithFiles("http://203.0.113.10/app/info12_6/edtuserinfo", params2, imageFiles, "编辑个人资料", 34);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as Serializable because the Boolean may still be null if no image was tapped.
        outState.putSerializable("isPositiveSide", isPositiveSide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored before initViews so a picker result that arrives after recreation still knows
        // which side was chosen.
        if (savedInstanceState != null) {
            isPositiveSide = (Boolean) savedInstanceState.getSerializable("isPositiveSide");
        }
        if (rootView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // until the view is attached.
            rootView = inflater.inflate(R.layout.frg_edit_data, null);
        }
        initViews(rootView);
        return rootView;
    }


}
