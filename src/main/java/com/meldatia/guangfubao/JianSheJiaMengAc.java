/*
 * Gathers a region, company name, contact name, mobile number and up to eight photos, then checks
 * them and sends them with the files in one request. A click on a photo slot records currentSlot
 * and opens ImageUtil's picker. onActivityResult stores the picked file under that slot's key and
 * recounts from imageFiles. The submit click runs checkAndFillForm, which fills postParams, then
 * calls sendRequestWithFiles with id 1, and onSuccess2 answers that id with a toast and a jump to
 * MainAc.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.TextFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class JianSheJiaMengAc extends BaseActivity {


	private EditText companyEdit;
	private EditText linkNameEdit;
	private EditText mobileEdit;
	private TextView areaTextView;
	private ImageView xmImage1;
	private ImageView xmImage2;
	private ImageView xmImage3;
	private ImageView xmImage4;
	private ImageView xmImage5;
	private ImageView xmImage6;
	private ImageView xmImage7;
	private ImageView xmImage8;
	
	
	private Button submitButton;
	private LinearLayout provinceLayout;
	private LinearLayout addImagesLayout;
	private LinearLayout secondImagesLayout;
	
	private ImageView addImageView;
	
	private String address;
	/**
	 * Region ids from the picker. Indices 0 to 2 are sent as province, city and area, so at least
	 * three entries are needed.
	 */
	private ArrayList<String> areaIds;
	private String companyName;
	private String linkName;
	private String mobile;
	private boolean areaSelected;
	/**
	 * Number of distinct photo slots that hold a file. It is reset to imageFiles.size() after
	 * every image result.
	 */
	private int filledCount;

	private int currentSlot;
	HashMap<String, String> formFields = new HashMap<String, String>();
	private HashMap<String, String> postParams = new HashMap<String, String>();
	/**
	 * Picked files keyed xmimg1 to xmimg8. A re-picked slot replaces its entry.
	 */
	private HashMap<String,File> imageFiles = new HashMap<String,File>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_jianshejiameng);
		initViews();
	}
	
	/**
	 * Runs the checks in order and stops at the first failure, which it shows through
	 * ReminderDialogBox and returns false. When all checks pass it fills postParams and returns
	 * true.
	 */
	private boolean checkAndFillForm() {
		companyName = companyEdit.getText().toString().trim();
		linkName = linkNameEdit.getText().toString().trim();
		mobile = mobileEdit.getText().toString().trim();
		Bundle bundle = new Bundle();
		String message;
		if(!areaSelected){
			message = "请选择地区";
		}else if(TextFormatUtil.isBlank(companyName)){
			message = "公司名称不能为空！";
		}else if(TextFormatUtil.isBlank(linkName)){
			message = "联系人不能为空！";
		}else if(TextFormatUtil.isBlank(mobile)){
			message = "手机号不能为空！";
		} else if (!((filledCount <= 0) || (filledCount >= 4))) {
			message = "照片最少4张！";
		}
		else{
			postParams.put("uid", PreferenceStore.UserPrefs.getUserId());
			postParams.put("table", "hezuo_jianshe");
			postParams.put("lanmu", "jiameng");
			postParams.put("imgname1", "");
			postParams.put("imgname2", "xmimg");
			
			// areaSelected only guarantees a non-null list. get(2) throws
			// IndexOutOfBoundsException if fewer than three ids came back.
			formFields.put("province", areaIds.get(0));
			formFields.put("city", areaIds.get(1));
			formFields.put("area", areaIds.get(2));
			formFields.put("company",companyName);
			formFields.put("linkname", linkName);
			formFields.put("mobile", mobile);
			formFields.put("dizhi", address);
		    JSONObject jsonObject = new JSONObject(formFields);
		    postParams.put("alljson", jsonObject.toString());
		    postParams.put("source", "1");
		    return true;
		}
		bundle.putString("message", message);
		this.startActivityNoAnim(ReminderDialogBox.class, bundle);
		return false;
	}

	/**
	 * Binds the views and registers this activity as click listener for the eight slots, submit,
	 * the region row and the add button. Contact name and mobile are prefilled from
	 * PreferenceStore.
	 */
	private void initViews() {
		bindBackButton(this);
		setActionBarTitle(this, R.string.title_activity_jsjm);
		companyEdit = (EditText) findViewById(R.id.et_company_jsjm);
		linkNameEdit = (EditText) findViewById(R.id.et_linkname_jsjm);
		mobileEdit = (EditText) findViewById(R.id.et_mobile_jsjm);
		linkNameEdit.setText(PreferenceStore.UserPrefs.getRealName());
		mobileEdit.setText(PreferenceStore.UserPrefs.getMobile());
		
		xmImage1 = (ImageView) findViewById(R.id.xmimg1_jsjm);
		xmImage2 = (ImageView) findViewById(R.id.xmimg2_jsjm);
		xmImage3 = (ImageView) findViewById(R.id.xmimg3_jsjm);
		xmImage4 = (ImageView) findViewById(R.id.xmimg4_jsjm);
		xmImage5 = (ImageView) findViewById(R.id.xmimg5_jsjm);
		xmImage6 = (ImageView) findViewById(R.id.xmimg6_jsjm);
		xmImage7 = (ImageView) findViewById(R.id.xmimg7_jsjm);
		xmImage8 = (ImageView) findViewById(R.id.xmimg8_jsjm);
		
		xmImage1.setOnClickListener(this);
		xmImage2.setOnClickListener(this);
		xmImage3.setOnClickListener(this);
		xmImage4.setOnClickListener(this);
		xmImage5.setOnClickListener(this);
		xmImage6.setOnClickListener(this);
		xmImage7.setOnClickListener(this);
		xmImage8.setOnClickListener(this);
		
		submitButton = (Button) findViewById(R.id.btn_submit_jsjm);
		provinceLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_jsjm);
		secondImagesLayout = (LinearLayout) findViewById(R.id.ll_secendimgs_jsjm);
		addImagesLayout = (LinearLayout) findViewById(R.id.ll_addimg_jsjm);
		addImageView = (ImageView) findViewById(R.id.iv_addimg_jsjm);
		areaTextView = (TextView) findViewById(R.id.tv_area_jsjm);
		submitButton.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		addImageView.setOnClickListener(this);
	}



	/**
	 * Sets the shared static MyApp.sessionMode before MainAc is opened.
	 */
	private void goToMain() {
        MyApp.sessionMode = 4;
        this.openActivity(MainAc.class);
	}
	
	/**
	 * Only id 1, the submit request, gets a reaction.
	 */
	@Override
	protected void onSuccess2(String result, String info, int what) {
		if(what==1){
			showToast("添加信息成功！");
			goToMain();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent leaves region, files and count unchanged.
		if(data == null) return;
		if(requestCode==1){
			Bundle bundle = data.getExtras();
			address = bundle.getString("areaName");
			areaIds = bundle.getStringArrayList("areaID");
			areaTextView.setText(address);
			areaSelected = areaIds != null;
		} 
		
		switch (requestCode) {
		case 99:
		case 100:
			// Codes 99 and 100 both go through ImageUtil.handleImageResult; a null file stores
			// nothing. The target slot is whichever one was clicked last.
			File imageF = ImageUtil.handleImageResult(this, requestCode, data, 400);
			if (imageF == null) return;
			Bitmap bitmapExtra = BitmapFactory.decodeFile(imageF.getPath());
			if(currentSlot==1){
				imageFiles.put("xmimg1", imageF);
				xmImage1.setImageBitmap(bitmapExtra);
				filledCount++;
			}
			if(currentSlot==2){
				imageFiles.put("xmimg2", imageF);
				xmImage2.setImageBitmap(bitmapExtra);
				filledCount++;
			}
			if(currentSlot==3){
				imageFiles.put("xmimg3", imageF);
				xmImage3.setImageBitmap(bitmapExtra);
				filledCount++;
			}
			if(currentSlot==4){
				imageFiles.put("xmimg4", imageF);
				xmImage4.setImageBitmap(bitmapExtra);
				filledCount++;
			}

			if(currentSlot==5){
				imageFiles.put("xmimg5", imageF);
				xmImage5.setImageBitmap(bitmapExtra);
				filledCount++;
			}

			if(currentSlot==6){
				imageFiles.put("xmimg6", imageF);
				xmImage6.setImageBitmap(bitmapExtra);
				filledCount++;
			}
			if(currentSlot==7){
				imageFiles.put("xmimg7", imageF);
				xmImage7.setImageBitmap(bitmapExtra);
				filledCount++;
			}

			if(currentSlot==8){
				imageFiles.put("xmimg8", imageF);
				xmImage8.setImageBitmap(bitmapExtra);
				filledCount++;
			}
			// Overwrites the increments with the map size so a re-picked slot is not counted
			// twice. Example: slot 2 picked twice leaves size 1, so filledCount is 1, not 2.
			filledCount = imageFiles.size();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_selectprovince_jsjm:
			startActivityForResult(new Intent(this, XuanZeDiQuAc.class), 1);
			break;
		case R.id.btn_submit_jsjm:

			// Sends only after validation has filled postParams; the trailing 1 is matched in
			// onSuccess2.
			if(checkAndFillForm())
				sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit",postParams,imageFiles,"建设加盟- 提交",1);
			break;
		case R.id.iv_addimg_jsjm:
			addImagesLayout.setVisibility(View.GONE);
			secondImagesLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.xmimg1_jsjm:
			// Slot numbers must match the branches in onActivityResult, 1 to 8.
			currentSlot=1;
			ImageUtil.showImagePicker(this);
			break;
		case R.id.xmimg2_jsjm: 
			currentSlot=2;
			ImageUtil.showImagePicker(this);

			break;
		case R.id.xmimg3_jsjm: 
			currentSlot=3;
			ImageUtil.showImagePicker(this);
			break;

		case R.id.xmimg4_jsjm: 
			currentSlot=4;
			ImageUtil.showImagePicker(this);
			break;

		case R.id.xmimg5_jsjm:
			currentSlot=5;
			ImageUtil.showImagePicker(this);
			break;
		case R.id.xmimg6_jsjm: 
			currentSlot=6;
			ImageUtil.showImagePicker(this);
			break;
			
		case R.id.xmimg7_jsjm: 
			currentSlot=7;
			ImageUtil.showImagePicker(this);
			break;
		case R.id.xmimg8_jsjm: 
			currentSlot=8;
			ImageUtil.showImagePicker(this);
			break;
		
		
		default:
			break;
		}

	}
}
