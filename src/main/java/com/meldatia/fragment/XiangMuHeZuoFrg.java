/*
 * Shows the signed-in user's cooperation records in a list and lets them edit one record's fields
 * and photos, then submit the changes. onCreateView sets up the views and requests the list with
 * tag 1, and onSuccess fills the ListView from that response. Tapping a row hides the list, stores
 * the record in selectedItem and fills the detail form through showDetail. Tapping a photo slot
 * records its index in currentImageIndex and opens the image picker, and onActivityResult then
 * puts the returned file under that slot's field name. Submit runs validateAndBuildParams and, if
 * it passes, sends the params and chosen files with tag 2, so a record must be selected before
 * submitting.
 */
package com.meldatia.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.common.util.StringUtils;
import app.common.util.JsonParser;
import app.adapter.ProjectCooperationAdapter;
import app.user.ImageHelper;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.JiaMengHeZuo;
import com.meldatia.entity.JiaMengHeZuoList;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.XuanZeDiQuAc;
import com.meldatia.tool.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 项目合作fragment
 */
public class XiangMuHeZuoFrg extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Inflated only once, in onCreateView while still null, and reused on later view creations.
	 */
	private View rootView;
	private ListView listView;
	/**
	 * Records from the last tag-1 response; onItemClick reads it by list position, so it must be
	 * the same list the adapter was built from.
	 */
	private List<JiaMengHeZuo> items;
	private ScrollView detailScroll;
	private EditText acreageEdit, linkNameEdit, mobileEdit, otherTypeEdit, powerUsageEdit;
	private LinearLayout selectProvinceLayout, secondImgsLayout, addImgLayout, secondImgsLayout1, thirdImgsLayout,
			addImgLayout1;
	/**
	 * Filled from the form in validateAndBuildParams, except powerType, which the spinner listener
	 * sets on each selection.
	 */
	private String areaName, acreage, powerType, otherType, linkName, mobile;
	/**
	 * True only after the area picker returned a non-null id list; it decides whether province,
	 * city and area come from areaIds or from selectedItem.
	 */
	private boolean areaSelected;
	private Button submitButton;
	private TextView areaText;
	/**
	 * Read by index 0, 1 and 2 as province, city and area, so a returned list needs at least three
	 * entries.
	 */
	private ArrayList<String> areaIds;
	/**
	 * Indexed by spinner position; position 2 is the entry that switches the form to the free-text
	 * otherTypeEdit.
	 */
	private String[] powerTypes;
	private Spinner powerTypeSpinner;

	// 上传的图片
	private ImageView powerImage1, powerImage2, powerImage3, powerImage4, powerImage5, powerImage6, powerImage7,
			powerImage8, billImage1, billImage2, billImage3, billImage4, billImage5, billImage6, billImage7, billImage8,
			billImage9, billImage10, billImage11, billImage12;
	private ImageView addImgButton, addImgButton1;
	/**
	 * Keyed by the server field name of a slot, such as "powerimage3"; put replaces the file, so
	 * each slot holds at most one file, and the whole map is sent with the submit request.
	 */
	private HashMap<String, File> imageFiles = new HashMap<String, File>();
	/**
	 * currentImageIndex is 1..8 for power slots and 9..20 for bill slots, set in onClick before
	 * the picker opens and read when its result arrives; the two counts track how many slots in
	 * each group hold an image, either from the server record or newly chosen.
	 */
	private int currentImageIndex, powerImageCount, billImageCount;
	private JiaMengHeZuo selectedItem;
	/**
	 * Holds the editable form values; it is turned into one JSON string sent as "alljson". Keys
	 * are overwritten on each validation, never cleared.
	 */
	HashMap<String, String> formParams = new HashMap<String, String>();
	/**
	 * Request parameters for the submit call, filled only when validation passes.
	 */
	private HashMap<String, String> submitParams = new HashMap<String, String>();

	/**
	 * 显示详细
	 */
	private void showDetail(JiaMengHeZuo hezuo) {
		areaText.setText(hezuo.getDizhi());
		if (hezuo.getWumian().equals(powerTypes[0]) || hezuo.getWumian().equals(powerTypes[1])) {
			selectSpinnerItem(powerTypeSpinner, hezuo.getWumian());
		} else {
			// Position 2 is the free-text entry; the edit is shown here directly as well as by the
			// spinner listener, so the stored value can be written into it at once.
			powerTypeSpinner.setSelection(2);
			otherTypeEdit.setVisibility(View.VISIBLE);
			otherTypeEdit.setText(hezuo.getWumian());
		}
		acreageEdit.setText(hezuo.getAcreage());
		linkNameEdit.setText(hezuo.getLinkname());
		mobileEdit.setText(hezuo.getMobile());
		// The eight power and twelve bill blocks all follow one pattern; a slot counts only if its
		// stored name is non-empty, which is what the at-least-4 checks in validateAndBuildParams
		// rely on.
		if (!StringUtils.isEmpty(hezuo.getPowerimage1())) {
			powerImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getPowerimage1(), powerImage1);
		}
		if (!StringUtils.isEmpty(hezuo.getPowerimage2())) {
			powerImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getPowerimage2(), powerImage2);
		}
		if (!StringUtils.isEmpty(hezuo.getPowerimage3())) {
			powerImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getPowerimage3(), powerImage3);
		}
		if (!StringUtils.isEmpty(hezuo.getPowerimage4())) {
			powerImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getPowerimage4(), powerImage4);
		}
		if (!StringUtils.isEmpty(hezuo.getPowerimage5())) {
			powerImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getPowerimage5(), powerImage5);
		}
		if (!StringUtils.isEmpty(hezuo.getPowerimage6())) {
			powerImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getPowerimage6(), powerImage6);
		}
		if (!StringUtils.isEmpty(hezuo.getPowerimage7())) {
			powerImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getPowerimage7(), powerImage7);
		}
		if (!StringUtils.isEmpty(hezuo.getPowerimage8())) {
			powerImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getPowerimage8(), powerImage8);
		}
		// Unlike the image slots, this text is not counted; it is only checked for emptiness on
		// submit.
		powerUsageEdit.setText(hezuo.getYongdianliang());
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage1())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage1(), billImage1);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage2())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage2(), billImage2);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage3())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage3(), billImage3);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage4())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage4(), billImage4);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage5())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage5(), billImage5);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage6())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage6(), billImage6);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage7())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage7(), billImage7);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage8())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage8(), billImage8);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage9())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage9(), billImage9);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage10())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage10(), billImage10);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage11())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage11(), billImage11);
		}
		if (!StringUtils.isEmpty(hezuo.getDianfeiimage12())) {
			billImageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/ownpowerstation/" + hezuo.getDianfeiimage12(), billImage12);
		}
	}

	/**
	 * 验证输入数据
	 */
	private boolean validateAndBuildParams() {
		Bundle bundle = new Bundle();
		String message = null;
		// otherType is read only while its edit is shown; otherwise wumian is taken from
		// powerType, and any old otherType value goes unused.
		if (otherTypeEdit.getVisibility() == View.VISIBLE) {
			otherType = otherTypeEdit.getText().toString().trim();
		}
		areaName = areaText.getText().toString();
		acreage = acreageEdit.getText().toString().trim();
		linkName = linkNameEdit.getText().toString().trim();
		mobile = mobileEdit.getText().toString().trim();
		if ((otherTypeEdit.getVisibility() == View.VISIBLE) && StringUtils.isEmpty(otherType)) {
			message = "其他类型不能为空";
		} else if (StringUtils.isEmpty(acreage)) {
			message = "面积不能为空！";
		} else if (StringUtils.isEmpty(linkName)) {
			message = "联系人不能为空！";
		} else if (StringUtils.isEmpty(mobile)) {
			message = "手机号不能为空！";
		} else if (powerImageCount < 4) {
			message = "屋顶照片最少4张";
		} else if (StringUtils.isEmpty(powerUsageEdit.getText().toString())) {
			message = "用电量不能为空！";
		} else if (billImageCount < 4) {
			message = "电费单照片最少4张";
		}
		if (message != null) {
			bundle.putString("message", message);
			startActivityNoAnim(ReminderDialogBox.class, bundle);
			return false;
		}
		// Fixed routing values; imgname1 and imgname2 name the two field prefixes used as keys in
		// imageFiles.
		submitParams.put("uid", UserPrefs.getUserId());
		submitParams.put("table", "powerstation_register");
		submitParams.put("lanmu", "hezuo");
		submitParams.put("imgname1", "powerimage");
		submitParams.put("imgname2", "dianfeiimage");
		// Needs selectedItem set by onItemClick, since it gives the id of the record being edited.
		submitParams.put("id", selectedItem.getId());

		// 未重新选择地区时从selectedItem里获取省市区
		if (areaSelected) {
			// A fresh pick from the area screen wins; otherwise the record keeps the ids it was
			// loaded with.
			formParams.put("province", areaIds.get(0));
			formParams.put("city", areaIds.get(1));
			formParams.put("area", areaIds.get(2));
		} else {
			formParams.put("province", selectedItem.getProvince());
			formParams.put("city", selectedItem.getCity());
			formParams.put("area", selectedItem.getArea());
		}
		// The visible free-text edit means position 2 is selected, so its text replaces the
		// spinner value.
		formParams.put("wumian", otherTypeEdit.getVisibility() == View.VISIBLE ? otherType : powerType);
		formParams.put("acreage", acreage);
		formParams.put("linkname", linkName);
		formParams.put("mobile", mobile);
		formParams.put("dizhi", areaName);
		formParams.put("yongdianliang", powerUsageEdit.getText().toString());
		// JSONObject builds one object from the map entries, so every form field travels inside a
		// single string parameter.
		JSONObject json = new JSONObject(formParams);
		submitParams.put("alljson", json.toString());
		return true;
	}

	/**
	 * Clears the params map it shares with other requests before filling it, then posts with tag
	 * 1; the reply goes to onSuccess or onFailure with that tag.
	 */
	private void loadCooperationList() {
		params.clear();
		params.put("uid", UserPrefs.getUserId());
		params.put("table", "powerstation_register");
		requestPostWithType("http://203.0.113.1/app/HZandJM11_17/selectbyuid", params, "获取项目合作 信息", 1);
	}

	/**
	 * Looks up every widget and registers this fragment as click listener for all 20 photo slots,
	 * both add buttons, submit and the area row. The contact name and mobile are prefilled from
	 * UserPrefs; a record opened later overwrites them in showDetail.
	 */
	private void initViews() {
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		billImage1 = (ImageView) rootView.findViewById(R.id.dianfeiimage1);
		billImage2 = (ImageView) rootView.findViewById(R.id.dianfeiimage2);
		billImage3 = (ImageView) rootView.findViewById(R.id.dianfeiimage3);
		billImage4 = (ImageView) rootView.findViewById(R.id.dianfeiimage4);
		billImage5 = (ImageView) rootView.findViewById(R.id.dianfeiimage5);
		billImage6 = (ImageView) rootView.findViewById(R.id.dianfeiimage6);
		billImage7 = (ImageView) rootView.findViewById(R.id.dianfeiimage7);
		billImage8 = (ImageView) rootView.findViewById(R.id.dianfeiimage8);
		billImage9 = (ImageView) rootView.findViewById(R.id.dianfeiimage9);
		billImage10 = (ImageView) rootView.findViewById(R.id.dianfeiimage10);
		billImage11 = (ImageView) rootView.findViewById(R.id.dianfeiimage11);
		billImage12 = (ImageView) rootView.findViewById(R.id.dianfeiimage12);
		billImage12.setOnClickListener(this);
		billImage11.setOnClickListener(this);
		billImage10.setOnClickListener(this);
		billImage9.setOnClickListener(this);
		billImage8.setOnClickListener(this);
		billImage7.setOnClickListener(this);
		billImage6.setOnClickListener(this);
		billImage5.setOnClickListener(this);
		billImage4.setOnClickListener(this);
		billImage3.setOnClickListener(this);
		billImage2.setOnClickListener(this);
		billImage1.setOnClickListener(this);
		powerUsageEdit = (EditText) rootView.findViewById(R.id.et_yongdianliang);
		secondImgsLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_secendimgs1);
		thirdImgsLayout = (LinearLayout) rootView.findViewById(R.id.ll_thirdimgs);
		addImgLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_addimg1);
		addImgButton1 = (ImageView) rootView.findViewById(R.id.iv_addimg1);
		addImgButton1.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		powerImage1 = (ImageView) rootView.findViewById(R.id.powerimage1);
		powerImage2 = (ImageView) rootView.findViewById(R.id.powerimage2);
		powerImage3 = (ImageView) rootView.findViewById(R.id.powerimage3);
		powerImage4 = (ImageView) rootView.findViewById(R.id.powerimage4);
		powerImage5 = (ImageView) rootView.findViewById(R.id.powerimage5);
		powerImage6 = (ImageView) rootView.findViewById(R.id.powerimage6);
		powerImage7 = (ImageView) rootView.findViewById(R.id.powerimage7);
		powerImage8 = (ImageView) rootView.findViewById(R.id.powerimage8);
		powerImage1.setOnClickListener(this);
		powerImage2.setOnClickListener(this);
		powerImage3.setOnClickListener(this);
		powerImage4.setOnClickListener(this);
		powerImage5.setOnClickListener(this);
		powerImage6.setOnClickListener(this);
		powerImage7.setOnClickListener(this);
		powerImage8.setOnClickListener(this);
		secondImgsLayout = (LinearLayout) rootView.findViewById(R.id.ll_secendimgs);
		addImgLayout = (LinearLayout) rootView.findViewById(R.id.ll_addimg);
		addImgButton = (ImageView) rootView.findViewById(R.id.iv_addimg);
		addImgButton.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.lv_xmhz);
		detailScroll = (ScrollView) rootView.findViewById(R.id.sc_detail);
		acreageEdit = (EditText) rootView.findViewById(R.id.et_acreage);
		linkNameEdit = (EditText) rootView.findViewById(R.id.et_linkname);
		mobileEdit = (EditText) rootView.findViewById(R.id.et_mobile);
		linkNameEdit.setText(UserPrefs.getRealName());
		mobileEdit.setText(UserPrefs.getMobile());
		otherTypeEdit = (EditText) rootView.findViewById(R.id.et_qita);
		powerTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_powertype);
		selectProvinceLayout = (LinearLayout) rootView.findViewById(R.id.ll_selectprovince);
		areaText = (TextView) rootView.findViewById(R.id.tv_area);
		selectProvinceLayout.setOnClickListener(this);
		// Loaded before the listener is attached, since onItemSelected indexes this array.
		powerTypes = getResources().getStringArray(R.array.wudingleixing);
		powerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 2 shows the free-text edit and every other position hides it; powerType
				// is updated on every selection, so validation always reads the latest choice.
				if (position == 2) {
					otherTypeEdit.setVisibility(View.VISIBLE);
				} else {
					if (otherTypeEdit.getVisibility() == View.VISIBLE) {
						otherTypeEdit.setVisibility(View.GONE);
					}
				}
				powerType = powerTypes[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		listView.setOnItemClickListener(this);
	}

	/**
	 * Scans the adapter and selects the first item whose toString equals the given text; if none
	 * match, the selection is left as it was.
	 */
	public void selectSpinnerItem(Spinner spinner, String string) {
		SpinnerAdapter adapter = spinner.getAdapter();
		int n = adapter.getCount();
		for (int i = 0; i < n; i++) {
			Object item = adapter.getItem(i);
			if (string.equals(item.toString())) {
				spinner.setSelection(i, true);
				break;
			}
		}
	}

	/**
	 * A slot counts as empty only when no local file was picked for it and the server name is
	 * empty. This stops re-picking an image for a filled slot from raising the count again; a
	 * first pick into an empty slot gives true, and a second pick into the same slot gives false.
	 */
	private boolean isSlotEmpty(String key, String serverName) {
		return !imageFiles.containsKey(key) && StringUtils.isEmpty(serverName);
	}

	@Override
	protected void onFailure(String result, int statusCode, int tag) {
		switch (tag) {
		case 1:
		case 2:
			showToast(result);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSuccess(String result, String foot, int tag) {
		switch (tag) {
		case 1:
			JiaMengHeZuoList list = JsonParser.getInstance().fromJson(result, JiaMengHeZuoList.class);
			if (list != null) {
				items = list.getList();
				ProjectCooperationAdapter adapter = new ProjectCooperationAdapter(getActivity(), items);
				listView.setAdapter(adapter);
			}
			break;
		case 2:
			showToast("修改成功");
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns null data, so no state changes.
		if (data == null) {
			return;
		}
		if (requestCode == 1) {
			Bundle bundle = data.getExtras();
			areaName = bundle.getString("areaName");
			areaIds = bundle.getStringArrayList("areaID");
			areaText.setText(areaName);
			// If the picker returned no ids, areaText still shows the name, but validation falls
			// back to the record's province, city and area.
			areaSelected = areaIds != null;
		}
		// Request codes 99 and 100 are handled as image results from ImageUtil. The file goes into
		// imageFiles under the field name of the slot chosen in onClick, and the count for that
		// group goes up by one when the slot held no image before.
		if (requestCode == 99 || requestCode == 100) {
			// A null file leaves the slot, the map and the counts unchanged.
			File imageFile = ImageUtil.getResultImageFile(getActivity(), requestCode, data, 400);
			if (imageFile != null) {
				Bitmap bmp = BitmapFactory.decodeFile(imageFile.getPath());
				if (currentImageIndex == 1) {
					// isNewSlot must be computed before the put, because afterwards the key always
					// exists and the count would never rise. With no record selected, only the
					// local map decides.
					boolean isNewSlot = isSlotEmpty("powerimage1", selectedItem == null ? "" : selectedItem.getPowerimage1());
					imageFiles.put("powerimage1", imageFile);
					powerImage1.setImageBitmap(bmp);
					if (isNewSlot) {
						powerImageCount++;
					}
				}
				if (currentImageIndex == 2) {
					boolean isNewSlot = isSlotEmpty("powerimage2", selectedItem == null ? "" : selectedItem.getPowerimage2());
					imageFiles.put("powerimage2", imageFile);
					powerImage2.setImageBitmap(bmp);
					if (isNewSlot) {
						powerImageCount++;
					}
				}
				if (currentImageIndex == 3) {
					boolean isNewSlot = isSlotEmpty("powerimage3", selectedItem == null ? "" : selectedItem.getPowerimage3());
					imageFiles.put("powerimage3", imageFile);
					powerImage3.setImageBitmap(bmp);
					if (isNewSlot) {
						powerImageCount++;
					}
				}
				if (currentImageIndex == 4) {
					boolean isNewSlot = isSlotEmpty("powerimage4", selectedItem == null ? "" : selectedItem.getPowerimage4());
					imageFiles.put("powerimage4", imageFile);
					powerImage4.setImageBitmap(bmp);
					if (isNewSlot) {
						powerImageCount++;
					}
				}
				if (currentImageIndex == 5) {
					boolean isNewSlot = isSlotEmpty("powerimage5", selectedItem == null ? "" : selectedItem.getPowerimage5());
					imageFiles.put("powerimage5", imageFile);
					powerImage5.setImageBitmap(bmp);
					if (isNewSlot) {
						powerImageCount++;
					}
				}
				if (currentImageIndex == 6) {
					boolean isNewSlot = isSlotEmpty("powerimage6", selectedItem == null ? "" : selectedItem.getPowerimage6());
					imageFiles.put("powerimage6", imageFile);
					powerImage6.setImageBitmap(bmp);
					if (isNewSlot) {
						powerImageCount++;
					}
				}
				if (currentImageIndex == 7) {
					boolean isNewSlot = isSlotEmpty("powerimage7", selectedItem == null ? "" : selectedItem.getPowerimage7());
					imageFiles.put("powerimage7", imageFile);
					powerImage7.setImageBitmap(bmp);
					if (isNewSlot) {
						powerImageCount++;
					}
				}
				if (currentImageIndex == 8) {
					boolean isNewSlot = isSlotEmpty("powerimage8", selectedItem == null ? "" : selectedItem.getPowerimage8());
					imageFiles.put("powerimage8", imageFile);
					powerImage8.setImageBitmap(bmp);
					if (isNewSlot) {
						powerImageCount++;
					}
				}
				// Bill slots use indexes 9..20, offset by 8 from their field numbers; for example,
				// index 13 maps to dianfeiimage5.
				if (currentImageIndex == 9) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage1", selectedItem == null ? "" : selectedItem.getDianfeiimage1());
					imageFiles.put("dianfeiimage1", imageFile);
					billImage1.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 10) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage2", selectedItem == null ? "" : selectedItem.getDianfeiimage2());
					imageFiles.put("dianfeiimage2", imageFile);
					billImage2.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 11) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage3", selectedItem == null ? "" : selectedItem.getDianfeiimage3());
					imageFiles.put("dianfeiimage3", imageFile);
					billImage3.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 12) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage4", selectedItem == null ? "" : selectedItem.getDianfeiimage4());
					imageFiles.put("dianfeiimage4", imageFile);
					billImage4.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 13) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage5", selectedItem == null ? "" : selectedItem.getDianfeiimage5());
					imageFiles.put("dianfeiimage5", imageFile);
					billImage5.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 14) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage6", selectedItem == null ? "" : selectedItem.getDianfeiimage6());
					imageFiles.put("dianfeiimage6", imageFile);
					billImage6.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 15) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage7", selectedItem == null ? "" : selectedItem.getDianfeiimage7());
					imageFiles.put("dianfeiimage7", imageFile);
					billImage7.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 16) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage8", selectedItem == null ? "" : selectedItem.getDianfeiimage8());
					imageFiles.put("dianfeiimage8", imageFile);
					billImage8.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 17) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage9", selectedItem == null ? "" : selectedItem.getDianfeiimage9());
					imageFiles.put("dianfeiimage9", imageFile);
					billImage9.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 18) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage10", selectedItem == null ? "" : selectedItem.getDianfeiimage10());
					imageFiles.put("dianfeiimage10", imageFile);
					billImage10.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 19) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage11", selectedItem == null ? "" : selectedItem.getDianfeiimage11());
					imageFiles.put("dianfeiimage11", imageFile);
					billImage11.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
				if (currentImageIndex == 20) {
					boolean isNewSlot = isSlotEmpty("dianfeiimage12", selectedItem == null ? "" : selectedItem.getDianfeiimage12());
					imageFiles.put("dianfeiimage12", imageFile);
					billImage12.setImageBitmap(bmp);
					if (isNewSlot) {
						billImageCount++;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Only a passing validation sends anything; the files in imageFiles go along with
			// submitParams, and the reply comes back with tag 2.
			if (validateAndBuildParams()) {
				sendRequestWithFiles("http://203.0.113.1/app/HZandJM11_17/submit", submitParams, imageFiles, "项目合作- 修改 - 提交", 2);
			}
			break;
		case R.id.powerimage1:
			currentImageIndex = 1;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.powerimage2:
			currentImageIndex = 2;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.powerimage3:
			currentImageIndex = 3;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.powerimage4:
			currentImageIndex = 4;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.powerimage5:
			currentImageIndex = 5;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.powerimage6:
			currentImageIndex = 6;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.powerimage7:
			currentImageIndex = 7;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.powerimage8:
			currentImageIndex = 8;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage1:
			currentImageIndex = 9;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage2:
			currentImageIndex = 10;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage3:
			currentImageIndex = 11;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage4:
			currentImageIndex = 12;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage5:
			currentImageIndex = 13;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage6:
			currentImageIndex = 14;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage7:
			currentImageIndex = 15;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage8:
			currentImageIndex = 16;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage9:
			currentImageIndex = 17;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage10:
			currentImageIndex = 18;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage11:
			currentImageIndex = 19;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.dianfeiimage12:
			currentImageIndex = 20;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.ll_selectprovince:
			// Request code 1 matches the area branch in onActivityResult.
			startActivityForResult(new Intent(getActivity(), XuanZeDiQuAc.class), 1);
			break;
		case R.id.iv_addimg:
			// The second row of power images is revealed in one step, and the button hides itself.
			addImgLayout.setVisibility(View.GONE);
			secondImgsLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_addimg1:
			// The bill rows open in two steps: the first click shows the second row, and the next
			// shows the third row and hides the button.
			if (secondImgsLayout1.getVisibility() == View.GONE) {
				secondImgsLayout1.setVisibility(View.VISIBLE);
			} else {
				thirdImgsLayout.setVisibility(View.VISIBLE);
				addImgLayout1.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_xiangmuhezuo, null);
		}
		initViews();
		loadCooperationList();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list and the detail scroll swap visibility, so only one is shown at a time.
		listView.setVisibility(View.GONE);
		detailScroll.setVisibility(View.VISIBLE);
		// Set before showDetail because the image result handling and submit read the record from
		// this field.
		selectedItem = items.get(position);
		showDetail(selectedItem);
	}
}
