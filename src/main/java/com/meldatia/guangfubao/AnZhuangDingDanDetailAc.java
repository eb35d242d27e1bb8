/*
 * A form for requesting a free survey. It collects a region, a contact name, a phone number, a
 * street address and photos. The region comes back from `XuanZeDiQuAc` under request code 1, as a
 * display name and a list of IDs. The apply button checks channel access and that the fields are
 * filled, then uploads all fields and the compressed photos in one multipart request. On success
 * the screen closes. The consult button opens the dialer with the hotline number.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.view.picture.PictureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every `onActivityResult` is first handed to `pictureView`, so photo picks and the region pick
 * share that one callback.
 */
public class AnZhuangDingDanDetailAc extends BaseActivity {
    
    /**
     * Holds the photos the user picked. `buildImageFiles` reads them through `getData()`.
     */
    private PictureView pictureView;
    /**
     * 所在地区；联系人，手机号，详细地址
     */
    private TextView areaView;
    /**
     * Each input sits inside an included row layout and is found through that row, because the
     * rows reuse the same `et_input` id.
     */
    private EditText contactInput, phoneInput, addressInput;
    private TextView consultButton, applyButton;
    /**
     * `areaName` is shown in `areaView`. `areaIds` holds the province, city and district IDs, in
     * that order.
     */
    private String areaName;
    private ArrayList<String> areaIds;

    /**
     * Compresses each picked image and keys it "wapianimage" plus its 1-based position. A file
     * that does not exist after compression is skipped without renumbering, so three photos with
     * the second missing give keys wapianimage1 and wapianimage3.
     */
    private HashMap<String, File> buildImageFiles() {
        HashMap<String, File> params = new HashMap<String, File>();
        int size = pictureView.getData().size();
        int start = 0;
        for (int i = start; i < size; i++) {
            String result = ImageUtil.compressImageFile(getApplicationContext(), pictureView.getData().get(i));
            File file = new File(result);
            String key = "wapianimage" + (i - start + 1);
            if (file.exists()) {
                params.put(key, file);
            }
        }
        return params;
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "免费勘测");
        pictureView = (PictureView) findViewById(R.id.pv_picture);
        // The region row holds a title and a selector. Tapping the selector starts the region
        // picker for result code 1.
        View addressView = findViewById(R.id.in_address);
        TextView title = (TextView) addressView.findViewById(R.id.tv_title);
        areaView = (TextView) addressView.findViewById(R.id.tv_selector);
        title.setText("所在地区");
        areaView.setHint("请选择");
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnZhuangDingDanDetailAc.this, XuanZeDiQuAc.class);
                startActivityForResult(intent, 1);
            }
        });
        // `title` is reused for each row, because every row layout has its own `tv_title`.
        View contractView = findViewById(R.id.in_contract);
        title = (TextView) contractView.findViewById(R.id.tv_title);
        contactInput = (EditText) contractView.findViewById(R.id.et_input);
        title.setText("联系人");
        contactInput.setHint("请输入姓名");
        View phoneView = findViewById(R.id.in_phone);
        title = (TextView) phoneView.findViewById(R.id.tv_title);
        phoneInput = (EditText) phoneView.findViewById(R.id.et_input);
        title.setText("手机号");
        phoneInput.setHint("请输入手机号");
        View addressInputView = findViewById(R.id.in_details);
        title = (TextView) addressInputView.findViewById(R.id.tv_title);
        addressInput = (EditText) addressInputView.findViewById(R.id.et_input);
        title.setText("具体地址");
        addressInput.setHint("请输入详细地址");
        LinearLayout llTop = (LinearLayout) findViewById(R.id.ll_top);
        consultButton = (TextView) findViewById(R.id.btn_next1_zixun);
        applyButton = (TextView) findViewById(R.id.btn_next1_mfaz);
        consultButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }
    /**
     * Fills the shared `params` map and uploads it together with the images. `params` is not
     * cleared first, so the same keys are overwritten on each submit.
     */
    private synchronized void submitApplication() {
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        // This needs `areaIds` to hold at least three entries, which the region picker supplies
        // through `onActivityResult`.
        params.put("province",areaIds.get(0));
        params.put("city", areaIds.get(1));
        params.put("area", areaIds.get(2));
        params.put("name", contactInput.getText().toString().trim());
        params.put("mobile", phoneInput.getText().toString().trim());
        // These keys are always sent, even though the form has no inputs for them.
        params.put("roomcard", "0");
        params.put("types", "");
        params.put("tuijian", "");
        params.put("source", "1");
        params.put("sex", "");
        params.put("addr", addressInput.getText().toString());

        // The images are compressed synchronously on the calling thread before the request is
        // sent.
        HashMap<String, File> files = buildImageFiles();
        if (files == null) {
            files = new HashMap<String, File>();
        }
        sendRequestWithFiles("http://203.0.113.10/app/yuyuepower/edit?s=s", params, files, "居民订单 - 提交", REQ_TYPE_SUBMIT_ORDER);

    }

    private void callHotline() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400 000 0000"));
        startActivity(intent);
    }

    /**
     * Checks the fields in display order and toasts only the first one that is empty.
     * Whitespace-only input counts as empty.
     */
    private boolean validateInput() {
        String msg;
        if (TextUtils.isEmpty(areaView.getText().toString().trim())) {
            msg = "请选择地区";
        } else if(TextUtils.isEmpty(contactInput.getText().toString().trim())){
            msg = "联系人不能为空";
        } else if(TextUtils.isEmpty(phoneInput.getText().toString().trim())){
            msg = "手机号不能为空";
        } else if(TextUtils.isEmpty(addressInput.getText().toString().trim())){
            msg = "详细地址不能为空";
        }else {
            return true;
        }
        showToast(msg);
        return false;
    }

    private static final int REQ_TYPE_SUBMIT_ORDER = 1;

    @Override
    protected void onSuccess2(String result, String info, int whichRequest) {
        // The server's info message is shown first, followed by the fixed success toast.
        showToast(info);
        switch (whichRequest) {
            case REQ_TYPE_SUBMIT_ORDER:
                showToast("添加信息成功！");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pictureView.onPictureResult(requestCode, resultCode, data);
        // `pictureView` has already had its turn, so a result without data is dropped only for the
        // region handling below.
        if (data == null) return;
        switch (requestCode) {
            // The region picker's result: `areaName` is for display and the `areaID` list is used
            // by `submitApplication`.
            case 1:
                Bundle bundle = data.getExtras();
                areaName = bundle.getString("areaName");
                areaIds = bundle.getStringArrayList("areaID");
                areaView.setText(areaName);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next1_zixun:
                callHotline();
                break;
            case R.id.btn_next1_mfaz:
                // Users whose channel is not allowed are sent to login before any validation.
                if (!MyApp.isChannelAllowed()) {
                    openActivity(LoginAc.class);
                    return;
                }
                if (!validateInput()) {
                    return;
                }
                submitApplication();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mianfeianzhuang);
        initViews();
    }
}
