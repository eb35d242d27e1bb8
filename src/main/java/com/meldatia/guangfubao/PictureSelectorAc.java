/*
 * Lets the user pick images from the device or take one photo, and returns the chosen paths to the
 * caller as the "data" string list with RESULT_OK. onCreate restores a pending camera path, reads
 * an optional "max_imgs" limit, binds the views and starts LoadImagesTask. That task lists the
 * images on a background thread and hands them to showImages, which sets up the grid adapter. The
 * header cell launches the camera with request 100, and onActivityResult returns that single
 * photo. Any other cell opens PictureDetailsAc to preview the image.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import app.adapter.PictureSelectorAdapter;
import com.bumptech.glide.Glide;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.BitmapUtil;
import com.meldatia.tool.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 */
@Deprecated
public class PictureSelectorAc extends BaseActivity {
    private GridView gridView;
    private PictureSelectorAdapter imageAdapter;
    private LoadImagesTask loadTask;
    private Button confirmButton;

    //最大数量
    private int maxImages = 6;
    /**
     * The file the camera writes into. It is saved in onSaveInstanceState so that the camera
     * result can still find it if this activity is recreated while the camera is open.
     */
    private String cameraImagePath;

    private void loadImages() {
        loadTask = new LoadImagesTask();
        // THREAD_POOL_EXECUTOR runs the scan on the shared pool instead of queuing it behind other
        // AsyncTasks on the serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViews() {
        setActionBarTitleText(this, "选择图片");
        bindBackButton(this);
        confirmButton = (Button) findViewById(R.id.right_btn);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("完成");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping Done before the image list has loaded does nothing, and the screen stays
                // open.
                if (imageAdapter == null) {
                    return;
                }
                Intent intent = new Intent();
                ArrayList<String> selectedItems = imageAdapter.getSelectedItems();
                intent.putStringArrayListExtra("data", selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.gv_list);
        View drawable = findViewById(R.id.iv_no_icon);
        // AdapterView shows this view whenever the grid has no adapter or the adapter is empty, so
        // it also covers the time before loading finishes.
        gridView.setEmptyView(drawable);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Glide loads are paused only while a finger drags the grid; they resume when
                // scrolling stops or the grid is flung.
                switch (i) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://无滚动状态
                        Glide.with(PictureSelectorAc.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动
                        Glide.with(PictureSelectorAc.this).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://抛状态
                        Glide.with(PictureSelectorAc.this).resumeRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * The adapter and its click listener are created only on the first call. Each call then sets
     * selection mode and the max count again and reattaches the adapter to the grid.
     */
    public void showImages(final List<String> imageList) {
        try {
            if (imageAdapter == null) {
                imageAdapter = new PictureSelectorAdapter(PictureSelectorAc.this, imageList);
                imageAdapter.setMaxCount(maxImages);
                imageAdapter.setItemClickListener(new PictureSelectorAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The header cell opens the camera. A new file named after the current
                        // time in milliseconds, with a ".JPEG" extension, is created in the image
                        // directory and passed as EXTRA_OUTPUT, so the photo is written there.
                        if (imageAdapter.isHeaderPosition(position)) {
                            try {
                                cameraImagePath = BitmapUtil.getImageDir(PictureSelectorAc.this) + "/" + System.currentTimeMillis() + ".JPEG";
                                File imageFile = new File(cameraImagePath);
                                if (!imageFile.exists()) {
                                    imageFile.createNewFile();
                                }
                                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                        .fromFile(imageFile));
                                startActivityForResult(getImageByCamera, 100);
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }

                        // toDataPosition turns a grid position into an index in imageList, which
                        // accounts for the header cell.
                        Intent intent = new Intent(PictureSelectorAc.this, PictureDetailsAc.class);
                        intent.putExtra("path", imageList.get(imageAdapter.toDataPosition(position)));
                        startActivity(intent);
                    }
                });
            }
            imageAdapter.setMode(PictureSelectorAdapter.SelectionMode.SELECTOR_IMG);
            imageAdapter.setMaxCount(maxImages);
            gridView.setAdapter(imageAdapter);
        } catch (OutOfMemoryError e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is matched by request 100. If no camera path is known, or
        // ImageUtil.processImage returns an empty path, the picker stays open.
        if (requestCode == 100) {

            if (TextUtils.isEmpty(cameraImagePath)) {
                return;
            }
            String imagePath = ImageUtil.processImage(this, cameraImagePath);
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            // A camera photo is returned on its own as a one-item "data" list, skipping the grid
            // selection.
            ArrayList<String> items = new ArrayList<>();
            items.add(imagePath);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("data", items);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path after recreation so that onActivityResult can process
        // the photo.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
        setContentView(R.layout.ac_picture_selector);
        if (getIntent().hasExtra("max_imgs")) {
            maxImages = getIntent().getIntExtra("max_imgs", 0);
        }
        initViews();
        loadImages();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the task from delivering its list to showImages after the activity is
        // gone, since a cancelled AsyncTask skips onPostExecute.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    /**
     * Lists device images through BitmapUtil on a background thread using the application context,
     * then passes the list to showImages on the main thread.
     */
    class LoadImagesTask extends AsyncTask<Void, Integer, List<String>> {

        @Override
        protected List<String> doInBackground(Void... args) {
            List<String> imageList = BitmapUtil.getAllImages(getApplicationContext());
            return imageList;
        }

        @Override
        protected void onPostExecute(List<String> imageList) {
            showImages(imageList);
        }
    }

}
