/*
 * Shows a grid of device pictures for multi-selection and returns the chosen paths to the caller
 * as a "picture_path" string list with RESULT_OK. A caller opens it through startForResult and
 * passes a maximum count. onCreate wires the grid to a PictureAdapter in selector mode, whose
 * first tile opens the camera, and loads picture paths off the main thread with LoadPicturesTask.
 * Selection state lives in the adapter, and the confirm button returns its selected paths, while a
 * camera shot finishes at once with that single path.
 */
package com.meldatia.view.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器Activity
 */
public class PictureActivity extends BaseActivity {

    /**
     * Extra key shared by startForResult and onCreate for the selection limit.
     */
    private static String maxExtraKey = "max";

    private GridView gridView;
    private ImageView emptyView;
    private TextView confirmButton;
    private TextView tipText;
    private PictureAdapter adapter;

    private LoadPicturesTask loadTask;
    /**
     * Where the camera was told to write its photo; it is kept across recreation through
     * onSaveInstanceState so the result can still be returned.
     */
    private String cameraPhotoPath;

    /*
  打开相机
   */
    private void openCamera() {
        // The file name comes from the current time in milliseconds, under BitmapUtil's picture
        // directory.
        cameraPhotoPath = BitmapUtil.getPictureDir(this) + File.separator + System.currentTimeMillis() + ".PNG";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(PictureActivity.this, "com.meldatia.guangfubao.FileProvider",
                    new File(cameraPhotoPath));
        } else {
            uri = Uri.fromFile(new File(cameraPhotoPath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 0x112);
    }

    /*
     完成选择
     */
    private void finishWithPaths(ArrayList<String> pictureList) {
        Intent data = new Intent();
        data.putStringArrayListExtra("picture_path", pictureList);

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /*
     界面跳转
     */
    public static void startForResult(Activity context, int max, int requestCode) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(maxExtraKey, max);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed capture for the openCamera request is handled, and the photo is
        // returned alone without touching the grid selection.
        if ((requestCode == 0x112 || requestCode == Integer.parseInt(String.valueOf(0x112), 10)) && resultCode == RESULT_OK) {
            ArrayList<String> pictureList = new ArrayList<String>();
            pictureList.add(cameraPhotoPath);
            finishWithPaths(pictureList);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
        }
        setContentView(R.layout.ac_picture_selector_layout);

        //初始化标题
        setActionBarTitleText(this, "选择图片");
        bindBackButton(this);

        // Defaults to 0 when the extra is missing; then nothing can be selected, since
        // getSelectedCount() < 0 never holds.
        final int maxCount = getIntent().getIntExtra(maxExtraKey, 0);
        gridView = (GridView) findViewById(R.id.gv_list);
        emptyView = (ImageView) findViewById(R.id.iv_no_icon);
        gridView.setEmptyView(emptyView);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        tipText = (TextView) findViewById(R.id.tv_tip);

        adapter = new PictureAdapter(this, new ArrayList<String>());
        // Set before the adapter is attached, because setMode does not refresh the grid; selector
        // mode puts the camera tile at position 0.
        adapter.setMode(PictureAdapter.MODE_SELECTOR);
        gridView.setAdapter(adapter);
        adapter.setMaxSelect(maxCount);
        tipText.setText("已完成0/" + maxCount);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the cell only opens the camera or the detail view; selecting is done by
                // the status icon inside the adapter.
                if (adapter.getItemViewType(position) == PictureAdapter.ITEM_VIEW_TYPE_CAMERA) {//如果是摄像
                    openCamera();
                } else if (adapter.getItemViewType(position) == PictureAdapter.ITEM_VIEW_TYPE_IMG) {
                    PictureDetailsActivity.start(PictureActivity.this, adapter.getPath(position));
                }
            }
        });

        adapter.setListener(new PictureAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int position) {
                tipText.setText("已完成" + adapter.getSelectedCount() + "/" + maxCount);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//完成选择
                // Returns RESULT_OK even when nothing is selected, with an empty list.
                finishWithPaths(adapter.getSelectedPaths());
            }
        });

        loadTask = new LoadPicturesTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so no pictures are added after the activity
        // is gone.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    /**
     * 后台加载图片路径
     */
    class LoadPicturesTask extends AsyncTask<Void, Integer, List<String>> {

        @Override
        protected List<String> doInBackground(Void... voids) {
            return BitmapUtil.getPicturePaths(PictureActivity.this.getApplicationContext());
        }

        @Override
        protected void onPostExecute(List<String> pictures) {
            if (adapter != null){
                adapter.addPictures(pictures);
            }
        }
    }

}
