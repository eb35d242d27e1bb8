/*
 * Gathers a region, company name, contact name, mobile number and up to sixteen photos in two
 * groups of eight, then checks them and sends them with the files in one request. A click on a
 * photo slot records its number in currentSlot and opens ImageUtil's picker. onActivityResult
 * stores the returned file under that slot's key and keeps the two group counters in step with
 * imageFiles. The submit click runs checkAndFillForm, which fills postParams, and then calls
 * sendRequestWithFiles with id 1. onSuccess2 answers that id with a toast and a jump to MainAc.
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
import android.widget.TextView;

import app.user.PreferenceStore;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.TextFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class JianKongJiaMengAc extends BaseActivity {

    private EditText companyEdit;
    private EditText linkNameEdit;
    private EditText mobileEdit;
    private TextView areaTextView;
    /**
     * First photo group. Each view shows the picture chosen for it, and a click on it makes it the
     * target slot (1 to 8) for the next picked image.
     */
    private ImageView jrdzImage1;
    private ImageView jrdzImage2;
    private ImageView jrdzImage3;
    private ImageView jrdzImage4;
    private ImageView jrdzImage5;
    private ImageView jrdzImage6;
    private ImageView jrdzImage7;
    private ImageView jrdzImage8;
    /**
     * Second photo group. Clicks on these views select slots 9 to 16.
     */
    private ImageView jkymImage1;
    private ImageView jkymImage2;
    private ImageView jkymImage3;
    private ImageView jkymImage4;
    private ImageView jkymImage5;
    private ImageView jkymImage6;
    private ImageView jkymImage7;
    private ImageView jkymImage8;
    private Button submitButton;
    private LinearLayout provinceLayout;
    /**
     * Each add row is hidden and its paired second row is shown by a click on its add button. The
     * pairs are addImagesLayout with secondImagesLayout, and addImagesLayout2 with
     * secondImagesLayout2.
     */
    private LinearLayout addImagesLayout;
    private LinearLayout secondImagesLayout;
    private LinearLayout addImagesLayout2;
    private LinearLayout secondImagesLayout2;
    private ImageView addImageView;
    private ImageView addImageTwoView;
    private String address;
    /**
     * Ids from the region picker. Indices 0, 1 and 2 are sent as province, city and area, so the
     * list needs at least three entries.
     */
    private ArrayList<String> areaIds;
    private String companyName;
    private String linkName;
    private String mobile;
    /**
     * Set from the last region result: true when it carried a non-null id list. Validation checks
     * it before any other field.
     */
    private boolean areaSelected;
    /**
     * Number of distinct slots 1 to 8 that hold a file. The size check at the end of
     * onActivityResult keeps it equal to the jrdz keys in imageFiles.
     */
    private int filledFirstGroup;

    // 1-8: jrdz image slots, 9-16: jkym image slots
    private int currentSlot;
    /**
     * Number of distinct slots 9 to 16 that hold a file, kept in step with the jkym keys in the
     * same way.
     */
    private int filledSecondGroup;
    /**
     * Text fields that are turned into one JSON object for the alljson parameter. Entries are
     * overwritten on each valid submit and never cleared.
     */
    HashMap<String, String> formFields = new HashMap<String, String>();
    private HashMap<String, String> postParams = new HashMap<String, String>();
    /**
     * Picked files keyed by upload field name (jrdzimg1 to 8, jkymimg1 to 8). Picking a slot again
     * replaces its entry instead of adding a new one.
     */
    private HashMap<String, File> imageFiles = new HashMap<String, File>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiankongjiameng);
        initViews();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, shows that message through
     * ReminderDialogBox and returns false. Only when every check passes does it fill postParams
     * and return true. Each photo group may be empty or hold at least four photos.
     */
    private boolean checkAndFillForm() {
        companyName = companyEdit.getText().toString().trim();
        linkName = linkNameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        Bundle bundle = new Bundle();
        String message;
        if (!areaSelected) {
            message = "请选择地区";
        } else if (TextFormatUtil.isBlank(companyName)) {
            message = "公司名称不能为空！";
        } else if (TextFormatUtil.isBlank(linkName)) {
            message = "联系人不能为空！";
        } else if (TextFormatUtil.isBlank(mobile)) {
            message = "手机号不能为空！";
        }
        else if (filledFirstGroup > 0 && filledFirstGroup < 4) {
            message = "已接入电站照片最少4张！";
        } else if ((filledSecondGroup > 0) && (filledSecondGroup < 4)) {
            message = "电站监控页面照片最少4张！";
        } else {
            // postParams is a field reused on every submit, so puts with the same keys overwrite
            // earlier values.
            postParams.put("uid", PreferenceStore.UserPrefs.getUserId());
            postParams.put("table", "hezuo_jiankong");
            postParams.put("lanmu", "jiameng");
            postParams.put("imgname1", "jkymimg");
            postParams.put("imgname2", "jrdzimg");


            // areaSelected only guarantees that areaIds is non-null. get(2) throws
            // IndexOutOfBoundsException if the picker returned fewer than three ids.
            formFields.put("province", areaIds.get(0));
            formFields.put("city", areaIds.get(1));
            formFields.put("area", areaIds.get(2));
            formFields.put("company", companyName);
            formFields.put("linkname", linkName);
            formFields.put("mobile", mobile);
            formFields.put("dizhi", address);
            // JSONObject builds a JSON object from the map, and its string form becomes the single
            // alljson parameter.
            JSONObject jsonObject = new JSONObject(formFields);
            postParams.put("alljson", jsonObject.toString());
            postParams.put("source", "1");
            return true;
        }
        bundle.putString("message", message);
        this.startActivityNoAnim(ReminderDialogBox.class, bundle);
        return false;
    }

    /**
     * Binds the views and registers this activity as click listener for all sixteen photo slots,
     * submit, the region row and both add buttons, so every interaction goes through onClick.
     * Contact name and mobile are prefilled from PreferenceStore but stay editable.
     */
    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_jkjm);
        companyEdit = (EditText) findViewById(R.id.et_company_jkjm);
        linkNameEdit = (EditText) findViewById(R.id.et_linkname_jkjm);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_jkjm);
        linkNameEdit.setText(PreferenceStore.UserPrefs.getRealName());
        mobileEdit.setText(PreferenceStore.UserPrefs.getMobile());

        jrdzImage1 = (ImageView) findViewById(R.id.jrdzimg1_jkjm);
        jrdzImage2 = (ImageView) findViewById(R.id.jrdzimg2_jkjm);
        jrdzImage3 = (ImageView) findViewById(R.id.jrdzimg3_jkjm);
        jrdzImage4 = (ImageView) findViewById(R.id.jrdzimg4_jkjm);
        jrdzImage5 = (ImageView) findViewById(R.id.jrdzimg5_jkjm);
        jrdzImage6 = (ImageView) findViewById(R.id.jrdzimg6_jkjm);
        jrdzImage7 = (ImageView) findViewById(R.id.jrdzimg7_jkjm);
        jrdzImage8 = (ImageView) findViewById(R.id.jrdzimg8_jkjm);

        jrdzImage1.setOnClickListener(this);
        jrdzImage2.setOnClickListener(this);
        jrdzImage3.setOnClickListener(this);
        jrdzImage4.setOnClickListener(this);
        jrdzImage5.setOnClickListener(this);
        jrdzImage6.setOnClickListener(this);
        jrdzImage7.setOnClickListener(this);
        jrdzImage8.setOnClickListener(this);

        jkymImage1 = (ImageView) findViewById(R.id.jkymimg1_jkjm);
        jkymImage2 = (ImageView) findViewById(R.id.jkymimg2_jkjm);
        jkymImage3 = (ImageView) findViewById(R.id.jkymimg3_jkjm);
        jkymImage4 = (ImageView) findViewById(R.id.jkymimg4_jkjm);
        jkymImage5 = (ImageView) findViewById(R.id.jkymimg5_jkjm);
        jkymImage6 = (ImageView) findViewById(R.id.jkymimg6_jkjm);
        jkymImage7 = (ImageView) findViewById(R.id.jkymimg7_jkjm);
        jkymImage8 = (ImageView) findViewById(R.id.jkymimg8_jkjm);

        jkymImage1.setOnClickListener(this);
        jkymImage2.setOnClickListener(this);
        jkymImage3.setOnClickListener(this);
        jkymImage4.setOnClickListener(this);
        jkymImage5.setOnClickListener(this);
        jkymImage6.setOnClickListener(this);
        jkymImage7.setOnClickListener(this);
        jkymImage8.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit_jkjm);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_jkjm);
        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_jkjm);
        secondImagesLayout2 = (LinearLayout) findViewById(R.id.ll_secendimgs2_jkjm);
        addImagesLayout = (LinearLayout) findViewById(R.id.ll_addimg_jkjm);
        addImagesLayout2 = (LinearLayout) findViewById(R.id.ll_addimg2_jkjm);
        addImageView = (ImageView) findViewById(R.id.iv_addimg_jkjm);
        addImageTwoView = (ImageView) findViewById(R.id.iv_addimg2_jkjm);
        areaTextView = (TextView) findViewById(R.id.tv_area_jkjm);
        submitButton.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        addImageTwoView.setOnClickListener(this);
    }


    /**
     * Sets the shared static MyApp.sessionMode before opening MainAc, so the value is already in
     * place when MainAc starts.
     */
    private void goToMain() {
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }

    /**
     * Overrides BaseActivity's success hook. what is the id passed as the last argument to
     * sendRequestWithFiles, which is 1 for the submit here; other ids are ignored.
     */
    @Override
    protected void onSuccess2(String result, String info, int what) {
        if (what == 1) {
            showToast("添加信息成功！");
            goToMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent ends handling at once, leaving region, files and counters unchanged.
        if (data == null) return;
        // Request code 1 belongs to the region picker started from onClick. It replaces address
        // and areaIds, and a result without an id list sets areaSelected back to false.
        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            address = bundle.getString("areaName");
            areaIds = bundle.getStringArrayList("areaID");
            areaTextView.setText(address);
            areaSelected = areaIds != null;
        }

        // Codes 99 and 100 both go through ImageUtil.handleImageResult, and a null file ends
        // handling with nothing stored. The file is routed by currentSlot, which holds whichever
        // slot was clicked last.
        switch (requestCode) {
            case 99:
            case 100:
                File imageF = ImageUtil.handleImageResult(this, requestCode, data, 400);
                if (imageF == null) return;
                Bitmap bitmapExtra = BitmapFactory.decodeFile(imageF.getPath());
                // Map size before the put, used below to tell a newly filled slot from a replaced
                // one.
                int sizeBefore = imageFiles.size();
                // Each branch stores under its own key, shows the bitmap and bumps its group
                // counter whether or not the slot was already filled. The check after the branches
                // undoes the bump on a re-pick.
                if (currentSlot == 1) {
                    imageFiles.put("jrdzimg1", imageF);
                    jrdzImage1.setImageBitmap(bitmapExtra);
                    filledFirstGroup++;
                }
                if (currentSlot == 2) {
                    imageFiles.put("jrdzimg2", imageF);
                    jrdzImage2.setImageBitmap(bitmapExtra);
                    filledFirstGroup++;
                }
                if (currentSlot == 3) {
                    imageFiles.put("jrdzimg3", imageF);
                    jrdzImage3.setImageBitmap(bitmapExtra);
                    filledFirstGroup++;
                }
                if (currentSlot == 4) {
                    imageFiles.put("jrdzimg4", imageF);
                    jrdzImage4.setImageBitmap(bitmapExtra);
                    filledFirstGroup++;
                }

                if (currentSlot == 5) {
                    imageFiles.put("jrdzimg5", imageF);
                    jrdzImage5.setImageBitmap(bitmapExtra);
                    filledFirstGroup++;
                }

                if (currentSlot == 6) {
                    imageFiles.put("jrdzimg6", imageF);
                    jrdzImage6.setImageBitmap(bitmapExtra);
                    filledFirstGroup++;
                }
                if (currentSlot == 7) {
                    imageFiles.put("jrdzimg7", imageF);
                    jrdzImage7.setImageBitmap(bitmapExtra);
                    filledFirstGroup++;
                }

                if (currentSlot == 8) {
                    imageFiles.put("jrdzimg8", imageF);
                    jrdzImage8.setImageBitmap(bitmapExtra);
                    filledFirstGroup++;
                }

                if (currentSlot == 9) {
                    imageFiles.put("jkymimg1", imageF);
                    jkymImage1.setImageBitmap(bitmapExtra);
                    filledSecondGroup++;
                }

                if (currentSlot == 10) {
                    imageFiles.put("jkymimg2", imageF);
                    jkymImage2.setImageBitmap(bitmapExtra);
                    filledSecondGroup++;
                }

                if (currentSlot == 11) {
                    imageFiles.put("jkymimg3", imageF);
                    jkymImage3.setImageBitmap(bitmapExtra);
                    filledSecondGroup++;
                }

                if (currentSlot == 12) {
                    imageFiles.put("jkymimg4", imageF);
                    jkymImage4.setImageBitmap(bitmapExtra);
                    filledSecondGroup++;
                }

                if (currentSlot == 13) {
                    imageFiles.put("jkymimg5", imageF);
                    jkymImage5.setImageBitmap(bitmapExtra);
                    filledSecondGroup++;
                }

                if (currentSlot == 14) {
                    imageFiles.put("jkymimg6", imageF);
                    jkymImage6.setImageBitmap(bitmapExtra);
                    filledSecondGroup++;
                }

                if (currentSlot == 15) {
                    imageFiles.put("jkymimg7", imageF);
                    jkymImage7.setImageBitmap(bitmapExtra);
                    filledSecondGroup++;
                }

                if (currentSlot == 16) {
                    imageFiles.put("jkymimg8", imageF);
                    jkymImage8.setImageBitmap(bitmapExtra);
                    filledSecondGroup++;
                }
                // If the map did not grow, the slot already had a file, so the bump is undone.
                // Example: slot 3 picked twice: the first pick takes size 0 to 1 and the count to
                // 1; on the second pick the size stays 1 and the count goes to 2 and back to 1. A
                // currentSlot of 0 matches no branch and is skipped here too.
                if (currentSlot >= 1 && currentSlot <= 16 && imageFiles.size() == sizeBefore) {
                    if (currentSlot <= 8) {
                        filledFirstGroup--;
                    } else {
                        filledSecondGroup--;
                    }
                }
                break;
        }
    }

    /**
     * Dispatches each registered view by id. Photo slot clicks only record the slot and open the
     * picker; the image arrives later in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selectprovince_jkjm:
                startActivityForResult(new Intent(this, XuanZeDiQuAc.class), 1);
                break;
            case R.id.btn_submit_jkjm:

                // The request goes out only after validation has filled postParams. The trailing 1
                // is the id that onSuccess2 checks for.
                if (checkAndFillForm()) {
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", postParams, imageFiles, "监控加盟- 提交", 1);
                }
                break;
            case R.id.iv_addimg2_jkjm:
                // One-way switch: nothing here shows the add row again.
                addImagesLayout2.setVisibility(View.GONE);
                secondImagesLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_addimg_jkjm:
                addImagesLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.jrdzimg1_jkjm:
                // Slot numbers must match the branches in onActivityResult: 1 to 8 for jrdz slots
                // and 9 to 16 for jkym slots.
                currentSlot = 1;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.jrdzimg2_jkjm:
                currentSlot = 2;
                ImageUtil.showImagePicker(this);

                break;
            case R.id.jrdzimg3_jkjm:
                currentSlot = 3;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.jrdzimg4_jkjm:
                currentSlot = 4;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.jrdzimg5_jkjm:
                currentSlot = 5;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.jrdzimg6_jkjm:
                currentSlot = 6;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.jrdzimg7_jkjm:
                currentSlot = 7;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.jrdzimg8_jkjm:
                currentSlot = 8;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.jkymimg1_jkjm:
                currentSlot = 9;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.jkymimg2_jkjm:
                currentSlot = 10;
                ImageUtil.showImagePicker(this);

                break;
            case R.id.jkymimg3_jkjm:
                currentSlot = 11;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.jkymimg4_jkjm:
                currentSlot = 12;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.jkymimg5_jkjm:
                currentSlot = 13;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.jkymimg6_jkjm:
                currentSlot = 14;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.jkymimg7_jkjm:
                currentSlot = 15;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.jkymimg8_jkjm:
                currentSlot = 16;
                ImageUtil.showImagePicker(this);
                break;
            default:
                break;
        }

    }
}
