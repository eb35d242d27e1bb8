/*
 * Loads the signed-in user's franchise operation-and-maintenance records, takes the one at the
 * "position" argument, and fills a form with its contact fields, region text and up to eight
 * photos stored on the server. Both network calls go through the inherited request helpers with a
 * tag: tag 1 is the load, whose reply reaches onSuccess and calls fillForm, and tag 2 is the
 * submit. A tap on a photo slot records the slot number in imageIndex before the image picker
 * opens, so onActivityResult knows where the chosen file belongs. Submitting needs the record to
 * be loaded first, because validateInput reads its id and its stored region.
 */
package com.meldatia.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

import org.json.JSONObject;

/**
 * 电站运维--加盟商
 */
public class YunWeiJiaMengFrg extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private JiaMengHeZuo partner;
	private EditText linkNameInput;
	private EditText mobileInput;
	/**
	 * Region text shown in areaText; the region picker fills it, and validateInput reads it back
	 * from the view before it is sent as "dizhi".
	 */
	private String address;
	private Button submitButton;
	private ScrollView scrollContainer;
	private LinearLayout selectProvinceLayout;
	private TextView areaText;
	/**
	 * Province, city and area ids, read by index 0, 1 and 2, from the region picker; areaSelected
	 * is true only when the picker returned a list, and otherwise submit reuses the loaded
	 * record's stored region.
	 */
	private ArrayList<String> areaIds;
	private boolean areaSelected;
	private String linkName;
	private String mobile;
	/**
	 * Index into the server's record list, taken from the fragment arguments in bindViews.
	 */
	private int position;
	private LinearLayout secondImagesLayout;
	private LinearLayout addImageLayout;
	private ImageView addImageButton;
	// 运维过的图片
	private ImageView yunweiImage1;
	private ImageView yunweiImage2;
	private ImageView yunweiImage3;
	private ImageView yunweiImage4;
	private ImageView yunweiImage5;
	private ImageView yunweiImage6;
	private ImageView yunweiImage7;
	private ImageView yunweiImage8;
	/**
	 * Fields serialized into the "alljson" value; the map lives as long as the fragment, so each
	 * submit overwrites the same keys.
	 */
	HashMap<String, String> params6 = new HashMap<String, String>();
	/**
	 * Newly picked photos keyed "ywimg1" to "ywimg8", sent as files on submit; countImages looks
	 * for these exact keys, and picking again for a slot replaces its entry.
	 */
	private HashMap<String, File> imageFiles = new HashMap<String, File>();
	private HashMap<String, String> submitParams = new HashMap<String, String>();
	private int imageIndex; // 当前点击的 图片id--- 见imageFile
	private int count; // 总图片数量 至少是四张

	/**
	 * Stores the position in the arguments Bundle, where bindViews reads it when the view is
	 * created.
	 */
	public static YunWeiJiaMengFrg newInstance(int position) {
		YunWeiJiaMengFrg f = new YunWeiJiaMengFrg();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	private void bindViews(View v) {
		position = getArguments().getInt("position");
		scrollContainer = (ScrollView) v.findViewById(R.id.sc_container);
		yunweiImage1 = (ImageView) v.findViewById(R.id.ywimg1);
		yunweiImage2 = (ImageView) v.findViewById(R.id.ywimg2);
		yunweiImage3 = (ImageView) v.findViewById(R.id.ywimg3);
		yunweiImage4 = (ImageView) v.findViewById(R.id.ywimg4);
		yunweiImage5 = (ImageView) v.findViewById(R.id.ywimg5);
		yunweiImage6 = (ImageView) v.findViewById(R.id.ywimg6);
		yunweiImage7 = (ImageView) v.findViewById(R.id.ywimg7);
		yunweiImage8 = (ImageView) v.findViewById(R.id.ywimg8);

		yunweiImage1.setOnClickListener(this);
		yunweiImage2.setOnClickListener(this);
		yunweiImage3.setOnClickListener(this);
		yunweiImage4.setOnClickListener(this);
		yunweiImage5.setOnClickListener(this);
		yunweiImage6.setOnClickListener(this);
		yunweiImage7.setOnClickListener(this);
		yunweiImage8.setOnClickListener(this);

		linkNameInput = (EditText) v.findViewById(R.id.et_linkname);
		mobileInput = (EditText) v.findViewById(R.id.et_mobile);
		submitButton = (Button) v.findViewById(R.id.btn_submit);
		selectProvinceLayout = (LinearLayout) v
				.findViewById(R.id.ll_selectprovince);

		secondImagesLayout = (LinearLayout) v.findViewById(R.id.ll_secendimgs);
		addImageLayout = (LinearLayout) v.findViewById(R.id.ll_addimg);
		addImageButton = (ImageView) v.findViewById(R.id.iv_addimg);

		areaText = (TextView) v.findViewById(R.id.tv_area);

		submitButton.setOnClickListener(this);
		selectProvinceLayout.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
	}

	/**
	 * Only the load (1) and submit (2) tags show the error text; failures under any other tag are
	 * ignored.
	 */
	@Override
	protected void onFailure(String result, int tag, int index) {
		if (index == 1 || index == 2) {
			showToast(result);
		}
	}

	@Override
	protected void onSuccess(String result, String msg, int index) {
		// Tag 1: parse the list, keep the entry at position, fill the form, and only then make the
		// scroll container visible.
		if (index == 1) {
			JiaMengHeZuoList list = JsonParser.getInstance().fromJson(result,
					JiaMengHeZuoList.class);
			if (list != null) {
				partner = list.getList().get(position);
				fillForm();
				scrollContainer.setVisibility(View.VISIBLE);
			}

		}
		if (index == 2) {
			showToast("修改成功");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No result intent came back, as when the picker is left without a choice, so nothing on
		// the form changes.
		if (data == null) {
			return;
		}
		// Code 1 is the region picker started from the select-province row in onClick.
		if (requestCode == 1) {
			Bundle b = data.getExtras();
			address = b.getString("areaName");
			areaIds = b.getStringArrayList("areaID");
			areaText.setText(address);
			areaSelected = areaIds != null;
		}
		// Codes 99 and 100 are image picker results; ImageUtil turns them into a file, and a null
		// file leaves every slot as it was.
		if (requestCode == 99
				|| requestCode == 100) {
			File file = ImageUtil.handleImageResult(getActivity(),
					requestCode, data, 400);
			if (file == null) {
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

			// imageIndex was set in onClick just before the picker opened; tapping ywimg3 sets 3,
			// so the file is stored under "ywimg3" and shown in yunweiImage3.
			if (imageIndex == 1) {
				imageFiles.put("ywimg1", file); // 图片区
				yunweiImage1.setImageBitmap(bitmap); // 运维图片区
				count++;
			}
			if (imageIndex == 2) {
				imageFiles.put("ywimg2", file); // 图片区
				yunweiImage2.setImageBitmap(bitmap); // 运维图片区
				count++;
			}
			if (imageIndex == 3) {
				imageFiles.put("ywimg3", file); // 图片区
				yunweiImage3.setImageBitmap(bitmap); // 运维图片区
				count++;
			}
			if (imageIndex == 4) {
				imageFiles.put("ywimg4", file); // 图片区
				yunweiImage4.setImageBitmap(bitmap); // 运维图片区
				count++;
			}
			if (imageIndex == 5) {
				imageFiles.put("ywimg5", file); // 图片区
				yunweiImage5.setImageBitmap(bitmap); // 运维图片区
				count++;
			}
			if (imageIndex == 6) {
				imageFiles.put("ywimg6", file); // 图片区
				yunweiImage6.setImageBitmap(bitmap); // 运维图片区
				count++;
			}
			if (imageIndex == 7) {
				imageFiles.put("ywimg7", file); // 图片区
				yunweiImage7.setImageBitmap(bitmap); // 运维图片区
				count++;
			}
			if (imageIndex == 8) {
				imageFiles.put("ywimg8", file); // 图片区
				yunweiImage8.setImageBitmap(bitmap); // 运维图片区
				count++;
			}
		}
	}

	/**
	 * Counts the eight slots that hold a photo: a slot counts once if it has a new local file or a
	 * non-empty server file name. Without a loaded record the server array is eight nulls, so only
	 * local files count. Example: the server has images 1 and 2, and the user picks slots 2 and 5;
	 * slots 1, 2 and 5 give 3, which is below the minimum of 4.
	 */
	private int countImages() {
		String[] server = partner == null ? new String[8] : new String[] {
				partner.getYwimg1(), partner.getYwimg2(), partner.getYwimg3(),
				partner.getYwimg4(), partner.getYwimg5(), partner.getYwimg6(),
				partner.getYwimg7(), partner.getYwimg8() };
		int n = 0;
		for (int i = 0; i < 8; i++) {
			if (imageFiles.containsKey("ywimg" + (i + 1))
					|| !StringUtils.isEmpty(server[i])) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Copies the record's region text, contact name and mobile into the form, then loads each
	 * non-empty server image into its matching slot and adds one to count for each.
	 */
	private void fillForm() {
		areaText.setText(partner.getDizhi());
		linkNameInput.setText(partner.getLinkname());
		mobileInput.setText(partner.getMobile());
		if (!StringUtils.isEmpty(partner.getYwimg1())) {
			count++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/"
					+ "jiameng/"+partner.getYwimg1(), yunweiImage1);
		}
		if (!StringUtils.isEmpty(partner.getYwimg2())) {
			count++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/"
					+ "jiameng/"+partner.getYwimg2(), yunweiImage2);
		}
		if (!StringUtils.isEmpty(partner.getYwimg3())) {
			count++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/"
					+ "jiameng/"+partner.getYwimg3(), yunweiImage3);
		}
		if (!StringUtils.isEmpty(partner.getYwimg4())) {
			count++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/"
					+ "jiameng/"+partner.getYwimg4(), yunweiImage4);
		}
		if (!StringUtils.isEmpty(partner.getYwimg5())) {
			count++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/"
					+ "jiameng/"+partner.getYwimg5(), yunweiImage5);
		}
		if (!StringUtils.isEmpty(partner.getYwimg6())) {
			count++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/"
					+ "jiameng/"+partner.getYwimg6(), yunweiImage6);
		}
		if (!StringUtils.isEmpty(partner.getYwimg7())) {
			count++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/"
					+ "jiameng/"+partner.getYwimg7(), yunweiImage7);
		}
		if (!StringUtils.isEmpty(partner.getYwimg8())) {
			count++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/"
					+ "jiameng/"+partner.getYwimg8(), yunweiImage8);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ywimg1:
			imageIndex = 1;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.ywimg2:
			imageIndex = 2;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.ywimg3:
			imageIndex = 3;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.ywimg4:
			imageIndex = 4;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.ywimg5:
			imageIndex = 5;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.ywimg6:
			imageIndex = 6;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.ywimg7:
			imageIndex = 7;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		case R.id.ywimg8:
			imageIndex = 8;
			ImageUtil.showImagePickerFromFragment(this);
			break;
		// Hides the add button and shows the second row of photo slots.
		case R.id.iv_addimg:
			addImageLayout.setVisibility(View.GONE);
			secondImagesLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_selectprovince:
			startActivityForResult(new Intent(getActivity(),
					XuanZeDiQuAc.class), 1);
			break;
		// Sends only when validation passed; the picked photos go as files, and tag 2 routes the
		// reply to the index 2 branches of onSuccess and onFailure.
		case R.id.btn_submit:
			if (validateInput()) {
				sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", submitParams, imageFiles,
						"运维加盟- 修改 - 提交", 2);
			}
			break;
		}

	}

	/**
	 * Checks, in order, contact name, mobile and at least four photos; the first failure opens
	 * ReminderDialogBox with its message and returns false. On success it fills submitParams and
	 * params6 and returns true.
	 */
	private boolean validateInput() {
		address = areaText.getText().toString();
		linkName = linkNameInput.getText().toString().trim();
		mobile = mobileInput.getText().toString().trim();
		count = countImages();

		Bundle b = new Bundle();
		String msg = null;
		if (StringUtils.isEmpty(linkName)) {
			msg = "联系人不能为空！";
		} else if (StringUtils.isEmpty(mobile)) {
			msg = "手机号不能为空！";
		} else if (count < 4) {
			msg = "运维过的照片最少4张";
		} else {
			// Fixed values that identify the table and section for the submit endpoint, together
			// with the loaded record's id.
			submitParams.put("uid", UserPrefs.getUserId());
			submitParams.put("table", "hezuo_yunwei");
			submitParams.put("lanmu", "jiameng");
			submitParams.put("imgname1", "");
			submitParams.put("imgname2", "ywimg");
			submitParams.put("id", partner.getId());
			// Prefer the region ids just picked; otherwise resend the province, city and area
			// already stored on the record.
			if (areaSelected) {
				params6.put("province", areaIds.get(0));
				params6.put("city", areaIds.get(1));
				params6.put("area", areaIds.get(2));
			} else {
				params6.put("province", partner.getProvince());
				params6.put("city", partner.getCity());
				params6.put("area", partner.getArea());
			}
			params6.put("linkname", linkName);
			params6.put("mobile", mobile);
			params6.put("dizhi", address);
			// The field map is turned into one JSON object and sent as a single string parameter.
			JSONObject json = new JSONObject(params6);
			submitParams.put("alljson", json.toString());
			return true;
		}
		b.putString("message", msg);
		startActivityNoAnim(ReminderDialogBox.class, b);
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, but bindViews and the load request run on every
		// onCreateView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_yunweijiameng, null);
		}
		bindViews(rootView);
		loadPartnerList();
		return rootView;
	}

	/**
	 * Clears the shared params map so keys from an earlier request are not sent, then posts uid
	 * and table under tag 1.
	 */
	private void loadPartnerList() {
		params.clear();
		params.put("uid", UserPrefs.getUserId());
		params.put("table", "hezuo_yunwei");
		requestPostWithType("http://203.0.113.10/app/HZandJM11_17/selectbyuid", params, "获取运维加盟 信息", 1);
	}

}
