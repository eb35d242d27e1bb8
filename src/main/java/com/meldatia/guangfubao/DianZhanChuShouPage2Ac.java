/*
 * Second step of the station-sale form: the user fills up to eight photo slots, and Next or Skip
 * leads on to the third step. onCreate reads the formData and map extras from the launching
 * intent. onClick stores the tapped slot in selectedIndex before opening the picker, and
 * onActivityResult uses that index to choose both the map key and the view for the returned file.
 * Next forwards formData, the photo map and the map extra, but only once at least four slots are
 * filled; Skip forwards formData and the map with no photos.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;

import java.io.File;
import java.util.HashMap;

@Deprecated
public class DianZhanChuShouPage2Ac extends BaseActivity{
    private Button nextButton;
    private Button skipButton;
    private ImageView powerImage1;
    private ImageView powerImage2;
    private ImageView powerImage3;
    private ImageView powerImage4;
    private ImageView powerImage5;
    private ImageView powerImage6;
    private ImageView powerImage7;
    private ImageView powerImage8;
    private LinearLayout secondImagesLayout;
    private LinearLayout addImageLayout;
    private ImageView addImageView;

    /**
     * Form fields taken from the previous step's intent and passed on unchanged to the next one.
     */
    private HashMap<String, String> formData;
    /**
     * String map from the intent's "map" extra; this screen never changes it and attaches it to
     * the bundle for the next step.
     */
    private HashMap<String, String> mapData;

    /**
     * Picked photos keyed powerimage1 to powerimage8; picking the same slot again replaces its
     * entry, so the map size equals the number of distinct filled slots.
     */
    private HashMap<String, File> photoFiles = new HashMap<>();

    /**
     * Slot number 1 to 8, set just before the picker opens; onActivityResult receives only the
     * file, so this field is its one link to the tapped slot.
     */
    private int selectedIndex;
    /**
     * The photo minimum on this screen is checked against photoFiles.size(), not against this
     * counter.
     */
    private int photoCount;

    /**
     * Counts distinct slots: picking slot 1 twice and slot 2 once gives size 2, so the reminder
     * dialog opens with the message and false is returned; at 4 or more it returns true without
     * showing anything.
     */
    private boolean checkPhotoCount() {
        Bundle bundle = new Bundle();
        if (photoFiles.size() < 4) {
            bundle.putString("message", "照片最少 4 张");
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        return true;
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dianzhanchushoupage2);
        // Unchecked casts: both extras are assumed to be string HashMaps, and a missing extra
        // leaves the field null, which is then forwarded as null.
        formData = (HashMap<String, String>) getIntent().getSerializableExtra("formData");
        mapData = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_dzcs);
        powerImage1 = (ImageView) findViewById(R.id.powerimage1_dzcs);
        powerImage2 = (ImageView) findViewById(R.id.powerimage2_dzcs);
        powerImage3 = (ImageView) findViewById(R.id.powerimage3_dzcs);
        powerImage4 = (ImageView) findViewById(R.id.powerimage4_dzcs);
        powerImage5 = (ImageView) findViewById(R.id.powerimage5_dzcs);
        powerImage6 = (ImageView) findViewById(R.id.powerimage6_dzcs);
        powerImage7 = (ImageView) findViewById(R.id.powerimage7_dzcs);
        powerImage8 = (ImageView) findViewById(R.id.powerimage8_dzcs);
        powerImage1.setOnClickListener(this);
        powerImage2.setOnClickListener(this);
        powerImage3.setOnClickListener(this);
        powerImage4.setOnClickListener(this);
        powerImage5.setOnClickListener(this);
        powerImage6.setOnClickListener(this);
        powerImage7.setOnClickListener(this);
        powerImage8.setOnClickListener(this);
        secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_dzcs);
        addImageLayout = (LinearLayout) findViewById(R.id.ll_addimg_dzcs);
        addImageView = (ImageView) findViewById(R.id.iv_addimg_dzcs);
        skipButton = (Button) findViewById(R.id.btn_skip_dzcs);
        nextButton = (Button) findViewById(R.id.btn_next2_dzcs);
        addImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result leaves every slot as it was; 400 is passed to the helper unchanged.
        File file = ImageUtil.handleImageResult(this, requestCode, data, 400);
        if (file != null) {
            // The file is decoded once and the bitmap is shown only in the slot named by
            // selectedIndex; an index outside 1 to 8 stores nothing.
            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
            if (selectedIndex == 1) {
                photoFiles.put("powerimage1", file);
                powerImage1.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 2) {
                photoFiles.put("powerimage2", file);
                powerImage2.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 3) {
                photoFiles.put("powerimage3", file);
                powerImage3.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 4) {
                photoFiles.put("powerimage4", file);
                powerImage4.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 5) {
                photoFiles.put("powerimage5", file);
                powerImage5.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 6) {
                photoFiles.put("powerimage6", file);
                powerImage6.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 7) {
                photoFiles.put("powerimage7", file);
                powerImage7.setImageBitmap(bm);
                photoCount++;
            }
            if (selectedIndex == 8) {
                photoFiles.put("powerimage8", file);
                powerImage8.setImageBitmap(bm);
                photoCount++;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        // Only Next and Skip break out to the shared launch code after the switch; every other
        // case returns first.
        switch (view.getId()) {
            case R.id.btn_next2_dzcs:
                // If the check fails, the reminder dialog is already showing and the method
                // returns, so the user stays on this screen.
                if (checkPhotoCount()) {
                    bundle = new Bundle();
                    bundle.putSerializable("formData", formData);
                    bundle.putSerializable("files", photoFiles);
                    break;
                } else {
                    return;
                }
            case R.id.btn_skip_dzcs:
                // Skip sends no files extra, so the next step starts with an empty photo map.
                bundle = new Bundle();
                bundle.putSerializable("formData", formData);
                break;
            case R.id.iv_addimg_dzcs:
                // Hides the add row and shows the second row of slots; nothing on this screen
                // collapses them again.
                addImageLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.powerimage1_dzcs:
                // Each image case records its slot before the picker opens, because the result
                // callback cannot tell which view was tapped.
                selectedIndex = 1;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.powerimage2_dzcs:
                selectedIndex = 2;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.powerimage3_dzcs:
                selectedIndex = 3;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.powerimage4_dzcs:
                selectedIndex = 4;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.powerimage5_dzcs:
                selectedIndex = 5;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.powerimage6_dzcs:
                selectedIndex = 6;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.powerimage7_dzcs:
                selectedIndex = 7;
                ImageUtil.showImagePicker(this);
                return;
            case R.id.powerimage8_dzcs:
                selectedIndex = 8;
                ImageUtil.showImagePicker(this);
                return;
            default:
                return;
        }
        // Reached only from Next or Skip, and both have assigned bundle; the map extra is added
        // for both paths.
        bundle.putSerializable("map", mapData);
        openActivityWithAnimation(DianZhanChuShouPage3Ac.class, bundle);
    }
}
