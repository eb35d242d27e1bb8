/*
 * Feeds a view pager with zoomable photo pages, each created on demand and loaded by Glide from an
 * integer in the images list. Pages are added to the container when they are instantiated. When
 * destroyed, their load is cleared and they are removed.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.meldatia.guangfubao.R;
import com.photo.PhotoView;

import java.util.List;

public class ImagePagerAdapter2 extends PagerAdapter {

    List<Integer> images;
    Context context;

    public ImagePagerAdapter2(List<Integer> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == images ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity
        // comparison matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new PhotoView(context);
        // The modulo folds the position into range; with three images, position 4 loads index 1.
        DrawableTypeRequest imageInstance = Glide.with(context).load(images.get(position % images.size()));
        imageInstance.placeholder(R.drawable.image_loading);
        imageInstance.error(R.drawable.image_error);
        imageInstance.into(imageView);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView img = (ImageView) object;
        if (null == img)
            return;
        // Clearing first stops any pending load into the view that is being discarded.
        Glide.clear(img);
        container.removeView(img);
    }

}
