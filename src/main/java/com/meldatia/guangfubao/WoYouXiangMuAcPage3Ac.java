/*
 * Final screen of the project form: it collects up to twelve bill photos and an electricity-usage
 * value, then submits the form fields together with every picked file through
 * sendRequestWithFiles. onCreate takes the two maps and, when present, the file map from the
 * second screen, so photos from both screens end up in one map under powerimageN and dianfeiimageN
 * keys. Slots work as on the second screen: a tap records imageIndex and opens the picker, and
 * onActivityResult stores and counts the file. Submitting runs checkAndPrepare, which adds the
 * usage value to the answer map and serializes it under alljson, and only then sends the request
 * with tag 1. onSuccess2 handles that tag by showing a toast and returning to the main screen.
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

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated //我有项目
public class WoYouXiangMuAcPage3Ac extends BaseActivity {

    private HashMap<String, File> imageFiles = new HashMap<>();
    /**
     * Counts only photos picked on this screen; it starts at 0 even when files came over from the
     * second screen.
     */
    private int imageCount;
    private ImageView dianfeiImage1;
    private ImageView dianfeiImage2;
    private ImageView dianfeiImage3;
    private ImageView dianfeiImage4;
    private ImageView dianfeiImage5;
    private ImageView dianfeiImage6;
    private ImageView dianfeiImage7;
    private ImageView dianfeiImage8;
    private ImageView dianfeiImage9;
    private ImageView dianfeiImage10;
    private ImageView dianfeiImage11;
    private ImageView dianfeiImage12;
    private EditText yongdianliangEdit;
    private LinearLayout secondImgsLayout;
    private LinearLayout thirdImgsLayout;
    private LinearLayout addImgLayout;
    private ImageView addImgView;
    /**
     * Last slot number tapped, read by onActivityResult to choose the key and the view.
     */
    private int imageIndex;
    private HashMap<String, String> formData;
    private HashMap<String, String> mapData;
    private Button submitButton;

    /**
     * Accepts either no bill photos or at least four: 0 passes, 1 to 3 show the reminder and
     * return false, and 4 or more pass. On success it changes mapData and formData, so it must run
     * just before the request that sends formData.
     */
    private boolean checkAndPrepare() {
        Bundle bundle=new Bundle();
        boolean isBack = true;
        String msg = null;
        if (imageCount>0&&imageCount < 4) msg = "照片最少 4 张";
        else {
            isBack = false;
            // The usage text is stored untrimmed, and a repeated submit overwrites the same key.
            mapData.put("yongdianliang",yongdianliangEdit.getText().toString());
            // The whole answer map from the first screen, now including the usage value, becomes
            // one JSON string stored under alljson.
            JSONObject ob=new JSONObject(mapData);
            formData.put("alljson",ob.toString());
        }

        if (isBack) {
            bundle.putString("message", msg);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        return true;
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_wyxm);

        dianfeiImage1 = (ImageView) findViewById(R.id.dianfeiimage1_wyxm);
        dianfeiImage2 = (ImageView) findViewById(R.id.dianfeiimage2_wyxm);
        dianfeiImage3 = (ImageView) findViewById(R.id.dianfeiimage3_wyxm);
        dianfeiImage4 = (ImageView) findViewById(R.id.dianfeiimage4_wyxm);
        dianfeiImage5 = (ImageView) findViewById(R.id.dianfeiimage5_wyxm);
        dianfeiImage6 = (ImageView) findViewById(R.id.dianfeiimage6_wyxm);
        dianfeiImage7 = (ImageView) findViewById(R.id.dianfeiimage7_wyxm);
        dianfeiImage8 = (ImageView) findViewById(R.id.dianfeiimage8_wyxm);
        dianfeiImage9 = (ImageView) findViewById(R.id.dianfeiimage9_wyxm);
        dianfeiImage10 = (ImageView) findViewById(R.id.dianfeiimage10_wyxm);
        dianfeiImage11 = (ImageView) findViewById(R.id.dianfeiimage11_wyxm);
        dianfeiImage12 = (ImageView) findViewById(R.id.dianfeiimage12_wyxm);
        dianfeiImage12.setOnClickListener(this);
        dianfeiImage11.setOnClickListener(this);
        dianfeiImage10.setOnClickListener(this);
        dianfeiImage9.setOnClickListener(this);
        dianfeiImage8.setOnClickListener(this);
        dianfeiImage7.setOnClickListener(this);
        dianfeiImage6.setOnClickListener(this);
        dianfeiImage5.setOnClickListener(this);
        dianfeiImage4.setOnClickListener(this);
        dianfeiImage3.setOnClickListener(this);
        dianfeiImage2.setOnClickListener(this);
        dianfeiImage1.setOnClickListener(this);

        yongdianliangEdit = (EditText) findViewById(R.id.et_yongdianliang_wyxm);
        secondImgsLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_wyxm);
        thirdImgsLayout = (LinearLayout) findViewById(R.id.ll_thirdimgs_wyxm);
        addImgLayout = (LinearLayout) findViewById(R.id.ll_addimg_wyxm);
        addImgView = (ImageView) findViewById(R.id.iv_addimg_wyxm);
        submitButton = (Button) findViewById(R.id.btn_submit_wyxm);

        addImgView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onSuccess2(String resultStr, String from, int what) {
        switch (what) {
            case 1:
                showToast("添加信息成功！");
                //返回主页
                returnToMain();
                break;
        }
    }

    private void returnToMain() {
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As on the second screen, a null file from ImageUtil leaves everything unchanged.
        File fileImg = ImageUtil.handleImageResult(this, requestCode, data, 400);

        if (null != fileImg) {
            String pth = fileImg.getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(pth);
            // Checked before the put below, because after it the key always exists. Example:
            // picking slot 3 twice gives replaced false and then true, so imageCount goes from 0
            // to 1, and then from 1 to 2 and back to 1.
            boolean replaced = imageFiles.containsKey("dianfeiimage" + imageIndex);
            if (imageIndex == 1) {
                imageFiles.put("dianfeiimage1", fileImg);
                dianfeiImage1.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 2) {
                imageFiles.put("dianfeiimage2", fileImg);
                dianfeiImage2.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 3) {
                imageFiles.put("dianfeiimage3", fileImg);
                dianfeiImage3.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 4) {
                imageFiles.put("dianfeiimage4", fileImg);
                dianfeiImage4.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 5) {
                imageFiles.put("dianfeiimage5", fileImg);
                dianfeiImage5.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 6) {
                imageFiles.put("dianfeiimage6", fileImg);
                dianfeiImage6.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 7) {
                imageFiles.put("dianfeiimage7", fileImg);
                dianfeiImage7.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 8) {
                imageFiles.put("dianfeiimage8", fileImg);
                dianfeiImage8.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 9) {
                imageFiles.put("dianfeiimage9", fileImg);
                dianfeiImage9.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 10) {
                imageFiles.put("dianfeiimage10", fileImg);
                dianfeiImage10.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 11) {
                imageFiles.put("dianfeiimage11", fileImg);
                dianfeiImage11.setImageBitmap(bitmap);
                imageCount++;
            }
            if (imageIndex == 12) {
                imageFiles.put("dianfeiimage12", fileImg);
                dianfeiImage12.setImageBitmap(bitmap);
                imageCount++;
            }
            // Undoes the increment when the slot already held a file, so imageCount tracks the
            // slots filled on this screen and never counts photos from the second screen.
            if (replaced) imageCount--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addimg_wyxm:
                // The first tap shows the second group; the next tap shows the third group and
                // hides the add control, after which no further group can be shown.
                if (secondImgsLayout.getVisibility() == View.GONE)
                    secondImgsLayout.setVisibility(View.VISIBLE);
                else {
                    thirdImgsLayout.setVisibility(View.VISIBLE);
                    addImgLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_submit_wyxm:
                if (checkAndPrepare()) {
                    // Tag 1 is the value onSuccess2 matches to finish the flow. The file map holds
                    // this screen's photos plus any forwarded from the second screen.
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", formData, imageFiles, "我有项目 - 提交", 1);
                }
                break;
            case R.id.dianfeiimage1_wyxm:
                imageIndex = 1;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage2_wyxm:
                imageIndex = 2;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage3_wyxm:
                imageIndex = 3;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage4_wyxm:
                imageIndex = 4;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage5_wyxm:
                imageIndex = 5;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage6_wyxm:
                imageIndex = 6;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage7_wyxm:
                imageIndex = 7;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage8_wyxm:
                imageIndex = 8;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage9_wyxm:
                imageIndex = 9;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.dianfeiimage10_wyxm:
                imageIndex = 10;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage11_wyxm:
                imageIndex = 11;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.dianfeiimage12_wyxm:
                imageIndex = 12;
                ImageUtil.showImagePicker(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wuyouxiangmuacpage3);

        formData = (HashMap<String, String>) getIntent().getSerializableExtra("formData");
        mapData = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        // The extra is read twice; when it is absent, as after Skip on the second screen, the
        // empty map created with the field stays in use.
        if (null != (HashMap<String, File>) getIntent().getSerializableExtra("files")) {
            imageFiles = (HashMap<String, File>) getIntent().getSerializableExtra("files");
        }

        initViews();
    }
}
