/*
 * Builds the welfare tab: a list whose two header views hold a banner, four shortcut tiles and a
 * station output summary, and whose rows are a station ranking. setupViews runs once, on the first
 * onCreateView, to wire the headers, the adapter and the banner request. onResume then fetches the
 * user's station summary on every resume and the ranking while it is still empty, and
 * onHiddenChanged refetches the banner and ranking if they are still missing. Each request fills
 * the shared params map and passes a tag constant to requestPostWithType, and onSuccess switches
 * on that tag to fill luckEntity, rankList or bannerList and refresh the matching views.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.StationChartAdapter;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.LuckEntity;
import com.meldatia.entity.StationRankEntity;
import com.meldatia.guangfubao.AttentionPowerAc;
import com.meldatia.guangfubao.BuildStationAc;
import com.meldatia.guangfubao.CustomAc;
import com.meldatia.guangfubao.HealthMallAc;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.PhotovoltaicPowerStationAc2;
import com.meldatia.guangfubao.PointsAc;
import com.meldatia.guangfubao.PraiseWebAc;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.SpanUtil;
import com.meldatia.view.banner.BannerLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利界面
 */
public class FragmentLuck extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Cached so that a later onCreateView returns the same view tree, and the headers, adapter and
     * listeners are built only once per fragment instance.
     */
    private View rootView;
    private TextView attentionTitle;

    private BannerLayout bannerLayout;

    private View headView;

    private ListView listView;

    /**
     * Rows of the ranking, and the list given to the adapter. An empty list is the signal, in
     * onResume and onHiddenChanged, that the ranking still has to be fetched.
     */
    private List<StationRankEntity> rankList;

    private StationChartAdapter rankAdapter;


    private TextView titleView;
    private TextView timeView;
    private LinearLayout electricLayout;

    /**
     * Stays null until a GETINFOLUCK response is parsed; the attention tile's click checks for
     * null and then sends the user to BuildStationAc.
     */
    private LuckEntity luckEntity;
    private BannerList bannerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setupViews is only reached on the first call, so its request and header setup never
        // repeat.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_luck_home, null);
            setupViews();
        }
        return rootView;
    }

    private void initHeadView() {
        if (headView == null) {
            // Inflated against listView without attaching, so the list's layout params apply while
            // addHeaderView does the attaching; the null guard stops a repeat call from adding a
            // duplicate header.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_info_luck_head, listView, false);
            headView.setOnClickListener(null);
            listView.addHeaderView(headView);
        }
        // These lookups run on every call and rebind the fields to views inside the single cached
        // header.
        electricLayout = (LinearLayout) headView.findViewById(R.id.ll_station_electric);

        ImageView icon = (ImageView) headView.findViewById(R.id.iv_info_luck_icon);
        titleView = (TextView) headView.findViewById(R.id.tv_inf_luck_title);

        timeView = (TextView) headView.findViewById(R.id.tv_inf_luck_time);
        icon.setBackgroundResource(R.drawable.push_station);

    }

    /**
     * 发送信息获取请求
     */
    private void loadInfo() {
        // params is shared by every request in the fragment, so it is cleared first to keep keys
        // from an earlier request out of this one.
        params.clear();
        // The uid is only sent when MyApp.isChannelAllowed() is true; otherwise the request goes
        // out with empty params.
        if (MyApp.isChannelAllowed()) {
            params.put("uid", UserPrefs.getUserId());
        }
        requestPostWithType("http://203.0.113.10/app/gfj/", params, "获取列表信息", GETINFOLUCK);
    }

    /**
     * 获取排行榜数据
     */
    private void loadRank() {
        params.clear();
        params.put("type", "1");
        requestPostWithType("http://203.0.113.10//app/CustomerService/phb1", params, "获取排行榜", GETPHB);
    }

    private void loadBanner() {
        params.clear();
        params.put("type", "9");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取首页banner图片", GETBANNER);
    }

    private void setupViews() {
        ((TextView) rootView.findViewById(R.id.tv_actionbar_title)).setText(getResources().getString(R.string.title_activity_luck));
        ((TextView) rootView.findViewById(R.id.btn_rollback)).setVisibility(View.INVISIBLE);

        // First list header, holding the banner and the four shortcut tiles; it is inflated with
        // no parent and attached below with addHeaderView.
        View head = LayoutInflater.from(getContext()).inflate(R.layout.luck_home_head, null);

        bannerLayout = (BannerLayout) head.findViewById(R.id.banner_luck);

        View attentionView = head.findViewById(R.id.in_luck_attention);
        ImageView attentionIcon = (ImageView) attentionView.findViewById(R.id.iv_luck_icon);
        attentionTitle = (TextView) attentionView.findViewById(R.id.tv_luck_title);
        attentionTitle.setText(getResources().getString(R.string.luck_attetion));
        attentionIcon.setBackgroundResource(R.drawable.attention_luck);
        // Three outcomes: if isChannelAllowed() is false, the login screen opens; if the loaded
        // entity reports a relation, AttentionPowerAc opens with its station id and type; in every
        // other case, including no response yet, BuildStationAc opens.
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApp.isChannelAllowed()) {
                    openActivity(LoginAc.class);
                } else {
                    if (luckEntity != null && luckEntity.isRelation()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", luckEntity.getStation());
                        bundle.putString("type", luckEntity.getType());
                        openActivityWithAnimation(AttentionPowerAc.class, bundle);
                    } else {
                        openActivity(BuildStationAc.class);
                    }
                }
            }
        });

        View orderView = head.findViewById(R.id.in_luck_order);
        ImageView orderIcon = (ImageView) orderView.findViewById(R.id.iv_luck_icon);
        TextView orderTitle = (TextView) orderView.findViewById(R.id.tv_luck_title);
        orderIcon.setBackgroundResource(R.drawable.isolar_online_custom);
        orderTitle.setText("客户服务");
        // Like the remaining tiles, this one only checks the login gate before opening its own
        // screen.
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApp.isChannelAllowed()) {
                    openActivity(LoginAc.class);
                } else {
                    openActivity(CustomAc.class);
                }
            }
        });

        View pointsView = head.findViewById(R.id.in_luck_points);
        ImageView pointsIcon = (ImageView) pointsView.findViewById(R.id.iv_luck_icon);
        TextView pointsTitle = (TextView) pointsView.findViewById(R.id.tv_luck_title);
        pointsIcon.setBackgroundResource(R.drawable.points_luck);
        pointsTitle.setText(getResources().getString(R.string.luck_points));
        pointsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApp.isChannelAllowed()) {
                    openActivity(LoginAc.class);
                } else {
                    openActivity(PointsAc.class);
                }
            }
        });

        View storeView = head.findViewById(R.id.in_luck_store);
        ImageView storeIcon = (ImageView) storeView.findViewById(R.id.iv_luck_icon);
        TextView storeTitle = (TextView) storeView.findViewById(R.id.tv_luck_title);
        storeIcon.setBackgroundResource(R.drawable.health_store_luck);
        storeTitle.setText(getResources().getString(R.string.luck_health));
        storeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApp.isChannelAllowed()) {
                    openActivity(LoginAc.class);
                } else {
                    openActivity(HealthMallAc.class);
                }
            }
        });


        // This header is added before initHeadView adds the summary header, so list position 0 is
        // the banner and tiles, position 1 is the station summary, and ranking rows start at
        // position 2.
        listView = (ListView) rootView.findViewById(R.id.lv_info_luck);
        listView.addHeaderView(head);

        initHeadView();

        // The adapter starts on an empty list; rows appear only after a GETPHB response refills
        // this same list.
        rankList = new ArrayList<>();
        rankAdapter = new StationChartAdapter(activity, rankList);

        listView.setAdapter(rankAdapter);
        listView.setOnItemClickListener(this);


        bannerLayout.setOnBannerClickListener(new BannerLayout.OnBannerClickListener() {
            @Override
            public void onBannerClick(int pos) {
                if (!MyApp.isChannelAllowed()) {
                    openActivity(LoginAc.class);
                    showToast("请登录");
                } else {
                    // Position 1 opens one product page, and every other position, including 0,
                    // opens the other.
                    if (pos == 1) {
                        PraiseWebAc.start(getActivity(), "https://h5.youzan.com/v2/goods/3nrrn8d7bipah");
                    } else {
                        PraiseWebAc.start(getActivity(), "https://h5.youzan.com/v2/goods/1ydyxy13jvqop?redirect_count=1");
                    }
                }
            }
        });

        // Only the banner is requested here; the summary and ranking come from onResume, which
        // runs after the view is created.
        loadBanner();

    }

    /**
     * onSuccess tells the three responses apart by these tags alone, so the values must differ
     * from each other.
     */
    private static final int GETPHB = 274;
    private static final int GETINFOLUCK = 272;
    private static final int GETBANNER = 293;

    @Override
    protected void onFailure(String error, int errorNo, int method) {
        super.onFailure(error, errorNo, method);
    }

    /**
     * Example: buildDescription("5", "12.3", "6.15", "9.8") yields
     * 您关联的5kW家庭光伏电站又产生了新财富。当天发电量12.3度；折算收益6.15元；减少碳排放9.8千克。 with the four values in the accent
     * colour. Callers pass the station capacity as person.
     */
    public SpannableStringBuilder buildDescription(String person, String power, String money, String weight) {
        SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
        // Fixed text segments use the black colour and alternate with the accent-coloured values,
        // so the appends must stay in this order.
        builder.appendColor("您关联的", getResources().getColor(R.color.text_000000));
        builder.appendColor(person + "kW", getResources().getColor(R.color.text_FB6A3E));
        builder.appendColor("家庭光伏电站又产生了新财富。当天发电量", getResources().getColor(R.color.text_000000));
        builder.appendColor(power + "度；", getResources().getColor(R.color.text_FB6A3E));
        builder.appendColor("折算收益", getResources().getColor(R.color.text_000000));
        builder.appendColor(money + "元；", getResources().getColor(R.color.text_FB6A3E));
        builder.appendColor("减少碳排放", getResources().getColor(R.color.text_000000));
        builder.appendColor(weight + "千克", getResources().getColor(R.color.text_FB6A3E));
        builder.appendColor("。", getResources().getColor(R.color.text_000000));

        return builder.build();
    }


    @Override
    protected void onSuccess(String result, String msg, int method) {
        super.onSuccess(result, msg, method);
        switch (method) {
            case GETINFOLUCK:
                luckEntity = JsonParser.getInstance().parseObject(result, LuckEntity.class);
                // When a station is related, the attention tile's label changes and the summary
                // header shows capacity, today's output, earnings and savings. Otherwise the
                // summary block is hidden and the default label is restored.
                if (luckEntity.isRelation()) {
                    attentionTitle.setText(getResources().getString(R.string.luck_attetion_statue));
                    electricLayout.setVisibility(View.VISIBLE);
                    titleView.setText(buildDescription(luckEntity.getCapacity(), luckEntity.getTodayproduction(), luckEntity.getMoney(), luckEntity.getJieneng()));
                    timeView.setText(luckEntity.getDate());
                } else {
                    electricLayout.setVisibility(View.GONE);
                    attentionTitle.setText(getResources().getString(R.string.luck_attetion));
                }
                break;
            case GETPHB:
                // The ranking array sits under the "data" field, so that field is pulled out as a
                // string first, then parsed with a TypeToken so the element type survives erasure.
                String data = JsonParser.getInstance().getStringField(result, "data");
                List<StationRankEntity> ranks = (List<StationRankEntity>) JsonParser.getInstance().parseList(data, new TypeToken<List<StationRankEntity>>() {
                }.getType());
                // The list is cleared and refilled in place rather than reassigned, so the field
                // keeps pointing at the list handed to the adapter.
                rankList.clear();
                rankList.addAll(ranks);
                rankAdapter.notifyDataSetChanged();
                break;
            case GETBANNER:
                bannerList = JsonParser.getInstance().parseObject(result, BannerList.class);
                bannerLayout.setData(bannerList.getBanner());
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads only when the tab becomes visible, and only the parts that are still missing.
        if (!hidden) {
            if (bannerList == null)
                loadBanner();
            // Also true when the server returned no rows, so an empty ranking is requested again
            // each time the tab is shown.
            if (rankList.size() == 0) {
                loadRank();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The summary is fetched on every resume, so a station related elsewhere in the app shows
        // up on return, while the ranking is loaded only once it has rows.
        loadInfo();
        if (rankList.size() == 0) {
            loadRank();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list positions include the header views, so the header count is subtracted. With the
        // two headers here, a tap at position 2 becomes rankList index 0, and taps on the headers
        // become negative and are ignored.
        if (listView.getHeaderViewsCount() == 1) {
            position -= 1;
        } else if (listView.getHeaderViewsCount() == 2) {
            position -= 2;
        }
        if (position < 0) {
            return;
        }
        Bundle bundle = new Bundle();
        // Opens the tapped station's detail screen by its id, always with the fixed type
        // station_resident.
        bundle.putString("id", rankList.get(position).getId());
        bundle.putString("type", "station_resident");
        openActivityWithAnimation(PhotovoltaicPowerStationAc2.class, bundle);
    }


}
