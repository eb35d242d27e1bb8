/*
 * A deprecated form collects a contact name, a phone number, a region chosen in XuanZeDiQuAc and
 * up to eight photos, then sends them as one request with files attached. Tapping a photo slot
 * records its number in selectedImageIndex and opens the picker. onActivityResult then stores the
 * returned file under "ywimg" plus that number and shows it, while request code 1 stores the
 * chosen region. On submit, validateAndBuild fills formParams, with regionParams turned into JSON
 * under "alljson", and the request goes out with tag 1. onSuccess2 handles that tag with a toast
 * and a move to MainAc.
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
public class YunWeiJiaMengAc extends BaseActivity {
    private EditText linkNameEdit;
    private EditText mobileEdit;
    private Button submitButton;
    private TextView areaView;
    private LinearLayout provinceSelectLayout;
    private String linkName;
    private String mobile;
    private String address;
    /**
     * Its entries are turned into the "alljson" JSON in validateAndBuild; each submit writes the
     * same keys again.
     */
    HashMap<String, String> regionParams = new HashMap<>();
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    private ImageView imageView8;
    /**
     * Set in onClick just before the picker opens and read when the result comes back, because the
     * result itself does not say which slot was tapped. It is 0 until the first slot is tapped.
     */
    private int selectedImageIndex;
    /**
     * Number of slots that currently hold an image.
     */
    private int imageCount;
    private ImageView addImageView;
    private LinearLayout secondImagesLayout;
    private LinearLayout addImageLayout;
    /**
     * True only after the region picker returned an id list; validateAndBuild checks it first.
     */
    private boolean areaSelected;
    private ArrayList<String> areaIds;

    private HashMap<String, String> formParams = new HashMap<>();
    /**
     * Keyed "ywimg1" to "ywimg8", one entry per slot, so picking the same slot again replaces its
     * file instead of adding one.
     */
    private HashMap<String, File> imageFiles = new HashMap<>();

    /**
     * 校验参数
     */
    private boolean validateAndBuild() {
        // Checks run in a fixed order: region, name, phone, then photo count. The first one that
        // fails sets the message, which is shown through ReminderDialogBox under the "message"
        // key, and the method returns false. A photo count of 0 or of 4 and over passes.
        linkName = linkNameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        String message = "";
        Bundle bundle = new Bundle();
        if(!areaSelected){
            message = "请选择地区";
        }else if (TextFormatUtil.isBlank(linkName)) {
            message = "联系人不能为空！";
        } else if (TextFormatUtil.isBlank(mobile)) {
            message = "手机号不能为空！";
        } else if (imageCount > 0 && imageCount < 4) {
            // Only a partial set of one to three photos is rejected
            message = "照片最少4张！";
        } else {

            // Only reached when every check passes; formParams is not cleared between submits, so
            // each key is written again.
            formParams.put("uid", PreferenceStore.UserPrefs.getUserId());
            formParams.put("table", "hezuo_yunwei");
            formParams.put("lanmu", "jiameng");
            formParams.put("imgname1", "");
            formParams.put("imgname2", "ywimg");
            // areaIds must hold at least three entries, in the order province, city, area.
            // areaSelected is true only when the picker returned areaIds, so a missing list never
            // reaches this point.
            regionParams.put("province", areaIds.get(0));
            regionParams.put("city", areaIds.get(1));
            regionParams.put("area", areaIds.get(2));
            regionParams.put("linkname", linkName);
            regionParams.put("mobile", mobile);
            regionParams.put("dizhi", address);
            // Builds the JSON from every entry in regionParams, including the area ids and the
            // address text from the picker.
            JSONObject json = new JSONObject(regionParams);
            formParams.put("alljson", json.toString());
            formParams.put("source", "1");
            return true;
        }
        bundle.putString("message", message);
        startActivityNoAnim(ReminderDialogBox.class, bundle);
        return false;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_ywjm);
        linkNameEdit = (EditText) findViewById(R.id.et_linkname_ywjm);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_ywjm);
        // Fills name and phone from the stored user profile, so the user only needs to edit them.
        linkNameEdit.setText(PreferenceStore.UserPrefs.getRealName());
        mobileEdit.setText(PreferenceStore.UserPrefs.getMobile());
        imageView1 = (ImageView) findViewById(R.id.ywimg1_ywjm);
        imageView2 = (ImageView) findViewById(R.id.ywimg2_ywjm);
        imageView3 = (ImageView) findViewById(R.id.ywimg3_ywjm);
        imageView4 = (ImageView) findViewById(R.id.ywimg4_ywjm);
        imageView5 = (ImageView) findViewById(R.id.ywimg5_ywjm);
        imageView6 = (ImageView) findViewById(R.id.ywimg6_ywjm);
        imageView7 = (ImageView) findViewById(R.id.ywimg7_ywjm);
        imageView8 = (ImageView) findViewById(R.id.ywimg8_ywjm);
        // All slots share onClick, which tells them apart by view id.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView8.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit_ywjm);
        provinceSelectLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_ywjm);
        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_ywjm);
        addImageLayout = (LinearLayout) findViewById(R.id.ll_addimg_ywjm);
        addImageView = (ImageView) findViewById(R.id.iv_addimg_ywjm);
        areaView = (TextView) findViewById(R.id.tv_area_ywjm);

        submitButton.setOnClickListener(this);
        provinceSelectLayout.setOnClickListener(this);
        addImageView.setOnClickListener(this);
    }

    /**
     * 跳转首页
     */
    private void goHome() {
        // Sets the shared sessionMode before MainAc is opened.
        MyApp.sessionMode = 4;

        openActivity(MainAc.class);
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        switch (what) {
            case 1:
                showToast("添加信息成功！");
                goHome();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored for every request code, so the region and images stay
        // as they were.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            // The picker returns its display name under "areaName" and its id list under "areaID";
            // areaSelected becomes false again if a later result has no list.
            address = bundle.getString("areaName");
            areaIds = bundle.getStringArrayList("areaID");
            areaView.setText(address);
            areaSelected = areaIds != null;
        }
        if (requestCode == 99 || requestCode == 100) {
            // Both picker request codes, 99 and 100, go through ImageUtil.handleImageResult, and a
            // null file leaves the slot and the counts unchanged.
            File file = ImageUtil.handleImageResult(this, requestCode, data, 400);
            if (file != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (selectedImageIndex == 1) {
                    imageFiles.put("ywimg1", file);
                    imageView1.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (selectedImageIndex == 2) {
                    imageFiles.put("ywimg2", file);
                    imageView2.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (selectedImageIndex == 3) {
                    imageFiles.put("ywimg3", file);
                    imageView3.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (selectedImageIndex == 4) {
                    imageFiles.put("ywimg4", file);
                    imageView4.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (selectedImageIndex == 5) {
                    imageFiles.put("ywimg5", file);
                    imageView5.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (selectedImageIndex == 6) {
                    imageFiles.put("ywimg6", file);
                    imageView6.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (selectedImageIndex == 7) {
                    imageFiles.put("ywimg7", file);
                    imageView7.setImageBitmap(bitmap);
                    imageCount++;
                }
                if (selectedImageIndex == 8) {
                    imageFiles.put("ywimg8", file);
                    imageView8.setImageBitmap(bitmap);
                    imageCount++;
                }
                // Sets the count from the map size, so it counts distinct slots. Picking slot 3
                // twice moves the count to 2 through the increment and back to 1 here.
                imageCount = imageFiles.size();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_ywjm:
                if (validateAndBuild()) {
                    // Tag 1 is the request code that onSuccess2 answers with the success toast.
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", formParams, imageFiles, "运维加盟- 提交", 1);
                }
                break;
            case R.id.iv_addimg_ywjm:
                // Reveals the second row of photo slots and hides the add button; nothing in this
                // class shows the button again.
                addImageLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_selectprovince_ywjm:
                // Request code 1 is the branch in onActivityResult that reads the region extras.
                startActivityForResult(new Intent(this, XuanZeDiQuAc.class), 1);
                break;
            case R.id.ywimg1_ywjm:
                selectedImageIndex = 1;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.ywimg2_ywjm:
                selectedImageIndex = 2;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.ywimg3_ywjm:
                selectedImageIndex = 3;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.ywimg4_ywjm:
                selectedImageIndex = 4;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.ywimg5_ywjm:
                selectedImageIndex = 5;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.ywimg6_ywjm:
                selectedImageIndex = 6;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.ywimg7_ywjm:
                selectedImageIndex = 7;
                ImageUtil.showImagePicker(this);
                break;
            case R.id.ywimg8_ywjm:
                selectedImageIndex = 8;
                ImageUtil.showImagePicker(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yunweijiameng);
        initViews();
    }
}
