/*
 * Shows the personal centre: a list whose header carries the avatar, name, VIP label and points,
 * whose rows are the menu tabs from buildMenuTabs, and whose footer is the logout button. initData
 * runs once, on the first onCreateView, to read userId from getSecretKey() and fire the user-info
 * and points requests; onSuccess switches on the request tag to fill the header. onHiddenChanged
 * repeats both requests whenever the key no longer matches userId or no user has loaded. A new
 * avatar goes from the image picker through onActivityResult to uploadAvatar. The VIP entry, in
 * the header or the menu, opens MyVIP with the loaded user, or first sends the mobile-binding
 * check.
 */
package com.meldatia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.common.util.StringUtils;
import app.adapter.UserCenterTabAdapter;
import app.callback.ValueListener;
import app.user.ImageHelper;
import app.user.PreferenceStore;
import app.user.PreferenceStore.UserPrefs;

import cn.jpush.android.api.JPushInterface;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.ShareEntity;
import com.meldatia.entity.User;
import com.meldatia.guangfubao.AboutUsAc;
import com.meldatia.guangfubao.BindMobileAc;
import com.meldatia.guangfubao.InfoCenterAc;
import com.meldatia.guangfubao.MallOrderActivity;
import com.meldatia.guangfubao.MyReservationAc;
import com.meldatia.guangfubao.MyVIP;
import com.meldatia.guangfubao.OpenVIPAc;
import com.meldatia.guangfubao.PointsAc;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.SettingAc;
import com.meldatia.guangfubao.YaoQingHaoYouWebViewAc;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.PreferenceUtil;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.tab.Tab;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心
 */
public class FragmentUserCenter extends BaseFragment implements View.OnClickListener {


    private ImageView avatarView;
    private TextView nickView;
    private TextView vipView;
    private TextView scoreView;
    private TextView logoutView;


    private ListView listView;
    private UserCenterTabAdapter menuAdapter;
    private View rootView;

    /**
     * Stays null until a USERINFO response parses; while it is null, menu taps do nothing and the
     * VIP label runs the binding check.
     */
    private User user;
    /**
     * Compared with getSecretKey() whenever the tab is shown; logout sets it to null so that the
     * next show always reloads.
     */
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Cached like the other tab, so initData and its two requests run only once per
            // fragment instance.
            rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
            initData();
        }
        return rootView;
    }

    /**
     * Both the uid and the token are sent; the reply is tagged USERINFO and handled in onSuccess.
     */
    private void loadUserInfo() {
        params.clear();
        params.put("uid", userId);
        params.put("token", getTokenKey());
        requestPostWithType("http://203.0.113.10/app/info12_6/getuserinfo", params, "个人中心", USERINFO);
    }

    /**
     * 获取积分信息
     */
    private void loadIntegral() {
        params.clear();
        params.put("uid", userId);
        requestPostWithType("http://203.0.113.10/app/integral/index/", params, "获取积分信息", GETINTEGRAL);
    }

    /**
     * The picked image goes under the "pic" key, with uid and token in the shared params; the
     * reply, tagged EDITAVATAR, returns the new image address.
     */
    private void uploadAvatar(File file) {
        HashMap<String, File> fileHashMap = new HashMap<>();
        fileHashMap.put("pic", file);
        params.clear();
        params.put("uid", userId);
        params.put("token", getTokenKey());
        sendRequestWithFiles("http://203.0.113.10/app/info12_6/editphoto", params, fileHashMap, "编辑头像", EDITAVATAR);
    }

    private void initData() {

        // Read before anything else, because both requests at the end of this method send it.
        userId = getSecretKey();

        ((TextView) rootView.findViewById(R.id.tv_actionbar_title)).setText(getResources().getString(R.string.gerenzhongxin));
        ((TextView) rootView.findViewById(R.id.btn_rollback)).setVisibility(View.INVISIBLE);

        listView = (ListView) rootView.findViewById(R.id.lv_user_center);
        // Inflated against listView without attaching; addHeaderView attaches it, which shifts
        // menu rows down by one position.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_info, listView, false);
        vipView = (TextView) headView.findViewById(R.id.tv_user_vip);
        vipView.setOnClickListener(this);
        scoreView = (TextView) headView.findViewById(R.id.tv_my_score);
        scoreView.setOnClickListener(this);

        avatarView = (ImageView) headView.findViewById(R.id.img_user);
        avatarView.setOnClickListener(this);
        nickView = (TextView) headView.findViewById(R.id.tv_user_nick);
        listView.addHeaderView(headView);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.user_center_out, listView, false);
        logoutView = (TextView) footerView.findViewById(R.id.tv_login_out);
        logoutView.setOnClickListener(this);
        listView.addFooterView(footerView);


        menuAdapter = new UserCenterTabAdapter(buildMenuTabs(), getActivity());
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header and getCount()+1 is the footer, so both are skipped and
                // position-1 gives the tab index. For example, with getCount() of 7, positions 1
                // to 7 map to tabs 0 to 6 and 8 is the logout footer.
                if (user != null && position != 0 && position != (menuAdapter.getCount() + 1)) {
                    Tab menuTab = (Tab) menuAdapter.getItem(position - 1);
                    // A tab with no target class is ignored.
                    if (menuTab.getCls() == null) {
                        return;
                    }
                    // The member tab is handled like the header VIP label: VIP users open MyVIP
                    // with the user as "bean", and everyone else goes through the mobile-binding
                    // check.
                    if (menuTab.getCls() == MyVIP.class) {
                        if (user.isVipUser()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", user);
                            openActivityWithAnimation(menuTab.getCls(), bundle);
                        } else {
                            requestMobileBinding();
                        }
                    } else {
                        openActivity(menuTab.getCls());
                    }

                }

            }
        });

        // These are the only requests fired at creation; later refreshes come only from
        // onHiddenChanged.
        loadUserInfo();
        loadIntegral();
    }

    /**
     * Set in onAttach when the host activity implements ValueListener, cleared in onDetach, and
     * used only by logout.
     */
    private ValueListener callback;

    /**
     * The list order fixes which row opens which screen, since the click handler maps list
     * position minus one to this index.
     */
    public List<Tab> buildMenuTabs() {
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab("臻品订购", R.drawable.user_meal, MyReservationAc.class));
        tabs.add(new Tab("我的会员", R.drawable.user_vip, MyVIP.class));
        tabs.add(new Tab("商城订单", R.drawable.user_order, MallOrderActivity.class));
        tabs.add(new Tab("邀请好友", R.drawable.user_friend, YaoQingHaoYouWebViewAc.class));
        tabs.add(new Tab("关于我们", R.drawable.user_about, AboutUsAc.class));
        tabs.add(new Tab("通用设置", R.drawable.user_setting, SettingAc.class));
        tabs.add(new Tab("消息中心", R.drawable.user_info, InfoCenterAc.class));
        return tabs;
    }


    /**
     * 消息请求返回失败调用
     */
    @Override
    protected void onFailure(String error, int errorNo, int method) {
        super.onFailure(error, errorNo, method);

    }

    @Override
    protected void onSuccess(String result, String msg, int method) {
        super.onSuccess(result, msg, method);
        switch (method) {
            // 获取个人中心信息成功
            case USERINFO:
                user = JsonParser.getInstance().parseObject(result, User.class);
                // If parsing fails, the method returns before touching any view, so the header
                // keeps its previous contents.
                if (user == null) return;
                ImageHelper.getInstance().displayImageSimple(user.getIcon(), avatarView);
                // The real name takes precedence, then the nickname, and an empty label is shown
                // when both are missing.
                if (!StringUtils.isEmpty(user.getRealname())) {
                    nickView.setText(user.getRealname());
                } else if (!TextUtils.isEmpty(user.getNickname())) {
                    nickView.setText(user.getNickname());
                } else {
                    nickView.setText("");
                }
                // The nickname is stored even when the real name is the one displayed.
                UserPrefs.setUserName(user.getNickname());
                if (user.isVipUser()) {
                    vipView.setText("VIP会员");
                } else {
                    vipView.setText("购买会员");
                }
                break;
            case GETINTEGRAL:
                ShareEntity shareEntity = JsonParser.getInstance().parseObject(result, ShareEntity.class);
                // If parsing fails, the points label is left unchanged.
                if (shareEntity == null) return;
                scoreView.setText("我的积分：" + shareEntity.getTotalIntegral());
                break;
            // 头像编辑
            case EDITAVATAR:
                showToast("头像上传成功");
                // If the reply's "pic" field is empty, the success toast still shows, but the
                // stored photo and the displayed avatar stay as they were.
                String url = JsonParser.getInstance().getStringField(result, "pic");
                if (!StringUtils.isEmpty(url)) {
                    UserPrefs.setPhoto(url);
                    ImageHelper.getInstance().displayImageSimple(url, avatarView);
                }

                break;
            // A successful reply to the binding check opens OpenVIPAc.
            case MOBILEBINDING:
                openActivity(OpenVIPAc.class);
                break;
        }

    }

    /**
     * onSuccess switches on these tags, so the four values must stay distinct.
     */
    private static final int USERINFO = 34;
    private static final int EDITAVATAR = 1365;
    private static final int GETINTEGRAL = 818;
    private static final int MOBILEBINDING = 1075;

    private void requestMobileBinding() {
        // The uid travels in the query string and no params map is passed, so the shared params
        // are left as the last request set them.
        requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", MOBILEBINDING);
    }

    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        // Overrides the base hook with a one-item sheet that opens BindMobileAc.
        ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.createDialog();
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                openActivity(BindMobileAc.class);
            }
        });
        actionSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Converts the picker result into a file and uploads it only if the file exists; an
            // IllegalArgumentException from the conversion ends the handling with no upload.
            File file = ImageUtil.handleImageResult(getActivity(), requestCode, data, 400);
            if (file != null && file.exists()) {
                uploadAvatar(file);
            }
        } catch (IllegalArgumentException e) {
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is kept only when the host activity implements ValueListener; otherwise
        // logout skips the callback step.
        if (activity != null && activity instanceof ValueListener) {
            callback = (ValueListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        callback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击头像
            case R.id.img_user:
                // The picker is started from the fragment, so its result comes back to this
                // fragment's onActivityResult.
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.tv_user_vip:
                if (user != null && user.isVipUser()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", user);
                    openActivityWithAnimation(MyVIP.class, bundle);
                } else {
                    requestMobileBinding();
                }
                break;
            case R.id.tv_my_score:
                openActivity(PointsAc.class);
                break;
            case R.id.tv_login_out:
                // Sends the index title string to the host activity, if one is registered.
                if (callback != null) {
                    callback.onValue(getString(R.string.title_activity_index));
                }
                // Because userId is now null, the next onHiddenChanged finds a mismatch and
                // reloads; user itself is not reset here.
                userId = null;

                MyApp.enabled = false;
                showToast("退出登录");
                // Wipes the stored preferences, clears the hasLogin flag, sets the JPush alias to
                // an empty string and clears the alias flag, in that order.
                PreferenceStore.clearAll();
                PreferenceUtil.putBoolean(getActivity(), "hasLogin", false);
                JPushInterface.setAlias(getActivity(), "", null);
                PreferenceUtil.putBoolean(getActivity(), "alias", false);
                break;
            default:
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A reload happens if the account key changed while the tab was hidden, if logout
            // cleared userId, or if no user has loaded yet.
            if (!getSecretKey().equals(userId) || user == null) {
                userId = getSecretKey();
                loadUserInfo();
                loadIntegral();
            }
        }
    }


}
