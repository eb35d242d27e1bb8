/*
 * Shows one picture full screen. start puts the path in the "display_img" extra, and onCreate
 * loads it with Glide into a PhotoView, with a loading image meanwhile and an error image on
 * failure.
 */
package com.meldatia.view.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.meldatia.base.BaseActivity;
import com.meldatia.guangfubao.R;
import com.photo.PhotoView;

public class PictureDetailsActivity extends BaseActivity {

    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, PictureDetailsActivity.class);
        intent.putExtra("display_img", uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_picture_detials_layout);

        PhotoView imageView = (PhotoView) findViewById(R.id.iv_picture);

        // Same key as start; the string may be a local path or an http URL taken from
        // PictureView's data.
        String img = getIntent().getStringExtra("display_img");
        //Glide 图片加载框架
        DrawableTypeRequest request = Glide.with(this).load(img);
        request.centerCrop();
        request.placeholder(R.drawable.image_loading);
        request.error(R.drawable.image_error);
        request.into(imageView);//指定target（ImageView）
    }
}
