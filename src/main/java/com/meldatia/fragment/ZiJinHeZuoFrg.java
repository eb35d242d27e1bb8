/*
 * Lists the signed-in user's fund cooperation records and, when one is tapped, hides the list and
 * shows an edit form filled from that record. Spinner listeners keep type, institution and amount
 * up to date as the selection changes, and validateInput reads those fields together with the
 * contact inputs to build a JSON payload. Loading uses request tag 1 and submitting uses tag 2
 * with no files, and the replies come back through onSuccess and onFailure. Submitting relies on a
 * record having been tapped, because the id and the fallback region come from selectedPartner.
 */
package com.meldatia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.common.util.StringUtils;
import app.adapter.ProjectCooperationAdapter;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.JiaMengHeZuo;
import com.meldatia.entity.JiaMengHeZuoList;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.XuanZeDiQuAc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZiJinHeZuoFrg extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View rootView;
	private ListView listView;
	private List<JiaMengHeZuo> partners;
	private ScrollView detailContainer;
	private Spinner typeSpinner;
	private Spinner institutionSpinner;
	private Spinner amountSpinner;
	private Button submitButton;
	/**
	 * Record chosen in onItemClick; submit and the spinners' nothing-selected callbacks read from
	 * it.
	 */
	private JiaMengHeZuo selectedPartner;
	private TextView areaText;
	private ArrayList<String> areaIds;
	private String address;
	private boolean areaSelected;
	private LinearLayout selectProvinceLayout;
	/**
	 * Current spinner values, written by the listeners set up in bindViews and read in
	 * validateInput.
	 */
	private String type;
	private String institution;
	private String amount;
	private EditText linkNameInput;
	private EditText mobileInput;
	private String linkName;
	private String mobile;
	/**
	 * Fields serialized into the "alljson" value; the map is kept between submits, and each submit
	 * overwrites the same keys.
	 */
	HashMap<String, String> params7 = new HashMap<String, String>();
	private HashMap<String, String> submitParams = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_zijinhezuo, null);
		}
		bindViews();
		loadPartners();
		return rootView;
	}

	private void loadPartners() {
		params.clear();
		params.put("uid", UserPrefs.getUserId());
		params.put("table", "powerstation_zijin");
		requestPostWithType("http://203.0.113.10/app/HZandJM11_17/selectbyuid", params, "获取资金合作 信息", 1);
	}

	private void bindViews() {
		detailContainer = (ScrollView) rootView.findViewById(R.id.sc_detail);
		listView = (ListView) rootView.findViewById(R.id.lv_zjhz);
		listView.setOnItemClickListener(this);

		selectProvinceLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_selectprovince);
		areaText = (TextView) rootView.findViewById(R.id.tv_area);

		typeSpinner = (Spinner) rootView.findViewById(R.id.sp_zijintype);
		institutionSpinner = (Spinner) rootView.findViewById(R.id.sp_jigou);
		amountSpinner = (Spinner) rootView.findViewById(R.id.sp_jine);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);

		linkNameInput = (EditText) rootView.findViewById(R.id.et_linkname);
		mobileInput = (EditText) rootView.findViewById(R.id.et_mobile);

		// Prefills the contact from the stored user profile; fillForm replaces both once a record
		// is tapped.
		linkNameInput.setText(UserPrefs.getRealName());
		mobileInput.setText(UserPrefs.getMobile());

		selectProvinceLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		final String[] types = this.getResources().getStringArray(
				R.array.zijinleixing);
		// Position 1 of the type array reveals the institution spinner; validateInput then uses
		// that spinner's visibility to decide whether to send an institution.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 1) {
					institutionSpinner.setVisibility(View.VISIBLE);
				} else {
					institutionSpinner.setVisibility(View.GONE);
				}
				type = types[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				type = selectedPartner.getType();
			}
		});
		final String[] institutions = this.getResources().getStringArray(
				R.array.zijinleixing2);
		institutionSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						institution = institutions[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						institution = selectedPartner.getJigou();
					}
				});

		// Maps positions 0 to 5 to the amounts "5", "10", "50", "100", "500" and "1000"; any other
		// position keeps the previous amount. The reverse mapping in fillForm must stay in step
		// with this one.
		amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					amount = "5";
				}
				if (position == 1) {
					amount = "10";
				}
				if (position == 2) {
					amount = "50";
				}
				if (position == 3) {
					amount = "100";
				}
				if (position == 4) {
					amount = "500";
				}
				if (position == 5) {
					amount = "1000";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				amount = selectedPartner.getMoney();
			}
		});
	}

	/**
	 * Swaps the list for the detail form and fills the form from the tapped record.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listView.setVisibility(View.GONE);
		detailContainer.setVisibility(View.VISIBLE);
		selectedPartner = partners.get(position);
		fillForm(selectedPartner);

	}

	private void fillForm(JiaMengHeZuo bean) {
		areaText.setText(bean.getDizhi());

		selectSpinnerItem(typeSpinner, bean.getType());

		// The institution spinner is shown only when the record has an institution; otherwise its
		// visibility is left to the type listener.
		if (StringUtils.isEmpty(bean.getJigou()) == false) {
			institutionSpinner.setVisibility(View.VISIBLE);
			selectSpinnerItem(institutionSpinner, bean.getJigou());
		}

		// Reverse of the amount listener: for example, "50" selects position 2, and the listener
		// then sets amount back to "50". A value outside the six leaves the spinner where it was.
		if (bean.getMoney().equals("5")) {
			amountSpinner.setSelection(0);
		} else if (bean.getMoney().equals("10")) {
			amountSpinner.setSelection(1);
		} else if (bean.getMoney().equals("50")) {
			amountSpinner.setSelection(2);
		} else if (bean.getMoney().equals("100")) {
			amountSpinner.setSelection(3);
		} else if (bean.getMoney().equals("500")) {
			amountSpinner.setSelection(4);
		} else if (bean.getMoney().equals("1000")) {
			amountSpinner.setSelection(5);
		}

		linkNameInput.setText(bean.getLinkname());
		mobileInput.setText(bean.getMobile());
	}

	@Override
	protected void onFailure(String result, int tag, int index) {
		if (index == 1 || index == 2) {
			showToast(result);
		}
	}

	@Override
	protected void onSuccess(String result, String msg, int index) {
		if (index == 1) {
			JiaMengHeZuoList list = JsonParser.getInstance().fromJson(result,
					JiaMengHeZuoList.class);
			if (list != null) {
				partners = list.getList();
				ProjectCooperationAdapter adapter = new ProjectCooperationAdapter(
						getActivity(), partners);
				listView.setAdapter(adapter);
			}
		}
		if (index == 2) {
			showToast("修改成功");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (requestCode == 1) {
			Bundle b = data.getExtras();
			address = b.getString("areaName");
			areaIds = b.getStringArrayList("areaID");
			areaText.setText(address);
			areaSelected = areaIds != null;
		}
	}

	/**
	 * Scans the spinner's items and selects the first whose toString equals text; if nothing
	 * matches, the selection is left unchanged.
	 */
	public void selectSpinnerItem(Spinner sp, String text) {
		SpinnerAdapter adapter = sp.getAdapter();
		int n = adapter.getCount();
		for (int i = 0; i < n; i++) {
			if (text.equals(adapter.getItem(i).toString())) {
				sp.setSelection(i, true);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_selectprovince:
			Intent intent = new Intent(getActivity(), XuanZeDiQuAc.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_submit:
			// Sends with no files under tag 2, so the reply reaches the index 2 branches of
			// onSuccess and onFailure.
			if (validateInput()) {
				sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", submitParams, null,
						"项目合作- 修改 - 提交", 2);
			}
			break;
		}

	}

	/**
	 * Requires a non-empty contact name and mobile; the first empty one opens ReminderDialogBox
	 * and returns false. Otherwise it fills submitParams and params7 from the form, the spinner
	 * fields and selectedPartner, and returns true.
	 */
	private boolean validateInput() {

		address = areaText.getText().toString();
		linkName = linkNameInput.getText().toString().trim();
		mobile = mobileInput.getText().toString().trim();

		Bundle b = new Bundle();
		String msg = null;
		if (StringUtils.isEmpty(linkName)) {
			msg = "联系人不能为空！";
		} else if (StringUtils.isEmpty(mobile)) {
			msg = "手机号不能为空！";
		} else {
			submitParams.put("uid", UserPrefs.getUserId());
			submitParams.put("table", "powerstation_zijin");
			submitParams.put("lanmu", "hezuo");
			submitParams.put("imgname1", "");
			submitParams.put("imgname2", "");
			submitParams.put("id", selectedPartner.getId());
			// Uses the region ids just picked if there are any; otherwise it resends the region
			// already stored on the record.
			if (areaSelected) {
				params7.put("province", areaIds.get(0));
				params7.put("city", areaIds.get(1));
				params7.put("area", areaIds.get(2));
			} else {
				params7.put("province", selectedPartner.getProvince());
				params7.put("city", selectedPartner.getCity());
				params7.put("area", selectedPartner.getArea());
			}
			// An empty institution is sent whenever the institution spinner is hidden, whatever
			// the institution field still holds.
			if (institutionSpinner.getVisibility() == View.VISIBLE) {
				params7.put("type", type);
				params7.put("jigou", institution);
			} else {
				params7.put("type", type);
				params7.put("jigou", "");
			}
			params7.put("money", amount);
			params7.put("linkname", linkName);
			params7.put("mobile", mobile);
			params7.put("dizhi", address);
			JSONObject json = new JSONObject(params7);
			submitParams.put("alljson", json.toString());
			return true;
		}
		b.putString("message", msg);
		startActivityNoAnim(ReminderDialogBox.class, b);
		return false;
	}

}
