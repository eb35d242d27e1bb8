package com.meldatia.view.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import b.b.a.c_2;
import b.b.a.g;

import com.meldatia.base.BaseActivity;
import com.meldatia.guangfubao.R;
import com.photo.PhotoView;

public class PictureDetailsActivity extends BaseActivity {

    /**
     * The extra key must match the one read in onCreate.
     */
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

        // Holds either a local path or a URL, whichever the grid item carried.
        String img = getIntent().getStringExtra("display_img");
        //b.b.a 图片加载框架
        c_2 request = g.v(this).t(img);
        request.v();
        request.E(R.drawable.image_loading);
        request.A(R.drawable.image_error);
        request.k(imageView);//指定target（ImageView）
    }
}
