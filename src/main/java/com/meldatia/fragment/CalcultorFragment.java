/*
 * Collects roof area, installed capacity and one of two roof types, then asks a server for a
 * calculation and opens the result screen. requestResult posts both values, with code 273, to one
 * of two endpoints chosen by roofType. onSuccess parses the reply into a CalculatorEntity and
 * passes it, serialized in a bundle, to the result activity. The two roof-type tiles share one
 * item layout, and updateTypeSelection keeps their selected state in step with roofType.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.CalculatorEntity;
import com.meldatia.guangfubao.CalculatorResultActivity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.InputFilters;

public class CalcultorFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private TextView flatLabel,pitchedLabel;
	private EditText areaInput,capacityInput;
	private View pitchedTypeView, flatTypeView;
	private ImageView flatIcon,pitchedIcon;
	// 0: 混凝土平顶, 1: 瓦面坡屋顶
	private int roofType;

	/**
	 * For roofType 0 only the flat tile is selected, and for 1 only the pitched tile.
	 */
	private synchronized void updateTypeSelection() {
		flatTypeView.setSelected(roofType == 0);
		pitchedTypeView.setSelected(roofType == 1);
	}
	
	private void requestResult(){
		params.clear();
		// The ternary yields the field text in both cases, empty or not. Capacity may be sent as
		// "" because validateInput checks only the area.
		String roofarea = TextUtils.isEmpty(areaInput.getText().toString()) ? "" : areaInput.getText().toString();
		String installedCapacity = TextUtils.isEmpty(capacityInput.getText().toString()) ? "" : capacityInput.getText().toString();
		params.put("Roofarea",roofarea);
		params.put("InstalledCapacity",installedCapacity);

		// roofType 0 uses the flat-roof endpoint; any other value uses the slope endpoint.
		String url = roofType == 0 ? "http://203.0.113.10/app/calculator/PlaneCalculationResult/"
				: "http://203.0.113.10/app/calculator/SlopeCalculationResult/";
		requestPostWithType(url, params, "计算器", 273);
	}

	public static CalcultorFragment newInstance() {
		return new CalcultorFragment();
	}

	private void initViews() {
		((TextView) rootView.findViewById(R.id.tv_result)).setOnClickListener(this);
		areaInput = (EditText) rootView.findViewById(R.id.edit_area);
		capacityInput = (EditText) rootView.findViewById(R.id.edit_num);
		areaInput.setFilters(new InputFilter[]{InputFilters.decimalFilter2()});
		capacityInput.setFilters(new InputFilter[]{InputFilters.decimalFilter2()});

		flatTypeView = rootView.findViewById(R.id.type_first);
		// Both tiles use the same child ids, so each lookup is scoped to its own tile container.
		flatIcon = (ImageView) flatTypeView.findViewById(R.id.iv_house_type);
		flatLabel = (TextView) flatTypeView.findViewById(R.id.tv_house_type);
		flatLabel.setText("混凝土平顶");
		flatIcon.setBackgroundResource(R.drawable.flat_calculator);

		flatTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				roofType = 0;
				updateTypeSelection();
			}
		});

		pitchedTypeView = rootView.findViewById(R.id.type_second);
		pitchedIcon = (ImageView) pitchedTypeView.findViewById(R.id.iv_house_type);
		pitchedLabel = (TextView) pitchedTypeView.findViewById(R.id.tv_house_type);
		pitchedLabel.setText("瓦面坡屋顶");
		pitchedIcon.setBackgroundResource(R.drawable.pentroof_calculator);

		pitchedTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				roofType = 1;
				updateTypeSelection();
			}
		});
		// Every initViews call resets the choice to the flat roof and updates both tiles to match.
		this.roofType = 0;
		updateTypeSelection();
	}

	private boolean validateInput(){
		// Only the area is required. An empty capacity still lets the request go out.
		if(TextUtils.isEmpty(areaInput.getText().toString())){
			showToast("请输入屋顶面积");
			return false;
		}
		return true;
	}

	/* 
	 * @see com.meldatia.base.BaseFragment#onSuccess(java.lang.String, java.lang.String, int)
	 */
	@Override
	protected void onSuccess(String result, String tag, int requestCode) {
		super.onSuccess(result, tag, requestCode);
		// Compares the code as text, so this branch runs only for responses to request 273.
		if ("273".equals(requestCode+"")) {
			// 跳转结果页
			CalculatorEntity entity = JsonParser.getInstance().fromJson(result, CalculatorEntity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", entity);
			openActivityWithAnimation(CalculatorResultActivity.class, bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_result:
				if(validateInput()){
					requestResult();
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// Inflated with the container for layout parameters but not attached to it, since the
			// fragment returns the view for the system to add.
			rootView = inflater.inflate(R.layout.ac_calcultor_isolar, container	, false);
		}
		initViews();
		return rootView;
	}
}
