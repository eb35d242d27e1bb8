/*
 * Collects a bidirectional meter report for one station and uploads it as a multipart request:
 * contact name, phone, SMS code, ID number, total and sold power in kWh, and two camera photos.
 * The station name and id arrive as intent extras, which must be present when initViews runs. Each
 * photo's file path is stored as a tag under R.id.ammeter on its ImageView. validateForm checks
 * those tags, submitMeter reads them as upload files, and deleteImageFile removes both the file
 * and the tag. photoPath and currentImageIndex carry the pending capture across the camera round
 * trip and are saved with the instance state.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.tool.BitmapUtil;
import com.meldatia.tool.CountDownHelper;

import app.user.PreferenceStore;

import java.io.File;
import java.util.HashMap;

/**
 * 发送双向电表
 */
public class CommitAmmeterAc extends BaseActivity {
    private TextView stationTitleText;
    private EditText contactNameInput;
    private EditText contactPhoneInput;
    private EditText smsCodeInput;
    private EditText idCardInput;
    private EditText totalPowerInput;
    private EditText sellPowerInput;
    private ImageView img1View;
    private ImageView img2View;
    /**
     * The path the camera was told to write to; onActivityResult reads it back, so it is saved in
     * onSaveInstanceState to survive recreation.
     */
    private String photoPath;
    private String stationName;
    /**
     * Taken from the "id" extra and sent as the station parameter.
     */
    private String stationId;

    /**
     * 发送双向电表信息
     */
    private void submitMeter() {
        // The shared params map is cleared so fields left over from the SMS request are not sent
        // with the upload.
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("station", stationId);
        params.put("username", contactNameInput.getText().toString());
        params.put("mobile", contactPhoneInput.getText().toString());
        params.put("code", smsCodeInput.getText().toString());
        params.put("totalPower", totalPowerInput.getText().toString());
        params.put("sellPower", sellPowerInput.getText().toString());
        params.put("idCard", idCardInput.getText().toString());

        HashMap<String, File> map = new HashMap<>();

        // These tags are set only in onActivityResult after the file is confirmed to exist, and
        // validateForm has already required both to be non-null.
        String s1 = (String) img1View.getTag(R.id.ammeter);
        String s2 = (String) img2View.getTag(R.id.ammeter);
        map.put("imgname1", new File(s1));
        map.put("imgname2", new File(s2));

        // Tag 274 identifies this upload in onRequestFailure.
        sendRequestWithFiles("http://203.0.113.10/app/integral/upload/", params, map, "发送双向电表", 274);
    }

    /**
     * 删除图像
     */
    private void deleteImageFile(View view) {
        // A view with no tag has no photo yet, so there is nothing to delete.
        if (view.getTag(R.id.ammeter) != null) {
            String path = (String) view.getTag(R.id.ammeter);

            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
            // Clearing the tag makes validateForm treat this slot as empty until a new photo comes
            // back.
            view.setTag(R.id.ammeter, null);
        }
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_ammeter);

        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        stationName = getIntent().getExtras().getString("stationName");
        stationId = getIntent().getExtras().getString("id");


        stationTitleText = (TextView) findViewById(R.id.tv_points_history_station_title);
        if (!TextUtils.isEmpty(stationName)) {
            stationTitleText.setText(stationName);
        }

        View contractBar = findViewById(R.id.in_points_history_contract);
        TextView contractTitle = (TextView) contractBar.findViewById(R.id.tv_dianzhan_add_title);
        contactNameInput = (EditText) contractBar.findViewById(R.id.et_dianzhan_add_content);
        contractTitle.setText("联  系  人：");

        View phoneBar = findViewById(R.id.in_points_history_phone);
        TextView phoneTitle = (TextView) phoneBar.findViewById(R.id.tv_dianzhan_add_title);
        contactPhoneInput = (EditText) phoneBar.findViewById(R.id.et_dianzhan_add_content);
        phoneTitle.setText("手  机  号：");

        View codeBar = findViewById(R.id.in_points_history_code);
        TextView codeTitle = (TextView) codeBar.findViewById(R.id.tv_dianzhan_add_title);
        smsCodeInput = (EditText) codeBar.findViewById(R.id.et_dianzhan_add_content);
        // Assigned here and later relabelled by startCountdown's listener.
        sendCodeButton = (TextView) codeBar.findViewById(R.id.tv_dianzhan_add_tip);
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setVisibility(View.VISIBLE);
        sendCodeButton.setTextColor(getResources().getColor(R.color.text_FE0003));
        codeTitle.setText("验  证  号：");

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the phone field is non-empty before starting the countdown and
                // sending; the number's format is not checked.
                if (TextUtils.isEmpty(contactPhoneInput.getText().toString())) {
                    showToast("请输入手机号");
                } else {
                    startCountdown();
                    requestSmsCode();
                }
            }
        });

        View degreeBar = findViewById(R.id.in_points_history_degree);
        TextView degreeTitle = (TextView) degreeBar.findViewById(R.id.tv_dianzhan_add_title);
        idCardInput = (EditText) degreeBar.findViewById(R.id.et_dianzhan_add_content);
        degreeTitle.setText("身份验证：");

        View electricBar = findViewById(R.id.in_points_history_electric);
        TextView electricTitle = (TextView) electricBar.findViewById(R.id.tv_dianzhan_add_title);
        totalPowerInput = (EditText) electricBar.findViewById(R.id.et_dianzhan_add_content);
        electricTitle.setText("总发电量：");

        // In the power bars the tip view serves as a unit label, while in the code bar the same
        // view id serves as the send button.
        TextView degreeUnit = (TextView) electricBar.findViewById(R.id.tv_dianzhan_add_tip);
        degreeUnit.setText("度");
        degreeUnit.setVisibility(View.VISIBLE);
        degreeUnit.setTextColor(getResources().getColor(R.color.text_000000));

        View sellBar = findViewById(R.id.in_points_history_sell);
        TextView sellTitle = (TextView) sellBar.findViewById(R.id.tv_dianzhan_add_title);
        sellPowerInput = (EditText) sellBar.findViewById(R.id.et_dianzhan_add_content);
        sellTitle.setText("光伏售电：");


        TextView sellUnit = (TextView) sellBar.findViewById(R.id.tv_dianzhan_add_tip);
        sellUnit.setText("度");
        sellUnit.setVisibility(View.VISIBLE);
        sellUnit.setTextColor(getResources().getColor(R.color.text_000000));

        TextView tv_points_history_tel = (TextView) findViewById(R.id.tv_points_history_tel);
        TextView tv_points_history_commit = (TextView) findViewById(R.id.tv_points_history_commit);
        tv_points_history_tel.setOnClickListener(this);
        tv_points_history_commit.setOnClickListener(this);

        img1View = (ImageView) findViewById(R.id.tv_points_history_img1);
        img2View = (ImageView) findViewById(R.id.tv_points_history_img2);
        img1View.setOnClickListener(this);
        img2View.setOnClickListener(this);
    }

    /**
     * Sends the number typed in the phone field; tag 273 maps to the success toast in onSuccess2.
     */
    private void requestSmsCode() {
        params.clear();

        params.put("action", "integral");
        params.put("mobile", contactPhoneInput.getText().toString());
        requestPostWithType("http://203.0.113.10/app/integral/sendMcode/", params, "获取验证码", 273);
    }

    /**
     * Asks for confirmation first. The positive button opens the dialer with the service number
     * filled in via ACTION_DIAL, which leaves the user to place the call.
     */
    private void callCustomerService() {
        AlertDialogs.showOkCancelDialog("是否联系客服，咨询信息？", CommitAmmeterAc.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:400 000 0000"));
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The file is named with the current millisecond time plus ".PNG", so each capture gets a new
     * path in the photo directory.
     */
    private void takePhoto() {
        String dir = BitmapUtil.getPhotoDir(CommitAmmeterAc.this);
        String fileName = System.currentTimeMillis() + ".PNG";
        photoPath = dir + File.separator + fileName;
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // a file:// URI handed to the camera throws above API 23, so a FileProvider URI as in PictureActivity
        takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Build.VERSION.SDK_INT > 23
                        ? FileProvider.getUriForFile(this, "com.meldatia.guangfubao.FileProvider", new File(photoPath))
                        : Uri.fromFile(new File(photoPath)));

        // The camera's result returns to onActivityResult under this same request code.
        startActivityForResult(
                takePictureIntent,
                274);
    }

    private CountDownHelper countdownTimer;
    /**
     * 1 selects img1View and any other value selects img2View in onActivityResult; it starts at 0.
     */
    private int currentImageIndex = 0;
    private TextView sendCodeButton;

    /**
     * The helper and its listener are created once and reused on later taps; each start begins a
     * new 60-second count.
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            // 使用自己的计时器
            countdownTimer = new CountDownHelper(60 * 1000, 1000);
            countdownTimer.setListener(new CountDownHelper.TickListener() {

                @Override
                public void onSecondTick(int mSecondsLeft) {
                    // At zero the button is re-enabled with its original label; otherwise it is
                    // disabled and shows the seconds left, for example "45秒后重发".
                    if (mSecondsLeft == 0) {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText("获取验证码");
                    } else {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText(mSecondsLeft + "秒后重发");
                    }
                }
            });
        }

        countdownTimer.start();
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one. Photos are checked by
     * their tags, not by what the ImageView shows. Values are not trimmed, so a field holding only
     * spaces passes.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(contactPhoneInput.getText().toString())) {
            showToast("请输入手机号");
            return false;
        } else if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
            showToast("请输入验证码");
            return false;
        } else if (TextUtils.isEmpty(contactNameInput.getText().toString())) {
            showToast("请输入联系人姓名");
            return false;
        } else if (TextUtils.isEmpty(idCardInput.getText().toString())) {
            showToast("请输入身份证号码");
            return false;
        } else if (TextUtils.isEmpty(totalPowerInput.getText().toString())) {
            showToast("请输入总发电量");
            return false;
        } else if (TextUtils.isEmpty(sellPowerInput.getText().toString())) {
            showToast("请输入光伏售电量");
            return false;
        } else if (img1View.getTag(R.id.ammeter) == null) {
            showToast("请上传图片");
            return false;
        } else if (img2View.getTag(R.id.ammeter) == null) {
            showToast("请上传图片");
            return false;
        }
        return true;
    }

    /**
     * Only the SMS tag 273 gets a toast; other replies receive only the base handling.
     */
    @Override
    protected void onSuccess2(String info, String positionTag, int requestcode) {
        super.onSuccess2(info, positionTag, requestcode);
        switch (requestcode) {
            case 273:
                showToast("发送验证码成功！");
                break;
        }
    }

    /**
     * 拍照之后
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled. A cancelled capture leaves the slot empty, because
        // onClick already deleted that slot's previous photo.
        if (requestCode == 274) {
            if (resultCode == Activity.RESULT_OK) {

                File f = new File(photoPath);
                // The camera can report success without writing the file; in that case nothing is
                // tagged.
                if (!f.exists()) {
                    showToast("图片不存在");
                    return;
                }
                ImageView imageView = null;
                if (currentImageIndex == 1) {
                    imageView = img1View;
                } else {
                    imageView = img2View;
                }

                // The tag is set before loading, so the upload uses the file even if Glide fails
                // to display it.
                imageView.setTag(R.id.ammeter, photoPath);

                // Glide loads asynchronously, showing the placeholder first and then either the
                // photo or the error drawable.
                com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(CommitAmmeterAc.this).load(photoPath);
                request.placeholder(R.drawable.image_loading);
                request.error(R.drawable.image_error);
                request.into(imageView);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_points_history_tel:
                callCustomerService();
                break;
            case R.id.tv_points_history_commit:
                if (validateForm()) {
                    submitMeter();
                }
                break;
            case R.id.tv_points_history_img1:
                // The slot index is set before takePhoto so onActivityResult knows which view to
                // fill; the old photo is deleted first so a retake replaces it.
                currentImageIndex = 1;
                deleteImageFile(img1View);
                takePhoto();
                break;
            case R.id.tv_points_history_img2:
                deleteImageFile(img2View);
                currentImageIndex = 2;
                takePhoto();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_commit_ammeter);
        initViews();
        // Restored after initViews so that a camera result arriving after recreation still finds
        // the path and the slot.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            currentImageIndex = savedInstanceState.getInt("currentImageIndex", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
        outState.putInt("currentImageIndex", currentImageIndex);
    }

    @Override
    protected void onDestroy() {
        // Both photo files are treated as temporary and deleted when the screen is destroyed,
        // whether or not they were uploaded.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }


        deleteImageFile(img1View);
        deleteImageFile(img2View);
    }

    /**
     * Shows the result code string as a toast for every successful request.
     */
    @Override
    protected void onRequestSuccess(String info, String resultCode, int requestCode) {
        super.onRequestSuccess(info, resultCode, requestCode);
        showToast(resultCode);
    }

    /**
     * Only an upload failure is handled here, and it closes the screen.
     */
    @Override
    protected void onRequestFailure(String info, String resultCode, int requestCode) {
        super.onRequestFailure(info, resultCode, requestCode);
        switch (requestCode) {
            case 274:
                showToast("上传失败！");
                finish();
                break;
        }
    }

}
