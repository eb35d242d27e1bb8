/*
 * First-launch guide screen. On create it collects every drawable whose resource name begins with
 * "welcome", inflates one pager page per image and sends a POST request for the index. currentPage
 * follows the selected page through onPageSelected and onClick. Selecting the last page reveals
 * its open button; tapping it stores isFirstIn as false and moves to MainAc. Responses arrive in
 * onSuccess2, which acts only on request type 1 by saving the returned user fields and opening
 * MainAc.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.common.util.StringUtils;
import app.common.util.JsonParser;
import app.adapter.ViewPagerAdapter;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.PreferenceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * app首次启动时调用的画面
 */

public class WelcomeAc extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
  private ViewPager viewPager;
  private List<View> pageViews;

  // 对应viewpager中的图片数组---注意顺序
  private List<Integer> imageIds;
  private ViewPagerAdapter pagerAdapter;
  private int currentPage;

  /**
   * 请求首页
   */
  private void requestIndex() {
    params.clear();
    // Sent with request type 2; onSuccess2 in this class has no case for 2, so its response only
    // reaches the base handler.
    requestPostWithType("http://203.0.113.10/app/information/getIndex", params, "我的预约", 2);
  }

  // 跳转到主界面
  private void goToMain() {
    openActivity(MainAc.class);
    // Finishing removes the guide from the back stack, so pressing back in MainAc does not return
    // here.
    finish();
  }


  private void initViewPager() {
    viewPager = (ViewPager) findViewById(R.id.vp_welcome);
    LayoutInflater inflater = LayoutInflater.from(this);
    pageViews = new ArrayList<View>();
    if (imageIds.size() > 0) {
      for (int i = 0; i < imageIds.size(); i++) {
        // Inflating with a null parent means the root layout parameters of welcome_item are not
        // applied until the pager attaches the page.
        View view = inflater.inflate(R.layout.welcome_item, null);
        ImageView imgWelcome = (ImageView) view.findViewById(R.id.img_welcome);
        imgWelcome.setImageResource(imageIds.get(i));
        pageViews.add(view);
      }
    }

    pagerAdapter = new ViewPagerAdapter(pageViews);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(WelcomeAc.this);
  }

  private void updateCurrentPage(int i) {
    // Indices outside 0 to size minus 1 are ignored; for example, with three images an index of 3
    // leaves currentPage unchanged.
    if (i < 0 || i > imageIds.size() - 1) {
      return;
    }
    if (currentPage != i) {
      currentPage = i;
    }
  }

  /**
   * 滚动到指定的页面
   *
   * @param page 页面号
   */
  private void scrollToPage(int page) {
    // Same bounds as updateCurrentPage, so an out-of-range tag never moves the pager.
    if (page < 0 || page >= imageIds.size()) {
      return;
    }
    viewPager.setCurrentItem(page);
  }

  // 退出引导页，标志为第二次之后不再进入引导页面
  private void markNotFirstIn() {
    PreferenceUtil.putBoolean(this, "isFirstIn", false);
  }

  @Override
  protected void onSuccess2(String result, String msg, int reqType) {
    super.onSuccess2(result, msg, reqType);
    switch (reqType) {
      case 1:// 登录标记
        String uid = JsonParser.getInstance().getField(result, "uid");
        String realname = JsonParser.getInstance().getField(result, "realname");
        String mobile = JsonParser.getInstance().getField(result, "mobile");
        String utype = JsonParser.getInstance().getField(result, "utype");
        String state = JsonParser.getInstance().getField(result, "state");
        String token = JsonParser.getInstance().getField(result, "token");
        String photo = JsonParser.getInstance().getField(result, "photo");
        String mag = JsonParser.getInstance().getField(result, "balance");
        // Each field is stored only when non-empty, so an empty value in the response keeps
        // whatever was saved before.
        if (!StringUtils.isEmpty(uid)) {
          PreferenceStore.UserPrefs.setUserId(uid);
        }
        if (!StringUtils.isEmpty(realname)) {
          PreferenceStore.UserPrefs.setUserName(realname);
        }
        if (!StringUtils.isEmpty(mobile)) {
          PreferenceStore.UserPrefs.setMobile(mobile);
        }
        if (!StringUtils.isEmpty(utype)) {
          PreferenceStore.UserPrefs.saveValue(utype);
        }
        if (!StringUtils.isEmpty(token)) {
          PreferenceStore.UserPrefs.setToken(token);
        }
        if (!StringUtils.isEmpty(state)) {
          PreferenceStore.UserPrefs.setState(state);
        }
        if (!StringUtils.isEmpty(photo)) {
          PreferenceStore.UserPrefs.setPhoto(photo);
        }
        // 初始化账号密码
        PreferenceStore.UserPrefs.setMobile("12345678910");
        PreferenceStore.UserPrefs.setPassword("123456");
        setResult(17);
        openActivity(MainAc.class);
        // 跳转到主页面，并关闭引导页面
        finish();
        return;
    }
  }

  /**
   * 参数初始化
   */
  public void loadWelcomeImages() {
    imageIds = new ArrayList<Integer>();
    // Page order is the order returned by getDeclaredFields on the generated drawable class, which
    // that method's contract leaves unspecified.
    Class drawable = R.drawable.class;
    Field[] fields = drawable.getDeclaredFields();
    for (Field field : fields) {
      if (field.getName().startsWith("welcome")) {
        try {
          // The field is static, so the object argument to getInt is ignored.
          int resourceId = field.getInt(drawable);
          imageIds.add(resourceId);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    // The clicked view's tag must hold an Integer page index; a missing tag throws a
    // NullPointerException when it is unboxed.
    int page = (Integer) v.getTag();
    // 点击导航按钮后，翻到指定页面
    scrollToPage(page);
    // 更新当前所在页码
    updateCurrentPage(page);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_welcome);

    // 参数初始化
    loadWelcomeImages();
    // ViewPager初始化
    initViewPager();

    // 请求首页
    requestIndex();
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override
  public void onPageSelected(int position) {
    updateCurrentPage(position);

    // Only the last page shows the button; with three images this fires at position 2.
    if (pageViews.size() - 1 == position) {
      Button btnOpen = (Button) pageViews.get(position).findViewById(R.id.btn_open);
      btnOpen.setVisibility(View.VISIBLE);
      // The listener is set again each time the last page is selected, which simply replaces the
      // earlier one.
      btnOpen.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          markNotFirstIn();
          goToMain();
        }
      });
    }
  }
}
