/*
 * Main screen hosting five fragment tabs in a FragmentTabHost: home, the user's power stations,
 * luck, free and user center, at indexes 0 to 4. Building the tabs also binds a screen service
 * connection, which onDestroy unbinds, and registers the stored user id as the JPush alias until a
 * success flag is saved. Reaching the user-center tab by tap or through onValue opens LoginAc
 * instead when MyApp.isChannelAllowed() is false. Push intents select tab 1 at creation and in
 * onNewIntent, and the back key exits only on a second press within two seconds.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.ValueListener;
import app.user.PreferenceStore;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.TabBean;
import com.meldatia.fragment.FragmentLuck;
import com.meldatia.fragment.FragmentUserCenter;
import com.meldatia.fragment.Fragment_MyPowerStation;
import com.meldatia.fragment.FreeFragment;
import com.meldatia.fragment.IndexFragment;
import com.meldatia.service.screen.ScreenServiceConnection;
import com.meldatia.tool.AppManager;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.PreferenceUtil;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 首页
 */
public class MainAc extends BaseActivity implements ValueListener {

    private FragmentTabHost tabHost;
    /**
     * 屏幕管理
     */
    private ScreenServiceConnection screenListener;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main2);
        initTabs();
    }

    /**
     * 自定义 Tab View
     */
    private View createTabView(TabBean tabBean) {
        // Inflated without a parent; the tab host attaches it as the tab indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null);
        TextView tab_title = (TextView) view.findViewById(R.id.tv_tab);
        ImageView tab_image = (ImageView) view.findViewById(R.id.iv_tab);
        tab_title.setText(tabBean.getTitle());
        tab_image.setBackgroundResource(tabBean.getIcon());
        return view;
    }

    private void initTabs() {
        screenListener = new ScreenServiceConnection();
        // Bound here and unbound in onDestroy; the two calls have to stay paired.
        screenListener.bind(this);

        // 设置推送别名
        if (!PreferenceUtil.getBoolean2(this, "alias", false)
                && MyApp.isChannelAllowed()) {
            // Skipped once the alias flag is stored, whether here or after a login in LoginAc, so
            // a successful registration is not repeated.
            JPushInterface.setAlias(this, PreferenceStore.UserPrefs.getUserId(),
                    new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            if (i == 0) {
                                PreferenceUtil.putBoolean(MainAc.this, "alias", true);
                            }
                        }
                    });
        }

        // 初始化TabHost
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before addTab; the tab fragments are placed in the fl_content
        // container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);

        // Tab点击监听,点击事件拦截
        tabHost.setOnItemClickListener(new FragmentTabHost.OnItemClickListener() {
            @Override
            public boolean onItemClick(int index) {
                // Returning false blocks the tab switch: index 4 is the user-center tab, which
                // opens LoginAc instead when the channel check fails.
                if (index == 4 && !MyApp.isChannelAllowed()) {
                    // 跳转到登录页面
                    startActivity(new Intent(MainAc.this, LoginAc.class));
                    return false;
                }
                return true;
            }
        });

        // 创建TabItem对象
        TabBean tab1 = new TabBean(getString(R.string.title_activity_isolar), R.drawable.isolar_tab, IndexFragment.class);
        TabBean tab2 = new TabBean(getString(R.string.title_activity_xingzuodianzhan), R.drawable.display_tab, Fragment_MyPowerStation.class);
        TabBean tab3 = new TabBean(getString(R.string.title_activity_luck), R.drawable.luck_tab, FragmentLuck.class);
        TabBean tab4 = new TabBean(getString(R.string.title_activity_free), R.drawable.display_free, FreeFragment.class);
        TabBean tab5 = new TabBean(getString(R.string.gerenzhongxin), R.drawable.center_tab, FragmentUserCenter.class);
        // 将Tab存入列表中
        List<TabBean> tabs = new ArrayList<>();
        // The order of this list fixes the tab indexes that selectPushTab, onValue and the click
        // check rely on.
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        tabs.add(tab4);
        tabs.add(tab5);
        // 填充TabHost
        for (int i = 0; i < tabs.size(); i++) {
            // Each tab's title is also its tag, which onActivityResult uses to find the home
            // fragment.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabs.get(i).getTitle());
            tabSpec.setIndicator(createTabView(tabs.get(i)));
            tabHost.addTab(tabSpec, tabs.get(i).getCls(), null);
        }
        // 去掉分割线
        tabHost.getTabWidget().setDividerDrawable(null);
        // 5.0 以下用线条分隔, 以上用阴影
        if (Build.VERSION.SDK_INT < 21) {
            findViewById(R.id.line_bottom).setBackgroundResource(
                    R.color.text_DCDCDC);
        } else {
            // setElevation exists only from API 21, which is why this branch is gated on the SDK
            // version.
            tabHost.setElevation(UiUtil.dpToPx(10, this));
        }
        // Runs after the tabs are added, since setCurrentTab needs them to exist.
        selectPushTab();
    }

    // 根据推送消息选择tab
    private void selectPushTab() {
        Intent intent = getIntent();
        // Only an explicit isPush of true switches to tab 1, the power-station tab; otherwise the
        // current tab stays.
        if (intent.hasExtra("isPush")) {
            boolean isPush = intent.getBooleanExtra("isPush", false);
            if (isPush) {
                tabHost.setCurrentTab(1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false without calling super means the back key never closes the
                // activity directly; leaving goes through exitOnDoubleBack.
                exitOnDoubleBack();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 双击返回键退出
    public void exitOnDoubleBack() {
        // A second press within 2000 ms exits: presses at 0 and 1500 ms exit, while presses at 0
        // and 2500 ms only show the hint again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().exitApp(this);
        }
    }

    // 根据标题切换 tab
    @Override
    public void onValue(String title) {
        // Unmatched titles keep index 0, the home tab.
        int index = 0;
        if (title.equals(getString(R.string.gerenzhongxin))) {
            index = 4;
        } else if (title
                .equals(getString(R.string.title_activity_xingzuodianzhan))) {
            index = 1;
        } else if (title.equals(getString(R.string.title_activity_free))) {
            index = 3;
        } else if (title.equals(getString(R.string.title_activity_luck))) {
            index = 2;
        } else if (title.equals(getString(R.string.title_activity_isolar))) {
            index = 0;
        }
        // 用户中心，
        if (index == 4 && !MyApp.isChannelAllowed()) {
            // Mirrors the tab click check, so the user-center tab needs the channel check to pass
            // by either route.
            Intent intent = new Intent(this, LoginAc.class);
            startActivity(intent);
        } else {
            tabHost.setCurrentTab(index);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handed on to the home fragment explicitly. The fragment is found by the
        // title used as its tab tag, and the lookup is null when it has not been added.
        IndexFragment sintillationFragment = (IndexFragment) getSupportFragmentManager()
                .findFragmentByTag(getString(R.string.title_activity_isolar));
        if (sintillationFragment != null) {
            sintillationFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        screenListener.unbind(this);
    }

    /**
     * 收到新的 Intent 时根据推送选择 tab
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes getIntent in selectPushTab read the new intent rather than the one
            // that started the activity.
            setIntent(intent);
            selectPushTab();
        }
    }
}
