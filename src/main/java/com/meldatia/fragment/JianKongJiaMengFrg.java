/*
 * Shows one monitoring-franchise record of the current user in an editable form with eight
 * station-access photo slots and eight monitoring photo slots, then submits the edits with any
 * newly picked photos. onCreateView binds the views and, on first creation or while no record is
 * held, calls loadData. Its request (tag 1) returns a list, and onSuccess takes the entry at the
 * "position" argument into currentItem and fills the form. Tapping a slot stores its number in
 * selectedSlot and opens a picker, and onActivityResult uses that number to file the compressed
 * photo under its upload key. Submitting runs validateForm and sends the text fields plus picked
 * files as request tag 2.
 */
package com.meldatia.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.common.util.StringUtils;
import app.user.ImageHelper;
import app.user.PreferenceStore;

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

import org.json.JSONObject;

/**
 * 监控加盟页面
 */
public class JianKongJiaMengFrg extends BaseFragment implements OnClickListener {
	private Button submitButton;

	private EditText companyEdit, linkNameEdit, mobileEdit;
	private String companyName, linkNameText, mobileText;

	private TextView areaText;
	private String address;
	private LinearLayout provinceLayout;
	/**
	 * Set only in onActivityResult, and true only when the area picker returned an id list;
	 * validateForm then sends those ids instead of the loaded record's province, city and area.
	 */
	private boolean areaChanged;
	/**
	 * Province, city and county ids in that order; validateForm reads indexes 0, 1 and 2, so it
	 * expects at least three entries.
	 */
	private ArrayList<String> areaIds;

	// 接入电站照片
	private ImageView jrdzImage1, jrdzImage2, jrdzImage3, jrdzImage4,
			jrdzImage5, jrdzImage6, jrdzImage7, jrdzImage8;
	// 监控营目
	private ImageView jkymImage1, jkymImage2, jkymImage3, jkymImage4,
			jkymImage5, jkymImage6, jkymImage7, jkymImage8;
	// 当前选择的图片位置：1-8 接入电站，9-16 监控营目
	private int selectedSlot;

	private ScrollView scrollContainer;
	private LinearLayout imagesLayout1, imagesLayout2, addImageLayout1,
			addImageLayout2;
	private ImageView addImageButton1, addImageButton2;

	/**
	 * Form values that validateForm serialises into the single "alljson" parameter; the map is
	 * never cleared, so each submit overwrites the same eight keys.
	 */
	HashMap<String, String> formParams = new HashMap<>();
	/**
	 * Newly picked photos keyed by upload name ("jrdzimg1".."jrdzimg8", "jkymimg1".."jkymimg8"); a
	 * slot picked twice keeps only its last file, and countPhotos checks this map for local
	 * photos.
	 */
	private HashMap<String, File> imageFiles = new HashMap<>();
	/**
	 * Top-level parameters of the submit request, rebuilt in validateForm before every send.
	 */
	private HashMap<String, String> submitParams = new HashMap<>();

	// 监控加盟数据
	private JiaMengHeZuo currentItem;
	// 在列表中的位置
	private int positionIndex;

	private View rootView;
	/**
	 * Photo counts per section, raised by fillViews for each server image and by onActivityResult
	 * for each pick, and checked against a minimum of 4 in validateForm.
	 */
	private int jrdzCount;
	private int jkymCount;

	/**
	 * Reads the form into fields, stops at the first empty required value or short photo count by
	 * opening ReminderDialogBox with that message and returning false, and only when all checks
	 * pass fills submitParams and formParams for onClick to send.
	 */
	private boolean validateForm() {
		address = areaText.getText().toString();
		companyName = companyEdit.getText().toString().trim();
		linkNameText = linkNameEdit.getText().toString().trim();
		mobileText = mobileEdit.getText().toString().trim();
		Bundle bundle = new Bundle();
		if (StringUtils.isEmpty(companyName)) {
			bundle.putString("message", "公司名称不能为空！");
			startActivityNoAnim(ReminderDialogBox.class, bundle);
			return false;
		}
		if (StringUtils.isEmpty(linkNameText)) {
			bundle.putString("message", "联系人不能为空！");
			startActivityNoAnim(ReminderDialogBox.class, bundle);

			return false;
		}
		if (StringUtils.isEmpty(mobileText)) {
			bundle.putString("message", "手机号不能为空！");
			startActivityNoAnim(ReminderDialogBox.class, bundle);
			return false;
		}
		// Counts include both photos already on the server and photos picked in this session, so a
		// record with 3 server photos plus 1 new pick passes.
		if (jrdzCount < 4) {
			bundle.putString("message", "已接入电站照片最少4张");
			startActivityNoAnim(ReminderDialogBox.class, bundle);
			return false;
		}
		if (jkymCount < 4) {
			bundle.putString("message", "电站监控照片最少4张");
			startActivityNoAnim(ReminderDialogBox.class, bundle);
			return false;
		}
		submitParams.put("uid", PreferenceStore.UserPrefs.getUid());
		submitParams.put("table", "hezuo_jiankong");
		submitParams.put("lanmu", "jiameng");

		submitParams.put("imgname1", "jkymimg");
		submitParams.put("imgname2", "jrdzimg");
		// Reads the id of the loaded record, so the submit updates the record shown.
		submitParams.put("id", currentItem.getId());

		// Keeps the record's stored area ids unless the user picked a new area; the display text
		// in "dizhi" is taken from areaText either way.
		if (areaChanged) {
			formParams.put("province", areaIds.get(0));
			formParams.put("city", areaIds.get(1));
			formParams.put("area", areaIds.get(2));
		} else {
			formParams.put("province", currentItem.getProvince());
			formParams.put("city", currentItem.getCity());
			formParams.put("area", currentItem.getArea());
		}
		formParams.put("company", companyName);
		formParams.put("linkname", linkNameText);
		formParams.put("mobile", mobileText);
		formParams.put("dizhi", address);

		// The form map is sent as one JSON string, while uid, table and the image field names stay
		// separate parameters.
		JSONObject jo = new JSONObject(formParams);
		submitParams.put("alljson", jo.toString());
		return true;
	}

	/**
	 * Counts the slots that hold a photo, with each argument position i matched to local key
	 * prefix+(i+1). For example, server names for slots 1 to 3 plus a picked "jrdzimg4" give 4,
	 * and picking slot 2 again still gives 4 because each slot counts once.
	 */
	private int countPhotos(String prefix, String... serverNames) {
		int count = 0;
		for (int i = 0; i < serverNames.length; i++) {
			if (!StringUtils.isEmpty(serverNames[i])
					|| imageFiles.containsKey(prefix + (i + 1))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Requests the user's records from the "hezuo_jiankong" table; the result arrives in onSuccess
	 * with tag 1, or in onFailure.
	 */
	private void loadData() {
		params.clear();
		String uid = PreferenceStore.UserPrefs.getUid();
		params.put("uid", uid);
		params.put("table", "hezuo_jiankong");
		requestPostWithType("http://203.0.113.10/app/HZandJM11_17/selectbyuid",
				params, "获取监控加盟 信息", 1);
	}

	/**
	 * Use this factory: bindViews reads "position" from the arguments and would fail without them.
	 */
	public static JianKongJiaMengFrg newInstance(int position) {
		JianKongJiaMengFrg frg = new JianKongJiaMengFrg();
		Bundle args = new Bundle();
		args.putInt("position", position);
		frg.setArguments(args);
		return frg;
	}

	private void bindViews(View view) {

		// Index of the record within the server list; onSuccess uses it to pick currentItem.
		positionIndex = getArguments().getInt("position");

		scrollContainer = (ScrollView) view.findViewById(R.id.sc_container);
		jrdzImage1 = (ImageView) rootView.findViewById(R.id.jrdzimg1);
		jrdzImage2 = (ImageView) rootView.findViewById(R.id.jrdzimg2);
		jrdzImage3 = (ImageView) rootView.findViewById(R.id.jrdzimg3);
		jrdzImage4 = (ImageView) rootView.findViewById(R.id.jrdzimg4);
		jrdzImage5 = (ImageView) rootView.findViewById(R.id.jrdzimg5);
		jrdzImage6 = (ImageView) rootView.findViewById(R.id.jrdzimg6);
		jrdzImage7 = (ImageView) rootView.findViewById(R.id.jrdzimg7);
		jrdzImage8 = (ImageView) rootView.findViewById(R.id.jrdzimg8);

		jrdzImage1.setOnClickListener(this);
		jrdzImage2.setOnClickListener(this);
		jrdzImage3.setOnClickListener(this);
		jrdzImage4.setOnClickListener(this);
		jrdzImage5.setOnClickListener(this);
		jrdzImage6.setOnClickListener(this);
		jrdzImage7.setOnClickListener(this);
		jrdzImage8.setOnClickListener(this);

		jkymImage1 = (ImageView) rootView.findViewById(R.id.iv_jkymimg1);// 营目
		jkymImage2 = (ImageView) rootView.findViewById(R.id.iv_jkymimg2);
		jkymImage3 = (ImageView) rootView.findViewById(R.id.iv_jkymimg3);
		jkymImage4 = (ImageView) rootView.findViewById(R.id.iv_jkymimg4);
		jkymImage5 = (ImageView) rootView.findViewById(R.id.iv_jkymimg5);
		// The fields jkymImage7 and jkymImage6 hold the views iv_jkymimg6 and iv_jkymimg7.
		// fillViews and onActivityResult use the same crossing, so images 6 and 7 still land in
		// the views with matching ids.
		jkymImage7 = (ImageView) rootView.findViewById(R.id.iv_jkymimg6);
		jkymImage6 = (ImageView) rootView.findViewById(R.id.iv_jkymimg7);
		jkymImage8 = (ImageView) rootView.findViewById(R.id.iv_jkymimg8);

		jkymImage1.setOnClickListener(this);
		jkymImage2.setOnClickListener(this);
		jkymImage3.setOnClickListener(this);
		jkymImage4.setOnClickListener(this);
		jkymImage5.setOnClickListener(this);
		jkymImage7.setOnClickListener(this);
		jkymImage6.setOnClickListener(this);
		jkymImage8.setOnClickListener(this);

		linkNameEdit = (EditText) view.findViewById(R.id.et_linkname);
		mobileEdit = (EditText) view.findViewById(R.id.et_mobile);
		companyEdit = (EditText) view.findViewById(R.id.et_company);

		submitButton = (Button) view.findViewById(R.id.btn_submit);

		provinceLayout = (LinearLayout) view
				.findViewById(R.id.ll_selectprovince);

		imagesLayout1 = (LinearLayout) view.findViewById(R.id.ll_secendimgs);
		imagesLayout2 = (LinearLayout) view.findViewById(R.id.ll_secendimgs2);
		addImageLayout1 = (LinearLayout) view.findViewById(R.id.ll_addimg);
		addImageLayout2 = (LinearLayout) view.findViewById(R.id.ll_addimg2);
		addImageButton1 = (ImageView) view.findViewById(R.id.iv_addimg);
		addImageButton2 = (ImageView) view.findViewById(R.id.iv_addimg2);

		areaText = (TextView) view.findViewById(R.id.tv_area);

		submitButton.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		addImageButton1.setOnClickListener(this);
		addImageButton2.setOnClickListener(this);
	}

	/**
	 * Copies the record's text into the inputs and loads each non-empty server photo from the
	 * upload directory into its slot, adding one to the section count per photo found.
	 */
	private void fillViews() {

		companyEdit.setText(currentItem.getCompany());
		areaText.setText(currentItem.getDizhi());
		linkNameEdit.setText(currentItem.getLinkname());
		mobileEdit.setText(currentItem.getMobile());

		if (!StringUtils.isEmpty(currentItem.getJrdzimg1())) {
			jrdzCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJrdzimg1(),
					jrdzImage1);
		}
		if (!StringUtils.isEmpty(currentItem.getJrdzimg2())) {
			jrdzCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJrdzimg2(),
					jrdzImage2);
		}
		if (!StringUtils.isEmpty(currentItem.getJrdzimg3())) {
			jrdzCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJrdzimg3(),
					jrdzImage3);
		}
		if (!StringUtils.isEmpty(currentItem.getJrdzimg4())) {
			jrdzCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJrdzimg4(),
					jrdzImage4);
		}
		if (!StringUtils.isEmpty(currentItem.getJrdzimg5())) {
			jrdzCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJrdzimg5(),
					jrdzImage5);
		}
		if (!StringUtils.isEmpty(currentItem.getJrdzimg6())) {
			jrdzCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJrdzimg6(),
					jrdzImage6);
		}
		if (!StringUtils.isEmpty(currentItem.getJrdzimg7())) {
			jrdzCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJrdzimg7(),
					jrdzImage7);
		}
		if (!StringUtils.isEmpty(currentItem.getJrdzimg8())) {
			jrdzCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJrdzimg8(),
					jrdzImage8);
		}

		if (!StringUtils.isEmpty(currentItem.getJkymimg1())) {
			jkymCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJkymimg1(),
					jkymImage1);
		}
		if (!StringUtils.isEmpty(currentItem.getJkymimg2())) {
			jkymCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJkymimg2(),
					jkymImage2);
		}
		if (!StringUtils.isEmpty(currentItem.getJkymimg3())) {
			jkymCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJkymimg3(),
					jkymImage3);
		}
		if (!StringUtils.isEmpty(currentItem.getJkymimg4())) {
			jkymCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJkymimg4(),
					jkymImage4);
		}
		if (!StringUtils.isEmpty(currentItem.getJkymimg5())) {
			jkymCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJkymimg5(),
					jkymImage5);
		}
		// Server image 6 goes to jkymImage7, which is bound to iv_jkymimg6.
		if (!StringUtils.isEmpty(currentItem.getJkymimg6())) {
			jkymCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJkymimg6(),
					jkymImage7);
		}
		if (!StringUtils.isEmpty(currentItem.getJkymimg7())) {
			jkymCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJkymimg7(),
					jkymImage6);
		}
		if (!StringUtils.isEmpty(currentItem.getJkymimg8())) {
			jkymCount++;
			ImageHelper.getInstance().displayImage(
					"http://203.0.113.10/upload/jiameng/" + currentItem.getJkymimg8(),
					jkymImage8);
		}

	}

	@Override
	protected void onFailure(String message, int statusCode, int mothead) {
		// Load and submit failures are shown to the user.
		if (mothead == 1 || mothead == 2) {
			showToast(message);
		}

	}

	/**
	 * Tag 1 is the load from loadData, tag 2 the submit from onClick.
	 */
	@Override
	protected void onSuccess(String message, String title, int mothead) {
		switch (mothead) {
		case 1:
			JiaMengHeZuoList list = JsonParser.getInstance().fromJson(message,
					JiaMengHeZuoList.class);
			if (list != null) {
				// The form stays hidden until a list has parsed; if parsing returns null nothing
				// is shown or filled.
				scrollContainer.setVisibility(View.VISIBLE);
				// Takes the entry at the fragment's position, so the list must hold more than
				// positionIndex entries.
				currentItem = (JiaMengHeZuo) list.getList().get(positionIndex);
				fillViews();
			}
			break;
		case 2:
			showToast("修改成功");
			break;

		}
	}

	/**
	 * Request 1 is the area picker started in onClick; 99 and 100 are image results passed to
	 * ImageUtil, which returns a compressed file or null. A null intent, such as a cancelled
	 * picker, ends here with no change.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (requestCode == 1) {
			// 选择地区
			Bundle bundle = data.getExtras();
			address = bundle.getString("areaName");
			// 传回省市县三级id
			areaIds = bundle.getStringArrayList("areaID");
			areaText.setText(address);
			// A result without an id list leaves areaChanged false, so validateForm falls back to
			// the record's stored area ids.
			areaChanged = areaIds != null;
		}
		// selectedSlot was set in onClick just before the picker opened, so this result belongs to
		// the last tapped slot: 1 to 8 are station-access photos, 9 to 16 monitoring photos.
		if (requestCode == 99 || requestCode == 100) {
			File compressedFile = ImageUtil.handleImageResult(getActivity(),
					requestCode, data, 400);
			if (compressedFile != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(compressedFile
						.getPath());

				// 接入电站照片
				if (selectedSlot == 1) {
					imageFiles.put("jrdzimg1", compressedFile);
					jrdzImage1.setImageBitmap(bitmap);
					jrdzCount++;

				}
				if (selectedSlot == 2) {
					imageFiles.put("jrdzimg2", compressedFile);
					jrdzImage2.setImageBitmap(bitmap);
					jrdzCount++;

				}
				if (selectedSlot == 3) {
					imageFiles.put("jrdzimg3", compressedFile);
					jrdzImage3.setImageBitmap(bitmap);
					jrdzCount++;

				}
				if (selectedSlot == 4) {
					imageFiles.put("jrdzimg4", compressedFile);
					jrdzImage4.setImageBitmap(bitmap);
					jrdzCount++;

				}
				if (selectedSlot == 5) {
					imageFiles.put("jrdzimg5", compressedFile);
					jrdzImage5.setImageBitmap(bitmap);
					jrdzCount++;

				}
				if (selectedSlot == 6) {
					imageFiles.put("jrdzimg6", compressedFile);
					jrdzImage6.setImageBitmap(bitmap);
					jrdzCount++;

				}
				if (selectedSlot == 7) {
					imageFiles.put("jrdzimg7", compressedFile);
					jrdzImage7.setImageBitmap(bitmap);
					jrdzCount++;

				}
				if (selectedSlot == 8) {
					imageFiles.put("jrdzimg8", compressedFile);
					jrdzImage8.setImageBitmap(bitmap);
					jrdzCount++;

				}
				// 监控营目
				if (selectedSlot == 9) {
					imageFiles.put("jkymimg1", compressedFile);
					jkymImage1.setImageBitmap(bitmap);
					jkymCount++;
				}
				if (selectedSlot == 10) {
					imageFiles.put("jkymimg2", compressedFile);
					jkymImage2.setImageBitmap(bitmap);
					jkymCount++;
				}

				if (selectedSlot == 11) {
					imageFiles.put("jkymimg3", compressedFile);
					jkymImage3.setImageBitmap(bitmap);
					jkymCount++;
				}
				if (selectedSlot == 12) {
					imageFiles.put("jkymimg4", compressedFile);
					jkymImage4.setImageBitmap(bitmap);
					jkymCount++;
				}
				if (selectedSlot == 13) {
					imageFiles.put("jkymimg5", compressedFile);
					jkymImage5.setImageBitmap(bitmap);
					jkymCount++;
				}
				// Slot 14 is the iv_jkymimg6 view, held in the field jkymImage7.
				if (selectedSlot == 14) {
					imageFiles.put("jkymimg6", compressedFile);
					jkymImage7.setImageBitmap(bitmap);
					jkymCount++;
				}
				if (selectedSlot == 15) {
					imageFiles.put("jkymimg7", compressedFile);
					jkymImage6.setImageBitmap(bitmap);
					jkymCount++;
				}
				if (selectedSlot == 16) {
					imageFiles.put("jkymimg8", compressedFile);
					jkymImage8.setImageBitmap(bitmap);
					jkymCount++;
				}
				// With a record loaded, both counts are recomputed from server names plus picked
				// files. This replaces the increments above, so picking again for a filled slot
				// does not raise the count.
				if (currentItem != null) {
					jrdzCount = countPhotos("jrdzimg", currentItem.getJrdzimg1(),
							currentItem.getJrdzimg2(), currentItem.getJrdzimg3(),
							currentItem.getJrdzimg4(), currentItem.getJrdzimg5(),
							currentItem.getJrdzimg6(), currentItem.getJrdzimg7(),
							currentItem.getJrdzimg8());
					jkymCount = countPhotos("jkymimg", currentItem.getJkymimg1(),
							currentItem.getJkymimg2(), currentItem.getJkymimg3(),
							currentItem.getJkymimg4(), currentItem.getJkymimg5(),
							currentItem.getJkymimg6(), currentItem.getJkymimg7(),
							currentItem.getJkymimg8());
				}

			}
		}

	}

	/**
	 * Photo slots only record their number and open the picker; the photo is stored later in
	 * onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Sends only after validateForm has rebuilt submitParams; the reply comes back with
			// tag 2.
			if (validateForm()) {
				sendRequestWithFiles(
						"http://203.0.113.10/app/HZandJM11_17/submit",
						submitParams, imageFiles, "监控加盟- 修改 - 提交", 2);
			}
			break;
		case R.id.ll_selectprovince:
			// Request code 1 routes the chosen area back to onActivityResult.
			startActivityForResult(new Intent(getActivity(),
					XuanZeDiQuAc.class), 1);
			break;
		// 添加照片按钮==================================================
		case R.id.iv_addimg:
			addImageLayout1.setVisibility(View.GONE);
			imagesLayout1.setVisibility(View.VISIBLE);
			break;

		case R.id.iv_addimg2:
			addImageLayout2.setVisibility(View.GONE);
			imagesLayout2.setVisibility(View.VISIBLE);
			break;
		// 接入电站照片==================================================
		case R.id.jrdzimg1:
			selectedSlot = 1;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.jrdzimg2:
			selectedSlot = 2;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.jrdzimg3:
			selectedSlot = 3;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.jrdzimg4:
			selectedSlot = 4;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.jrdzimg5:
			selectedSlot = 5;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.jrdzimg6:
			selectedSlot = 6;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.jrdzimg7:
			selectedSlot = 7;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.jrdzimg8:
			selectedSlot = 8;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		// 监控营目===========================================================
		case R.id.iv_jkymimg1:
			selectedSlot = 9;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.iv_jkymimg2:
			selectedSlot = 10;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.iv_jkymimg3:
			selectedSlot = 11;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.iv_jkymimg4:
			selectedSlot = 12;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.iv_jkymimg5:
			selectedSlot = 13;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.iv_jkymimg6:
			selectedSlot = 14;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.iv_jkymimg7:
			selectedSlot = 15;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.iv_jkymimg8:
			selectedSlot = 16;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so when the fragment comes back the same layout
		// is rebound; the data is requested again only if it has not been loaded yet.
		boolean firstCreate = rootView == null;
		if (rootView == null) {
			// Inflated once with no parent and kept in rootView, so later calls reuse the same
			// view tree.
			rootView = inflater.inflate(R.layout.frg_jiankongjiameng, null);
		}
		bindViews(rootView);
		if (firstCreate || currentItem == null) {
			loadData();
		}
		return rootView;
	}

}
