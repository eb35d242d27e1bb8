/*
 * Supplies a ViewPager with one zoomable PhotoView page per image name and loads each page through
 * Glide from a fixed upload base plus that name. Each page view is also its own key object.
 * isViewFromObject matches pages through that key, and destroyItem removes them through it.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meldatia.guangfubao.R;
import com.photo.PhotoView;

import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ImagePagerAdapter extends PagerAdapter {
    private List<String> images;
    private Context context;

    public ImagePagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        PhotoView imageView = new PhotoView(view.getContext());
        // getCount equals the list size, so position stays below it and the modulo leaves the
        // index unchanged, e.g. position 2 with 3 images gives 2 % 3 = 2; an empty list never
        // reaches here because getCount is 0.
        DrawableTypeRequest imageRequest = Glide.with(context).load("http://203.0.113.10/upload/" + images.get(position % images.size()));
        imageRequest.placeholder(R.drawable.image_loading);
        imageRequest.error(R.drawable.image_error);
        imageRequest.into(imageView);

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the page fills the pager in both
        // directions.
        view.addView(imageView, -1, -1);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
