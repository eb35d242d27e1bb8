/*
 * Puts the shared ImageLoader singleton behind one lazily created helper that holds a fixed
 * DisplayImageOptions. displayImage applies those options, while displayImageSimple and loadImage
 * use the loader's own defaults.
 */
package app.user;

import android.widget.ImageView;

import com.meldatia.guangfubao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Loads images by URL through Universal Image Loader (initialised by the Application).
 * displayImage shows a loading / error picture and caches; displayImageSimple shows the bare image.
 */
public class ImageHelper {

    private static ImageHelper instance;

    /**
     * Built once per helper. The stub shows while loading, the error picture shows for an empty
     * URI and on failure, and results are kept in both the memory and disk caches.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.image_loading)
            .showImageForEmptyUri(R.drawable.image_error)
            .showImageOnFail(R.drawable.image_error)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    /**
     * Synchronized so that two threads calling this together for the first time cannot create two
     * helpers.
     */
    public static synchronized ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    public void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    public void displayImageSimple(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    /**
     * Fetches the bitmap without a view, and the listener gets the loading events.
     */
    public void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, listener);
    }
}
