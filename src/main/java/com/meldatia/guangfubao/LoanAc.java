/*
 * Shows a loan application form with region, contact, phone, detailed address and a PictureView of
 * up to eight images, and it works in two modes. When started with a serialized "bean" extra, it
 * is in edit mode: the fields are filled from that record and made read-only, the bottom layout is
 * hidden, and the record's image names become full URLs stored in imageUrls under their slot keys.
 * Otherwise it is a new application, and the region comes from XuanZeDiQuAc and must be in
 * Shanghai. Submit checks login and the inputs, fills the inherited params map and attaches the
 * image files from collectLocalImages or collectChangedImages. It posts with id 546, which
 * onSuccess2 answers by showing the server message and closing.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.PreferenceStore;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.MyAnZhuangDingDanYuYueList;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.InputFilters;
import com.meldatia.tool.MyApp;
import com.meldatia.view.picture.PictureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class LoanAc extends BaseActivity {

    private PictureView pictureView;
    private TextView addressText, companyTitle, consultButton, applyButton;
    private EditText nameEdit, phoneEdit, addressEdit;
    private MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue bean;
    private LinearLayout topLayout;
    private RelativeLayout bottomLayout;
    /**
     * Province, city and area ids, in that order; submitLoan reads indexes 0 to 2. Filled from the
     * bean in edit mode, or replaced by each accepted Shanghai selection.
     */
    private ArrayList<String> regionIds = new ArrayList<>();
    /**
     * True only when the intent carries "bean". It makes the form read-only and switches image
     * collection to the changed-images path.
     */
    private boolean isEdit = false;
    /**
     * Maps slot keys wapianimage1 to wapianimage8 to the full URL of the record's image in that
     * slot, or to null for an empty slot. Created by initImageUrls, which runs only from fillData,
     * that is, only in edit mode.
     */
    private HashMap<String, String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mianfeianzhuang);
        initViews();
    }

    private void initViews() {
        // A missing intent or missing extras simply mean a new application.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("bean")) {
                isEdit = true;
                bean = (MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue) getIntent().getExtras().getSerializable("bean");
                regionIds.add(bean.getProvince());
                regionIds.add(bean.getCity());
                regionIds.add(bean.getArea());
            }
        }
        bindBackButton(this);
        setActionBarTitleText(this, getString(R.string.loan_title));
        pictureView = (PictureView) findViewById(R.id.pv_picture);
        {

            // Each block fills one included row layout whose children reuse the ids tv_title,
            // tv_selector and et_input, so views are looked up inside the row rather than in the
            // activity.
            View address = findViewById(R.id.in_address);
            TextView addressTitle = (TextView) address.findViewById(R.id.tv_title);
            addressText = (TextView) address.findViewById(R.id.tv_selector);
            addressTitle.setText("所在地区");
            addressText.setHint("请选择");
            addressText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Request code 101 is handled in onActivityResult; no Shanghai flag is passed
                    // here, so the check happens on return.
                    startActivityForResult(new Intent(LoanAc.this, XuanZeDiQuAc.class), 101);
                }
            });
        }
        {
            View contract = findViewById(R.id.in_contract);
            TextView contractTitle = (TextView) contract.findViewById(R.id.tv_title);
            nameEdit = (EditText) contract.findViewById(R.id.et_input);
            contractTitle.setText("联系人");
            nameEdit.setHint("请输入姓名");
        }
        {
            View phone = findViewById(R.id.in_phone);
            TextView phoneTitle = (TextView) phone.findViewById(R.id.tv_title);
            phoneEdit = (EditText) phone.findViewById(R.id.et_input);
            phoneTitle.setText("手机号");
            phoneEdit.setHint("请输入手机号");
            // The phone field's input passes through both filters from InputFilters in the given
            // order.
            phoneEdit.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter(), InputFilters.numericFilter()});
        }
        {
            View details = findViewById(R.id.in_details);
            TextView detailsTitle = (TextView) details.findViewById(R.id.tv_title);
            addressEdit = (EditText) details.findViewById(R.id.et_input);
            detailsTitle.setText("具体地址");
            addressEdit.setHint("请输入详细地址");
        }
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        topLayout.setVisibility(View.GONE);
        companyTitle = (TextView) findViewById(R.id.tv_company_add_title);
        consultButton = (TextView) findViewById(R.id.btn_next1_zixun);
        applyButton = (TextView) findViewById(R.id.btn_next1_mfaz);
        consultButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_btn_bottom);
        // In edit mode the form is display-only. PictureView gets status 7 here and status 6 for a
        // new application.
        if (isEdit) {
            pictureView.setStatus(7);
            bottomLayout.setVisibility(View.GONE);
            addressText.setEnabled(false);
            nameEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            addressEdit.setEnabled(false);
        } else {
            pictureView.setStatus(6);
        }
        // For a new application fillData returns at once, leaving the form empty.
        fillData();
    }

    /**
     * 初始化图片地址map
     **/
    private void initImageUrls() {
        // Repeated calls keep the existing map and the URLs already stored in it.
        if (imageUrls != null) {
            return;
        }
        // All eight slots start present with null values, so collectChangedImages sees every slot
        // even when the record has fewer images.
        imageUrls = new HashMap<>();
        imageUrls.put("wapianimage1", null);
        imageUrls.put("wapianimage2", null);
        imageUrls.put("wapianimage3", null);
        imageUrls.put("wapianimage4", null);
        imageUrls.put("wapianimage5", null);
        imageUrls.put("wapianimage6", null);
        imageUrls.put("wapianimage7", null);
        imageUrls.put("wapianimage8", null);
    }

    private void fillData() {
        // Without a record there is nothing to show; in edit mode bean was already read in
        // initViews.
        if (bean == null) {
            if (!isEdit) {
                return;
            }
        }
        addressText.setText(bean.getDizhi());
        nameEdit.setText(bean.getName());
        phoneEdit.setText(bean.getMobile());
        addressEdit.setText(bean.getAddr());
        ArrayList<String> list = new ArrayList<>();
        initImageUrls();
        // Each non-empty image name becomes the upload prefix plus the name. It is added both to
        // the display list and to its own slot, so slot numbers match the record even when earlier
        // slots are empty. Example: if only image 3 is set, the list has one URL and only
        // wapianimage3 is non-null.
        if (!TextUtils.isEmpty(bean.getWapianimage1())) {
            list.add("http://203.0.113.10/upload/yuyue/" + bean.getWapianimage1());
            imageUrls.put("wapianimage1", "http://203.0.113.10/upload/yuyue/" + bean.getWapianimage1());
        }
        if (!TextUtils.isEmpty(bean.getWapianimage2())) {
            list.add("http://203.0.113.10/upload/yuyue/" + bean.getWapianimage2());
            imageUrls.put("wapianimage2", "http://203.0.113.10/upload/yuyue/" + bean.getWapianimage2());
        }
        if (!TextUtils.isEmpty(bean.getWapianimage3())) {
            list.add("http://203.0.113.10/upload/yuyue/" + bean.getWapianimage3());
            imageUrls.put("wapianimage3", "http://203.0.113.10/upload/yuyue/" + bean.getWapianimage3());
        }
        if (!TextUtils.isEmpty(bean.getWapianimage4())) {
            list.add("http://203.0.113.10/upload/yuyue/" + bean.getWapianimage4());
            imageUrls.put("wapianimage4", "http://203.0.113.10/upload/yuyue/" + bean.getWapianimage4());
        }
        if (!TextUtils.isEmpty(bean.getWapianimage5())) {
            list.add("http://203.0.113.10/upload/yuyue/" + bean.getWapianimage5());
            imageUrls.put("wapianimage5", "http://203.0.113.10/upload/yuyue/" + bean.getWapianimage5());
        }
        if (!TextUtils.isEmpty(bean.getWapianimage6())) {
            list.add("http://203.0.113.10/upload/yuyue/" + bean.getWapianimage6());
            imageUrls.put("wapianimage6", "http://203.0.113.10/upload/yuyue/" + bean.getWapianimage6());
        }
        if (!TextUtils.isEmpty(bean.getWapianimage7())) {
            list.add("http://203.0.113.10/upload/yuyue/" + bean.getWapianimage7());
            imageUrls.put("wapianimage7", "http://203.0.113.10/upload/yuyue/" + bean.getWapianimage7());
        }
        if (!TextUtils.isEmpty(bean.getWapianimage8())) {
            list.add("http://203.0.113.10/upload/yuyue/" + bean.getWapianimage8());
            imageUrls.put("wapianimage8", "http://203.0.113.10/upload/yuyue/" + bean.getWapianimage8());
        }
        // The company title row is hidden when the record has no images.
        if (list.size() == 0) {
            companyTitle.setVisibility(View.GONE);
        }
        pictureView.setData(list);

    }

    private void showServiceDialog() {
        AlertDialogs.showOkCancelDialog("是否联系客服，咨询信息？",
                this, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so it needs no call permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400 000 0000"));
                        startActivity(intent);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private boolean checkInput() {
        String msg = "";
        // Fields are checked in screen order, and the first empty one stops with a toast; text is
        // not trimmed. The region text is only ever set together with regionIds, so a non-empty
        // region guarantees the three ids that submitLoan reads.
        if (TextUtils.isEmpty(addressText.getText().toString())) {
            msg = "请选择所在区域";
            showToast(msg);
            return false;
        } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            msg = "请输入联系人";
            showToast(msg);
            return false;
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            msg = "请输入手机号";
            showToast(msg);
            return false;
        } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            msg = "请输入详细地址";
            showToast(msg);
            return false;
        }
        return true;

    }

    /**
     * 提交光伏贷申请
     */
    private synchronized void submitLoan() {
        // The record id is sent only when editing a record that has a non-empty id.
        if (isEdit) {
            if (!TextUtils.isEmpty(bean.getId())) {
                params.put("id", bean.getId());
            }
        }
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("source", "1");
        params.put("mobile", phoneEdit.getText().toString());
        params.put("name", nameEdit.getText().toString());
        params.put("province", regionIds.get(0));
        params.put("city", regionIds.get(1));
        params.put("area", regionIds.get(2));
        params.put("sex", "");
        // addr is added only when non-empty, though checkInput already requires it.
        if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
            params.put("addr", addressEdit.getText().toString());
        }
        params.put("types", "贷款");
        HashMap<String, File> files;
        // Edit mode uploads only images added since loading; a new application uploads every
        // picture.
        if (isEdit) {
            files = collectChangedImages();
        } else {
            files = collectLocalImages();
        }
        // collectChangedImages returns null when there is nothing new. It is replaced by an empty
        // map so the request always gets a file map.
        if (files == null) {
            files = new HashMap<>();
        }
        sendRequestWithFiles("http://203.0.113.10/app/yuyuePowerStation/edit?s=s", params, files, "提交光伏贷", 546);
    }


    @Override
    protected void onSuccess2(String result, String info, int what) {
        // The base handler runs first for every response id.
        super.onSuccess2(result, info, what);
        // 546 is the request id used by submitLoan.
        if (what == 546) {
            showToast(info);
            finish();
        }

    }

    /**
     * 收集点击加号选择的图片
     *
     * @return 图片的File map
     */
    public HashMap<String, File> collectLocalImages() {
        HashMap<String, File> files = new HashMap<>();
        // Each picture is compressed and keyed by its 1-based position, so three pictures give
        // wapianimage1, wapianimage2 and wapianimage3. A compressed file that does not exist is
        // skipped, leaving a gap in the numbering.
        int size = pictureView.getData().size();
        File temp;
        String path;
        for (int i = 0; i < size; i++) {
            path = ImageUtil.compressImageFile(this.getApplicationContext(),
                    pictureView.getData().get(i));
            temp = new File(path);
            if (temp.exists()) {
                files.put("wapianimage" + (i + 1), temp);
            }
        }
        return files;
    }

    /**
     * 收集修改后新增的本地图片
     *
     * @return 图片的File map
     */
    public HashMap<String, File> collectChangedImages() {
        // The entries from getNoHttpFromData are treated as the newly added pictures; with none,
        // no files are returned.
        List<String> data = pictureView.getNoHttpFromData();
        if (data == null || data.size() == 0) {
            return null;
        }
        try {
            HashMap<String, String> tempMap = new HashMap<>();
            boolean isExist;
            // First pass: a slot is freed when its stored URL is empty or is no longer among the
            // view's pictures. Slots whose image is still shown are left out of tempMap, so their
            // images are not uploaded again.
            Set<Map.Entry<String, String>> set = imageUrls.entrySet();
            for (Map.Entry<String, String> entry : set) {
                isExist = false;
                for (String url : pictureView.getData()) {
                    if (!TextUtils.isEmpty(entry.getValue()) && entry.getValue().equals(url)) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    tempMap.put(entry.getKey(), null);
                }
            }
            // Second pass: each new picture takes the lowest-numbered free slot, and pictures
            // beyond the free slots are dropped. Example: the record had images in slots 1 and 2,
            // the user removes slot 1's image and adds two pictures. The free slots are 1 and 3 to
            // 8, so the pictures go to wapianimage1 and wapianimage3.
            for (int i = 0; i < data.size(); i++) {
                if (tempMap.containsKey("wapianimage1") && tempMap.get("wapianimage1") == null) {
                    tempMap.put("wapianimage1", data.get(i));
                } else if (tempMap.containsKey("wapianimage2") && tempMap.get("wapianimage2") == null) {
                    tempMap.put("wapianimage2", data.get(i));
                } else if (tempMap.containsKey("wapianimage3") && tempMap.get("wapianimage3") == null) {
                    tempMap.put("wapianimage3", data.get(i));
                } else if (tempMap.containsKey("wapianimage4") && tempMap.get("wapianimage4") == null) {
                    tempMap.put("wapianimage4", data.get(i));
                } else if (tempMap.containsKey("wapianimage5") && tempMap.get("wapianimage5") == null) {
                    tempMap.put("wapianimage5", data.get(i));
                } else if (tempMap.containsKey("wapianimage6") && tempMap.get("wapianimage6") == null) {
                    tempMap.put("wapianimage6", data.get(i));
                } else if (tempMap.containsKey("wapianimage7") && tempMap.get("wapianimage7") == null) {
                    tempMap.put("wapianimage7", data.get(i));
                } else if (tempMap.containsKey("wapianimage8") && tempMap.get("wapianimage8") == null) {
                    tempMap.put("wapianimage8", data.get(i));
                }
            }
            // Freed slots that got no new picture stay null and produce no file. Only entries
            // whose compressed path is non-empty are sent.
            if (tempMap.size() > 0) {
                HashMap<String, File> files = new HashMap<>();
                File temp;
                String path;
                for (Map.Entry<String, String> entry : tempMap.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        path = ImageUtil.compressImageFile(this.getApplicationContext(),
                                entry.getValue());
                        if (!TextUtils.isEmpty(path)) {
                            temp = new File(path);
                            files.put(entry.getKey(), temp);
                        }
                    }
                }
                return files;
            } else {
                return null;
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PictureView first, so the view can handle its own picture-picking
        // request codes; this method only handles 101.
        pictureView.onPictureResult(requestCode, resultCode, data);
        Bundle bd;
        switch (requestCode) {
            case 101:
                // A cancelled selection leaves the previous region and ids untouched.
                if (resultCode == RESULT_OK) {
                    bd = data.getExtras();
                    String areaName = bd.getString("areaName");
                    ArrayList<String> areaIds = bd.getStringArrayList("areaID");
                    // The full Shanghai city name must appear; a rejected pick keeps the previous
                    // region text and ids.
                    if (!areaName.contains("上海市")) {
                        showToast("光福宝目前仅接受上海地区订单，敬请谅解！");
                    } else {
                        // keep only the ids of the latest selection
                        regionIds.clear();
                        regionIds.addAll(areaIds);
                        addressText.setText(areaName);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next1_zixun://联系客服
                showServiceDialog();
                break;
            case R.id.btn_next1_mfaz:
                // When MyApp.isChannelAllowed() is false, the login screen opens with a toast
                // instead of a submission. Otherwise the inputs are checked and the form is
                // submitted only if they pass.
                if (!MyApp.isChannelAllowed()) {
                    openActivity(LoginAc.class);
                    showToast("请登录");
                } else if (checkInput()) {
                    submitLoan();
                }
                break;
            default:
                break;
        }
    }
}
