/*
 * Shows a station's summary in a dialog with no title: the name, today's and total generation and
 * income with the figures colored, and a thumbnail. newInstance stores the station and the icon
 * name in the arguments. onCreateView builds and wires the views, then onActivityCreated reads the
 * arguments back and fills them, so binding runs after the views exist. The details link opens the
 * station screen for the station's id.
 */
package com.meldatia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.meldatia.entity.StationInfo;
import com.meldatia.guangfubao.PhotovoltaicPowerStationAc2;
import com.meldatia.tool.SpanUtil;
import com.meldatia.tool.TextFormatUtil;

import io.rong.imkit.R;

/**
 * 用户房住地图
 */
public class ResidentDialogFragment extends DialogFragment {

	private TextView titleView,                 // 名字
			todayElectricView,     // 今日发电量
			todayIncomeView,       // 今日收益
			totalElectricView,     // 累计发电量
			totalIncomeView,       // 累计收益
			lookDetailsView;       // 查看详情

	private ImageView stationIconView;          // 电站缩略图

	private StationInfo stationInfo;
	private String stationIcon;

	/**
	 * The icon is stored with putSerializable and read back with getString; this works because a
	 * String is Serializable.
	 */
	public static ResidentDialogFragment newInstance(StationInfo info, String icon) {
		ResidentDialogFragment fragment = new ResidentDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("station_info", info);
		bundle.putSerializable("station_icon", icon);
		fragment.setArguments(bundle);
		return fragment;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(STYLE_NO_TITLE);

		View view = inflater.inflate(com.meldatia.guangfubao.R.layout.dialog_resident_map_layout, container);

		initViews(view);


		return view;
	}

	/**
	 * 加载控件
	 */
	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_title);
		todayElectricView = (TextView) view.findViewById(com.meldatia.guangfubao.R.id.tv_today_electric);
		todayIncomeView = (TextView) view.findViewById(com.meldatia.guangfubao.R.id.tv_today_income);
		totalElectricView = (TextView) view.findViewById(com.meldatia.guangfubao.R.id.tv_total_electric);
		totalIncomeView = (TextView) view.findViewById(com.meldatia.guangfubao.R.id.tv_total_income);
		lookDetailsView = (TextView) view.findViewById(com.meldatia.guangfubao.R.id.tv_look_details);
		stationIconView = (ImageView) view.findViewById(com.meldatia.guangfubao.R.id.iv_station_icon);

		lookDetailsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when the fragment is detached, when no station was given, or when
				// the station has no id.
				if (getActivity() == null || stationInfo == null
						|| TextUtils.isEmpty(stationInfo.getId())) {
					return;
				}
				Bundle params = new Bundle();
				params.putString("id", stationInfo.getId());
				// The id and a fixed type value are the only extras passed to the station screen.
				params.putString("type", "station_resident");
				Intent intent = new Intent(getActivity(), PhotovoltaicPowerStationAc2.class);
				intent.putExtras(params);
				startActivity(intent);
			}
		});
	}

	private void bindStationData() {
		// stationInfo is null when the arguments held no station; the views then keep their layout
		// defaults.
		if (stationInfo == null) {
			return;
		}

		titleView.setText(stationInfo.getName());
		// Today's values are shown as whole numbers through TextFormatUtil.
		todayElectricView.setText(buildColoredText("今日发电量：", "" + TextFormatUtil.parseRoundedInt(stationInfo.getEday()), "度"));
		todayIncomeView.setText(buildColoredText("今日收益：", "" + TextFormatUtil.roundToInt(stationInfo.getToday_income()), "元"));

		String elecCount = TextFormatUtil.formatCountString(stationInfo.getAll());
		// The unit depends on the formatted text: if it contains a decimal point, as in 1.25, the
		// unit becomes 万度, otherwise 度. Income picks 万元 or 元 the same way.
		totalElectricView.setText(buildColoredText("累计发电量：", elecCount, elecCount.contains(".") ? "万度" : "度"));
		String incomeCount = TextFormatUtil.formatRounded(stationInfo.getAll_income());
		totalIncomeView.setText(buildColoredText("累计收益：", incomeCount, incomeCount.contains(".") ? "万元" : "元"));

		// The icon is loaded from the server upload folder by its name. The default order image
		// shows while loading and on error, and the image is center-cropped.
		DrawableTypeRequest request = Glide.with(getActivity())
				.load("http://203.0.113.10/upload/" + stationIcon);
		request.error(com.meldatia.guangfubao.R.drawable.order_default_bg);
		request.centerCrop();
		request.placeholder(com.meldatia.guangfubao.R.drawable.order_default_bg);
		request.into(stationIconView);
	}



	/**
	 * Builds the label, count and unit as one span; the label and unit share the text_000000 color
	 * and the count uses text_EA824E.
	 */
	public SpannableStringBuilder buildColoredText(String targetString, String countString, String unit) {
		SpanUtil.SpanBuilder spanBuilder = SpanUtil.createSpanBuilder();
		spanBuilder.appendColor(targetString, getResources().getColor(com.meldatia.guangfubao.R.color.text_000000));
		spanBuilder.appendColor(countString, getResources().getColor(com.meldatia.guangfubao.R.color.text_EA824E));
		spanBuilder.appendColor(unit, getResources().getColor(com.meldatia.guangfubao.R.color.text_000000));
		return spanBuilder.build();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments are read here, after initViews has found the views that bindStationData
		// fills.
		stationInfo = (StationInfo) getArguments().getSerializable("station_info");
		stationIcon = getArguments().getString("station_icon");
		bindStationData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
