/*
 * Collects a cooperation application: company and contact details, a three-level region chosen in
 * XuanZeDiQuAc, and up to eight photos chosen through ImageUtil's picker, then posts it all as a
 * request with files. onClick launches the region picker or the image picker and records in index
 * which photo slot is pending. onActivityResult stores the returned region ids, or stores the
 * chosen file under that slot's key. Submitting runs checkInput, which fills formParams only when
 * every field passes, then sends formParams with fileParams; the reply with flag 1 shows a success
 * toast.
 */
package com.meldatia.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.XuanZeDiQuAc;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.TextFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.user.PreferenceStore.UserPrefs;

/**
 * 开始合作界面
 */
public class KaiShiHeZuoFrg extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button submitBtn;
    private EditText companyEd;
    private EditText linknameEd;
    private EditText mobileEd;
    private EditText addrEd;
    private EditText yewuEd;
    private EditText chanpinEd;
    private EditText priceEd;
    private TextView areaTv;//所在地区
    private LinearLayout areaLayout;
    private String areaName;
    private ImageView img1;//图片
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    /**
     * Text fields for the upload. Only checkInput fills them, and only on success; they are kept
     * between submits, so each key is overwritten rather than cleared.
     */
    private HashMap<String, String> formParams = new HashMap<>();
    /**
     * Keyed pimage1 to pimage8 by slot. Picking a slot again replaces its entry, so the size
     * counts filled slots, not picks: choosing slot 2 twice and slot 5 once gives size 2.
     */
    private HashMap<String, File> fileParams = new HashMap<>();
    int imgNum = 0;
    /**
     * Region ids from the picker, read as province, city and area at positions 0, 1 and 2; empty
     * until a region is chosen.
     */
    private ArrayList<String> areaID = new ArrayList<>();
    /**
     * Photo slot (1 to 8) that the pending image pick belongs to; 0 before any slot is tapped.
     */
    private int index = 0;

    //输入检查
    private boolean checkInput() {
        // The checks run in a fixed order and only the first failure is reported, in a
        // ReminderDialogBox. For example, a 10-digit mobile fails the length-11 test, so an empty
        // contact name after it is not reported until the phone number is corrected.
        String company = companyEd.getText().toString().trim();
        String linkname = linknameEd.getText().toString().trim();
        String mobile = mobileEd.getText().toString().trim();
        String addr = addrEd.getText().toString().trim();
        String yewu = yewuEd.getText().toString().trim();
        String chanpin = chanpinEd.getText().toString().trim();
        String price = priceEd.getText().toString().trim();
        String msg;
        Bundle data = new Bundle();
        if (TextFormatUtil.isBlank(company)) {
            msg = "公司名称不能为空！";
        } else if (TextFormatUtil.isBlank(mobile) || mobile.length() != 11) {
            msg = "电话不能为空 或 格式错误！";
        } else if (TextFormatUtil.isBlank(linkname)) {
            msg = "联系人不能为空！";
        } else if (areaID.size() == 0) {
            msg = "请选择所在地区！";
        } else if (TextFormatUtil.isBlank(addr)) {
            msg = "详细地址不能为空！";
        } else if (TextFormatUtil.isBlank(yewu)) {
            msg = "主营业务不能为空！";
        } else if (TextFormatUtil.isBlank(chanpin)) {
            msg = "合作产品不能为空！";
        } else if (TextFormatUtil.isBlank(price)) {
            msg = "价格不能为空！";
        } else if (fileParams.size() < 3) {
            msg = "图片最少3张";
        } else {
            formParams.put("company", company);
            formParams.put("linkname", linkname);
            formParams.put("mobile", mobile);
            // Positions 0, 1 and 2 of areaID are sent as province, city and area, so the list
            // needs at least three entries.
            formParams.put("province", areaID.get(0));
            formParams.put("city", areaID.get(1));
            formParams.put("area", areaID.get(2));
            formParams.put("addr", addr);
            formParams.put("yewu", yewu);
            formParams.put("chanpin", chanpin);
            formParams.put("price", price);
            // The user id comes from stored preferences, not from the form.
            formParams.put("uid", UserPrefs.getUserId());
            return true;
        }
        // Reached only on failure; the message goes to the dialog activity under the key message.
        data.putString("message", msg);
        startActivityNoAnim(ReminderDialogBox.class, data);
        return false;
    }

    private void initViews() {
        submitBtn = (Button) rootView.findViewById(R.id.btn_submit_hyzx_eddata);
        companyEd = (EditText) rootView.findViewById(R.id.et_company);
        linknameEd = (EditText) rootView.findViewById(R.id.et_linkname);
        mobileEd = (EditText) rootView.findViewById(R.id.et_mobile);
        addrEd = (EditText) rootView.findViewById(R.id.et_addr);
        yewuEd = (EditText) rootView.findViewById(R.id.et_yewu);
        chanpinEd = (EditText) rootView.findViewById(R.id.et_chanpin);
        priceEd = (EditText) rootView.findViewById(R.id.et_price);
        areaTv = (TextView) rootView.findViewById(R.id.tv_area_wdshdz);
        img1 = (ImageView) rootView.findViewById(R.id.img1_kshz);
        img2 = (ImageView) rootView.findViewById(R.id.img2_kshz);
        img3 = (ImageView) rootView.findViewById(R.id.img3_kshz);
        img4 = (ImageView) rootView.findViewById(R.id.img4_kshz);
        img5 = (ImageView) rootView.findViewById(R.id.img5_kshz);
        img6 = (ImageView) rootView.findViewById(R.id.img6_kshz);
        img7 = (ImageView) rootView.findViewById(R.id.img7_kshz);
        img8 = (ImageView) rootView.findViewById(R.id.img8_kshz);
        areaLayout = (LinearLayout) rootView.findViewById(R.id.ll_selectprovince_addaddress);

        // Listeners are bound each time onCreateView runs, because initViews is called even when
        // the cached rootView is reused.
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        img7.setOnClickListener(this);
        img8.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void onSuccess(String json, String msg, int flag) {
        // Flag 1 is the one passed with the submit request in onClick.
        switch (flag) {
            case 1:
                showToast("提交成功");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches read data from the returned Intent, so with no Intent nothing is changed.
        if (data == null)
            return;
        // Request code 1 is the region picker started from onClick; its extras replace areaName
        // and areaID as a whole.
        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            areaName = bundle.getString("areaName");
            areaID = bundle.getStringArrayList("areaID");
            areaTv.setText(areaName);
        }


        // Request code 99 is handled as an image-picker result; a null file from ImageUtil leaves
        // every slot unchanged.
        if (requestCode == 99) {
            File mTmpFile = ImageUtil.handleImageResult(getActivity(), requestCode, data, 400);
            if (mTmpFile != null) {
                // The preview is decoded from the same file that will be uploaded, then shown in
                // the ImageView that matches index.
                Bitmap bitmap = BitmapFactory.decodeFile(mTmpFile.getPath());
                // Only the branch equal to index runs; with index 0 no slot is filled and the file
                // is dropped.
                if (index == 1) {
                    fileParams.put("pimage1", mTmpFile);

                    img1.setImageBitmap(bitmap);
                    imgNum++;
                }
                if (index == 2) {
                    fileParams.put("pimage2", mTmpFile);
                    img2.setImageBitmap(bitmap);
                    imgNum++;
                }

                if (index == 3) {
                    fileParams.put("pimage3", mTmpFile);
                    img3.setImageBitmap(bitmap);
                    imgNum++;
                }

                if (index == 4) {
                    fileParams.put("pimage4", mTmpFile);
                    img4.setImageBitmap(bitmap);
                    imgNum++;
                }

                if (index == 5) {
                    fileParams.put("pimage5", mTmpFile);
                    img5.setImageBitmap(bitmap);
                    imgNum++;
                }
                if (index == 6) {
                    fileParams.put("pimage6", mTmpFile);
                    img6.setImageBitmap(bitmap);
                    imgNum++;
                }
                if (index == 7) {
                    fileParams.put("pimage7", mTmpFile);
                    img7.setImageBitmap(bitmap);
                    imgNum++;
                }
                if (index == 8) {
                    fileParams.put("pimage8", mTmpFile);
                    img8.setImageBitmap(bitmap);
                    imgNum++;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selectprovince_addaddress://选择地址
                Intent intent = new Intent(getActivity(), XuanZeDiQuAc.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img1_kshz:
                // index is set after the picker is launched, which is enough because the result
                // only arrives later in onActivityResult, where index is read.
                ImageUtil.showImagePickerFromFragment(this);
                index = 1;
                break;
            case R.id.img2_kshz:
                ImageUtil.showImagePickerFromFragment(this);
                index = 2;
                break;
            case R.id.img3_kshz:
                ImageUtil.showImagePickerFromFragment(this);
                index = 3;
                break;
            case R.id.img4_kshz:
                ImageUtil.showImagePickerFromFragment(this);
                index = 4;
                break;
            case R.id.img5_kshz:
                ImageUtil.showImagePickerFromFragment(this);
                index = 5;
                break;
            case R.id.img6_kshz:
                ImageUtil.showImagePickerFromFragment(this);
                index = 6;
                break;
            case R.id.img7_kshz:
                ImageUtil.showImagePickerFromFragment(this);
                index = 7;
                break;
            case R.id.img8_kshz:
                ImageUtil.showImagePickerFromFragment(this);
                index = 8;
                break;
            case R.id.btn_submit_hyzx_eddata:
                // checkInput both validates and fills formParams, so it must run before the
                // request is sent.
                if (checkInput()) {
                    sendRequestWithFiles("http://203.0.113.10/app/hezuoCandW/index", formParams, fileParams, "安装订单预约", 1);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment instance, so entered text and
        // chosen photos stay when the view is shown again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_kaishihezuo, null);
        }
        initViews();
        return rootView;
    }

}
