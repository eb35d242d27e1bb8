/*
 * Edit form for an existing ZhaoBiaoInfo passed in the intent under "bean". It prefills the
 * region, project name, area, three yes/no radio pairs, contact fields and up to eight photos,
 * then resubmits the whole form with any newly picked photos. initViews either locks the widgets
 * (shenhe "2") or routes their clicks to onClick. Region and photo picks come back through
 * onActivityResult with request codes 1 and 99/100, and imageIndex names the slot chosen before
 * the picker opened. checkForm validates the fields and fills uploadParams, and the request is
 * sent with tag 1, which onSuccess2 matches.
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

import com.nostra13.universalimageloader.core.ImageLoader;

import app.user.PreferenceStore;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.TextFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 招标信息 Detail Activity
 *
 * @deprecated
 */
@Deprecated
public class ZhaoBiaoXinXiDetailAc extends BaseActivity {

    private Button submitButton;
    private TextView areaView;
    private LinearLayout provinceLayout;
    private EditText projectNameEdit;
    private EditText acreageEdit;

    private RadioButton fczYesButton;
    private RadioButton fczNoButton;
    private RadioButton bazYesButton;
    private RadioButton bazNoButton;
    private RadioButton dqtYesButton;
    private RadioButton dqtNoButton;

    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private ImageView image4View;
    private ImageView image5View;
    private ImageView image6View;
    private ImageView image7View;
    private ImageView image8View;

    private LinearLayout secondImagesLayout;
    private LinearLayout addImageLayout;
    private ImageView addImageButton;

    private String areaName;
    /**
     * Province, city and area ids, in that order; checkForm reads indexes 0 to 2.
     */
    private ArrayList<String> areaIds;
    /**
     * Gate for the region check in checkForm. fillData sets it true, and a region result sets it
     * according to whether ids came back.
     */
    private boolean areaSelected;

    private EditText phoneEdit;
    private EditText userNameEdit;

    /**
     * Counts prefilled server photos plus every successful pick, including a repeat pick for a
     * slot that already holds a photo. checkForm needs it to be at least 1.
     */
    private int imageCount = 0; // 已经上传的照片数量

    /**
     * Slot 1 to 8, set by onClick just before the picker opens. onActivityResult uses it to choose
     * which view and which image key receive the result.
     */
    private int imageIndex; // 照片下标
    /**
     * Multipart text fields for the submit request: uid, form (the JSON of formFields) and id.
     */
    private HashMap<String, String> uploadParams = new HashMap<>();
    /**
     * Holds only photos picked in this session, keyed image1 to image8. The prefilled server
     * photos are never put here.
     */
    private HashMap<String, File> imageFiles = new HashMap<>();
    // 要填写的表单内容
    HashMap<String, String> formFields = new HashMap<>();
    // 招标信息
    private ZhaoBiaoInfo info;

    private void initViews() {
        bindBackButton(this);
        // The title is the record's project name, so info must already be set when this runs.
        setActionBarTitleText(this, info.getProjectname());
        // 电话
        phoneEdit = (EditText) findViewById(R.id.et_project_phone);
        // 联系人
        userNameEdit = (EditText) findViewById(R.id.et_project_username);
        // 地区列表
        provinceLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_xszb);
        // 地区
        areaView = (TextView) findViewById(R.id.tv_area_xszb);
        // 项目名称
        projectNameEdit = (EditText) findViewById(R.id.et_projectname_xszb);
        // 面积
        acreageEdit = (EditText) findViewById(R.id.et_acreage_xszb);
        // 是否有房产证
        fczYesButton = (RadioButton) findViewById(R.id.rb_fcz_yes);
        fczNoButton = (RadioButton) findViewById(R.id.rb_fcz_no);
        // 是否备案
        bazYesButton = (RadioButton) findViewById(R.id.rb_baz_yes);
        bazNoButton = (RadioButton) findViewById(R.id.rb_baz_no);
        // 是否有电气厂
        dqtYesButton = (RadioButton) findViewById(R.id.rb_dqt_yes);
        dqtNoButton = (RadioButton) findViewById(R.id.rb_dqt_no);
        // 第一张照片
        image1View = (ImageView) findViewById(R.id.img1_xszb);
        image2View = (ImageView) findViewById(R.id.img2_xszb);
        image3View = (ImageView) findViewById(R.id.img3_xszb);
        image4View = (ImageView) findViewById(R.id.img4_xszb);
        image5View = (ImageView) findViewById(R.id.img5_xszb);
        image6View = (ImageView) findViewById(R.id.img6_xszb);
        image7View = (ImageView) findViewById(R.id.img7_xszb);
        image8View = (ImageView) findViewById(R.id.img8_xszb);
        // 提交按钮
        submitButton = (Button) findViewById(R.id.btn_submit_xszb);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_xszb);
        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_xszb);
        addImageLayout = (LinearLayout) findViewById(R.id.ll_addimg_xszb);
        addImageButton = (ImageView) findViewById(R.id.iv_addimg_xszb);
        areaView = (TextView) findViewById(R.id.tv_area_xszb);
        // fillData runs before the lock check, so locked records still show their saved values.
        fillData();

        // 审核状态为 2 时不可编辑
        if (info.getShenhe().equals("2")) {
            disableEditing();
        } else {
            image1View.setOnClickListener(this);
            image2View.setOnClickListener(this);
            image3View.setOnClickListener(this);
            image4View.setOnClickListener(this);
            image5View.setOnClickListener(this);
            image6View.setOnClickListener(this);
            image7View.setOnClickListener(this);
            image8View.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            provinceLayout.setOnClickListener(this);
            addImageButton.setOnClickListener(this);

        }
    }

    /**
     * 如果审核完成，屏蔽编辑所有的框
     */
    private void disableEditing() {
        // The text fields lose their key listener so they can't be typed into, while the contact
        // fields and radio buttons are disabled outright.
        projectNameEdit.setKeyListener(null);
        acreageEdit.setKeyListener(null);
        userNameEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
        fczYesButton.setEnabled(false);
        fczNoButton.setEnabled(false);
        bazYesButton.setEnabled(false);
        bazNoButton.setEnabled(false);
        dqtYesButton.setEnabled(false);
        dqtNoButton.setEnabled(false);
        // The submit button gets a different background and loses any click listener.
        submitButton.setBackgroundResource(R.drawable.btnbg052x);
        submitButton.setOnClickListener(null);
    }

    private void fillData() {
        if (!TextUtils.isEmpty(info.getMobile()))
            phoneEdit.setText(info.getMobile());
        if (!TextUtils.isEmpty(info.getUser()))
            userNameEdit.setText(info.getUser());
        areaView.setText(info.getDizhi());
        // 已保存的地区算作已选择，无需重新选择
        areaName = info.getDizhi();
        // The ids are rebuilt from the record's province, city and area fields, so checkForm can
        // read them without a new pick.
        areaIds = new ArrayList<>(Arrays.asList(info.getProvince(), info.getCity(), info.getArea()));
        areaSelected = true;
        projectNameEdit.setText(info.getProjectname());
        acreageEdit.setText(info.getAcreage());
        // Only the exact string "有" checks Yes; any other stored value checks No. The same rule
        // applies to all three pairs.
        if (info.getRoomcard().equals("有")) {
            fczYesButton.setChecked(true);
        } else {
            fczNoButton.setChecked(true);
        }
        if (info.getBeian().equals("有")) {
            bazYesButton.setChecked(true);
        } else {
            bazNoButton.setChecked(true);
        }
        if (info.getDianqi().equals("有")) {
            dqtYesButton.setChecked(true);
        } else {
            dqtNoButton.setChecked(true);
        }
        // Each non-null image name is loaded from the upload path into its fixed slot and counted.
        // With image1 and image3 set, imageCount becomes 2 and the photo check passes.
        if (info.getImage1() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + info.getImage1(), image1View);
            imageCount++;
        }

        if (info.getImage2() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + info.getImage2(), image2View);
            imageCount++;
        }
        if (info.getImage3() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + info.getImage3(), image3View);
            imageCount++;
        }

        if (info.getImage4() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + info.getImage4(), image4View);
            imageCount++;
        }
        if (info.getImage5() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + info.getImage5(), image5View);
            imageCount++;
        }

        if (info.getImage6() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + info.getImage6(), image6View);
            imageCount++;
        }
        if (info.getImage7() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + info.getImage7(), image7View);
            imageCount++;
        }
        if (info.getImage8() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + info.getImage8(), image8View);
            imageCount++;
        }
    }

    /**
     * 检查填写的信息是否都正确，不正确弹框提醒
     *
     * @return ture 正确/false 不正确
     */
    private boolean checkForm() {
        // 是否正确
        boolean correct = false;
        // tip 提示文字
        String tip = "";

        // 项目名称
        String projectname = projectNameEdit.getText().toString().trim();
        // 输入的面积大小
        String acreage = acreageEdit.getText().toString().trim();
        // 电话
        String mobile = phoneEdit.getText().toString();
        // 联系人
        String userName = userNameEdit.getText().toString();
        // One Bundle carries the message. The checks run in order, and only the first failing one
        // opens ReminderDialogBox with its tip.
        Bundle bundle = new Bundle();
        if (!areaSelected) {
            tip = "请选择地区";
            bundle.putString("message", tip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            correct = false;
        } else if (TextFormatUtil.isBlank(projectname)) {
            tip = "项目名称不能为空！";
            bundle.putString("message", tip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            correct = false;
        } else if (TextFormatUtil.isBlank(acreage)) {
            tip = "屋面面积不能为空！";
            bundle.putString("message", tip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            correct = false;
        } else if (imageCount < 1) {
            tip = "照片最少1张！";
            bundle.putString("message", tip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            correct = false;
        } else if (TextUtils.isEmpty(mobile)) {
            tip = "联系号码不能为空!";
            bundle.putString("message", tip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            correct = false;
        } else if (TextUtils.isEmpty(userName)) {
            tip = "联系人不能为空！";
            bundle.putString("message", tip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            correct = false;
        } else {
            // 获取当前登录用户id
            uploadParams.put("uid", PreferenceStore.UserPrefs.getUserId());

            // The maps are filled only when every check passes. They are fields, so a later submit
            // overwrites the same keys.
            formFields.put("projectname", projectname);
            // areaIds must hold at least three entries here. fillData and a region result are its
            // only two sources.
            formFields.put("province", areaIds.get(0));
            formFields.put("city", areaIds.get(1));
            formFields.put("area", areaIds.get(2));
            formFields.put("acreage", acreage);
            // Each radio pair is written back as "有" or "没有", reading only the Yes button.
            formFields.put("roomcard", fczYesButton.isChecked() ? "有" : "没有");
            formFields.put("beian", bazYesButton.isChecked() ? "有" : "没有");
            formFields.put("dianqi", dqtYesButton.isChecked() ? "有" : "没有");
            formFields.put("dizhi", areaName);
            formFields.put("mobile", mobile);
            formFields.put("user", userName);
            // The whole form is serialized as one JSON string under "form" and sent together with
            // the record id.
            JSONObject obj = new JSONObject(formFields);

            uploadParams.put("form", obj.toString());
            uploadParams.put("id", info.getId());
            correct = true;
        }


        return correct;

    }

    /**
     * 进入主页
     */
    private void navigateToMain() {
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }


    /**
     * Tag 1 is the one passed with the submit request, so only that response shows the toast and
     * opens MainAc with MyApp.sessionMode set to 4. Other tags are ignored here.
     */
    @Override
    protected void onSuccess2(String result, String info, int what) {
        // what为1 提交数据
        if (what == 1) {
            // 添加信息成功
            showToast("添加信息成功！");
            navigateToMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a result intent nothing is read, so neither the region state nor the photo state
        // changes.
        if (data == null) {
            return;
        }
        // 返回选择的区域数据
        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            areaName = bundle.getString("areaName");
            // A region result with no "areaID" list sets areaSelected to false, so checkForm asks
            // for a region again.
            areaIds = bundle.getStringArrayList("areaID");
            areaView.setText(areaName);
            areaSelected = areaIds != null;
        }

        // 拍摄照片或者选择从相册照片
        if (requestCode == 99 || requestCode == 100) {
            // Request codes 99 and 100 both go through ImageUtil.handleImageResult, which yields a
            // File or null. When it yields null, the slot and imageCount stay unchanged.
            File imageFile = ImageUtil.handleImageResult(this, requestCode, data, 400);
            if (imageFile != null) {
                Bitmap b = BitmapFactory.decodeFile(imageFile.getPath());
                // imageIndex picks the slot. For imageIndex 3, the file is stored as "image3",
                // shown in image3View, and imageCount goes up by one. Values outside 1 to 8 still
                // decode the bitmap but store nothing.
                if (imageIndex == 1) {
                    imageFiles.put("image1", imageFile);
                    image1View.setImageBitmap(b);
                    imageCount++;
                }
                if (imageIndex == 2) {
                    imageFiles.put("image2", imageFile);
                    image2View.setImageBitmap(b);
                    imageCount++;
                }
                if (imageIndex == 3) {
                    imageFiles.put("image3", imageFile);
                    image3View.setImageBitmap(b);
                    imageCount++;
                }
                if (imageIndex == 4) {
                    imageFiles.put("image4", imageFile);
                    image4View.setImageBitmap(b);
                    imageCount++;
                }
                if (imageIndex == 5) {
                    imageFiles.put("image5", imageFile);
                    image5View.setImageBitmap(b);
                    imageCount++;
                }
                if (imageIndex == 6) {
                    imageFiles.put("image6", imageFile);
                    image6View.setImageBitmap(b);
                    imageCount++;
                }
                if (imageIndex == 7) {
                    imageFiles.put("image7", imageFile);
                    image7View.setImageBitmap(b);
                    imageCount++;
                }
                if (imageIndex == 8) {
                    imageFiles.put("image8", imageFile);
                    image8View.setImageBitmap(b);
                    imageCount++;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the region case uses intent.
        Intent intent = null;
        switch (v.getId()) {
            // 选择省份
            case R.id.ll_selectprovince_xszb:
                // 打开选择地区页面
                intent = new Intent(this, XuanZeDiQuAc.class);
                // Request code 1 marks the region result that onActivityResult reads.
                startActivityForResult(intent, 1);
                break;
            case R.id.img1_xszb:
                // The slot number is recorded before ImageUtil.showImagePicker, so the result
                // handler knows where the photo goes. Slots 2 to 8 repeat this pattern.
                imageIndex = 1;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.img2_xszb:
                imageIndex = 2;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.img3_xszb:
                imageIndex = 3;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.img4_xszb:
                imageIndex = 4;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.img5_xszb:
                imageIndex = 5;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.img6_xszb:
                imageIndex = 6;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.img7_xszb:
                imageIndex = 7;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.img8_xszb:
                imageIndex = 8;
                ImageUtil.showImagePicker(this);
                break;
            // 增加照片
            case R.id.iv_addimg_xszb:
                // 隐藏增加照片按钮
                addImageLayout.setVisibility(View.GONE);
                // 显示其他照片按钮
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;
            // 提交按钮
            case R.id.btn_submit_xszb:
                // 用户填写信息的检查
                if (checkForm()) {// 通过信息检查
                    // 提交信息到服务器，tag 为 1
                    sendRequestWithFiles("http://203.0.113.10/app/zhaobiao/submit", uploadParams, imageFiles, "线上招标- 提交", 1);
                }
                // Nothing is sent when checkForm fails; its dialog has already shown the reason.
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhaobiaoxinxidetail);
        // The "bean" extra must be read before initViews, which dereferences info from its first
        // lines.
        info = (ZhaoBiaoInfo) this.getIntent().getSerializableExtra("bean");
        initViews();
    }

}
