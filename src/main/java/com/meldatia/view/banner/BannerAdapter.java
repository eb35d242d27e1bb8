/*
 * Adapts a list of image URLs for a ViewPager that appears endless: getCount reports
 * Integer.MAX_VALUE for any non-empty list, and toRealPosition folds each virtual position back
 * onto an index. Each shown page is an ImageView, cached per index and filled by Glide with
 * loading and error drawables. updateData copies new URLs into the held list, and
 * notifyDataSetChanged arms refreshCount so getItemPosition makes the pager drop and rebuild its
 * pages.
 */
package com.meldatia.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * Banner适配器
 */
public class BannerAdapter extends PagerAdapter {
    /**
     * Held by reference; updateData copies into this same list object.
     */
    private List<String> images;
    private Context context;

    /**
     * Number of upcoming getItemPosition calls that answer POSITION_NONE.
     */
    private int refreshCount = 0;
    public OnItemClickListener itemClickListener;
    private SparseArray<ImageView> viewCache;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BannerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        viewCache = new SparseArray<ImageView>();
    }

    public int getRealCount() {
        if (images == null || images.size() == 0) {
            return 0;
        }
        return images.size();
    }

    public int toRealPosition(int position) {
        if (images == null || images.size() == 0) {
            return 0;
        }
        // Equal to position % size: with 3 images, 0→0, 2→2, 5→2, 7→1. Positions stay below
        // Integer.MAX_VALUE, so adding 1 cannot overflow.
        int realPosition = (position + 1) % images.size();
        if (realPosition == 0) {
            return images.size() - 1;
        } else {
            return realPosition - 1;
        }
    }

    public void updateData(List<String> data) {
        // Skipping the copy when data is the held list matters, since clear would empty it before
        // addAll reads from it.
        if (images != data) {
            images.clear();
            images.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Zero keeps the pager blank for no images; otherwise the huge count lets forward swiping
        // continue without reaching an end.
        return images == null || images.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged sets the counter to getCount, which is Integer.MAX_VALUE for a
        // non-empty list, so in practice every later call returns POSITION_NONE and each page is
        // recreated.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView;
        // One ImageView is cached per real index and reused for a virtual position that maps to it
        // while it is not shown at another position.
        if (viewCache.get(toRealPosition(position)) == null
                || viewCache.get(toRealPosition(position)).getParent() != null) {
            imageView = new ImageView(context);
            // 设置布局参数
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 设置加载图片
            imageView.setImageResource(R.drawable.banner_loading);
            // Cached under the real index so later positions with the same index can reuse this
            // view.
            viewCache.put(toRealPosition(position), imageView);
            // Starts at 0.95, the scale ScalePageTransformer gives pages away from the centre.
            imageView.setScaleX(0.95f);
            imageView.setScaleY(0.95f);
            // 设置点击事件
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position is captured when the view is made; a reused view was cached
                        // under the same real index, so it reports the right index.
                        itemClickListener.onItemClick(toRealPosition(position));
                    }
                }
            });
        } else {
            imageView = viewCache.get(toRealPosition(position));
        }

        // A view can have only one parent, so any parent is detached before the view is added.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // Glide is asked to load the URL every time the view is instantiated, whether new or
        // reused.
        com.bumptech.glide.DrawableTypeRequest request = Glide.with(context).load(images.get(toRealPosition(position)));
        request.placeholder(R.drawable.banner_loading);
        request.error(R.drawable.banner_error);
        request.into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void notifyDataSetChanged() {
        // refreshCount must be set before super notifies, because the pager calls getItemPosition
        // during that notification.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }


}
