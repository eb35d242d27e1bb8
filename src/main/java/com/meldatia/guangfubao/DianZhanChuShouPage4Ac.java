/*
 * Final step of the station-sale form: it reads formData, the map and the accumulated photo map
 * from the intent and lets the user add one more image under the key license. Submit sends
 * everything under request code 1. On success, onSuccess2 shows a toast, sets MyApp.sessionMode to
 * 4 and opens MainAc.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.ImageUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class DianZhanChuShouPage4Ac extends BaseActivity {
    private Button submitButton;
    private ImageView licenseImage;

    private HashMap<String, String> formData;
    private HashMap<String, String> mapData;
    /**
     * Replaced by the files extra when one is present; otherwise the upload carries only the
     * license image, if one was picked.
     */
    private HashMap<String, File> photoFiles = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dianzhanchushoupage4);
        formData = (HashMap<String, String>) getIntent().getSerializableExtra("formData");
        mapData = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        if ((HashMap<String, File>) getIntent().getSerializableExtra("files") != null)
            photoFiles = (HashMap<String, File>) getIntent().getSerializableExtra("files");

        initViews();
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_dzcs);
        licenseImage = (ImageView) findViewById(R.id.iv_license_dzcs);
        submitButton = (Button) findViewById(R.id.btn_submit_wyxm);
        submitButton.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
    }

    private void goToMain() {
        // The shared static is written before openActivity, so it already holds 4 when MainAc
        // starts.
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }

    @Override
    protected void onSuccess2(String result, String message, int requestCode) {
        if (requestCode == 1) {
            showToast("添加信息成功！");
            goToMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        File file = ImageUtil.handleImageResult(this, requestCode, intent, 400);
        if (file != null) {
            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
            // Picking again overwrites the same key, so at most one license file is sent.
            photoFiles.put("license", file);
            licenseImage.setImageBitmap(bm);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_wyxm:
                // Submits even without a license image; the map is embedded as JSON under alljson,
                // the same way as on the previous step's submit path.
                formData.put("alljson", new JSONObject(mapData).toString());
                sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", formData, photoFiles, "电站出售 - 提交", 1);
                return;
            case R.id.iv_license_dzcs:
                ImageUtil.showImagePicker(this);
                return;
            default:
                return;
        }
    }
}
