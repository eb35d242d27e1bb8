/*
 * Third step of the station-sale form: the user types an income value and fills up to twelve photo
 * slots, stored as shouruimg1 to shouruimg12 in the photo map carried over from the previous step.
 * The guishu entry of the map extra decides the footer: the value 企业 shows a Next/Skip row leading
 * to the fourth step, and any other value shows a Submit button that uploads from here. Every path
 * first writes the trimmed input into the map under powershouru. Submit also puts the whole map,
 * serialized as JSON, into formData under alljson and sends formData with the files under request
 * code 1. Image slots use the same selectedIndex handoff between onClick and onActivityResult as
 * the previous step.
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

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class DianZhanChuShouPage3Ac extends BaseActivity{
    private EditText powerInput;
    private Button nextButton;
    private Button skipButton;
    private ImageView dianfeiImage1;
    private ImageView dianfeiImage2;
    private ImageView dianfeiImage3;
    private ImageView dianfeiImage4;
    private ImageView dianfeiImage5;
    private ImageView dianfeiImage6;
    private ImageView dianfeiImage7;
    private ImageView dianfeiImage8;
    private ImageView dianfeiImage9;
    private ImageView dianfeiImage10;
    private ImageView dianfeiImage11;
    private ImageView dianfeiImage12;
    private LinearLayout thirdImagesLayout;
    private Button submitButton;

    private LinearLayout secondImagesLayout;
    private LinearLayout addImageLayout;
    private ImageView addImageView;

    private HashMap<String, String> formData;
    private HashMap<String, String> mapData;
    /**
     * Replaced by the files extra when one is present, so it may already hold the previous step's
     * powerimage entries; new picks are added next to them.
     */
    private HashMap<String, File> photoFiles = new HashMap<>();

    /**
     * Slot number 1 to 12, set in onClick and read in onActivityResult.
     */
    private int selectedIndex;
    /**
     * Counts only the distinct shouruimg slots filled on this screen, because onActivityResult
     * lowers it first when the slot already has a file. Example: slot 3, then slot 3 again, then
     * slot 5 gives 1, then 1, then 2.
     */
    private int photoCount;
    /**
     * Only one of these two footer rows is visible; initViews chooses it.
     */
    private LinearLayout nextLayout;
    private LinearLayout submitLayout;

    private boolean checkPhotoCount() {
        Bundle bundle = new Bundle();
        // Uses photoCount instead of photoFiles.size() because the map also holds photos from the
        // earlier step; five carried-over photos plus two new ones still fail this check.
        if (photoCount < 4) {
            bundle.putString("message", "照片最少 4 张");
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        return true;
    }

    /**
     * 初始化变量
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dianzhanchushoupage3);
        // Unchecked casts, as on the previous step; the files extra is checked for null before it
        // replaces the empty default map.
        formData = (HashMap<String, String>) getIntent().getSerializableExtra("formData");
        mapData = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        // When the files extra is absent, for example after Skip on the previous step, the field
        // keeps its empty map, so later puts always have a map to write into.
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
        nextLayout = (LinearLayout) findViewById(R.id.ll_next);
        submitLayout = (LinearLayout) findViewById(R.id.ll_subit);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // mapData must be present, because its guishu entry is read here directly.
        String user = mapData.get("guishu");
        // Only the exact string 企业 shows the Next/Skip row; any other value, including a missing
        // entry, shows the Submit row.
        if ("企业".equals(mapData.get("guishu"))) {
            nextLayout.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.GONE);
        } else {
            nextLayout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.VISIBLE);
        }
        submitButton.setOnClickListener(this);
        dianfeiImage1 = (ImageView) findViewById(R.id.dianfeiimage1_dzcs);
        dianfeiImage2 = (ImageView) findViewById(R.id.dianfeiimage2_dzcs);
        dianfeiImage3 = (ImageView) findViewById(R.id.dianfeiimage3_dzcs);
        dianfeiImage4 = (ImageView) findViewById(R.id.dianfeiimage4_dzcs);
        dianfeiImage5 = (ImageView) findViewById(R.id.dianfeiimage5_dzcs);
        dianfeiImage6 = (ImageView) findViewById(R.id.dianfeiimage6_dzcs);
        dianfeiImage7 = (ImageView) findViewById(R.id.dianfeiimage7_dzcs);
        dianfeiImage8 = (ImageView) findViewById(R.id.dianfeiimage8_dzcs);
        dianfeiImage9 = (ImageView) findViewById(R.id.dianfeiimage9_dzcs);
        dianfeiImage10 = (ImageView) findViewById(R.id.dianfeiimage10_dzcs);
        dianfeiImage11 = (ImageView) findViewById(R.id.dianfeiimage11_dzcs);
        dianfeiImage12 = (ImageView) findViewById(R.id.dianfeiimage12_dzcs);
        dianfeiImage12.setOnClickListener(this);
        dianfeiImage11.setOnClickListener(this);
        dianfeiImage10.setOnClickListener(this);
        dianfeiImage9.setOnClickListener(this);
        dianfeiImage8.setOnClickListener(this);
        dianfeiImage7.setOnClickListener(this);
        dianfeiImage6.setOnClickListener(this);
        dianfeiImage5.setOnClickListener(this);
        dianfeiImage4.setOnClickListener(this);
        dianfeiImage3.setOnClickListener(this);
        dianfeiImage2.setOnClickListener(this);
        dianfeiImage1.setOnClickListener(this);

        powerInput = (EditText) findViewById(R.id.et_powershouru_dzhz);
        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_dzcs);
        addImageLayout = (LinearLayout) findViewById(R.id.ll_addimg_dzcs);
        thirdImagesLayout = (LinearLayout) findViewById(R.id.ll_thirdimgs_dzcs);
        addImageView = (ImageView) findViewById(R.id.iv_addimg_dzcs);
        skipButton = (Button) findViewById(R.id.btn_skip_dzcs);
        nextButton = (Button) findViewById(R.id.btn_next3_dzcs);
        addImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    protected void onSuccess2(String result, String message, int requestCode) {
        // Only the submit request, code 1, is handled: the server's message is shown as a toast
        // and the screen stays open.
        if (requestCode == 1)
            showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = ImageUtil.handleImageResult(this, requestCode, data, 400);
        if (file != null) {
            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
            // If this slot already holds a file, the count is lowered first so that the increment
            // below leaves it unchanged on a replacement.
            if (photoFiles.containsKey("shouruimg" + selectedIndex))
                photoCount--;
            // The index chooses the key and the view together; for example, selectedIndex 10
            // writes shouruimg10 and updates dianfeiImage10.
            if (selectedIndex == 1) {
                photoFiles.put("shouruimg1", file);
                dianfeiImage1.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 2) {
                photoFiles.put("shouruimg2", file);
                dianfeiImage2.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 3) {
                photoFiles.put("shouruimg3", file);
                dianfeiImage3.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 4) {
                photoFiles.put("shouruimg4", file);
                dianfeiImage4.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 5) {
                photoFiles.put("shouruimg5", file);
                dianfeiImage5.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 6) {
                photoFiles.put("shouruimg6", file);
                dianfeiImage6.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 7) {
                photoFiles.put("shouruimg7", file);
                dianfeiImage7.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 8) {
                photoFiles.put("shouruimg8", file);
                dianfeiImage8.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 9) {
                photoFiles.put("shouruimg9", file);
                dianfeiImage9.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 10) {
                photoFiles.put("shouruimg10", file);
                dianfeiImage10.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 11) {
                photoFiles.put("shouruimg11", file);
                dianfeiImage11.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 12) {
                photoFiles.put("shouruimg12", file);
                dianfeiImage12.setImageBitmap(bm);
                photoCount++;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btn_submit:
                // Submit skips the four-photo check. It uploads formData with every file in
                // photoFiles, including the files carried over from the previous step.
                mapData.put("powershouru", powerInput.getText().toString().trim());
                formData.put("alljson", new JSONObject(mapData).toString());
                sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", formData, photoFiles, "电站出售 - 提交", 1);
                return;
            case R.id.btn_next3_dzcs:
                // The input is saved before the check, so it stays in the map even when the check
                // fails and the user stays here.
                mapData.put("powershouru", powerInput.getText().toString().trim());
                if (checkPhotoCount()) {
                    bundle = new Bundle();
                    bundle.putSerializable("formData", formData);
                    bundle.putSerializable("files", photoFiles);
                    break;
                } else {
                    return;
                }
            case R.id.btn_skip_dzcs:
                // Skip skips the four-photo check but still forwards any photos already picked,
                // together with the saved input.
                mapData.put("powershouru", powerInput.getText().toString().trim());
                bundle = new Bundle();
                bundle.putSerializable("formData", formData);
                bundle.putSerializable("files", photoFiles);
                break;
            // Cases 10 to 12 come before 1 to 9; in a switch on view ids the order of the cases
            // has no effect.
            case R.id.dianfeiimage10_dzcs:
                selectedIndex = 10;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage11_dzcs:
                selectedIndex = 11;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage12_dzcs:
                selectedIndex = 12;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage1_dzcs:
                selectedIndex = 1;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage2_dzcs:
                selectedIndex = 2;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage3_dzcs:
                selectedIndex = 3;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage4_dzcs:
                selectedIndex = 4;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage5_dzcs:
                selectedIndex = 5;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage6_dzcs:
                selectedIndex = 6;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage7_dzcs:
                selectedIndex = 7;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage8_dzcs:
                selectedIndex = 8;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.dianfeiimage9_dzcs:
                selectedIndex = 9;
                ImageUtil.showImagePicker(this);
                return;
            // The first tap shows the second row. A later tap, with that row already visible,
            // shows the third row and hides the add button, so no further taps are possible.
            case R.id.iv_addimg_dzcs:
                if (secondImagesLayout.getVisibility() == View.GONE) {
                    secondImagesLayout.setVisibility(View.VISIBLE);
                    return;
                }
                thirdImagesLayout.setVisibility(View.VISIBLE);
                addImageLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
        // Reached only from Next or Skip, with the map carrying the freshly saved powershouru
        // value.
        bundle.putSerializable("map", mapData);
        openActivityWithAnimation(DianZhanChuShouPage4Ac.class, bundle);
    }
}
