/*
 * Collects a project submission: name, roof area, region, three yes/no document choices, a contact
 * phone and name, and up to eight photos, then uploads the text and images in one request. Region
 * and photos come back through onActivityResult. Request code 1 from the region picker fills
 * areaIds and address, and codes 99 and 100 from the image picker store a file in the slot picked
 * by the last tapped photo view. On submit, validateForm checks the inputs in a fixed order and
 * builds requestParams, and only then is the request with files sent. A success with code 1 shows
 * a toast and opens the main screen.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.TextFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @deprecated 我要发标页面
 */
@Deprecated
public class WoYaoFaBiaoAc extends BaseActivity {

    /**
     * Fields of the inner form; each successful validation overwrites the same keys before the map
     * is turned into JSON.
     */
    HashMap<String, String> formFields = new HashMap<>(); // 用于存放表单字段

    private EditText projectNameEdit; // 项目名称

    private TextView areaText; // 地区选择框
    private EditText acreageEdit; // 面积
    private RadioButton fczYesRadio; // 有房产证
    private RadioButton bazYesRadio; // 有备案证
    private RadioButton dianqiYesRadio; // 有电气图纸
    private ImageView photoView1; // 照片1
    private ImageView photoView2;// 照片2
    private ImageView photoView3;// 照片3
    private ImageView photoView4;// 照片4
    private ImageView photoView5;// 照片5
    private ImageView photoView6;// 照片6
    private ImageView photoView7;// 照片7
    private ImageView photoView8;// 照片8
    private ImageView addImageView; // 添加图片图标
    private LinearLayout provinceSelectLayout; // 选择省份
    private LinearLayout secondImagesLayout; // 第二组照片布局
    private LinearLayout addImageLayout; // 添加图片按钮布局

    private Button submitButton;// 提交按钮
    private EditText phoneEdit; // 手机号
    private EditText userNameEdit; // 联系人
    /**
     * Set in onActivityResult; it is true only when the region picker returned a non-null id list,
     * and validateForm checks it first.
     */
    private boolean areaSelected; // 地区是否被选择了

    /**
     * Goes up by one for each image result stored in a slot; validateForm needs it to be at least
     * 1.
     */
    private int imageCount; // 图片数量

    /**
     * Slot number 1 to 8, written by onClick just before the picker opens, so onActivityResult
     * knows which view and key the returned image belongs to.
     */
    private int currentImageIndex; // 当前图片位置

    /**
     * Outer request body: uid, the form JSON and source.
     */
    private HashMap<String, String> requestParams = new HashMap<>(); // 要提交的文本数据

    /**
     * Read by position, with index 0 as province, 1 as city and 2 as area, so the picker must
     * return at least three entries.
     */
    private ArrayList<String> areaIds; // 地区ID
    private String address; // 地区地址


    /**
     * Keyed image1 to image8 by slot; choosing a new image for a slot replaces that slot's file.
     */
    private HashMap<String, File> imageFiles = new HashMap<>(); // 要提交的图片

    /**
     * 验证表单内容
     */
    private boolean validateForm() {

        String projectname = projectNameEdit.getText().toString().trim(); // 项目名称
        String acreage = acreageEdit.getText().toString().trim(); // 面积
        String mobile = phoneEdit.getText().toString();// 手机号
        String contacts = userNameEdit.getText().toString();// 联系人

        // A non-null msg means a check failed; it is shown after the whole chain.
        String msg = null; // 提示消息

        boolean isValid = false;

        Bundle bundle = new Bundle();

        // Checks run in order and stop at the first failure, so only one message appears; for
        // example, with a region chosen but a blank project name the user sees only the name
        // message.
        if (!areaSelected) { // 如果地区没有选择
            msg = "请选择地区";
        } else if (TextFormatUtil.isBlank(projectname)) {// 如果项目名称为空
            msg = "项目名称不能为空！";
        } else if (TextFormatUtil.isBlank(acreage)) { // 面积为空
            msg = "屋面面积不能为空！";
        } else if (imageCount < 1) {// 如果没有照片
            msg = "照片最少1张！";
        } else if (TextUtils.isEmpty(mobile)){
            msg = "联系号码不能为空!";
        } else if (!TextUtils.isEmpty(contacts)) {// 联系人不为空

            isValid = true;

            requestParams.put("uid", UserPrefs.getUserId());
            //  对 formFields 进行赋值，然后给表单中的 form 赋值
            formFields.put("projectname", projectname);
            formFields.put("province", areaIds.get(0));
            formFields.put("city", areaIds.get(1));
            formFields.put("area", areaIds.get(2));
            formFields.put("acreage", acreage);
            formFields.put("roomcard", (fczYesRadio.isChecked() ? "有" : "没有"));
            formFields.put("beian", (bazYesRadio.isChecked() ? "有" : "没有"));
            formFields.put("dianqi", (dianqiYesRadio.isChecked() ? "有" : "没有"));
            formFields.put("dizhi", address);
            formFields.put("mobile", mobile);
            formFields.put("user", contacts);
            // The three radio choices become "有" or "没有"; the whole map is sent as one JSON string
            // under "form".
            JSONObject jsonObj = new JSONObject(formFields);

            requestParams.put("form", jsonObj.toString());

            //  添加发布人类型
            requestParams.put("source", 1 + "");

        } else {// 联系人为空
            msg = "联系人不能为空！";
        }
        // The reminder opens as its own screen through startActivityNoAnim, with the text in the
        // bundle under "message".
        if (msg != null) {
            bundle.putString("message", msg);
            startActivityNoAnim(ReminderDialogBox.class, bundle);

        }

        return isValid;
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        bindBackButton(this);// 绑定返回按钮
        setActionBarTitleText(this, "我要发标");

        projectNameEdit = (EditText) findViewById(R.id.et_projectname_xszb);
        acreageEdit = (EditText) findViewById(R.id.et_acreage_xszb);
        phoneEdit = (EditText) findViewById(R.id.et_project_phone);
        userNameEdit = (EditText) findViewById(R.id.et_project_username);
        dianqiYesRadio = (RadioButton) findViewById(R.id.rb_dqt_yes);
        bazYesRadio = (RadioButton) findViewById(R.id.rb_baz_yes);
        fczYesRadio = (RadioButton) findViewById(R.id.rb_fcz_yes);
        photoView1 = (ImageView) findViewById(R.id.img1_xszb);
        photoView2 = (ImageView) findViewById(R.id.img2_xszb);
        photoView3 = (ImageView) findViewById(R.id.img3_xszb);
        photoView4 = (ImageView) findViewById(R.id.img4_xszb);
        photoView5 = (ImageView) findViewById(R.id.img5_xszb);
        photoView6 = (ImageView) findViewById(R.id.img6_xszb);
        photoView7 = (ImageView) findViewById(R.id.img7_xszb);
        photoView8 = (ImageView) findViewById(R.id.img8_xszb);
        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        photoView3.setOnClickListener(this);
        photoView4.setOnClickListener(this);
        photoView5.setOnClickListener(this);
        photoView6.setOnClickListener(this);
        photoView7.setOnClickListener(this);
        photoView8.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit_xszb);

        provinceSelectLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_xszb);
        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_xszb);
        addImageLayout = (LinearLayout) findViewById(R.id.ll_addimg_xszb);
        addImageView = (ImageView) findViewById(R.id.iv_addimg_xszb);
        areaText = (TextView) findViewById(R.id.tv_area_xszb);

        submitButton.setOnClickListener(this);
        provinceSelectLayout.setOnClickListener(this);
        addImageView.setOnClickListener(this);

        // Phone and name are filled from stored preferences only when MyApp.isChannelAllowed() and
        // the stored value is non-empty; otherwise the fields stay blank.
        if (MyApp.isChannelAllowed()
                && !TextUtils.isEmpty(UserPrefs.getMobile())) {
            phoneEdit.setText(UserPrefs.getMobile());
        }

        if (MyApp.isChannelAllowed()
                && !TextUtils.isEmpty(UserPrefs.getRealName())) {
            userNameEdit.setText(UserPrefs.getRealName());
        }

    }

    /**
     * 前往主页页面
     */
    private void goToMain() {
        // The static MyApp.sessionMode is assigned 4 before MainAc is opened.
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }

    @Override
    protected void onSuccess2(String result, String resultDesc, int requestCode) {

        // Only code 1, the submit request, is handled; any other code is ignored.
        switch (requestCode) {
            case 1:
                showToast("添加信息成功！");
                goToMain();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // A picker that returns no data leaves all state unchanged.
        if (data == null) return;

        if (requestCode == 1) {

            Bundle bundle = data.getExtras();
            address = bundle.getString("areaName"); // 地区地址
            if (!TextUtils.isEmpty(address)) {
                // Every space in the region name becomes a hyphen, so "P C A" is stored and shown
                // as "P-C-A".
                address = address.replaceAll(" ", "-");
            }
            areaIds = bundle.getStringArrayList("areaID");
            areaText.setText(address);
            areaSelected = areaIds != null;
        }

        // 选择图片返回
        if (requestCode == 99 || requestCode == 100) {

            // A null result means no usable image came back, and then no slot is touched.
            File imageFile = ImageUtil.handleImageResult(this, requestCode, data, 400);

            if (imageFile != null) {

                // The decoded bitmap is only for the preview; the file itself is what gets
                // uploaded.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath()); //  转为 Bitmap 对象， 便于放入 ImageView

                // Example: after tapping img3, currentImageIndex is 3, so the file goes under
                // "image3" and shows in photoView3, and imageCount goes from 0 to 1, which is
                // enough for the photo check.
                if (currentImageIndex == 1) {
                    imageFiles.put("image1", imageFile);
                    photoView1.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (currentImageIndex == 2) {
                    imageFiles.put("image2", imageFile);
                    photoView2.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (currentImageIndex == 3) {
                    imageFiles.put("image3", imageFile);
                    photoView3.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (currentImageIndex == 4) {
                    imageFiles.put("image4", imageFile);
                    photoView4.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (currentImageIndex == 5) {
                    imageFiles.put("image5", imageFile);
                    photoView5.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (currentImageIndex == 6) {
                    imageFiles.put("image6", imageFile);
                    photoView6.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (currentImageIndex == 7) {
                    imageFiles.put("image7", imageFile);
                    photoView7.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (currentImageIndex == 8) {
                    imageFiles.put("image8", imageFile);
                    photoView8.setImageBitmap(bitmap);
                    imageCount++;
                }
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit_xszb:
                if (validateForm()) {
                    // The upload starts only after validateForm has filled requestParams; its
                    // result comes back to onSuccess2 with code 1.
                    sendRequestWithFiles("http://203.0.113.10/app/zhaobiao/submit", requestParams, imageFiles,
                            "线上招标- 提交", 1);
                }
                break;

            case R.id.iv_addimg_xszb:
                // Swaps the add button for the second row of photo views; nothing here shows the
                // button again.
                addImageLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_selectprovince_xszb:

                Intent intent = new Intent(this, XuanZeDiQuAc.class);
                // Code 1 here matches the region branch in onActivityResult.
                startActivityForResult(intent, 1);

                break;

            case R.id.img1_xszb:
                // Each photo view sets its slot number before opening the picker; the eight cases
                // differ only in that number.
                currentImageIndex = 1;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.img2_xszb:
                currentImageIndex = 2;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.img3_xszb:
                currentImageIndex = 3;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.img4_xszb:
                currentImageIndex = 4;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.img5_xszb:
                currentImageIndex = 5;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.img6_xszb:
                currentImageIndex = 6;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.img7_xszb:
                currentImageIndex = 7;
                ImageUtil.showImagePicker(this);
                break;

            case R.id.img8_xszb:
                currentImageIndex = 8;
                ImageUtil.showImagePicker(this);
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_woyaofabiao);
        initViews(); // 初始化界面视图
    }

}
