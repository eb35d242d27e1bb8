/*
 * Builds an image carousel inside a caller-supplied RelativeLayout: the constructor creates a
 * ViewPager, one ImageView per non-blank URL and a row of dot views anchored to the bottom. It
 * then starts a background thread that, while autoPlay is set, posts the next page index to
 * handler every 3 seconds. handler runs on the thread that constructed the object and moves the
 * pager, and onPageSelected recolours the dots. pages is shared by the adapter, the dot builders
 * and the auto-play thread, and release stops the thread and empties both lists.
 */
package com.meldatia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.text.R;
import com.meldatia.tool.ResourceUtil;
import com.meldatia.tool.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带圆点指示器的图片轮播
 */
public class DotPagerBanner implements ViewPager.OnPageChangeListener {

    /**
     * Read by the auto-play thread before each sleep; clearing it ends that loop.
     */
    private boolean autoPlay;//是否滚动

    /**
     * Filled by createPages and read by the adapter, the dot loop and the auto-play thread; its
     * size, not the URL count, decides how many pages and dots exist.
     */
    private List<View> pages = new ArrayList<View>();//页卡
    private ViewPager viewPager;//页卡容器
    private LinearLayout dotLayout;//摇表容器
    private List<String> imageUrls;//图片地址
    private Context context;
    private OnImageClickListener listener;
    /**
     * Chooses the gravity of the dot row; the five-argument constructor passes right.
     */
    private DotPosition dotGravity;//摇表位置
    private RelativeLayout container;//父容器

    public enum DotPosition {
        left, middle, right;
    }

    public DotPagerBanner(Context context, RelativeLayout container,
                          List<String> imageUrls, boolean autoPlay, OnImageClickListener listener) {
        this(context, container, imageUrls, DotPosition.right, autoPlay, listener);
    }

    public DotPagerBanner(Context context, RelativeLayout container,
                          List<String> imageUrls, DotPosition dotPosition,
                          boolean autoPlay, OnImageClickListener listener) {
        this.dotGravity = dotPosition;
        this.container = container;
        this.imageUrls = imageUrls;
        this.context = context;
        this.autoPlay = autoPlay;
        this.listener = listener;
        // init runs after every field, including initializers such as handler, has been set, so
        // the thread it starts can post messages at once.
        init();
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the object must
     * be built on a thread that has one; msg.what carries the page index to show.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewPager != null) {
                viewPager.setCurrentItem(msg.what);
            } else {
                release();
            }
        }
    };

    /**
     * Clears the list object passed in as imageUrls as well as the pages; the worker checks
     * autoPlay only before each sleep, so one more page message can still arrive after this
     * returns.
     */
    public void release() {
        autoPlay = false;
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        imageUrls.clear();
        pages.clear();
    }

    public interface OnImageClickListener {
        void onItemClick(int position);
    }

    /**
     * Serves the shared pages list directly; each page view is its own key object, which is why
     * isViewFromObject compares identity.
     */
    private class ViewListAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {

            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));

            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void init() {
        setupPager(null);
    }

    /**
     * With a null list the pages come from imageUrls; otherwise the given views replace pages and
     * only dots are built. The pager is added before the dot row, so the dots draw on top of it.
     */
    private void setupPager(List<View> list) {
        if (viewPager == null) {
            viewPager = new ViewPager(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            viewPager.setLayoutParams(params);
        }
        container.addView(viewPager);
        if (list == null) {
            if (imageUrls == null || imageUrls.size() == 0) {
                // With no URLs createPages returns before adding any page, so the pager stays
                // empty and neither a dot row nor an auto-play thread is created.
                createPages(1);
            } else {
                createPages(imageUrls.size());
                container.addView(dotLayout);
            }
        } else {
            createDots(list);
            pages = list;
            container.addView(dotLayout);
        }
        //设置数据
        viewPager.setAdapter(new ViewListAdapter());
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 创建页卡
     *
     * @param count 数量
     */
    private void createPages(int count) {
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(context);
            //生成布局
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //设置点击事件
            iv.setTag(i);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            if (imageUrls != null && imageUrls.size() != 0) {
                // A blank URL gets no page; the remaining URLs are still processed.
                if (TextFormatUtil.isBlank(imageUrls.get(i))) {
                    continue;
                }
                String url = imageUrls.get(i);
                // URLs starting with "http" go to Universal Image Loader; anything else is passed
                // to ResourceUtil.getDrawableId and the returned id is set as the image resource.
                if (url.startsWith("http")) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, iv);
                } else {
                    iv.setImageResource(ResourceUtil.getDrawableId(context, url));
                }
            } else {
                // This return skips the dot row and startAutoPlay, not just the current page.
                return;
            }
            pages.add(iv);
        }
        // The row holds one 10×10 px view per page actually added, not per requested count: three
        // URLs with one blank give two dots. The 30 px high row gets 10 px left and 20 px right
        // and bottom margins.
        if (count > 0) {
            //生成布局
            dotLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 30);
            dlp.setMargins(10, 0, 20, 20);
            dotLayout.setLayoutParams(dlp);
            //设置布局位置
            if (dotGravity.equals(DotPosition.left)) {
                //摇表靠左
                dotLayout.setGravity(Gravity.LEFT);
            } else if (dotGravity.equals(DotPosition.middle)) {
                //摇表居中
                dotLayout.setGravity(Gravity.CENTER);
            } else if (dotGravity.equals(DotPosition.right)) {
                //摇表靠右
                dotLayout.setGravity(Gravity.RIGHT);
            }
            // The rule is added to the params object the row already holds, pinning it to the
            // parent's bottom edge.
            dlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            //设置水平显示
            dotLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < pages.size(); j++) {
                TextView tv1 = new TextView(context);
                LinearLayout.LayoutParams dtlp = new LinearLayout.LayoutParams(10, 10);
                dtlp.setMargins(10, 0, 0, 0);
                tv1.setLayoutParams(dtlp);
                // The first dot starts highlighted to match page 0.
                tv1.setBackgroundResource(j == 0 ? R.drawable.dot_yellow : R.drawable.dot_gray);
                dotLayout.addView(tv1);
            }
        }
        //是否滚动
        startAutoPlay();
    }

    /**
     * Builds the same dot row as createPages but with one dot per given view.
     */
    private void createDots(List<View> list) {
        if (list != null) {
            //生成布局
            dotLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 30);
            dlp.setMargins(10, 0, 20, 20);
            dotLayout.setLayoutParams(dlp);
            //设置布局位置
            if (dotGravity.equals(DotPosition.left)) {
                //摇表靠左
                dotLayout.setGravity(Gravity.LEFT);
            } else if (dotGravity.equals(DotPosition.middle)) {
                //摇表居中
                dotLayout.setGravity(Gravity.CENTER);
            } else if (dotGravity.equals(DotPosition.right)) {
                //摇表靠右
                dotLayout.setGravity(Gravity.RIGHT);
            }
            dlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            //设置水平显示
            dotLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < list.size(); j++) {
                TextView tv1 = new TextView(context);
                LinearLayout.LayoutParams dtlp = new LinearLayout.LayoutParams(10, 10);
                dtlp.setMargins(10, 0, 0, 0);
                tv1.setLayoutParams(dtlp);
                tv1.setBackgroundResource(j == 0 ? R.drawable.dot_yellow : R.drawable.dot_gray);
                dotLayout.addView(tv1);
            }
        }
    }

    /**
     * 自动滚动
     */
    private void startAutoPlay() {
        // One thread per createPages call: it sleeps 3000 ms, posts the index, then advances, so
        // with 3 pages it posts 0, 1, 2, 0, … every 3 seconds, the first after 3 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int page = 0;
                while (autoPlay) {
                    // The size is checked every round because pages can change while the thread
                    // runs.
                    if (page >= pages.size()) {
                        page = 0;
                    }
                    try {
                        Thread.sleep(3000);
                        handler.sendEmptyMessage(page);
                        page++;
                    } catch (InterruptedException e) {
                        autoPlay = false;
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Greys every dot, then highlights the one at the selected index; this relies on one dot per
     * page, which both dot builders produce.
     */
    @Override
    public void onPageSelected(int arg0) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            dotLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_gray);
        }
        dotLayout.getChildAt(arg0).setBackgroundResource(R.drawable.dot_yellow);
    }
}
