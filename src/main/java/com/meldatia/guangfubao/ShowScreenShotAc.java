/*
 * Shows a saved screenshot with a strip of face stickers and shares a new capture of the screen.
 * The image path arrives as the filePath extra and is decoded into the top view's background. The
 * fifteen drawables in faceDrawables fill a one-row grid, and tapping one shows it in
 * iv_face_show. Sharing captures the activity on the main thread, saves the bitmap to external
 * storage in an AsyncTask, and hands the saved path to ShareUtil when the task completes.
 */
package com.meldatia.guangfubao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ShareObj;
import com.meldatia.tool.BitmapUtil;
import com.meldatia.tool.ScreenshotUtil;
import com.meldatia.tool.ShareUtil;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.AutoImageView;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 态度截屏展示类
 */
public class ShowScreenShotAc extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private String filePath;
    private GridView faceGrid;
    private LayoutInflater inflater;
    private ImageView faceImage;
    private ArrayList<Integer> faceIds;

    /**
     * The order here is the grid order. A tapped position indexes faceIds, which is filled from
     * this array.
     */
    int[] faceDrawables = new int[]{R.drawable.d_00, R.drawable.d_01,
            R.drawable.d_02, R.drawable.d_03, R.drawable.d_04, R.drawable.d_05,
            R.drawable.d_06, R.drawable.d_07, R.drawable.d_08, R.drawable.d_09,
            R.drawable.d_10, R.drawable.d_11, R.drawable.d_12, R.drawable.d_13,
            R.drawable.d_14,};

    @SuppressLint("NewApi")
    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "态度截屏");
        AutoImageView iv = (AutoImageView) findViewById(R.id.iv_screenshot);
        ImageView share = (ImageView) findViewById(R.id.img_share);
        share.setImageResource(R.drawable.share_orangle);
        faceImage = (ImageView) findViewById(R.id.iv_face_show);
        faceGrid = (GridView) findViewById(R.id.gv_face);
        share.setOnClickListener(this);
        faceGrid.setOnItemClickListener(this);
        Bitmap bitmap = BitmapUtil.decodeFile(filePath);
        iv.setBackground(new BitmapDrawable(bitmap));
        initFaceGrid();
    }

    /**
     * 初始化表情网格
     */
    private void initFaceGrid() {
        faceIds = new ArrayList<Integer>();
        for (int i = 0; i < faceDrawables.length; i++) {
            faceIds.add(faceDrawables[i]);
        }
        // One column per face, 15 here, keeps every face in a single row.
        final int COLUM_NUM = faceIds.size();
        // 屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        // 设置gridview的宽度和列数
        int face_width = 100;
        // The width is (100 + 4) × 15 × density pixels, so at density 2.0 it is 3120 px, while
        // each column is 200 px. The horizontal spacing of 5 is in raw pixels and is not scaled by
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) ((face_width + 4) * COLUM_NUM * density),
                LinearLayout.LayoutParams.MATCH_PARENT);
        faceGrid.setLayoutParams(params);
        faceGrid.setColumnWidth((int) (face_width * density));
        faceGrid.setHorizontalSpacing(5);
        faceGrid.setStretchMode(GridView.NO_STRETCH);
        faceGrid.setNumColumns(COLUM_NUM);

        // Kept in a field because FaceAdapter.getView inflates every cell with it.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FaceAdapter faceAdapter = new FaceAdapter();
        faceGrid.setAdapter(faceAdapter);
    }

    /**
     * 分享截图
     */
    @Override
    public void onClick(View v) {

        // super.onClick is not called, so only img_share is handled here. The capture runs on the
        // main thread 100 ms after the keyboard hide request, posted through a Handler; only the
        // saving moves to the background.
        if (v.getId() == R.id.img_share) {
            UiUtil.hideKeyboard(ShowScreenShotAc.this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ShareScreenShotTask().execute(ScreenshotUtil.takeScreenshot(ShowScreenShotAc.this));
                }
            }, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_showscreenshot);
        // Must be read before initViews, which decodes this path into the screenshot view.
        filePath = getIntent().getStringExtra("filePath");
        initViews();
    }

    /**
     * 使用AsyncTask异步执行截屏分享
     */
    class ShareScreenShotTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * 将截图保存到外部存储并返回文件路径
         */
        @Override
        protected String doInBackground(Bitmap... params) {
            // A random UUID name gives each share its own file at the root of external storage.
            // The local filePath shadows the activity field and is passed on to onPostExecute.
            String randomName = UUID.randomUUID().toString() + ".png";
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + randomName;
            BitmapUtil.saveBitmap(params[0], filePath);
            return filePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            // Runs on the main thread with the saved path, and the image path is the only field
            // set on the share object.
            ShareObj shareObj = new ShareObj();
            shareObj.setImagePath(filePath);
            ShareUtil.share(ShowScreenShotAc.this, shareObj, false);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        faceImage.setImageResource(faceIds.get(position));

    }

    class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return faceIds.size();
        }

        @Override
        public Object getItem(int position) {
            return faceIds.get(position);
        }

        @Override
        public long getItemId(int posititon) {
            return posititon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell and does not reuse convertView.
            View view = inflater.inflate(R.layout.ac_showscreenshot_face_item,
                    null);
            ImageView faceImage = (ImageView) view
                    .findViewById(R.id.iv_face);
            faceImage.setImageResource(faceIds.get(position));
            return view;
        }

    }
}
