/*
 * Shows the signed-in user's personal center and keeps it in step with the server. The header is
 * first filled from cached preferences, then two POST requests go out, tagged 34 for user info and
 * 818 for points. Their replies come back through onSuccess, keyed by that tag, and refresh the
 * avatar, name, VIP badge, unread marker and score. Taps on every row go through one onClick
 * switch; the avatar opens an image picker, and onActivityResult uploads the chosen file with tag
 * 1. Requests share the inherited params map, and the user parsed from tag 34 is what the VIP
 * screen receives.
 */
package com.meldatia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.common.util.StringUtils;
import app.callback.ValueListener;

import app.user.ImageHelper;
import app.user.PreferenceStore;
import app.user.PreferenceStore.UserPrefs;

import cn.jpush.android.api.JPushInterface;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.ShareEntity;
import com.meldatia.entity.User;
import com.meldatia.guangfubao.BindMobileAc;
import com.meldatia.guangfubao.CanGuanDianZhanAc;
import com.meldatia.guangfubao.ChangePasswordAc;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.MallOrderActivity;
import com.meldatia.guangfubao.MyMessage1Ac;
import com.meldatia.guangfubao.MyQuestionAc;
import com.meldatia.guangfubao.MyReservationAc;
import com.meldatia.guangfubao.MyVIP;
import com.meldatia.guangfubao.PointsAc;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.ShoppingCartAc;
import com.meldatia.guangfubao.TouBiaoXinXiAc;
import com.meldatia.guangfubao.WoDeHeZuoAc;
import com.meldatia.guangfubao.WoDeJiaMengAc;
import com.meldatia.guangfubao.WoDeShouCangAc;
import com.meldatia.guangfubao.WoDeShouHuoDiZhiAc;
import com.meldatia.guangfubao.YaoQingHaoYouWebViewAc;
import com.meldatia.guangfubao.ZhaoBiaoXinXiAc;
import com.meldatia.guangfubao.ZiJinHeZuoDetailAc;
import com.meldatia.tool.AppVersion;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.PreferenceUtil;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.RoundImageView;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.HashMap;

@Deprecated
@SuppressLint("ValidFragment")
public class Fragment_PersonalCenter extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set in onAttach only when the host activity implements ValueListener and cleared in
     * onDetach, so it may be null and must be checked before each use.
     */
    private ValueListener activityListener;

    private View rootView;
    private RelativeLayout vipLayout;
    private LinearLayout aboutUsLayout, openVipLayout, changePasswordLayout,
            myQuestionLayout, inviteFriendLayout, myMessageLayout,
            myFranchiseLayout, myReservationLayout, myCooperationLayout,
            canGuanDianZhanLayout, fundCooperationLayout, myFavoritesLayout,
            shoppingCartLayout, myOrdersLayout, addressLayout, bidInfoLayout,
            voteInfoLayout;
    private Button rollbackButton, signOutButton;
    private RoundImageView avatarImage;
    private TextView accountNameText, phoneText, vipText, scoreText, versionText,unreadText;
    private RelativeLayout scoreLayout;
    private ImageView vipImage;
    /**
     * Stays null until the tag 34 reply is parsed, so opening the VIP screen before that passes a
     * null "bean".
     */
    private User user;
    private Tracker tracker;
    /**
     * Reused for every avatar upload; the single key "pic" is overwritten each time, so at most
     * one file is ever sent.
     */
    private HashMap<String, File> photos = new HashMap<String, File>();

    @SuppressLint("ValidFragment")
    public Fragment_PersonalCenter() {

    }

    /**
     * Pulls only the "realname" field out of the raw reply; onSuccess calls it for tag 17.
     */
    private void showRealname(String result) {
        String value = JsonParser.getInstance().getString(result, "realname");
        accountNameText.setText(value);
    }

    /**
     * The params map is shared with other requests, so it is cleared before refilling to keep no
     * stale keys. Tag 34 routes the reply to the user-info branch of onSuccess.
     */
    private void loadUserInfo() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        requestPostWithType("http://203.0.113.10/app/info12_6/getuserinfo", params, "个人中心",
                34);
    }

    /**
     * 获取积分
     */
    private void loadIntegralInfo() {
        // Cleared for the same reason as in loadUserInfo. This request sends only the stored user
        // id, with no token, and its reply is routed by tag 818.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/integral/index/", params, "获取积分信息",818);
    }

    /**
     * Runs on every onCreateView, even when the cached root view is reused, so listeners and texts
     * are simply set again on the same views.
     */
    private void initViews(View view) {
        TextView titleTextView = (TextView) view
                .findViewById(R.id.tv_actionbar_title);
        titleTextView.setText(R.string.gerenzhongxin);
        rollbackButton = (Button) view.findViewById(R.id.btn_rollback);
        // INVISIBLE rather than GONE keeps the button's space, so the title keeps its place in the
        // action bar.
        rollbackButton.setVisibility(View.INVISIBLE);
        fundCooperationLayout = (LinearLayout) view
                .findViewById(R.id.ll_zjhz);
        vipLayout = (RelativeLayout) view.findViewById(R.id.rl_vip);
        vipImage = (ImageView) view.findViewById(R.id.iv_vip);
        vipImage.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        aboutUsLayout = (LinearLayout) view.findViewById(R.id.ll_about_us);
        openVipLayout = (LinearLayout) view.findViewById(R.id.ll_openvip);
        canGuanDianZhanLayout = (LinearLayout) view
                .findViewById(R.id.ll_cgdz);
        myCooperationLayout = (LinearLayout) view.findViewById(R.id.ll_wdhz);
        myReservationLayout = (LinearLayout) view.findViewById(R.id.ll_wdyy);
        myFranchiseLayout = (LinearLayout) view
                .findViewById(R.id.ll_wdjm);
        myMessageLayout = (LinearLayout) view.findViewById(R.id.ll_wdxx);
        inviteFriendLayout = (LinearLayout) view
                .findViewById(R.id.ll_yqhy);
        myQuestionLayout = (LinearLayout) view.findViewById(R.id.ll_wdtw);
        changePasswordLayout = (LinearLayout) view
                .findViewById(R.id.ll_xgmm);
        myFavoritesLayout = (LinearLayout) view
                .findViewById(R.id.ll_wdsc);
        shoppingCartLayout = (LinearLayout) view
                .findViewById(R.id.ll_wdgwc);
        myOrdersLayout = (LinearLayout) view.findViewById(R.id.ll_wddd);
        addressLayout = (LinearLayout) view.findViewById(R.id.ll_shdz);
        bidInfoLayout = (LinearLayout) view.findViewById(R.id.ll_zbxx);
        voteInfoLayout = (LinearLayout) view.findViewById(R.id.ll_tbxx);
        scoreText = (TextView) view.findViewById(R.id.tv_score);
        versionText = (TextView) view.findViewById(R.id.tv_versionname_fpc);
        unreadText = (TextView) view.findViewById(R.id.tv_unread);

        aboutUsLayout.setOnClickListener(this);
        voteInfoLayout.setOnClickListener(this);
        bidInfoLayout.setOnClickListener(this);
        fundCooperationLayout.setOnClickListener(this);
        openVipLayout.setOnClickListener(this);
        canGuanDianZhanLayout.setOnClickListener(this);
        myCooperationLayout.setOnClickListener(this);
        myReservationLayout.setOnClickListener(this);
        myFranchiseLayout.setOnClickListener(this);
        myMessageLayout.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        myQuestionLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        myFavoritesLayout.setOnClickListener(this);
        shoppingCartLayout.setOnClickListener(this);
        myOrdersLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        avatarImage = (RoundImageView) view.findViewById(R.id.img_user);
        accountNameText = (TextView) view
                .findViewById(R.id.tv_account_name);
        signOutButton = (Button) view
                .findViewById(R.id.btn_sign_out);
        phoneText = (TextView) view.findViewById(R.id.tv_number);

        signOutButton.setOnClickListener(this);

        // The cached avatar and name appear at once and are replaced when the tag 34 reply
        // arrives.
        ImageHelper.getInstance().displayImage(UserPrefs.getPhoto(),
                avatarImage);
        // An empty stored real name shows the "未设置" placeholder; the phone line below uses the
        // same fallback rule.
        accountNameText
                .setText(StringUtils.isEmpty(UserPrefs.getRealName()) ? "未设置"
                        : UserPrefs.getRealName());
        phoneText
                .setText(StringUtils.isEmpty(UserPrefs.getMobile()) ? "手机号未设置"
                        : UserPrefs.getMobile());
        vipText = (TextView) view.findViewById(R.id.tv_vip);
        scoreLayout = (RelativeLayout) view.findViewById(R.id.rl_score);
        scoreLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        // A null version name shows a failure text instead of a broken version string.
        String versionName = AppVersion.getVersionName(getActivity());
        if (versionName != null) {
            versionText.setText("爱光伏   V " + versionName);
        } else {
            versionText.setText("获取版本号失败");
        }
    }

    /**
     * Base-class hook: after the base handling, offers a one-item sheet whose only action opens
     * the mobile binding screen.
     */
    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        ActionSheet sheet = new ActionSheet(getActivity());
        sheet.createDialog();
        sheet.setTitle("您还未绑定手机号，是否前去绑定");
        sheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {

            @Override
            public void onClick(int which) {
                openActivity(BindMobileAc.class);

            }
        });
        sheet.show();
    }

    /**
     * Dispatches on the tag given when the request was sent: 1 avatar upload, 34 user info, 297
     * mobile check, 17 real name, 306 VIP, 818 points. Any other tag does nothing.
     */
    @Override
    protected void onSuccess(String result, String mess, int mWhat) {

        switch (mWhat) {

            // The new URL is saved to preferences so later screens start with it; an empty "pic"
            // leaves both the stored and the shown avatar unchanged.
            case 1: {
                showToast("头像上传成功");
                String url = JsonParser.getInstance().getString(result, "pic");
                if (!StringUtils.isEmpty(url)) {
                    // 改变存储的头像
                    UserPrefs.setPhoto(url);
                    // 改变头像
                    ImageHelper.getInstance().displayImageSimple(url,
                            avatarImage);
                }
                break;
            }

            case 34:
                // Kept in the field so that the VIP rows can hand it to MyVIP.
                user = JsonParser.getInstance().parseObject(result, User.class);

                ImageHelper.getInstance().displayImageSimple(user.getIcon(),
                        avatarImage);

                // The marker shows if either type equals "1"; for example HZtype "0" with JMtype
                // "1" still makes it visible.
                if ("1".equals(user.getHZtype()) || "1".equals(user.getJMtype())){
                    unreadText.setVisibility(View.VISIBLE);
                }else{
                    unreadText.setVisibility(View.GONE);
                }

                // Name precedence is real name, then nickname, then the "暂无昵称" placeholder.
                if (!StringUtils.isEmpty(user.getRealname())) {
                    accountNameText.setText(user.getRealname());
                } else {
                    if (!TextUtils.isEmpty(user.getNickname())) {
                        accountNameText.setText(user.getNickname());
                    } else {
                        accountNameText.setText("暂无昵称");
                    }
                }
                // The nickname is stored whatever its value, empty included.
                UserPrefs.setUserName(user.getNickname());
                // Only the exact string "0" counts as non-VIP; any other value, null included,
                // shows the active badge and colour.
                if ("0".equals(user.getViptype())) {
                    vipImage.setImageResource(R.drawable.vip_off);
                    vipText.setTextColor(getResources().getColor(R.color.text_8A8A8A));
                } else {
                    vipImage.setImageResource(R.drawable.vip_on);
                    vipText.setTextColor(getResources().getColor(R.color.text_7D7A22));
                }
                break;
            // Reached after the mobile check started from the change-password row succeeds.
            case 297:
                openActivity(ChangePasswordAc.class);
                break;
            case 17:
                showRealname(result);
                break;
            case 306:
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", user);
                openActivityWithAnimation(MyVIP.class, bundle);
                break;


            case 818:


                JsonParser jsonParser =JsonParser.getInstance();
                ShareEntity shareEntity = (ShareEntity) jsonParser.parseEntity(result,ShareEntity.class);

                // A reply that cannot be parsed leaves the previous score on screen.
                if(shareEntity == null)
                    return;
                scoreText.setText(shareEntity.getTotalIntegral());
                break;
        }
    }

    /**
     * Passes the request code, the returned data and 400 to ImageUtil, which returns the image
     * file or null. An IllegalArgumentException from that handling is swallowed, so nothing is
     * uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取可能存在的头像文件
        try {
            File avatar = ImageUtil.handleImageResult(getActivity(), requestCode,
                    data, 400);
            // Only an existing file is sent; the reply returns with tag 1 to the avatar branch of
            // onSuccess.
            if (avatar != null && avatar.exists()) {
                // 实现上传
                photos.put("pic", avatar);
                params.clear();
                params.put("uid", getSecretKey());
                params.put("token", getTokenKey());
                sendRequestWithFiles("http://203.0.113.10/app/info12_6/editphoto", params, photos,
                        "编辑头像", 1);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that don't implement ValueListener simply get no sign-out callback.
        if (activity != null && activity instanceof ValueListener) {
            activityListener = (ValueListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        // Created for every click but filled only by the VIP cases.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Sign-out order: notify the host with the index title, disable MyApp.enabled, wipe
            // PreferenceStore, then clear the hasLogin flag, the push alias and the alias flag.
            case R.id.btn_sign_out:
                if (activityListener != null) {
                    activityListener
                            .onValue(getString(R.string.title_activity_index));
                }
                MyApp.enabled = false;
                showToast("退出登陆");
                // 清空用户所有信息
                PreferenceStore.clearAll(); // 清除所有缓存数据
                PreferenceUtil.putBoolean(getActivity(), "hasLogin", false);
                JPushInterface.setAlias(getActivity(), "", null);
                PreferenceUtil.putBoolean(getActivity(), "alias", false);
                break;
            // All three VIP entry points open the same screen with the current user, which may
            // still be null.
            case R.id.iv_vip:
            case R.id.rl_vip:
            case R.id.ll_openvip:
                bundle.putSerializable("bean", user);
                openActivityWithAnimation(MyVIP.class, bundle);
                break;
            case R.id.ll_shdz:
                openActivity(WoDeShouHuoDiZhiAc.class);
                break;
            case R.id.ll_xgmm:
                // When the channel is allowed, asks the server whether a mobile is bound, with uid
                // in the query string and no params; a success comes back as tag 297. Otherwise
                // the login screen opens.
                if (MyApp.isChannelAllowed()) {
                    requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid="
                                    + getSecretKey(), null, "是否绑定手机号",
                            297);
                } else {
                    openActivity(LoginAc.class);
                }

                break;
            case R.id.ll_wddd:
                openActivity(MallOrderActivity.class);
                break;
            case R.id.rl_score:
                openActivity(PointsAc.class);
                break;
            case R.id.ll_wdsc:
                openActivity(WoDeShouCangAc.class);
                break;
            case R.id.ll_wdgwc:
                openActivity(ShoppingCartAc.class);
                break;
            case R.id.ll_wdxx:
                openActivity(MyMessage1Ac.class);
                break;
            case R.id.ll_yqhy:
                openActivity(YaoQingHaoYouWebViewAc.class);
                break;
            case R.id.ll_wdjm:
                openActivity(WoDeJiaMengAc.class);
                break;
            case R.id.ll_wdtw:
                openActivity(MyQuestionAc.class);
                break;
            case R.id.ll_wdyy:
                openActivity(MyReservationAc.class);
                break;
            case R.id.ll_zjhz:
                openActivity(ZiJinHeZuoDetailAc.class);
                break;
            case R.id.ll_wdhz:
                openActivity(WoDeHeZuoAc.class);
                break;
            case R.id.ll_cgdz:
                openActivity(CanGuanDianZhanAc.class);
                break;
            // The picked image returns through onActivityResult.
            case R.id.img_user:
                // 显示图片选择框
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.ll_zbxx:// 招标信息
                openActivity(ZhaoBiaoXinXiAc.class);
                break;
            case R.id.ll_tbxx:// 投标信息
                openActivity(TouBiaoXinXiAc.class);
                break;
            default:
                break;
        }
    }

    /**
     * The analytics tracker is only fetched when an activity is present, so onResume checks it for
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            tracker = ((MyApp) getActivity().getApplication()).getTracker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused, but views are bound again and both loads run
        // again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sub_gerenzhongxin, null);
        }
        initViews(rootView);
        loadUserInfo();
        /**
         * 获取用户积分信息
         */
        loadIntegralInfo();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityListener = null;
    }

    /**
     * Showing the fragment again reloads user info only; points are fetched again only on
     * onCreateView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUserInfo();
        }
    }

    /**
     * Declared by the interface, but nothing here is registered for item clicks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Sends a screen-view hit named "个人中心" each time the fragment resumes, when a tracker exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.setScreenName("个人中心");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }
}
