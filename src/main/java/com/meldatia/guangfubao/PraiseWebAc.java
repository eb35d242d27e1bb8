/*
 * Hosts a web page fragment for a URL passed through start, along with a back button and a round
 * survey button. initView reads the goal_url extra, positions the survey button, hides it for two
 * fixed pages, and adds a PraiseWebFragment unless one is already attached. The back key and the
 * back button both go through goBack, which steps back in the fragment's history before finishing.
 * onValue, from ValueListener, puts the string it receives in the action bar title.
 */
package com.meldatia.guangfubao;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.callback.ValueListener;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.PraiseWebFragment;

public class PraiseWebAc extends BaseActivity implements ValueListener {
    private ImageView surveyButton;
    private RelativeLayout parentLayout;
    private PraiseWebFragment webFragment;

    /**
     * Web history comes first, and the activity finishes only when the fragment is missing or has
     * no earlier page.
     */
    private void goBack() {
        if (webFragment != null && webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            finish();
        }
    }

    private void initView() {
        String url = getIntent().getStringExtra("goal_url");
        findViewById(R.id.btn_rollback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        surveyButton = (ImageView) findViewById(R.id.iv_praise_survey);
        surveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AnZhuangDingDanDetailAc.class);
            }
        });
        //将调查按钮的中心放在父布局三分之二高度处
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) surveyButton.getLayoutParams();
                // Trace: with a parent 1200 px tall and a button 90 px tall, 1200*2/3 - 45 gives a
                // 755 px margin, which puts the centre at 800. Integer division truncates.
                params1.topMargin = parentLayout.getHeight() * 2 / 3 - surveyButton.getHeight() / 2;
                surveyButton.setLayoutParams(params1);
                // The listener is removed after the first pass, so later layouts don't move the
                // button again.
                parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Below API 21 no outline provider is set, and the button keeps its default outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//版本21及以上，设置圆形轮廓
            ViewOutlineProvider provider = new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    // The oval spans the whole view, so a square button gets a circular outline
                    // for its shadow.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            };
            surveyButton.setOutlineProvider(provider);
        }
        // The comparison is exact, so one of these pages with different query parameters still
        // shows the button.
        if (url.equals("https://shop.example/v2/feature/HHWnO1ASiA?sf=wx_sm&is_share=1")
                || url.equals("https://h5.youzan.com/v2/feature/h0PnI20uK4")) {//这两个页面不显示调查按钮
            surveyButton.setVisibility(View.GONE);
        }
        // After a configuration change the fragment manager brings back the attached fragment, so
        // it is reused and a second copy is never added.
        webFragment = (PraiseWebFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (webFragment != null) {
            return;
        }
        webFragment = PraiseWebFragment.newInstance(url);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_content, webFragment);
        ft.commit();
    }

    /**
     * Callers open this screen through start, so the URL always travels under the goal_url key
     * that initView reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PraiseWebAc.class);
        intent.putExtra("goal_url", url);
        context.startActivity(intent);
    }


    @Override
    public void onValue(String string) {
        setActionBarTitleText(this, string);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_praise_layout);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Back is handled by goBack without calling super, so the default back handling
            // doesn't also close the screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
