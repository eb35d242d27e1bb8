/*
 * Hosts a ViewPager and a RangleIndicator inflated from a layout, fed by a BannerAdapter whose
 * virtual pages loop over the images. Auto-scroll is a self-reposting Runnable on a Handler that
 * advances one page every 3 seconds while autoScrolling is set; touches, window attach and detach,
 * and visibility changes switch it off and on. Page selection maps the virtual position to a real
 * index for the indicator, and clicks are relayed from the adapter to clickListener.
 */
package com.meldatia.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * 支持无限循环的Viewpager
 */
public class BannerLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Viewpager
     */
    private ViewPager viewPager;

    /**
     * page指示器
     */
    private RangleIndicator indicator;

    /**
     * 适配器
     */
    private BannerAdapter adapter;

    /**
     * 是否自动滚动
     */
    private boolean autoScrolling = false;

    private Context context;

    /**
     * Created on the thread that builds the view, so the scroll task runs there.
     */
    private Handler handler = new Handler();

    /**
     * 自动滚动
     */
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            // The task reposts itself only while autoScrolling holds, so stopAutoScroll both
            // removes pending posts and ends the chain.
            if (getContext() != null && autoScrolling) {
                // With one image or none the page stays put but the timer keeps ticking, so
                // scrolling starts once data with more images arrives.
                if (adapter != null && adapter.getRealCount() > 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                handler.postDelayed(autoScrollTask, 3000);
            }
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        //generate layout
        LayoutInflater.from(context).inflate(R.layout.banner_layout, this);
        viewPager = (ViewPager) findViewById(R.id.page_banner);
        indicator = (RangleIndicator) findViewById(R.id.page_indcator);
        // Replacing the pager's scroller makes every page change, including each auto-scroll step,
        // take one second.
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.attachToViewPager(viewPager);
        //setup ViewPager
        viewPager.setPageTransformer(false, new ScalePageTransformer());
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // DOWN and MOVE pause auto-scroll and UP or CANCEL restart it, so the next automatic step
        // comes 3 seconds after the finger lifts; the event is always passed on so the pager still
        // gets the drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开始轮播
     */
    public void startAutoScroll() {
        // The guard keeps a second postDelayed from being queued, which would double the rate.
        if (autoScrolling) {
            return;
        }
        autoScrolling = true;
        handler.postDelayed(autoScrollTask, 3000);
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets the count only when it differs, since setRangleNum requests a new layout.
        if (indicator.getRangleNum() != adapter.getRealCount()) {
            indicator.setRangleNum(adapter.getRealCount());
        }
        indicator.setCurrentNum(adapter.toRealPosition(position));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (VISIBLE == visibility) {
            startAutoScroll();
        } else {
            // Any state other than VISIBLE stops the timer.
            stopAutoScroll();
        }
    }

    /**
     * 设置数据
     *
     * @param images 图片列表
     */
    public void setData(List<String> images) {
        if (images == null) {
            return;
        }
        // A single image is added a second time to the caller's list, so the real count becomes 2:
        // auto-scroll then advances and the indicator shows two segments.
        if (images.size() == 1) {
            images.add(images.get(0));
        }
        // The first call creates the adapter and wires its clicks through to clickListener; later
        // calls reuse it and copy the URLs into its list.
        if (adapter == null) {
            adapter = new BannerAdapter(context, images);
            viewPager.setAdapter(adapter);
            adapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(position);
                    }
                }
            });
        } else {
            adapter.updateData(images);
        }
        // Sized from the list after any doubling, so one image gives two segments.
        indicator.setRangleNum(images.size());
        if (images.size() > 0) {
            indicator.setCurrentNum(0);
        }
    }

    /**
     * 点击事件监听
     */
    public OnBannerClickListener clickListener;

    /**
     * 点击事件接口
     */
    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * 设置监听事件
     *
     * @param clickListener 点击事件监听
     */
    public void setOnBannerClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
