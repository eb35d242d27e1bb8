/*
 * Second screen of the project form: it lets the user fill up to eight photo slots and forwards
 * the two maps from the first screen, plus a map of picked files, to the third screen. Tapping a
 * slot stores its number in imageIndex and opens the shared picker. onActivityResult gets the
 * resulting file from ImageUtil and stores it under the key powerimageN for that slot. Next
 * requires at least four stored photos, while Skip forwards only the two maps, so the third screen
 * then starts with no files from here.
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

import java.io.File;
import java.util.HashMap;

@Deprecated //我有项目
public class WoYouXiangMuAcPage2Ac extends BaseActivity {

    /**
     * Both maps arrive from the first screen in onCreate and are passed on unchanged.
     */
    private HashMap<String, String> formData;
    private HashMap<String, String> mapData;
    private LinearLayout secondImgsLayout;
    private LinearLayout addImgLayout;
    /**
     * Tapping it shows secondImgsLayout and hides addImgLayout; nothing on this screen hides the
     * second group again.
     */
    private ImageView addImgView;
    private ImageView powerImage1;
    private ImageView powerImage2;
    private ImageView powerImage3;
    private ImageView powerImage4;
    private ImageView powerImage5;
    private ImageView powerImage6;
    private ImageView powerImage7;
    private ImageView powerImage8;
    private Button nextButton;
    private Button skipButton;

    /**
     * Keyed by slot name, so picking a slot again replaces its file instead of adding one; the map
     * reaches the third screen only through Next.
     */
    private HashMap<String, File> imageFiles = new HashMap<>();
    /**
     * imageIndex records which slot was tapped before the picker opens. onActivityResult uses it
     * to put the result in that slot. imageCount is the number of slots that hold a photo.
     */
    private int imageIndex, imageCount;

    /**
     * Shows a reminder and returns false while fewer than four slots hold a photo. Example: slots
     * 1, 2 and 5 filled gives 3 and blocks; filling slot 7 as well gives 4 and passes.
     */
    private boolean checkImageCount() {
        boolean flag = true;
        Bundle bundle;
        String msg = null;
        if (imageCount < 4) msg = "照片最少 4 张";
        else {
            flag = false;
        }

        if (flag) {
            bundle = new Bundle();
            bundle.putString("message", msg);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        return true;
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_wyxm);

        powerImage1 = (ImageView) findViewById(R.id.powerimage1_wyxm);
        powerImage2 = (ImageView) findViewById(R.id.powerimage2_wyxm);
        powerImage3 = (ImageView) findViewById(R.id.powerimage3_wyxm);
        powerImage4 = (ImageView) findViewById(R.id.powerimage4_wyxm);
        powerImage5 = (ImageView) findViewById(R.id.powerimage5_wyxm);
        powerImage6 = (ImageView) findViewById(R.id.powerimage6_wyxm);
        powerImage7 = (ImageView) findViewById(R.id.powerimage7_wyxm);
        powerImage8 = (ImageView) findViewById(R.id.powerimage8_wyxm);

        powerImage1.setOnClickListener(this);
        powerImage2.setOnClickListener(this);
        powerImage3.setOnClickListener(this);
        powerImage4.setOnClickListener(this);
        powerImage5.setOnClickListener(this);
        powerImage6.setOnClickListener(this);
        powerImage7.setOnClickListener(this);
        powerImage8.setOnClickListener(this);

        secondImgsLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_wyxm);
        addImgLayout = (LinearLayout) findViewById(R.id.ll_addimg_wyxm);
        addImgView = (ImageView) findViewById(R.id.iv_addimg_wyxm);
        skipButton = (Button) findViewById(R.id.btn_skip_wyxm);
        nextButton = (Button) findViewById(R.id.btn_next2_wyxm);

        addImgView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null file from ImageUtil leaves the slots, the map and the count unchanged.
        File fileImg = ImageUtil.handleImageResult(this, requestCode, data, 400);

        if (null != fileImg) {
            String pth = fileImg.getPath();
            // The preview is decoded straight from the saved file path and shown in the tapped
            // slot.
            Bitmap bitmap = BitmapFactory.decodeFile(pth);
            // imageIndex still holds the slot tapped before the picker opened; its starting value
            // 0 matches no branch, so a result then updates only the count line below.
            if (imageIndex == 1) {
                imageFiles.put("powerimage1", fileImg);
                powerImage1.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 2) {
                imageFiles.put("powerimage2", fileImg);
                powerImage2.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 3) {
                imageFiles.put("powerimage3", fileImg);
                powerImage3.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 4) {
                imageFiles.put("powerimage4", fileImg);
                powerImage4.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 5) {
                imageFiles.put("powerimage5", fileImg);
                powerImage5.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 6) {
                imageFiles.put("powerimage6", fileImg);
                powerImage6.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 7) {
                imageFiles.put("powerimage7", fileImg);
                powerImage7.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 8) {
                imageFiles.put("powerimage8", fileImg);
                powerImage8.setImageBitmap(bitmap);
                imageCount++;
            }
            // The increments above are overwritten with the map size, so picking slot 2 twice
            // still counts one photo: the second pick raises imageCount from 1 to 2, then this
            // line resets it to 1.
            imageCount = imageFiles.size();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_addimg_wyxm:
                addImgLayout.setVisibility(View.GONE);
                secondImgsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_next2_wyxm:
                if (checkImageCount()) {
                    bundle = new Bundle();
                    bundle.putSerializable("formData", formData);
                    bundle.putSerializable("files", imageFiles);
                    bundle.putSerializable("map", mapData);
                    openActivityWithAnimation(WoYouXiangMuAcPage3Ac.class, bundle);
                }
                break;
            // Skip bypasses the four-photo minimum and leaves out the files key, so photos picked
            // on this screen are not forwarded.
            case R.id.btn_skip_wyxm:
                bundle = new Bundle();
                bundle.putSerializable("formData", formData);
                bundle.putSerializable("map", mapData);
                openActivityWithAnimation(WoYouXiangMuAcPage3Ac.class, bundle);
                break;
            case R.id.powerimage1_wyxm:
                // Each slot records its number before opening the picker, because onActivityResult
                // reads only this field to decide where the result goes.
                imageIndex = 1;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.powerimage2_wyxm:
                imageIndex = 2;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.powerimage3_wyxm:
                imageIndex = 3;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.powerimage4_wyxm:
                imageIndex = 4;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.powerimage5_wyxm:
                imageIndex = 5;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.powerimage6_wyxm:
                imageIndex = 6;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.powerimage7_wyxm:
                imageIndex = 7;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.powerimage8_wyxm:
                imageIndex = 8;
                ImageUtil.showImagePicker(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wuyouxiangmuacpage2);

        // Unchecked casts of the extras put by the first screen; a missing extra leaves the field
        // null, and that null is forwarded as is.
        formData = (HashMap<String, String>) getIntent().getSerializableExtra("formData");
        mapData = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        initViews();
    }
}
