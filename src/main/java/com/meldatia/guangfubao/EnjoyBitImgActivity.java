/*
 * Shows one remote image under a title, with both values passed in through start. initView sets
 * the title, or a default when none is given. Then, if a URL is present, it loads the URL with
 * Glide as a Bitmap, shrinks it with ImageUtil and places it in the ImageView.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;

public class EnjoyBitImgActivity extends BaseActivity {

    /**
     * Extra keys used both by start to write the values and by initView to read them.
     */
    private static String IMAGE_URL_KEY = "show_img";
    private static String TITLE_KEY = "show_title";
    private ImageView iv_enjoy;

    private void initView() {
        bindBackButton(this);
        String title = getIntent().getStringExtra(TITLE_KEY);
        setActionBarTitleText(this, TextUtils.isEmpty(title) ? "公司简介" : title);

        String url = getIntent().getStringExtra(IMAGE_URL_KEY);
        // With no URL the image view is never looked up and nothing is loaded, but the title is
        // already set.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        iv_enjoy = (ImageView) findViewById(R.id.iv_enjoy);
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                try {
                    // 1024 is the size argument passed to ImageUtil.compressBitmapToSize; if
                    // memory runs out, the error is caught and the view keeps what it showed
                    // before.
                    Bitmap compressBitmap = ImageUtil.compressBitmapToSize(bitmap, 1024);
                    iv_enjoy.setImageBitmap(compressBitmap);
                } catch (OutOfMemoryError e) {

                }
            }
        });

    }

    public static void start(Context context,String img,String title){
        Intent intent = new Intent(context,EnjoyBitImgActivity.class);
        intent.putExtra(IMAGE_URL_KEY, img);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_enjoy_bit_img);
        initView();
    }
}
