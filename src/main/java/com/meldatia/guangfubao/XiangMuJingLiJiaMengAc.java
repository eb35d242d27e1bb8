/*
 * Collects an application made of an area from a picker screen, company, contact, phone, project
 * and capacity text fields, and up to eight photos. Each photo tile records its slot in imageSlot
 * before opening the picker. onActivityResult then stores the returned file under that slot's key
 * and shows it on the tile. On submit, validateForm checks the fields and the photo count and
 * fills formParams, with the detail fields nested as a JSON string. onClick then uploads
 * formParams and imageFiles together, and a tag-1 success shows a toast and returns to the main
 * screen.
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

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.TextFormatUtil;

import app.user.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 项目经理加盟
 *
 */
public class XiangMuJingLiJiaMengAc extends BaseActivity {

    private TextView areaText;
    /**
     * Slot number 1–8 of the tile last clicked. The picker result is stored under this slot, so it
     * must be set before showImagePicker runs.
     */
    private int imageSlot;
    private boolean areaSelected;
    /**
     * Reset to imageFiles.size() after each photo result; validateForm uses it to reject 1 to 3
     * photos.
     */
    private int ImageCount;
    private String address;

    private EditText projectEdit;
    private EditText equipmentEdit;
    private String projectName;
    private String equipment;
    private ArrayList<String> areaIds;
    private LinearLayout provinceLayout;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    private ImageView image7;
    private ImageView image8;
    private EditText linkNameEdit;
    private EditText mobileEdit;
    private Button submitButton;
    private String linkName;
    private String mobile;
    private EditText companyEdit;
    private String company;
    private LinearLayout secondImagesLayout;
    private LinearLayout addImageLayout;
    private ImageView addImageButton;

    // 新建网络请求的参数容器
    HashMap<String, String> params10 = new HashMap<>();
    // 新建网络请求的表单容器
    private HashMap<String, String> formParams = new HashMap<>();
    // 新建网络请求的图片容器
    private HashMap<String, File> imageFiles = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xmjljm);
        initViews();
    }

    // 校验并组装表单信息
    private boolean validateForm() {
        // Checks area, company, contact, phone, project name and capacity in that order, then the
        // photo count. The first failure is shown in ReminderDialogBox and false is returned.
        // Success fills formParams and params10 and returns true without sending anything.
        company = companyEdit.getText().toString().trim();
        linkName = linkNameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        projectName = projectEdit.getText().toString().trim();
        equipment = equipmentEdit.getText().toString().trim();
        String msg = "";
        Bundle msgs = new Bundle();
        if (!areaSelected) {
            msg = "请选择地区";
        } else if (TextFormatUtil.isBlank(company)) {
            msg = "公司名称不能为空！";
        } else if (TextFormatUtil.isBlank(linkName)) {
            msg = "联系人不能为空！";
        } else if (TextFormatUtil.isBlank(mobile)) {
            msg = "手机号不能为空！";
        } else if (TextFormatUtil.isBlank(projectName)) {
            msg = "项目名称不能为空！";
        } else if (TextFormatUtil.isBlank(equipment)) {
            msg = "装机量不能为空！";
        } else if (ImageCount>0&&ImageCount<4) {
            msg = "照片最少4张！";
        } else {
            formParams.put("uid", PreferenceStore.UserPrefs.getUserId());
            formParams.put("table", "hezuo_xmjl");
            formParams.put("lanmu", "jiameng");
            // "xmjlimg" matches the prefix of the imageFiles keys (xmjlimg1 to xmjlimg8) uploaded
            // alongside the form.
            formParams.put("imgname1", "xmjlimg");
            formParams.put("imgname2", "");
            // These indexes need three ids from the picker; fewer throws
            // IndexOutOfBoundsException.
            params10.put("province", areaIds.get(0));//省
            params10.put("city", areaIds.get(1));//市
            params10.put("area", areaIds.get(2));//区
            params10.put("company", company);
            params10.put("linkname", linkName);
            params10.put("mobile", mobile);
            params10.put("dizhi", address);
            params10.put("xiangmu", projectName);
            params10.put("zhuangji", equipment);
            // All detail fields travel as one JSON string in "alljson", while uid, table and the
            // image names stay top-level form fields.
            JSONObject jsonObject = new JSONObject(params10);
            formParams.put("alljson", jsonObject.toString());
            formParams.put("source", "1");
            return true;
        }
        msgs.putString("message", msg);
        startActivityNoAnim(ReminderDialogBox.class, msgs);
        return false;
    }

    private void initViews() {

        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_jljm);

        projectEdit = (EditText) findViewById(R.id.et_xiangmu);
        equipmentEdit = (EditText) findViewById(R.id.et_zhuangji);
        companyEdit = (EditText) findViewById(R.id.et_company_xmjljm);
        linkNameEdit = (EditText) findViewById(R.id.et_linkname_xmjljm);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_xmjljm);

        // Prefilled from the stored profile, so the user can submit without retyping them when the
        // profile holds them.
        linkNameEdit.setText(PreferenceStore.UserPrefs.getRealName());
        mobileEdit.setText(PreferenceStore.UserPrefs.getMobile());

        image1 = (ImageView) findViewById(R.id.xmjlimg1_xmjljm);
        image2 = (ImageView) findViewById(R.id.xmjlimg2_xmjljm);
        image3 = (ImageView) findViewById(R.id.xmjlimg3_xmjljm);
        image4 = (ImageView) findViewById(R.id.xmjlimg4_xmjljm);
        image5 = (ImageView) findViewById(R.id.xmjlimg5_xmjljm);
        image6 = (ImageView) findViewById(R.id.xmjlimg6_xmjljm);
        image7 = (ImageView) findViewById(R.id.xmjlimg7_xmjljm);
        image8 = (ImageView) findViewById(R.id.xmjlimg8_xmjljm);

        // All eight tiles route through onClick, which sets imageSlot before opening the picker.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        image5.setOnClickListener(this);
        image6.setOnClickListener(this);
        image7.setOnClickListener(this);
        image8.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit_xmjljm);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_xmjljm);
        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_xmjljm);
        addImageLayout = (LinearLayout) findViewById(R.id.ll_addimg_xmjljm);
        addImageButton = (ImageView) findViewById(R.id.iv_addimg_xmjljm);
        areaText = (TextView) findViewById(R.id.tv_area_xmjljm);

        submitButton.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        // The add-image button is handled in onClick by swapping addImageLayout for
        // secondImagesLayout; it does not open the picker.
        addImageButton.setOnClickListener(this);
    }
    private void returnToMain(){
        // The static MyApp.sessionMode is set before MainAc opens, so it is in place when that
        // screen starts.
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }
    @Override
    protected void onSuccess2(String response, String msg, int tag) {
        // Only tag 1, the upload sent from onClick, is handled here.
        if (tag == 1) {
            showToast("添加信息成功！");
            returnToMain();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent imageReturnedIntent) {
        // A result without a data intent is ignored, leaving the area and photos unchanged.
        if (imageReturnedIntent == null) {
            return;
        }
        // Request code 1 matches the area picker started in onClick. resultCode is not checked,
        // and areaSelected follows whether an id list came back.
        if (requestCode == 1) {
            Bundle bundle = imageReturnedIntent.getExtras();
            address = bundle.getString("areaName");
            areaIds = bundle.getStringArrayList("areaID");
            areaText.setText(address);
            areaSelected = areaIds != null;
        }
        // 拍照或相册选图返回
        if (requestCode == 99
                || requestCode == 100) {
            // Request codes 99 and 100 both go through ImageUtil.handleImageResult with 400 as its
            // last argument. A null file leaves every slot and the count unchanged.
            File temp = ImageUtil.handleImageResult(this, requestCode,
                    imageReturnedIntent, 400);
            if (temp != null) {
                // 图片获取成功后，直接设置到对应的ImageView上并计数
                Bitmap bitmap = BitmapFactory.decodeFile(temp.getPath());
                // The decoded bitmap is shown on the slot's tile, and the file is stored under
                // that slot's xmjlimgN key. Picking a slot again replaces its file rather than
                // adding one.
                if (imageSlot == 1) {
                    imageFiles.put("xmjlimg1", temp);
                    image1.setImageBitmap(bitmap);
                    ImageCount++;
                }
                if (imageSlot == 2) {
                    imageFiles.put("xmjlimg2", temp);
                    image2.setImageBitmap(bitmap);
                    ImageCount++;
                }
                if (imageSlot == 3) {
                    imageFiles.put("xmjlimg3", temp);
                    image3.setImageBitmap(bitmap);
                    ImageCount++;
                }
                if (imageSlot == 4) {
                    imageFiles.put("xmjlimg4", temp);
                    image4.setImageBitmap(bitmap);
                    ImageCount++;
                }
                if (imageSlot == 5) {
                    imageFiles.put("xmjlimg5", temp);
                    image5.setImageBitmap(bitmap);
                    ImageCount++;
                }
                if (imageSlot == 6) {
                    imageFiles.put("xmjlimg6", temp);
                    image6.setImageBitmap(bitmap);
                    ImageCount++;
                }
                if (imageSlot == 7) {
                    imageFiles.put("xmjlimg7", temp);
                    image7.setImageBitmap(bitmap);
                    ImageCount++;
                }
                if (imageSlot == 8) {
                    imageFiles.put("xmjlimg8", temp);
                    image8.setImageBitmap(bitmap);
                    ImageCount++;
                }
                // This assignment overrides the increments above, so replacing a photo does not
                // raise the count. With slots 1 and 2 filled, picking slot 2 again leaves
                // ImageCount at 2.
                ImageCount = imageFiles.size();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addimg_xmjljm:
                // Reveals the extra tile layout and hides the button's own layout, so this happens
                // once per screen.
                addImageLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_selectprovince_xmjljm:
                Intent intent = new Intent(this, XuanZeDiQuAc.class);
                // Request code 1 routes the picker's result to the area branch of
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.xmjlimg1_xmjljm:
                // Each tile case records its slot and then opens the chooser. onActivityResult
                // accepts image results only under codes 99 and 100.
                imageSlot = 1;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.xmjlimg2_xmjljm:
                imageSlot = 2;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.xmjlimg3_xmjljm:
                imageSlot = 3;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.xmjlimg4_xmjljm:
                imageSlot = 4;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.xmjlimg5_xmjljm:
                imageSlot = 5;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.xmjlimg6_xmjljm:
                imageSlot = 6;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.xmjlimg7_xmjljm:
                imageSlot = 7;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.xmjlimg8_xmjljm:
                imageSlot = 8;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.btn_submit_xmjljm:
                if (validateForm()) {
                    // Uploads formParams and the slot-keyed files in one request; tag 1 routes
                    // success to onSuccess2.
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit",formParams,imageFiles,"项目经理加盟- 提交",1);
                }
                break;
        }
    }
}
