/*
 * Shows a power-station dashboard. The layout is inflated once and its views are bound, then two
 * POST requests go out through BaseFragment: station counts with request code 274, sent from
 * bindViews, and banner images with code 2. onSuccess dispatches on the request code. It fills the
 * banner and the count labels, and it shows the remind tile only when the returned permission
 * equals "1". Taps on the control and remind tiles store pendingType and send a permission request
 * with code 273. Its success opens the matching activity and its failure picks a dialog or a toast
 * by status code; both paths reset pendingType. onHiddenChanged retries whichever of the two loads
 * is still missing.
 */
package com.meldatia.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.user.PreferenceStore;

import com.meldatia.base.BaseFragment;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.IndexStationEntity;
import com.meldatia.guangfubao.DZAttentionAc;
import com.meldatia.guangfubao.DianZhanXiuListAc;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.RemindTypeAc;
import com.meldatia.guangfubao.RequestDZAc;
import com.meldatia.guangfubao.ResidentMapAc;
import com.meldatia.guangfubao.ResidentStationActivity;
import com.meldatia.guangfubao.StationsAc;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.ToastUtil;
import com.meldatia.view.banner.BannerLayout;

/**
 * 我的电站
 */
public class Fragment_MyPowerStation extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView residentNumText;
    private TextView industryNumText;
    private TextView attentionNumText;
    private TextView povertyNumText;
    private RelativeLayout residentLayout;
    private RelativeLayout industryLayout;
    private RelativeLayout attentionLayout;
    /**
     * Stays null until a banner response is parsed; onHiddenChanged treats null as "not loaded"
     * and requests it again.
     */
    private BannerList bannerList;
    private BannerLayout bannerLayout;
    /**
     * Stays null until station data is parsed; like bannerList, its null state drives the retry in
     * onHiddenChanged.
     */
    private IndexStationEntity stationEntity;
    private RelativeLayout poorLayout;
    private TextView remindNumText;
    private RelativeLayout controlLayout;
    private RelativeLayout remindLayout;
    //运维权限请求来源 1运维 2提醒 0无
    private int pendingType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the same view but still rebind it and
        // send both requests again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.sub_power_station1, null);
        }
        bindViews(rootView);
        // Sent after bindViews, which has already sent the station request, so every view creation
        // triggers both loads.
        requestBanner();
        return rootView;
    }

    /**
     * 请求banner
     */
    private void requestBanner() {
        // params is a map shared through BaseFragment, so it is cleared before each request to
        // drop keys left by the previous one.
        params.clear();
        params.put("type", "15");
        String url = "http://203.0.113.1/app/information/getbanner";
        // Code 2 routes the response to the banner branch of onSuccess.
        requestPostWithType(url, params, "获取电站秀banner图片", 2);
    }

    private void bindViews(View view) {
        //标题
        TextView title = (TextView) view.findViewById(R.id.tv_actionbar_title);
        title.setText(getResources().getString(R.string.title_activity_xingzuodianzhan));

        ImageView imgSearch = (ImageView) view.findViewById(R.id.img_search);
        imgSearch.setVisibility(View.VISIBLE);
        imgSearch.setImageResource(R.drawable.calcultor_tab);
        //按钮
        imgSearch.setVisibility(View.GONE);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ResidentMapAc.class);
            }
        });

        TextView btnRollBack = (TextView) view.findViewById(R.id.btn_rollback);
        btnRollBack.setVisibility(View.INVISIBLE);
        btnRollBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        residentLayout = (RelativeLayout) view.findViewById(R.id.ll_dzs_jumin);
        industryLayout = (RelativeLayout) view.findViewById(R.id.ll_dzs_gongshangye);
        attentionLayout = (RelativeLayout) view.findViewById(R.id.ll_dzs_attention);
        controlLayout = (RelativeLayout) view.findViewById(R.id.ll_control_operate);

        TextView tvResident = (TextView) view.findViewById(R.id.tv_resident_station);
        TextView tvIndustry = (TextView) view.findViewById(R.id.tv_industry_station);
        TextView tvAttention = (TextView) view.findViewById(R.id.tv_attention_station);
        TextView tvControl = (TextView) view.findViewById(R.id.tv_control_station);

        residentNumText = (TextView) view.findViewById(R.id.tv_resident_station_num);
        industryNumText = (TextView) view.findViewById(R.id.tv_industry_station_num);
        attentionNumText = (TextView) view.findViewById(R.id.tv_attention_station_num);
        povertyNumText = (TextView) view.findViewById(R.id.tv_poverty_station_num);

        poorLayout = (RelativeLayout) view.findViewById(R.id.ll_dzs_fupin);
        remindLayout = (RelativeLayout) view.findViewById(R.id.ll_remind_operate);
        remindNumText = (TextView) view.findViewById(R.id.tv_remind_station_num);

        //banner
        bannerLayout = (BannerLayout) view.findViewById(R.id.banner_station);
        bannerLayout.setOnBannerClickListener(new BannerLayout.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {

            }
        });

        // All six tiles share onClick below, which dispatches on the view id.
        poorLayout.setOnClickListener(this);
        residentLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        requestStationData();
    }


    /**
     * 获取运维权限
     */
    private void requestControlPermission() {
        params.clear();
        // The user id is sent under the key abc; onSuccess ignores the response body for code 273
        // and acts on pendingType alone.
        params.put("abc", PreferenceStore.UserPrefs.getUserId());
        String url = "http://203.0.113.1/app/powerstation/index";
        requestPostWithType(url, params, "获取运维权限", 273);
    }

    /**
     * 获取电站秀
     */
    private void requestStationData() {
        params.clear();
        // When the channel check fails, no uid is sent and params stays empty.
        if (MyApp.isChannelAllowed()) {
            params.put("uid", PreferenceStore.UserPrefs.getUserId());
        }

        String url = "http://203.0.113.1/app/poorStations/powerIndex";
        // Code 274 routes the response to the branch that fills the count labels.
        requestPostWithType(url, params, "获取电站秀", 274);
    }

    @Override
    protected void onSuccess(String result, String url, int requestCode) {
        // Each branch is keyed by the request code given when sending; any other code has no
        // effect.
        if (requestCode == 2) {
            bannerList = JsonParser.getInstance().fromJson(result, BannerList.class);
            // Assigning bannerList marks the banner as loaded, so onHiddenChanged will not request
            // it again.
            bannerLayout.setData(bannerList.getBanner());
        } else if (requestCode == 273) { //运维权限
            // pendingType tells which tile started the request. 1 opens StationsAc, 2 opens
            // RemindTypeAc, and any other value opens nothing. It is then reset to 0 so a later
            // response cannot reuse it.
            if (pendingType == 1) {
                openActivity(StationsAc.class);
            } else if (pendingType == 2) {
                openActivity(RemindTypeAc.class);
            }
            pendingType = 0;
        } else if (requestCode == 274) { //获取电站秀
            stationEntity = JsonParser.getInstance().fromJson(result, IndexStationEntity.class);
            // The remind tile is shown only when permission is exactly "1"; an empty, null or
            // other value hides it.
            if (!TextUtils.isEmpty(stationEntity.getPermission())
                    && stationEntity.getPermission().equals("1")) {
                remindLayout.setVisibility(View.VISIBLE);
            } else {
                remindLayout.setVisibility(View.GONE);
            }
            // Each count is concatenated with a unit suffix; for example, an attention value of 3
            // becomes "3个".
            attentionNumText.setText(stationEntity.getAttention() + "个");
            industryNumText.setText(stationEntity.getSkill() + "座");
            residentNumText.setText(stationEntity.getResident() + "户");
            povertyNumText.setText(stationEntity.getPoor() + "座");
            remindNumText.setText(stationEntity.getRemind() + "个");
        }
    }

    @Override
    protected void onFailure(String result, int statuCode, int requestCode) {
        // Only failures of the permission request are handled. pendingType is cleared first, so no
        // activity opens for this tap.
        if (requestCode == 273) {
            pendingType = 0;
            // Status codes 501 and 201 show a dialog that offers RequestDZAc with different
            // messages, and 300 shows the result string as a toast. Any other code shows nothing.
            switch (statuCode) {
                case 501: //权限申请未通过
                    showPermissionDialog(getString(R.string.failed_permission_tip));
                    break;
                case 201: //权限未申请
                    showPermissionDialog(getString(R.string.no_permission_tip));
                    break;
                case 300:
                    ToastUtil.show(getActivity(), result);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        Class c = null;
        // Created on every tap but filled only for the two list tiles, which pass a type extra to
        // DianZhanXiuListAc.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_dzs_jumin:
                if (MyApp.isChannelAllowed()) {
                    c = ResidentStationActivity.class;
                } else {
                    c = LoginAc.class;
                }

                break;
            case R.id.ll_dzs_gongshangye:
                // This tile and the ll_dzs_fupin tile open the same list screen with different
                // type values. Both return early, skipping the generic openActivity at the end.
                bundle.putString("type", "station_company");
                openActivityWithAnimation(DianZhanXiuListAc.class, bundle);
                return;
            case R.id.ll_dzs_attention:
                if (MyApp.isChannelAllowed()) {
                    c = DZAttentionAc.class;
                } else {
                    c = LoginAc.class;
                }

                break;
            case R.id.ll_dzs_fupin:
                bundle.putString("type", "station_poor");
                openActivityWithAnimation(DianZhanXiuListAc.class, bundle);
                return;
            case R.id.ll_control_operate:
            case R.id.ll_remind_operate:
                // Both ids share this case, and pendingType records which one was tapped so the
                // later permission response knows what to open. Example: tapping the remind tile
                // sets 2 and sends code 273; on success RemindTypeAc opens.
                if (v.getId() == R.id.ll_control_operate) {
                    pendingType = 1;
                } else if (v.getId() == R.id.ll_remind_operate) {
                    pendingType = 2;
                }
                // When the permission request is sent, c stays null, so nothing opens until the
                // response arrives; if the channel check fails, LoginAc opens at once.
                if (MyApp.isChannelAllowed()) {
                    requestControlPermission();
                } else {
                    c = LoginAc.class;
                }
                break;
            default:
                // Unknown ids return without opening anything.
                return;

        }
        if (c != null) {
            openActivity(c);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again. Each load is repeated only if its result is still
        // null, for example after an earlier request failed and onFailure left it unset.
        if (!hidden) {
            if (bannerList == null) {
                requestBanner();
            }

            if (stationEntity == null) {
                requestStationData();
            }
        }
    }

    /**
     * 显示需要申请权限时的对话框
     */
    private void showPermissionDialog(String showMessage) {
        // The first listener opens RequestDZAc; the second only dismisses the dialog.
        AlertDialogs.showOkCancelDialog(showMessage, getActivity(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openActivity(RequestDZAc.class);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

}
