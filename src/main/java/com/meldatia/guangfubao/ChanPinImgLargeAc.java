/*
 * Shows one image, given by the url intent extra, at nearly the full screen width. onCreate finds
 * the container, then asks ImageLoader to fetch the bitmap without scaling. When loading
 * completes, the listener sizes a new ImageView to the screen width less 20 pixels, keeps the
 * bitmap's aspect ratio and appends the view to the container. The start, failure and cancel
 * callbacks do nothing, so a failed load leaves the container empty.
 */
package com.meldatia.guangfubao;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldatia.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

@Deprecated
public class ChanPinImgLargeAc extends BaseActivity {

    String imageUrl;
    private LinearLayout imageContainer;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ac_chanpinimglarge);
        imageUrl = getIntent().getStringExtra("url");
        initView();
        loadImage2();
    }


    private void initView() {
        imageContainer = (LinearLayout) findViewById(R.id.ll_image_large);
    }


    private void loadImage2() {
        // ImageScaleType.NONE keeps the loader from downscaling, so the height math below works
        // from the bitmap's own dimensions.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .build();
        ImageLoader.getInstance().loadImage(imageUrl, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels-20;
                int imageHeight = bitmap.getHeight();
                int imageWidth = bitmap.getWidth();
                // Height keeps the aspect ratio and rounds up: with a 1080-pixel screen the width
                // becomes 1060, and a 700 by 500 bitmap gives ceil(500 / 700 × 1060) = ceil(757.1)
                // = 758.
                int viewHeight = (int) Math.ceil((double) imageHeight / imageWidth * screenWidth);

                ImageView imageView = new ImageView(ChanPinImgLargeAc.this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, viewHeight);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmap);
                imageContainer.addView(imageView);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

}
