/*
 * Loads one project-manager franchise application for the current user, fills an editable form
 * with it, and resubmits the edited fields with any newly chosen photos. onCreateView binds the
 * views and posts the lookup. onSuccess for request type 1 takes the entry at the position passed
 * to newInstance, fills the form and only then reveals the scroll container. The photo slots and
 * the area picker report back through onActivityResult, which stores new files in imageFiles and
 * keeps imageCount in step through recountImages. On submit, validateForm builds requestParams,
 * whose alljson entry holds the form fields as JSON, and the files are uploaded as request type 2.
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

import app.user.ImageHelper;
import app.user.PreferenceStore;
import app.common.util.JsonParser;
import app.common.util.StringUtils;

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

/*
 * 填写项目经理入盟申请(加盟合作)
 */
public class XiangMuJingLiJiaMengFrg extends BaseFragment implements View.OnClickListener {
	/**
	 * Form fields that are serialised into the alljson entry of requestParams. The map is a field,
	 * so keys stay between submits and are overwritten on each one.
	 */
	HashMap<String, String> formParams = new HashMap<String, String>();
	private View rootView;
	private EditText projectNameEdit;
	private EditText equipmentAmountEdit;
	private EditText companyEdit;
	private EditText linkNameEdit;
	private EditText mobileEdit;
	private ImageView projectImage1;
	private ImageView projectImage2;
	private ImageView projectImage3;
	private ImageView projectImage4;
	private ImageView projectImage5;
	private ImageView projectImage6;
	private ImageView projectImage7;
	private ImageView projectImage8;
	private Button submitButton;
	private ImageView addImageButton;
	private LinearLayout selectAreaLayout;
	private LinearLayout extraImagesLayout;
	private LinearLayout addImageLayout;
	/**
	 * Newly picked photos keyed "xmjlimg1" to "xmjlimg8" by slot. A second pick for the same slot
	 * replaces the earlier file, and the whole map is uploaded on submit.
	 */
	private HashMap<String, File> imageFiles = new HashMap<String, File>();
	private String company;// 公司名称
	private String address;// 公司地址
	private String linkName;// 联系人
	private String mobile;// 手机号
	private String projectName;// 项目名称
	private String equipmentAmount;// 装机量
	private TextView areaText;
	/**
	 * Number of slots holding either a server photo or a newly picked file; validateForm refuses
	 * to submit while it is below 4.
	 */
	private int imageCount;
	private int position;// 在加盟信息列表中的位置
	private ArrayList<String> areaIds;
	/**
	 * Entry loaded from the server. It stays null until request type 1 succeeds, and validateForm
	 * takes the record id from it.
	 */
	private JiaMengHeZuo partner;
	/**
	 * Chooses whether validateForm sends areaIds or the loaded partner's province, city and area.
	 */
	private boolean areaChanged;// 地址是否修改过
	/**
	 * Top-level submit parameters, built by validateForm and passed together with imageFiles to
	 * sendRequestWithFiles.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	private ScrollView scrollContainer;
	/**当前更改的是哪张图片*/
	private int selectedImageSlot;

	/**
	 * Checks fields in a fixed order (company, contact, mobile, project, capacity, then photo
	 * count) and shows only the first failure's message in ReminderDialogBox. The address is read
	 * but not checked. On success it fills requestParams, so it must run before the upload, and it
	 * needs partner to have been loaded.
	 */
	private boolean validateForm() {
		company = companyEdit.getText().toString().trim();
		address = areaText.getText().toString();
		linkName = linkNameEdit.getText().toString().trim();
		mobile = mobileEdit.getText().toString().trim();
		projectName = projectNameEdit.getText().toString().trim();
		equipmentAmount = equipmentAmountEdit.getText().toString().trim();
		String message="";
		boolean canSubmit=false;
		
		
		if (StringUtils.isEmpty(company)) {
			message="公司名称不能为空！";
		}else if (StringUtils.isEmpty(linkName)) {
			message="联系人不能为空！";
		}else if (StringUtils.isEmpty(mobile)) {
			message="手机号不能为空！";
		}else if (StringUtils.isEmpty(projectName)) {
			message="项目名称不能为空！";
		}else if (StringUtils.isEmpty(equipmentAmount)) {
			message="装机量不能为空！";
		}else if (imageCount<4) {
			message="参与过的项目照片最少4张";
		}else {
			canSubmit=true;
		}
		if (!canSubmit) {
			Bundle bundle=new Bundle();
			bundle.putString("message",message);
			startActivityNoAnim(ReminderDialogBox.class, bundle);
			return false;
		} else {
			requestParams.put("uid", PreferenceStore.UserPrefs.getUserId());
			requestParams.put("table", "hezuo_xmjl");
			requestParams.put("lanmu", "jiameng");
			requestParams.put("imgname1", "");
			requestParams.put("imgname2", "xmjlimg");
			requestParams.put("id", partner.getId());
			// A changed area needs at least three ids in areaIds, read in order as province, city
			// and area.
			if (areaChanged) {
				formParams.put("province", areaIds.get(0));
				formParams.put("city", areaIds.get(1));
				formParams.put("area", areaIds.get(2));
			} else {
				formParams.put("province", partner.getProvince());
				formParams.put("city", partner.getCity());
				formParams.put("area", partner.getArea());
			}
			formParams.put("company", company);
			formParams.put("linkname", linkName);
			formParams.put("mobile", mobile);
			formParams.put("dizhi", address);
			formParams.put("xiangmu", projectName);
			formParams.put("zhuangji", equipmentAmount);
			// The JSON is built from all of formParams, including any key already in the map.
			JSONObject json = new JSONObject(formParams);
			requestParams.put("alljson", json.toString());
			return true;
		}
	}

	/** 进行网络请求获取用户填写的加盟信息 */
	private void loadPartnerList() {
		// params is shared with other requests, so it is cleared first. Request type 1 routes the
		// reply to the first case of onSuccess.
		params.clear();
		params.put("uid", PreferenceStore.UserPrefs.getUserId());
		params.put("table", "hezuo_xmjl");
		requestPostWithType("http://203.0.113.10/app/HZandJM11_17/selectbyuid", params, "获取项目经理加盟 信息", 1);
	}

	/** 返回一个 项目经理Fragment 的实例 */
	public static XiangMuJingLiJiaMengFrg newInstance(int position) {
		XiangMuJingLiJiaMengFrg frg = new XiangMuJingLiJiaMengFrg();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		frg.setArguments(bundle);
		return frg;
	}

	private void initViews() {
		// The position comes from the arguments set in newInstance.
		position = getArguments().getInt("position");
		scrollContainer = (ScrollView) rootView.findViewById(R.id.sc_container);
		projectImage1 = (ImageView) rootView.findViewById(R.id.xmjlimg1);
		projectImage2 = (ImageView) rootView.findViewById(R.id.xmjlimg2);
		projectImage3 = (ImageView) rootView.findViewById(R.id.xmjlimg3);
		projectImage4 = (ImageView) rootView.findViewById(R.id.xmjlimg4);
		projectImage5 = (ImageView) rootView.findViewById(R.id.xmjlimg5);
		projectImage6 = (ImageView) rootView.findViewById(R.id.xmjlimg6);
		projectImage7 = (ImageView) rootView.findViewById(R.id.xmjlimg7);
		projectImage8 = (ImageView) rootView.findViewById(R.id.xmjlimg8);
		projectImage1.setOnClickListener(this);
		projectImage2.setOnClickListener(this);
		projectImage3.setOnClickListener(this);
		projectImage4.setOnClickListener(this);
		projectImage5.setOnClickListener(this);
		projectImage6.setOnClickListener(this);
		projectImage7.setOnClickListener(this);
		projectImage8.setOnClickListener(this);
		projectNameEdit = (EditText) rootView.findViewById(R.id.et_xiangmu);
		equipmentAmountEdit = (EditText) rootView.findViewById(R.id.et_zhuangji);
		companyEdit = (EditText) rootView.findViewById(R.id.et_company);
		linkNameEdit = (EditText) rootView.findViewById(R.id.et_linkname);
		mobileEdit = (EditText) rootView.findViewById(R.id.et_mobile);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		selectAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_selectprovince);
		extraImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_secendimgs);
		addImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_addimg);
		addImageButton = (ImageView) rootView.findViewById(R.id.iv_addimg);
		areaText = (TextView) rootView.findViewById(R.id.tv_area);
		submitButton.setOnClickListener(this);
		selectAreaLayout.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
	}

	/** 获取到项目经理入盟信息后，填写表单 */
	private void fillForm() {
		// Each non-empty server image name is shown in its slot. The increments below are then
		// replaced by recountImages, so the final count does not depend on how often the form is
		// filled.
		areaText.setText(partner.getDizhi());
		companyEdit.setText(partner.getCompany());
		linkNameEdit.setText(partner.getLinkname());
		mobileEdit.setText(partner.getMobile());
		projectNameEdit.setText(partner.getXiangmu());
		equipmentAmountEdit.setText(partner.getZhuangji());
		if (!StringUtils.isEmpty(partner.getXmjlimg1())){
			imageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + partner.getXmjlimg1(), projectImage1);
		}
		if (!StringUtils.isEmpty(partner.getXmjlimg2())){
			imageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + partner.getXmjlimg2(), projectImage2);
		}
		if (!StringUtils.isEmpty(partner.getXmjlimg3())){
			imageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + partner.getXmjlimg3(), projectImage3);
		}
		if (!StringUtils.isEmpty(partner.getXmjlimg4())){
			imageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + partner.getXmjlimg4(), projectImage4);
		}
		if (!StringUtils.isEmpty(partner.getXmjlimg5())){
			imageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + partner.getXmjlimg5(), projectImage5);
		}
		if (!StringUtils.isEmpty(partner.getXmjlimg6())){
			imageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + partner.getXmjlimg6(), projectImage6);
		}
		if (!StringUtils.isEmpty(partner.getXmjlimg7())){
			imageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + partner.getXmjlimg7(), projectImage7);
		}
		if (!StringUtils.isEmpty(partner.getXmjlimg8())){
			imageCount++;
			ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + partner.getXmjlimg8(), projectImage8);
		}
		recountImages();
	}

	/** 按图片位置统计已有的照片数（服务器上的或新选择的） */
	private void recountImages() {
		// A slot counts once if it has a server name or a picked file, so the result is at most 8.
		// For example, server photos in slots 1 to 3 plus a new file in slot 5 give 4, which is
		// enough to submit; replacing slot 2 instead still gives 3. With no partner, the all-null
		// array means only picked files count.
		String[] serverImages = partner == null ? new String[8] : new String[] { partner.getXmjlimg1(), partner.getXmjlimg2(),
				partner.getXmjlimg3(), partner.getXmjlimg4(), partner.getXmjlimg5(), partner.getXmjlimg6(),
				partner.getXmjlimg7(), partner.getXmjlimg8() };
		int count = 0;
		for (int i = 0; i < 8; i++) {
			if (!StringUtils.isEmpty(serverImages[i]) || imageFiles.containsKey("xmjlimg" + (i + 1))) {
				count++;
			}
		}
		imageCount = count;
	}

	@Override
	protected void onError(String error, int requestType) {
		super.onError(error, requestType);
		showToast(error);
	}

	@Override
	protected void onFailure(String error, int errorNo, int requestType) {
		// Only failures of the initial lookup are shown; this method shows nothing for other
		// request types.
		if (requestType == 1) {// 第一次进入  进行获取该用户的 加盟数据
			showToast(error);
		}
	}

	@Override
	protected void onSuccess(String result, String json, int requestType) {
		switch (requestType) {
			case 1:
				JiaMengHeZuoList partners;
				partners = JsonParser.getInstance().parse(result, JiaMengHeZuoList.class);
				if (partners != null) {
					// Takes the entry at the position given to newInstance, so the returned list
					// must have more than position entries.
					partner = (JiaMengHeZuo) partners.getList().get(position);
					fillForm();
					// The form stays hidden until it holds loaded data.
					scrollContainer.setVisibility(View.VISIBLE);
				}
				break;

			case 2:
				showToast("修改成功");
				break;
		}
	}

	// 处理选择地区和选择图片返回的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		File file;
		Bitmap bitmap=null;
		// When no data comes back, the method returns and nothing changes.
		if (data == null) {
			return;
		}
		if (requestCode == 1) {
			Bundle bundle = data.getExtras();
			address = bundle.getString("areaName");
			areaIds = bundle.getStringArrayList("areaID");
			areaText.setText(address);
			// If the picker returns no id list, areaChanged is false and validateForm falls back
			// to the loaded partner's ids, while the displayed name still changes.
			areaChanged = areaIds != null;
		}
		switch (requestCode) {
			case 99:
			case 100:
				// Both request codes produce a file the same way. selectedImageSlot, set in
				// onClick before the picker opened, says which slot receives it.
				file = ImageUtil.getResultFile(getActivity(), requestCode, data, 400);
				if (file != null) {
					bitmap = BitmapFactory.decodeFile(file.getPath());
					if (selectedImageSlot==1) {
						imageFiles.put("xmjlimg1", file);
						projectImage1.setImageBitmap(bitmap);
						imageCount++;
					}
					if (selectedImageSlot==2) {
						imageFiles.put("xmjlimg2", file);
						projectImage2.setImageBitmap(bitmap);
						imageCount++;
					}
					if (selectedImageSlot==3) {
						imageFiles.put("xmjlimg3", file);
						projectImage3.setImageBitmap(bitmap);
						imageCount++;
					}
					if (selectedImageSlot==4) {
						imageFiles.put("xmjlimg4", file);
						projectImage4.setImageBitmap(bitmap);
						imageCount++;
					}
					if (selectedImageSlot==5) {
						imageFiles.put("xmjlimg5", file);
						projectImage5.setImageBitmap(bitmap);
						imageCount++;
					}
					if (selectedImageSlot==6) {
						imageFiles.put("xmjlimg6", file);
						projectImage6.setImageBitmap(bitmap);
						imageCount++;
					}
					if (selectedImageSlot==7) {
						imageFiles.put("xmjlimg7", file);
						projectImage7.setImageBitmap(bitmap);
						imageCount++;
					}
					if (selectedImageSlot==8) {
						imageFiles.put("xmjlimg8", file);
						projectImage8.setImageBitmap(bitmap);
						imageCount++;
					}
					// The recount replaces the increments above, so picking again for a slot that
					// is already filled does not raise the count.
					recountImages();
					
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_submit:
				// Only a valid form is uploaded. Request type 2 leads to the success toast in
				// onSuccess.
				if (validateForm()) {
					sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", requestParams, imageFiles, "项目经理加盟 - 修改 - 提交",
							2);
				}
				break;

			case R.id.xmjlimg1:// 修改相册
				selectedImageSlot=1;
				ImageUtil.showPhotoPicker(this);
				break;
			case R.id.xmjlimg2:// 修改相册
				selectedImageSlot=2;
				ImageUtil.showPhotoPicker(this);
				break;
			case R.id.xmjlimg3:// 修改相册
				selectedImageSlot=3;
				ImageUtil.showPhotoPicker(this);
				break;
			case R.id.xmjlimg4:// 修改相册
				selectedImageSlot=4;
				ImageUtil.showPhotoPicker(this);
				break;
			case R.id.xmjlimg5:// 修改相册
				selectedImageSlot=5;
				ImageUtil.showPhotoPicker(this);
				break;
			case R.id.xmjlimg6:// 修改相册
				selectedImageSlot=6;
				ImageUtil.showPhotoPicker(this);
				break;
			case R.id.xmjlimg7:// 修改相册
				selectedImageSlot=7;
				ImageUtil.showPhotoPicker(this);
				break;
			case R.id.xmjlimg8:// 修改相册
				selectedImageSlot=8;
				ImageUtil.showPhotoPicker(this);
				break;
			case R.id.iv_addimg:
				// Swaps the add button for the row of extra photo slots.
				addImageLayout.setVisibility(View.GONE);
				extraImagesLayout.setVisibility(View.VISIBLE);
				break;

			case R.id.ll_selectprovince:// 修改地址
				// Request code 1 is handled at the top of onActivityResult, which reads the area
				// name and id list from the result.
				Intent intent = new Intent(getActivity(), XuanZeDiQuAc.class);
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept if one already exists, but the views are rebound and the data
		// reloaded on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_xiangmujinglijiameng, null);
		}
		initViews();
		loadPartnerList();
		return rootView;
	}
}
