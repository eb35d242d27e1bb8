/*
 * Shows the image at the path given in the "path" extra in a zoomable PhotoView. Glide loads it,
 * showing a loading placeholder first and an error drawable if loading fails, and onDestroy clears
 * the Glide request tied to that view.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

import com.meldatia.base.BaseActivity;
import com.photo.PhotoView;

/**
 * 图片放大缩小功能
 */
@Deprecated
public class PictureDetailsAc extends BaseActivity {

    private PhotoView photoView;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_picture_details);
        setActionBarTitleText(this, "图片展示");
        bindBackButton(this);
        photoView = (PhotoView) findViewById(R.id.iv_zoom);
        imagePath = getIntent().getStringExtra("path");
        // A missing or empty path loads nothing, and the view stays blank.
        if (!TextUtils.isEmpty(imagePath)) {
            DrawableTypeRequest request = Glide.with(this).load(imagePath);
            request.placeholder(R.drawable.image_loading);
            request.error(R.drawable.image_error);
            request.into(photoView);
        }


    }

    @Override
    protected void onDestroy() {
        // Clearing the view cancels any Glide load still in progress for it.
        if (photoView != null) {
            Glide.clear(photoView);
        }
        super.onDestroy();
    }


}
