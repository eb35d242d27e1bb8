/*
 * A second page for an installation order that collects roof photos and a referrer, then submits
 * everything. `onCreate` copies the first page's fields from the intent extras into the shared
 * `params` map. Each of the eight image slots sets `selectedSlot` before opening the image picker,
 * and `onActivityResult` files the result under that slot's key. Submitting requires a logged-in
 * user and either no photos or at least four. It then uploads `params` and `imageFiles` as request
 * 1, and on success opens the main screen with `MyApp.sessionMode` set to 4.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.user.PreferenceStore;

import app.common.util.StringUtils;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;

import java.io.File;
import java.util.HashMap;

/**
 * The activity depends on `onCreate` reading the "type" extra before `initViews`, because the
 * title is chosen from it.
 */
@Deprecated
public class AnZhuangDingDanDetailPage2Ac extends BaseActivity {
    private EditText recommendInput;
    /**
     * `selectedSlot` is the 1-based slot awaiting a picker result. `photoCount` is the number of
     * distinct slots that hold a photo.
     */
    private int selectedSlot, photoCount;
    private ImageView imageView1, imageView2, imageView3, imageView4,
            imageView5, imageView6, imageView7, imageView8;
    /**
     * `secondImagesLayout` holds the extra row of image slots. It appears, and the add button's
     * layout hides, when the add button is tapped.
     */
    private LinearLayout secondImagesLayout, addImageLayout;
    private ImageView addImageView;
    private Button submitButton;
    private String recommendText, orderType;
    /**
     * Maps upload keys "wapianimage1" to "wapianimage8" to the picked files. Picking a slot again
     * replaces its entry.
     */
    private HashMap<String, File> imageFiles = new HashMap<String, File>();

    /**
     * Adds the referrer text to `params` as a side effect, even when the check then fails.
     */
    private boolean checkAndCollect() {
        recommendText = recommendInput.getText().toString();
        params.put("tuijian", recommendText);
        Bundle bundle = new Bundle();
        // Zero photos passes, and so does four or more. For example, a `photoCount` of 3 shows the
        // reminder and blocks the submit, while 0 or 4 returns true.
        if ((photoCount > 0 && photoCount < 4)) {
            bundle.putString("message", "屋顶照片最少4张");
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        return true;
    }

    /**
     * Each slot view shares `onClick`, which tells the slots apart by view id.
     */
    private void initViews() {
        bindBackButton(this);
        // The title is chosen from `orderType`. An unrecognised type leaves the default title.
        if (orderType.equals("免费")) {
            setActionBarTitle(this, R.string.title_activity_mianfeianzhuang);
        } else if (orderType.equals("自费")) {
            setActionBarTitle(this, R.string.title_activity_zifeianzhuang);
        }

        imageView1 = (ImageView) findViewById(R.id.wapianimage1_azdd);
        imageView2 = (ImageView) findViewById(R.id.wapianimage2_azdd);
        imageView3 = (ImageView) findViewById(R.id.wapianimage3_azdd);
        imageView4 = (ImageView) findViewById(R.id.wapianimage4_azdd);
        imageView5 = (ImageView) findViewById(R.id.wapianimage5_azdd);
        imageView6 = (ImageView) findViewById(R.id.wapianimage6_azdd);
        imageView7 = (ImageView) findViewById(R.id.wapianimage7_azdd);
        imageView8 = (ImageView) findViewById(R.id.wapianimage8_azdd);
        //点击事件
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView8.setOnClickListener(this);

        recommendInput = (EditText) findViewById(R.id.et_tuijian_dzhz);

        // This second check matches the romanised type values, so either spelling sets the same
        // two titles.
        if (orderType.equals("mianfei")) {
            setActionBarTitle(this, R.string.title_activity_mianfeianzhuang);
        } else if (orderType.equals("zifei")) {
            setActionBarTitle(this, R.string.title_activity_zifeianzhuang);
        }
        submitButton = (Button) findViewById(R.id.btn_submit_mfaz);
        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_mfaz);
        addImageLayout = (LinearLayout) findViewById(R.id.ll_addimg_mfaz);
        addImageView = (ImageView) findViewById(R.id.iv_addimg_mfaz);
        submitButton.setOnClickListener(this);
        addImageView.setOnClickListener(this);
    }

    /**
     * `sessionMode` is set before `MainAc` opens.
     */
    private void goToMain() {
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }

    /**
     * Request 1 is the order upload. Success shows the server's info, then a fixed toast, and then
     * goes to the main screen.
     */
    @Override
    protected void onSuccess2(String result, String info, int whichRequest) {
        showToast(info);
        switch (whichRequest) {
            case 1:
                showToast("添加信息成功！");
                goToMain();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns null data, which leaves the slot and `photoCount` unchanged.
        if (data == null) return;
        File file = ImageUtil.handleImageResult(this, requestCode, data, 400);
        if (file != null) {
            // The chosen slot both stores the file under its key and shows the decoded bitmap.
            // Exactly one branch matches any `selectedSlot` from 1 to 8.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (selectedSlot == 1) {
                imageFiles.put("wapianimage1", file);
                imageView1.setImageBitmap(bitmap);
                photoCount++;
            }
            if (selectedSlot == 2) {
                imageFiles.put("wapianimage2", file);
                imageView2.setImageBitmap(bitmap);
                photoCount++;
            }
            if (selectedSlot == 3) {
                imageFiles.put("wapianimage3", file);
                imageView3.setImageBitmap(bitmap);
                photoCount++;
            }
            if (selectedSlot == 4) {
                imageFiles.put("wapianimage4", file);
                imageView4.setImageBitmap(bitmap);
                photoCount++;
            }
            if (selectedSlot == 5) {
                imageFiles.put("wapianimage5", file);
                imageView5.setImageBitmap(bitmap);
                photoCount++;
            }
            if (selectedSlot == 6) {
                imageFiles.put("wapianimage6", file);
                imageView6.setImageBitmap(bitmap);
                photoCount++;
            }
            if (selectedSlot == 7) {
                imageFiles.put("wapianimage7", file);
                imageView7.setImageBitmap(bitmap);
                photoCount++;
            }
            if (selectedSlot == 8) {
                imageFiles.put("wapianimage8", file);
                imageView8.setImageBitmap(bitmap);
                photoCount++;
            }
            // The increments above are replaced by the map size, so replacing a photo does not
            // inflate the count. Picking slot 2 twice leaves `photoCount` at 1, not 2.
            photoCount = imageFiles.size();
        }
    }

    /**
     * Each slot case records its number before opening the picker, because the result callback
     * relies on `selectedSlot` to know where the image goes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wapianimage1_azdd:
                selectedSlot = 1;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.wapianimage2_azdd:
                selectedSlot = 2;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.wapianimage3_azdd:
                selectedSlot = 3;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.wapianimage4_azdd:
                selectedSlot = 4;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.wapianimage5_azdd:
                selectedSlot = 5;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.wapianimage6_azdd:
                selectedSlot = 6;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.wapianimage7_azdd:
                selectedSlot = 7;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.wapianimage8_azdd:
                selectedSlot = 8;
                ImageUtil.showImagePicker(this);
                break;
            // This reveals slots 5 to 8 by swapping which layout is visible.
            case R.id.iv_addimg_mfaz:
                addImageLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_submit_mfaz:
                // A missing user id or the id "1" both send the user to login instead of
                // submitting.
                if (StringUtils.isEmpty(PreferenceStore.UserPrefs.getUserId())) {
                    openActivity(LoginAc.class);
                    return;
                }
                if ("1".equals(PreferenceStore.UserPrefs.getUserId())) {
                    openActivity(LoginAc.class);
                } else {
                    boolean pass = checkAndCollect();
                    if (pass) {
                        // The upload posts `params` as filled by `onCreate` and `checkAndCollect`,
                        // together with whichever slots hold a photo.
                        sendRequestWithFiles("http://203.0.113.10/app/yuyuepower/edit?s=s", params, imageFiles, "居民订单 - 提交", 1);
                    }
                }
                break;
        }
    }

    /**
     * Any failed request also shows its error text as a toast, after the base class handling.
     */
    @Override
    protected void showError(String result, int whichRquest) {
        super.showError(result, whichRquest);
        showToast(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mianfeianzhuangpage2);
        // Every extra below is read once and written into `params` for the final upload.
        orderType = getIntent().getStringExtra("type");
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("province", getIntent().getStringExtra("province"));
        params.put("city", getIntent().getStringExtra("city"));
        params.put("area", getIntent().getStringExtra("area"));
        params.put("name", getIntent().getStringExtra("name"));
        params.put("power1", getIntent().getStringExtra("power1"));
        params.put("mobile", getIntent().getStringExtra("mobile"));
        params.put("types", getIntent().getStringExtra("types"));
        params.put("roomcard", getIntent().getStringExtra("roomcard"));
        // This overwrites the "types" value taken from the intent just above, so the order type
        // from "type" is what gets sent.
        params.put("types", orderType);
        params.put("source", "1");
        initViews();
    }
}
