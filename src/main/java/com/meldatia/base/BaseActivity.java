/*
 * Base activity for app screens. onCreate locks portrait, removes the title bar and registers the
 * activity with AppManager, and onDestroy removes it again. It can host a list of BaseFragments in
 * the view whose id a subclass puts in containerId, with switchFragment showing one at a time.
 * onHttpResponse parses a JSON reply holding status, info and data and, by status, calls
 * onSuccess2, opens login, shows a toast, calls onPhoneUnbound or calls onError2. It also has
 * helpers to start activities with or without a slide animation, set the action bar title, and
 * read the token and user id from PreferenceStore.
 */
package com.meldatia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.user.PreferenceStore;

import app.common.util.StringUtils;

import com.lanvifen.base.FiveParentAc;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FiveParentAc implements View.OnClickListener {
    protected HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Layout id of the fragment container. While it is 0, switchFragment returns without doing
     * anything.
     */
    protected int containerId = 0;
    /**
     * Created by the first addFragment call. The indexes passed to switchFragment are positions in
     * this list.
     */
    private List<BaseFragment> fragments;
    /**
     * Index of the fragment on show, or -1 before the first switch.
     */
    private int currentIndex = -1;

    protected void addFragment(BaseFragment baseFragment) {
        if (fragments == null)
            fragments = new ArrayList<BaseFragment>();
        this.fragments.add(baseFragment);
    }

    /**
     * Valid only once currentIndex is no longer -1.
     */
    private BaseFragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    /**
     * The context must be an Activity whose layout has a Button with id btn_rollback. A click on
     * it finishes that activity.
     */
    protected void bindBackButton(final Context context) {
        ((Button) ((Activity) context).findViewById(R.id.btn_rollback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    protected String getTokenKey() {
        return PreferenceStore.UserPrefs.getToken();
    }

    /**
     * The value returned as the secret key is the stored user id.
     */
    protected String getSecretKey() {
        return PreferenceStore.UserPrefs.getUserId();
    }

    @Override
    public void onClick(View v) {

    }

    protected void logInfo(String str) {
        logMessage("info", str);
    }

    /**
     * The body is empty, so logInfo and the log call in onCreate print nothing.
     */
    protected void logMessage(final String title, final String value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requestWindowFeature must run before any content is set, so subclasses should call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        logMessage("VIEW", "当前activity : " + this.getClass().getName());
        // Pairs with removeActivity in onDestroy, so AppManager tracks only live activities.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * By default only shows info in a toast through showError. Subclasses override it to handle
     * failures for each request.
     */
    protected void onError2(String info, int what, int status) {
        showError(info, what);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    protected void onPhoneUnbound() {
        //还未绑定手机
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hook for status 200. result is the data object as a JSON string, or the whole raw reply when
     * data is not an object.
     */
    protected void onSuccess2(String result, String info, int what) {
    }

    protected void openActivity(Class<?> cls) {
        openActivityWithAnimation(cls, null);
    }

    /**
     * Extras are added only for a non-null bundle. The new activity enters with the in_from_righ
     * and out_center animations.
     */
    protected void openActivityWithAnimation(Class<?> cls, Bundle mBundle) {
        Intent aIntent = new Intent(this, cls);
        if (mBundle != null)
            aIntent.putExtras(mBundle);
        startActivity(aIntent);
        overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
    }

    public void setActionBarTitle(Context context, int title) {
        // Looked up through the getResources override below, so the default configuration applies.
        String titleStr = getResources().getString(title);
        ((TextView) ((Activity) context).findViewById(R.id.tv_actionbar_title)).setText(titleStr);
    }

    public void setActionBarTitleText(Context context, String title) {
        ((TextView) ((Activity) context).findViewById(R.id.tv_actionbar_title)).setText(title);
    }

    protected void showError(String info, int what) {
        showToast(info);
    }

    protected void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    protected void startActivityNoAnim(Class<?> cls, Bundle mBundle) {
        Intent aIntent = new Intent(this, cls);
        if (mBundle != null)
            aIntent.putExtras(mBundle);
        startActivity(aIntent);
    }

    /**
     * index must be a valid position in fragments, and addFragment must have filled the list
     * before the first call.
     */
    protected void switchFragment(int index) {
        if (containerId == 0) {
            logInfo("======ParentFragment 的资源id  is  null=============");
            return;
        }
        // The start value -1 forces the first switch; later calls for the current index are
        // skipped.
        if (currentIndex == -1 || getCurrentFragment() != fragments.get(index)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BaseFragment fg = fragments.get(index);
            // A fragment that is already added gets onResume called directly. Otherwise the
            // transaction adds it to the container.
            if (fg.isAdded()) {
                fg.onResume();
            } else {
                transaction.add(containerId, fg);
            }
            // show the selected fragment, hide all others
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // Each show or hide goes in its own transaction and is committed before the add
                // transaction below.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (index == i) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
                ft.commit();
            }
            transaction.commit();
            currentIndex = index;
        }
    }

    // always use the default configuration (ignores e.g. the system font scale)
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh default Configuration is written into the shared Resources on every call, so
        // values such as the font scale stay at their defaults.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onHttpResponse(String result, String url, int what) {
        super.onHttpResponse(result, url, what);
        // An empty result skips all handling below, and no hook is called.
        if (!StringUtils.isEmpty(result)) {
            String info = null;
            // status stays 0 if parsing fails before it is read. Here info is read first, so a
            // reply with no info key reaches the catch with status 0 and shows the parse-error
            // toast.
            int status = 0;
            try {
                JSONObject mJsonObject = new JSONObject(result);
                info = mJsonObject.getString("info");
                status = mJsonObject.getInt("status");
                // 200 gives success, 502 sends the user to login, 301 and 302 show toasts (302
                // also calls onPhoneUnbound), and any other status goes to onError2.
                if (status == 200) {
                    onSuccess2(mJsonObject.getJSONObject("data").toString(), info, what);
                } else if (status == 502) {
                    showToast("您尚未登录，请登录");
                    if (status == 502) {
                        // Login opens first, then this activity finishes, so it is gone from the
                        // back stack.
                        openActivity(LoginAc.class);
                        finish();
                    }
                } else if (status == 301) {
                    showToast("您还未实名认证，请前去认证");
                } else if (status == 302) {
                    showToast("您还未绑定手机号，请前去绑定");
                    onPhoneUnbound();
                } else {
                    onError2(info, status, what);
                }
            } catch (JSONException e) {
                // status 200 but "data" is not a JSON object: pass the raw result on
                if (status == 200) {
                    // For example, {"info":"ok","status":200,"data":[1]} fails at getJSONObject
                    // with status already 200, so onSuccess2 gets the whole reply text.
                    onSuccess2(result, info, what);
                } else {
                    showToast("数据解析异常");
                    e.printStackTrace();
                }
            }
        }
    }

}
