/*
 * Second step of the sign-up form: it receives the two maps from the first page, lets the user
 * attach photos to up to eight slots, and submits everything in one request together with the
 * photo files. A slot click stores its number in selectedSlot and opens ImageUtil's picker.
 * onActivityResult then files the returned image under that slot's key and previews it. On submit,
 * validatePhotos enforces the photo count and packs the record map into JSON. onSuccess2 handles
 * the reply for request code 1 by showing a toast and opening MainAc.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated

//第二步
public class ChangShangJiaMengPage2Ac extends BaseActivity {


    private ImageView photoSlot1;
    private ImageView photoSlot2;
    private ImageView photoSlot3;
    private ImageView photoSlot4;
    private ImageView photoSlot5;
    private ImageView photoSlot6;
    private ImageView photoSlot7;
    private ImageView photoSlot8;

    private LinearLayout secondImagesLayout;
    private LinearLayout addImageLayout;
    private ImageView addImageView;

    private Button submitButton;

    /**
     * Upload settings from page one; validatePhotos adds alljson and source before sending.
     */
    private HashMap<String, String> formData;
    /**
     * Record fields from page one; they go out only as the alljson JSON string.
     */
    private HashMap<String, String> mapData;

    /**
     * Photo files keyed pimage1 to pimage8 by slot; picking again for a slot replaces its file.
     */
    private HashMap<String, File> imageFiles = new HashMap<String, File>();
    /**
     * Number of filled slots, reset to imageFiles.size() after each pick.
     */
    private int imageCount;

    /**
     * Slot (1 to 8) whose picker is open; the picker result carries no slot, so onActivityResult
     * reads it from here.
     */
    private int selectedSlot;

    private boolean validatePhotos() {
        Bundle bundle = new Bundle();

        // No photos is accepted, 1 to 3 are rejected and 4 to 8 pass; e.g. a count of 3 shows the
        // reminder and returns false.
        if (imageCount > 0 && imageCount < 4) {
            bundle.putString("message", "照片最少 4 张");
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }

        // Built on each attempt, and put replaces any earlier alljson, so repeated submits send
        // the current map.
        JSONObject jsonObject = new JSONObject(mapData);
        formData.put("alljson", jsonObject.toString());
        formData.put("source", "1");

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_changshangjiamengpage2);

        // 获取第一页的信息
        formData = (HashMap<String, String>) getIntent().getSerializableExtra("formData");
        mapData = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        initViews();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_csjm);

        //第二页的信息
        photoSlot1 = (ImageView) findViewById(R.id.pimage1_csjm);
        photoSlot2 = (ImageView) findViewById(R.id.pimage2_csjm);
        photoSlot3 = (ImageView) findViewById(R.id.pimage3_csjm);
        photoSlot4 = (ImageView) findViewById(R.id.pimage4_csjm);
        photoSlot5 = (ImageView) findViewById(R.id.pimage5_csjm);
        photoSlot6 = (ImageView) findViewById(R.id.pimage6_csjm);
        photoSlot7 = (ImageView) findViewById(R.id.pimage7_csjm);
        photoSlot8 = (ImageView) findViewById(R.id.pimage8_csjm);

        photoSlot1.setOnClickListener(this);
        photoSlot2.setOnClickListener(this);
        photoSlot3.setOnClickListener(this);
        photoSlot4.setOnClickListener(this);
        photoSlot5.setOnClickListener(this);
        photoSlot6.setOnClickListener(this);
        photoSlot7.setOnClickListener(this);
        photoSlot8.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit_csjm);

        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_csjm);
        addImageLayout = (LinearLayout) findViewById(R.id.ll_addimg_csjm);
        addImageView = (ImageView) findViewById(R.id.iv_addimg_csjm);

        submitButton.setOnClickListener(this);
        addImageView.setOnClickListener(this);

    }

    private void goToMain() {
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }

    @Override
    protected void onSuccess2(String response, String msg, int whichCode) {
        switch (whichCode) {
            case 1:
                showToast("添加信息成功！");
                goToMain();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null file means no image came back, and nothing changes; otherwise the file is decoded
        // in full for the preview.
        File f = ImageUtil.handleImageResult(this,requestCode,data,400);
        Bitmap bm;

        if (f != null) {
            bm = BitmapFactory.decodeFile(f.getPath());

            if (selectedSlot == 1) {
                imageFiles.put("pimage1", f);
                photoSlot1.setImageBitmap(bm);
                imageCount++;
            }
            if (selectedSlot == 2) {
                imageFiles.put("pimage2", f);
                photoSlot2.setImageBitmap(bm);
                imageCount++;
            }
            if (selectedSlot == 3) {
                imageFiles.put("pimage3", f);
                photoSlot3.setImageBitmap(bm);
                imageCount++;
            }
            if (selectedSlot == 4) {
                imageFiles.put("pimage4", f);
                photoSlot4.setImageBitmap(bm);
                imageCount++;
            }
            if (selectedSlot == 5) {
                imageFiles.put("pimage5", f);
                photoSlot5.setImageBitmap(bm);
                imageCount++;
            }
            if (selectedSlot == 6) {
                imageFiles.put("pimage6", f);
                photoSlot6.setImageBitmap(bm);
                imageCount++;
            }
            if (selectedSlot == 7) {
                imageFiles.put("pimage7", f);
                photoSlot7.setImageBitmap(bm);
                imageCount++;
            }
            if (selectedSlot == 8) {
                imageFiles.put("pimage8", f);
                photoSlot8.setImageBitmap(bm);
                imageCount++;
            }
            // Replaces the increment above with the count of distinct slots, so picking slot 2
            // twice leaves the count at 1, not 2.
            imageCount = imageFiles.size();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pimage1_csjm:
                selectedSlot = 1;
                // Each slot case records its number before opening the picker, whose result
                // arrives in onActivityResult.
                ImageUtil.showImagePicker(this);
                break;
            case R.id.pimage2_csjm:
                selectedSlot = 2;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.pimage3_csjm:
                selectedSlot = 3;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.pimage4_csjm:
                selectedSlot = 4;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.pimage5_csjm:
                selectedSlot = 5;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.pimage6_csjm:
                selectedSlot = 6;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.pimage7_csjm:
                selectedSlot = 7;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.pimage8_csjm:
                selectedSlot = 8;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.iv_addimg_csjm:
                // Reveals the second row of slots and hides the add control; nothing here hides
                // the row again.
                addImageLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_submit_csjm:
                if (validatePhotos()) {
                    // Request code 1 matches the case in onSuccess2, which reports success and
                    // opens MainAc.
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit",formData, imageFiles, "厂商加盟 - 提交", 1);
                }
                break;
        }
    }
}
