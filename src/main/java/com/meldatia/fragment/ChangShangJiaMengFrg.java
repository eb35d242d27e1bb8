/*
 * Loads the record tied to the current user id from the server, picks the entry at the position
 * given to newInstance, and fills an edit form with its address, contact fields, business
 * checkboxes and up to eight product images. The user can change the region through a picker
 * activity (request code 1) and fill any image slot through the image picker (request codes 99 and
 * 100), which stores the file under its slot key. On submit, collectAndValidate checks the text
 * fields and imageCount, then builds the top-level form fields plus one JSON string of the record,
 * and the request goes out with the picked files. imageCount is shared state kept by fillViews and
 * onActivityResult and read only by the validator.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.common.util.StringUtils;
import app.user.ImageHelper;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.JiaMengHeZuo;
import com.meldatia.entity.JiaMengHeZuoList;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.XuanZeDiQuAc;
import com.meldatia.tool.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles every click in the form itself; listeners are attached in initViews, so clicks can only
 * arrive after onCreateView has run.
 */
public class ChangShangJiaMengFrg extends BaseFragment implements View.OnClickListener {


    /**
     * Eight image slots, matched by their number to the keys pimage1 to pimage8 and to the
     * record's getPimage getters.
     */
    private ImageView productImage8;
    private ImageView productImage7;
    private ImageView productImage6;
    private ImageView productImage5;
    private ImageView productImage4;
    private ImageView productImage3;
    private ImageView productImage2;
    private ImageView productImage1;
    /**
     * Fields of the record that are serialized into the alljson string; entries are overwritten on
     * each submit and never removed.
     */
    HashMap<String,String> paramMap = new HashMap<String,String>();
    /**
     * Photos picked here, keyed pimage1 to pimage8 and uploaded as files with the submit request;
     * a key present here means that slot's server image is being replaced.
     */
    private HashMap<String,File> imageFiles = new HashMap<String, File>();
    /**
     * Top-level form fields of the submit request; alljson carries the serialized paramMap.
     */
    private HashMap<String,String> submitParams = new HashMap<String,String>();
    /**
     * Slot number 1 to 8, set by onClick just before the picker opens and read in onActivityResult
     * to know which slot the returned photo fills.
     */
    private int selectedImageIndex;
    private ScrollView scrollContainer;
    private CheckBox businessCheckBox9;
    private CheckBox businessCheckBox8;
    private CheckBox businessCheckBox7;
    private CheckBox businessCheckBox6;
    private CheckBox businessCheckBox5;
    private CheckBox businessCheckBox4;
    private CheckBox businessCheckBox3;
    private CheckBox businessCheckBox2;
    private CheckBox businessCheckBox1;
    private ImageView addImageView;
    private LinearLayout addImageLayout;
    private LinearLayout secondImagesLayout;
    private Button submitButton;
    private TextView emailText;
    private TextView mobileText;
    private TextView linkNameText;
    private TextView companyText;
    private TextView areaText;
    private LinearLayout provinceLayout;
    private View rootView;

    private String area;
    private String companyName;
    private String linkName;
    private String mobile;
    private String email;
    /**
     * True only after the region picker returned a non-null id list; then areaIds, not the loaded
     * record's region ids, are submitted.
     */
    private boolean areaChanged;
    /**
     * Read by index 0, 1 and 2 as province, city and area, so it must hold at least three entries
     * whenever areaChanged is true.
     */
    private ArrayList<String> areaIds;
    private CheckBox otherBusinessBox;
    /**
     * Index into the list returned by the load request, read from the newInstance arguments.
     */
    private int position;
    /**
     * Record shown in the form, set when the load succeeds; its id, and its region ids unless a
     * new region was picked, are sent back on submit.
     */
    private JiaMengHeZuo franchise;
    /**
     * Reused buffer for the comma-joined business labels; emptied at the start of each build.
     */
    private StringBuilder businessBuilder = new StringBuilder();
    /**
     * Number of filled image slots, counting each slot once whether it holds a server image, a
     * picked photo or both; submit needs at least 4.
     */
    private int imageCount;

    /**
     * Reads the form into fields and returns true with submitParams and paramMap filled; otherwise
     * shows the first failing message in ReminderDialogBox and returns false. Checks run in the
     * order company, contact, mobile, email, then image count, so only the first problem is
     * reported; the area text is never checked and may be empty.
     */
    private boolean collectAndValidate() {
        area = areaText.getText().toString();
        companyName = companyText.getText().toString().trim();
        linkName = linkNameText.getText().toString().trim();
        mobile = mobileText.getText().toString().trim();
        email = emailText.getText().toString().trim();
        Bundle bundle = new Bundle();
        String msg = null;
        if (StringUtils.isEmpty(companyName)) {
            msg = "公司名称不能为空！";
        } else if (StringUtils.isEmpty(linkName)) {
            msg = "联系人不能为空！";
        } else if (StringUtils.isEmpty(mobile)) {
            msg = "手机号不能为空！";
        } else if (StringUtils.isEmpty(email)) {
            msg = "邮箱不能为空！";
        } else {
            // Example: two server images plus two photos picked into empty slots give imageCount
            // 4, which passes; replacing a server image with a picked photo does not raise the
            // count.
            if(imageCount>=4){
                submitParams.put("uid", UserPrefs.getUserId());
                submitParams.put("table", "hezuoCandW");
                submitParams.put("lanmu", "jiameng");
                submitParams.put("imgname1", "pimage");
                submitParams.put("imgname2", "");
                submitParams.put("id", franchise.getId());
                // Picked region ids win; without a pick, the record's stored ids are sent
                // unchanged even if the shown area text differs.
                if (areaChanged) {
                    paramMap.put("province", areaIds.get(0));
                    paramMap.put("city", areaIds.get(1));
                    paramMap.put("area", areaIds.get(2));
                } else {
                    paramMap.put("province", franchise.getProvince());
                    paramMap.put("city",franchise.getCity());
                    paramMap.put("area", franchise.getArea());
                }
                paramMap.put("company", companyName);
                paramMap.put("linkname", linkName);
                paramMap.put("mobile", mobile);
                paramMap.put("email", email);
                // Emptied so labels from an earlier submit attempt are not appended a second time.
                businessBuilder.setLength(0);
                if (businessCheckBox1.isChecked()) {
                    businessBuilder.append(businessCheckBox1.getText().toString() + ",");
                }
                if (businessCheckBox2.isChecked()) {
                    businessBuilder.append(businessCheckBox2.getText().toString() + ",");
                }
                if (businessCheckBox3.isChecked()) {
                    businessBuilder.append(businessCheckBox3.getText().toString() + ",");
                }
                if (businessCheckBox4.isChecked()) {
                    businessBuilder.append(businessCheckBox4.getText().toString() + ",");
                }
                if (businessCheckBox5.isChecked()) {
                    businessBuilder.append(businessCheckBox5.getText().toString() + ",");
                }
                if (businessCheckBox6.isChecked()) {
                    businessBuilder.append(businessCheckBox6.getText().toString() + ",");
                }
                if (businessCheckBox7.isChecked()) {
                    businessBuilder.append(businessCheckBox7.getText().toString() + ",");
                }
                if (businessCheckBox8.isChecked()) {
                    businessBuilder.append(businessCheckBox8.getText().toString() + ",");
                }
                if (businessCheckBox9.isChecked()) {
                    businessBuilder.append(businessCheckBox9.getText().toString() + ",");
                }
                if (otherBusinessBox.isChecked()) {
                    businessBuilder.append(otherBusinessBox.getText().toString() + ",");
                }
                // Drops the trailing comma: with boxes labelled A and C checked the buffer is
                // "A,C,", lastIndexOf gives 3 and the value is "A,C"; with no box checked
                // lastIndexOf is -1 and an empty string is sent.
                int lastComma = businessBuilder.lastIndexOf(",");
                paramMap.put("yewu", lastComma >= 0 ? businessBuilder.substring(0, lastComma) : "");
                // dizhi carries the displayed area text, while province, city and area carry ids.
                paramMap.put("dizhi", area);
                JSONObject jsonObject = new JSONObject(paramMap);
                submitParams.put("alljson", jsonObject.toString());
                return true;
            }else{
                msg="产品照片最少4张";
            }

        }

        // Reached by any failed check; the dialog activity receives the text under the key
        // message.
        bundle.putString("message", msg);
        openActivityWithAnimation(ReminderDialogBox.class, bundle);
        return false;
    }

    /**
     * Asks for the records tied to the user id; tag 1 routes the reply to case 1 of onSuccess and
     * onFailure.
     */
    private void loadFranchiseInfo() {
        // params is the base class's shared map; clearing it keeps entries from an earlier request
        // out of this one.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("table", "hezuoCandW");
        requestPostWithType("http://203.0.113.85/app/HZandJM11_17/selectbyuid", params, "获取厂商加盟信息", 1);
    }


    /**
     * Stores pos in the arguments, where initViews reads it as the index of the record to edit;
     * initViews calls getArguments() with no null check, so the fragment must be created this way.
     */
    public static ChangShangJiaMengFrg newInstance(int pos) {
        ChangShangJiaMengFrg frg = new ChangShangJiaMengFrg();
        Bundle args = new Bundle();
        args.putInt("position", pos);
        frg.setArguments(args);
        return frg;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        position = getArguments().getInt("position");
        scrollContainer = (ScrollView)rootView.findViewById(R.id.sc_container);
        submitButton = (Button)rootView.findViewById(R.id.btn_submit);
        secondImagesLayout = (LinearLayout)rootView.findViewById(R.id.ll_secendimgs);
        addImageLayout = (LinearLayout)rootView.findViewById(R.id.ll_addimg);
        addImageView = (ImageView)rootView.findViewById(R.id.iv_addimg);
        submitButton.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        provinceLayout = (LinearLayout) rootView.findViewById(R.id.ll_selectprovince);
        areaText = (TextView) rootView.findViewById(R.id.tv_area);
        submitButton.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        companyText = (TextView) rootView.findViewById(R.id.et_company);
        linkNameText = (TextView) rootView.findViewById(R.id.et_linkname);
        mobileText = (TextView) rootView.findViewById(R.id.et_mobile);
        emailText = (TextView) rootView.findViewById(R.id.et_email);
        businessCheckBox1 = (CheckBox) rootView.findViewById(R.id.checkBox1);
        businessCheckBox2 = (CheckBox) rootView.findViewById(R.id.checkBox2);
        businessCheckBox3 = (CheckBox) rootView.findViewById(R.id.checkBox3);
        businessCheckBox4 = (CheckBox) rootView.findViewById(R.id.checkBox4);
        businessCheckBox5 = (CheckBox) rootView.findViewById(R.id.checkBox5);
        businessCheckBox6 = (CheckBox) rootView.findViewById(R.id.checkBox6);
        businessCheckBox7 = (CheckBox) rootView.findViewById(R.id.checkBox7);
        businessCheckBox8 = (CheckBox) rootView.findViewById(R.id.checkBox8);
        businessCheckBox9 = (CheckBox) rootView.findViewById(R.id.checkBox9);
        otherBusinessBox = (CheckBox) rootView.findViewById(R.id.checkBox10);
        productImage1 = (ImageView)rootView.findViewById(R.id.pimage1);
        productImage2 = (ImageView)rootView.findViewById(R.id.pimage2);
        productImage3 = (ImageView)rootView.findViewById(R.id.pimage3);
        productImage4 = (ImageView)rootView.findViewById(R.id.pimage4);
        productImage5 = (ImageView)rootView.findViewById(R.id.pimage5);
        productImage6 = (ImageView)rootView.findViewById(R.id.pimage6);
        productImage7 = (ImageView)rootView.findViewById(R.id.pimage7);
        productImage8 = (ImageView)rootView.findViewById(R.id.pimage8);
        productImage1.setOnClickListener(this);
        productImage2.setOnClickListener(this);
        productImage3.setOnClickListener(this);
        productImage4.setOnClickListener(this);
        productImage5.setOnClickListener(this);
        productImage6.setOnClickListener(this);
        productImage7.setOnClickListener(this);
        productImage8.setOnClickListener(this);
    }

    /**
     * Copies the loaded record into the form and recomputes imageCount. A box is ticked when its
     * label occurs anywhere in the stored business string, so order and separators in that string
     * do not matter; boxes are only ticked here, never cleared. getYewu must return non-null.
     */
    private void fillViews() {
        areaText.setText(franchise.getDizhi());

        companyText.setText(franchise.getCompany());
        linkNameText.setText(franchise.getLinkname());
        mobileText.setText(franchise.getMobile());
        emailText.setText(franchise.getEmail());
        String yewu = franchise.getYewu();
        if (yewu.contains(businessCheckBox1.getText().toString())) {
            businessCheckBox1.setChecked(true);
        }
        if (yewu.contains(businessCheckBox2.getText().toString())) {
            businessCheckBox2.setChecked(true);
        }
        if (yewu.contains(businessCheckBox3.getText().toString())) {
            businessCheckBox3.setChecked(true);
        }
        if (yewu.contains(businessCheckBox4.getText().toString())) {
            businessCheckBox4.setChecked(true);
        }
        if (yewu.contains(businessCheckBox5.getText().toString())) {
            businessCheckBox5.setChecked(true);
        }
        if (yewu.contains(businessCheckBox6.getText().toString())) {
            businessCheckBox6.setChecked(true);
        }
        if (yewu.contains(businessCheckBox7.getText().toString())) {
            businessCheckBox7.setChecked(true);
        }
        if (yewu.contains(businessCheckBox8.getText().toString())) {
            businessCheckBox8.setChecked(true);
        }
        if (yewu.contains(businessCheckBox9.getText().toString())) {
            businessCheckBox9.setChecked(true);
        }
        if (yewu.contains(otherBusinessBox.getText().toString())) {
            otherBusinessBox.setChecked(true);
        }
        // Starts from the photos already picked, then adds one per server image whose slot has no
        // picked photo, so each slot counts once. Example: server images in slots 1 to 3 and a
        // picked photo in slot 3 give 1 + 2 = 3.
        imageCount = imageFiles.size();
        if(!StringUtils.isEmpty(franchise.getPimage1())){
            if(!imageFiles.containsKey("pimage1")) imageCount++;
            // Server images are fetched by file name from the server's upload folder; the call is
            // made even when imageFiles already holds a photo for the slot.
            ImageHelper.getInstance().displayImage("http://203.0.113.85/upload/jiameng/" + franchise.getPimage1(), (ImageView) productImage1);
        }
        if(!StringUtils.isEmpty(franchise.getPimage2())){
            if(!imageFiles.containsKey("pimage2")) imageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.85/upload/jiameng/" + franchise.getPimage2(), (ImageView) productImage2);
        }
        if(!StringUtils.isEmpty(franchise.getPimage3())){
            if(!imageFiles.containsKey("pimage3")) imageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.85/upload/jiameng/" + franchise.getPimage3(), (ImageView) productImage3);
        }
        if(!StringUtils.isEmpty(franchise.getPimage4())){
            if(!imageFiles.containsKey("pimage4")) imageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.85/upload/jiameng/" + franchise.getPimage4(), (ImageView) productImage4);
        }
        if(!StringUtils.isEmpty(franchise.getPimage5())){
            if(!imageFiles.containsKey("pimage5")) imageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.85/upload/jiameng/" + franchise.getPimage5(), (ImageView) productImage5);
        }
        if(!StringUtils.isEmpty(franchise.getPimage6())){
            if(!imageFiles.containsKey("pimage6")) imageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.85/upload/jiameng/" + franchise.getPimage6(), (ImageView) productImage6);
        }
        if(!StringUtils.isEmpty(franchise.getPimage7())){
            if(!imageFiles.containsKey("pimage7")) imageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.85/upload/jiameng/" + franchise.getPimage7(), (ImageView) productImage7);
        }
        if(!StringUtils.isEmpty(franchise.getPimage8())){
            if(!imageFiles.containsKey("pimage8")) imageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.85/upload/jiameng/" + franchise.getPimage8(), (ImageView) productImage8);
        }

    }

    @Override
    protected void onFailure(String msg, int errorNo, int tag) {
        // A failed load (tag 1) or submit (tag 2) is reported here.
        if (tag == 1 || tag == 2) {
            showToast(msg);
        }
    }

    /**
     * Tag 1 is the load reply: the parsed list's entry at position becomes franchise, and the form
     * is made visible only after it is filled. Tag 2 is the submit reply and only shows a toast;
     * the form keeps its values.
     */
    @Override
    protected void onSuccess(String t, String msg, int tag) {
        switch (tag) {
            case 1:
                JiaMengHeZuoList jiaMengHeZuoList = JsonParser.getInstance().parse(t, JiaMengHeZuoList.class);
                if (jiaMengHeZuoList != null) {
                    // position must be within the returned list's size.
                    franchise = jiaMengHeZuoList.getList().get(position);
                    fillViews();
                    scrollContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                showToast("修改成功");
                break;
        }

    }

    /**
     * True when the slot shows neither a server image nor a photo picked here.
     */
    private boolean isSlotEmpty(String key, String serverImage) {
        return !imageFiles.containsKey(key) && StringUtils.isEmpty(serverImage);
    }

    /**
     * Returns early when no intent came back. Request code 1 carries the region name and id list
     * from the region picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data==null){
            return;
        }

        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            area = bundle.getString("areaName");
            areaIds = bundle.getStringArrayList("areaID");
            areaText.setText(area);
            // A reply without ids leaves areaChanged false, so the old ids are submitted even
            // though the shown name changed.
            areaChanged = areaIds != null;
        }


        // 99 and 100 are the results of the image picker
        if (requestCode == 99 || requestCode == 100) {
            // When this returns null, no slot and no count changes.
            File file = ImageUtil.handleImageResult(getActivity(), requestCode, data, 400);
            if (file != null) {
                // The decoded bitmap is only for display; the file kept in imageFiles is what
                // submit uploads.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if(selectedImageIndex==1){
                    // Counts up only when the slot had neither a server image nor an earlier
                    // picked photo, so picking twice for the same slot leaves imageCount
                    // unchanged.
                    if(isSlotEmpty("pimage1", franchise.getPimage1())) imageCount++;
                    imageFiles.put("pimage1",file);
                    productImage1.setImageBitmap(bitmap);
                }
                if(selectedImageIndex==2){
                    if(isSlotEmpty("pimage2", franchise.getPimage2())) imageCount++;
                    imageFiles.put("pimage2",file);
                    productImage2.setImageBitmap(bitmap);
                }
                if(selectedImageIndex==3){
                    if(isSlotEmpty("pimage3", franchise.getPimage3())) imageCount++;
                    imageFiles.put("pimage3",file);
                    productImage3.setImageBitmap(bitmap);
                }
                if(selectedImageIndex==4){
                    if(isSlotEmpty("pimage4", franchise.getPimage4())) imageCount++;
                    imageFiles.put("pimage4",file);
                    productImage4.setImageBitmap(bitmap);
                }
                if(selectedImageIndex==5){
                    if(isSlotEmpty("pimage5", franchise.getPimage5())) imageCount++;
                    imageFiles.put("pimage5",file);
                    productImage5.setImageBitmap(bitmap);
                }
                if(selectedImageIndex==6){
                    if(isSlotEmpty("pimage6", franchise.getPimage6())) imageCount++;
                    imageFiles.put("pimage6",file);
                    productImage6.setImageBitmap(bitmap);
                }
                if(selectedImageIndex==7){
                    if(isSlotEmpty("pimage7", franchise.getPimage7())) imageCount++;
                    imageFiles.put("pimage7",file);
                    productImage7.setImageBitmap(bitmap);
                }
                if(selectedImageIndex==8){
                    if(isSlotEmpty("pimage8", franchise.getPimage8())) imageCount++;
                    imageFiles.put("pimage8",file);
                    productImage8.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Submit sends only when collectAndValidate returns true, with tag 2 routing the reply to
     * onSuccess case 2. The region row opens the picker with request code 1, and each image slot
     * records its number before opening the image picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (collectAndValidate()) {
                    sendRequestWithFiles("http://203.0.113.85/app/HZandJM11_17/submit", submitParams, imageFiles, "厂商加盟- 修改 - 提交", 2);
                }
                break;
            case R.id.iv_addimg:
                // Swaps the add button for the second image row; nothing here hides the row again.
                addImageLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_selectprovince:
                Intent intent = new Intent(getActivity(), XuanZeDiQuAc.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.pimage1:
                // Recorded first because the chosen photo only arrives later in onActivityResult,
                // with request code 99 or 100.
                selectedImageIndex = 1;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.pimage2:
                selectedImageIndex = 2;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.pimage3:
                selectedImageIndex = 3;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.pimage4:
                selectedImageIndex = 4;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.pimage5:
                selectedImageIndex = 5;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.pimage6:
                selectedImageIndex = 6;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.pimage7:
                selectedImageIndex = 7;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.pimage8:
                selectedImageIndex =8;
                ImageUtil.showImagePickerFromFragment(this);
                break;

        }

    }

    /**
     * rootView is inflated once and kept, but initViews and the load request run on every call, so
     * each view recreation rebinds the views and reloads the record.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_changshangjiameng, null);
        }
        initViews();
        loadFranchiseInfo();
        return rootView;
    }
}
