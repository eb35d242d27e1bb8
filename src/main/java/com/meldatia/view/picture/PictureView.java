/*
 * A grid of already-chosen pictures that owns the path list and a PictureAdapter in MODE_ANDROID
 * sharing that same list. Tapping the add tile opens PictureActivity for the remaining slots.
 * Tapping a picture opens PictureDetailsActivity, and the adapter's delete icon removes entries
 * from data directly. The host activity must pass its onActivityResult calls to onPictureResult so
 * picked paths get appended.
 */
package com.meldatia.view.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.meldatia.guangfubao.R;
import com.meldatia.view.MeasureGridView;

import java.util.ArrayList;
import java.util.List;

public class PictureView extends MeasureGridView {

    /*最大可选数量*/
    private int maxCount = 6;
    private ArrayList<String> data;

    private PictureAdapter adapter;
    private Context context;

    public PictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取定义在xml上的最大数量
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PictureView, defStyle, 0);
        if (typedArray != null) {
            // Reads the first PictureView styleable attribute as the limit, 6 when it is absent.
            maxCount = typedArray.getInt(0, 6);
            typedArray.recycle();
        }
        this.context = context;
        init();
    }

    private void init() {
        data = new ArrayList<>();
        adapter = new PictureAdapter(context, data);
        adapter.setMaxSelect(maxCount);
        adapter.setMode(PictureAdapter.MODE_ANDROID);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // context must be an Activity for the cast. The picker gets only the slots left,
                // e.g. maxCount 6 with two pictures allows 4, under the request code
                // onPictureResult checks.
                if (adapter.getItemViewType(position) == PictureAdapter.ITEM_VIEW_TYPE_ADD) {
                    //跳转到选择照片页面
                    PictureActivity.startForResult((Activity) context, maxCount - data.size(), 0x113);
                } else if (adapter.getItemViewType(position) == PictureAdapter.ITEM_VIEW_TYPE_IMG) {
                    //进入放大页面
                    PictureDetailsActivity.start(PictureView.this.context, adapter.getPath(position));
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * 清空数据
     */
    public void clearData() {
        data.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * data activity返回的数据
     */
    public void onPictureResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x113 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> pictures = data.getStringArrayListExtra("picture_path");
            if (pictures != null && this.data != null && adapter != null) {
                this.data.addAll(pictures);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获得要提交的数据
     */
    public ArrayList<String> getData() {
        // Returns the live list the grid shows, not a copy.
        return data;
    }

    /**
     * 获取非网络图片
     */
    public List<String> getNoHttpFromData() {
        List<String> pictureList = new ArrayList<>();
        for (String picture : data) {
            // Keeps entries that are neither http nor https URLs, such as paths from the picker or
            // camera.
            if (!URLUtil.isHttpsUrl(picture) && !URLUtil.isHttpUrl(picture)) {
                pictureList.add(picture);
            }
        }
        return pictureList;
    }

    /*
    添加数据
   */
    public void setData(ArrayList<String> pictureList) {
        if (data != null && pictureList != null) {
            // Appends rather than replaces; call clearData first to replace the contents.
            data.addAll(pictureList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置模式
     */
    public void setStatus(int status) {
        if (adapter != null) {
            adapter.setStatus(status);
        }
    }

}
