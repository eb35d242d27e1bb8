/*
 * Base fragment that follows BaseActivity. It keeps its host activity from onAttach to onDetach,
 * can switch between child BaseFragments in containerId, and routes JSON replies from onResponse
 * to hooks that subclasses override. A reply with status 200 goes to onSuccess. 502 opens LoginAc
 * and finishes the host activity, and 302 calls onPhoneUnbound. 301 is ignored, and any other
 * status calls onFailure, then onError. Helpers cover starting activities, toasts, and the token
 * and user id from PreferenceStore.
 */
package com.meldatia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import app.user.PreferenceStore;

import app.common.util.StringUtils;

import com.lanvifen.base.FiveParentFragment;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends FiveParentFragment {

    protected HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    protected Activity activity;
    /**
     * While it is 0, switchFragment returns without doing anything.
     */
    protected int containerId = 0;
    /**
     * Fragment集合
     */
    private List<BaseFragment> fragments;
    /**
     * 当前的位置
     */
    private int currentIndex = -1;

    protected void addFragment(BaseFragment baseFragment) {
        if (fragments == null)
            fragments = new ArrayList<>();
        this.fragments.add(baseFragment);
    }

    /**
     * Valid only once currentIndex is no longer -1.
     */
    private BaseFragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onStart() {
        logMessage("VIEW", "当前Fragment : " + this.getClass().getName());
        super.onStart();
    }

    protected void logInfo(String str) {
        logMessage("info", str);
    }

    protected void logMessage(final String title, final String value) {
    }

    protected void openActivity(Class<?> cls) {
        openActivityWithAnimation(cls, null);
    }

    /**
     * Needs the fragment to be attached, since getActivity() supplies both the Intent context and
     * the transition call.
     */
    protected void openActivityWithAnimation(Class<?> cls, Bundle mBundle) {
        Intent aIntent = new Intent(getActivity(), cls);
        if (mBundle != null)
            aIntent.putExtras(mBundle);
        startActivity(aIntent);
        getActivity().overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
    }

    protected void showToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    protected void startActivityNoAnim(Class<?> cls, Bundle mBundle) {
        Intent aIntent = new Intent(getActivity(), cls);
        if (mBundle != null) {
            aIntent.putExtras(mBundle);
        }
        startActivity(aIntent);
    }

    /**
     * index must be a valid position in fragments, filled by addFragment beforehand.
     */
    protected void switchFragment(int index) {
        if (containerId == 0) {
            logInfo("======ParentFragment 的资源id  is  null=============");
            return;
        }
        // The start value -1 forces the first switch; later calls for the current index are
        // skipped.
        if (currentIndex == -1 || getCurrentFragment() != fragments.get(index)) {
            // Transactions go through the host activity's fragment manager, not this fragment's
            // child manager.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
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
                // Each show or hide is committed in its own transaction, before the add
                // transaction below.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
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

    @Override
    protected void onResponse(String result, String url, int what) {
        super.onResponse(result, url, what);
        // An empty result skips all handling, and no hook is called.
        if (!StringUtils.isEmpty(result)) {
            String info = null;
            int status = 0;
            try {
                JSONObject mJsonObject = new JSONObject(result);
                // status is read before info. So {"status":200,"data":{}} with no info key throws
                // with status already 200, and the catch calls onSuccess with the raw reply and a
                // null info.
                status = mJsonObject.getInt("status");
                info = mJsonObject.getString("info");
                if (status == 200) {
                    onSuccess(mJsonObject.getJSONObject("data").toString(), info, what);
                } else if (status == 502) {
                    // Both the toast and the finish act on the host activity, not just this
                    // fragment.
                    showToast("请求重新登录");
                    openActivity(LoginAc.class);
                    getActivity().finish();
                } else if (status == 301) {
                } else if (status == 302) {
                    onPhoneUnbound();
                } else {
                    // Other statuses reach both hooks, onFailure first, then onError with the
                    // request code.
                    onFailure(info, status, what);
                    onError(info, what);
                }
            } catch (JSONException e) {
                // status 200 but "data" is not a JSON object: pass the raw result on
                if (status == 200) {
                    // For example, a reply whose data is an array or string arrives here, and
                    // onSuccess gets the full reply text.
                    onSuccess(result, info, what);
                } else {
                    showToast("数据解析异常");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called after onFailure for any status other than 200, 502, 301 and 302. It gets the request
     * code but not the status.
     */
    protected void onError(String remark, int what) {
        //状态码不是200的处理
    }

    /**
     * Gets the status and the request code, and runs before onError.
     */
    protected void onFailure(String remark, int status, int what) {
        //状态码不是200的处理
    }

    /**
     * 还未绑定手机
     */
    protected void onPhoneUnbound() {
    }

    /**
     * result is the data object as a JSON string, or the whole raw reply when data is not an
     * object.
     */
    protected void onSuccess(String result, String remark, int what) {
        //网络请求到的数据
    }

    protected String getTokenKey() {
        return PreferenceStore.UserPrefs.getToken();
    }

    protected String getSecretKey() {
        return PreferenceStore.UserPrefs.getUserId();
    }
}
