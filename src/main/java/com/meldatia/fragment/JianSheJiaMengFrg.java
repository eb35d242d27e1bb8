/*
 * Loads the current user's records for the "hezuo_jianshe" table and shows the one at the position
 * given to newInstance as an editable form with up to eight project photos. onCreateView binds the
 * views and sends request 1. onSuccess then picks the record, fills the form through initData and
 * reveals the scroll container. Tapping a photo stores its slot in index before opening the
 * picker, so onActivityResult can route the returned file to that slot. markImg keeps imgNum equal
 * to the number of distinct filled slots. Submit runs checkInfo to build params1 and sends it with
 * fileParams as request 2.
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
 * 建设加盟
 */
public class JianSheJiaMengFrg extends BaseFragment implements View.OnClickListener {

    private Button btn_submit;
    private LinearLayout ll_selectprovince, ll_secondimgs, ll_addimg;
    private TextView tv_area;
    private String areaName;
    /**
     * Codes returned by the area picker; checkInfo reads entries 0, 1 and 2 as province, city and
     * area.
     */
    private ArrayList<String> areaID;
    /**
     * True only after the area picker returned a non-null areaID; checkInfo uses it to choose
     * between the picked codes and the loaded record's codes.
     */
    private boolean provinceChanage;
    /**
     * Set only by a successful request 1; initData and checkInfo read it, so submitting needs the
     * load to have finished.
     */
    private JiaMengHeZuo jiaMengHeZuo;
    private EditText et_company;
    private ScrollView sc_container;
    private EditText et_linkname, et_mobile;
    private String linkname, mobile, company;
    /**
     * Index into the server list, read from the "position" argument.
     */
    private int pisition;
    private ImageView xmimg1, xmimg2, xmimg3, xmimg4, xmimg5, xmimg6, xmimg7, xmimg8;
    /**
     * Photo slot (1 to 8) tapped last; onActivityResult uses it to decide which ImageView and file
     * key get the picked image.
     */
    private int index;
    private View view;
    private ImageView iv_addimg;
    /**
     * Count of distinct slots holding a photo, whether loaded from the server or newly picked;
     * checkInfo requires at least 4.
     */
    private int imgNum;
    /**
     * Indexed by slot number 1 to 8, so element 0 stays false; a slot turns true once, so filling
     * it again does not raise imgNum.
     */
    private boolean[] imgSlots = new boolean[9];
    HashMap<String, String> jsonMap = new HashMap<>();
    /**
     * Newly picked files keyed "xmimg1" to "xmimg8"; a second pick for the same slot replaces the
     * earlier file, and slots shown from the server have no entry here.
     */
    private HashMap<String, File> fileParams = new HashMap<>();
    /**
     * Submit parameters, kept apart from the inherited params map that loadList clears and reuses.
     */
    private HashMap<String, String> params1 = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in a field, so a recreated view reuses it. initAllViews and
        // loadList still run on every call, so the form is refetched each time.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_jianshejiameng, null);
        }

        initAllViews();

        // The response arrives later through onSuccess with method 1, and the container stays
        // hidden until then.
        loadList();

        return view;
    }

    /**
     * 校验输入并组装提交参数
     */
    private boolean checkInfo() {

        // Company, contact and mobile are trimmed, so whitespace-only input counts as empty; the
        // area text is taken as shown.
        company = et_company.getText().toString().trim();
        areaName = tv_area.getText().toString();
        linkname = et_linkname.getText().toString().trim();
        mobile = et_mobile.getText().toString().trim();

        Bundle args = new Bundle();
        String message = "";
        //数据为空校验
        if (!provinceChanage && StringUtils.isEmpty(areaName)) {
            message = "请选择地区";
        } else if (StringUtils.isEmpty(company)) {
            message = "公司名称不能为空！";
        } else if (StringUtils.isEmpty(linkname)) {
            message = "联系人不能为空！";
        } else if (StringUtils.isEmpty(mobile)) {
            message = "手机号不能为空！";
        } else if (imgNum < 4) {
            message = "参与建设的项目照片最少4张";
        } else {
            params1.put("uid", UserPrefs.getUserId());
            params1.put("table", "hezuo_jianshe");
            params1.put("lanmu", "jiameng");
            params1.put("imgname1", "");
            // Together with the file keys "xmimg1".."xmimg8" in fileParams, this names the photo
            // fields of the request.
            params1.put("imgname2", "xmimg");
            params1.put("id", jiaMengHeZuo.getId());
            // A newly picked area sends its codes; otherwise the codes loaded with the record are
            // sent back unchanged.
            if (provinceChanage) {
                jsonMap.put("province", areaID.get(0));
                jsonMap.put("city", areaID.get(1));
                jsonMap.put("area", areaID.get(2));
            } else {
                jsonMap.put("province", jiaMengHeZuo.getProvince());
                jsonMap.put("city", jiaMengHeZuo.getCity());
                jsonMap.put("area", jiaMengHeZuo.getArea());
            }
            jsonMap.put("company", company);
            jsonMap.put("linkname", linkname);
            jsonMap.put("mobile", mobile);
            jsonMap.put("dizhi", areaName);

            // The collected fields travel as one JSON string under "alljson" rather than as
            // separate parameters.
            JSONObject json = new JSONObject(jsonMap);
            params1.put("alljson", json.toString());
            return true;
        }
        //提示对话框
        args.putString("message", message);
        // Reached only when a check failed; the message is shown in ReminderDialogBox and the
        // false return keeps onClick from sending anything.
        startActivityNoAnim(ReminderDialogBox.class, args);
        return false;
    }

    /**
     * 加载列表
     */
    private void loadList() {
        // The shared params map is cleared first so keys from an earlier request are not sent; the
        // tag 1 routes the reply to the method-1 branches.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("table", "hezuo_jianshe");
        requestPostWithType("http://203.0.113.10/app/HZandJM11_17/selectbyuid", params, "获取建设加盟 信息", 1);
    }

    public static JianSheJiaMengFrg newInstance(int position) {
        // The position travels in the arguments Bundle, and initAllViews reads it back, so the
        // fragment should be created here.
        JianSheJiaMengFrg child = new JianSheJiaMengFrg();
        Bundle args = new Bundle();
        args.putInt("position", position);
        child.setArguments(args);
        return child;
    }

    /**
     * 初始化
     */
    private void initAllViews() {
        pisition = getArguments().getInt("position");

        sc_container = (ScrollView) view.findViewById(R.id.sc_container);
        xmimg1 = (ImageView) view.findViewById(R.id.xmimg1);
        xmimg2 = (ImageView) view.findViewById(R.id.xmimg2);
        xmimg3 = (ImageView) view.findViewById(R.id.xmimg3);
        xmimg4 = (ImageView) view.findViewById(R.id.xmimg4);
        xmimg5 = (ImageView) view.findViewById(R.id.xmimg5);
        xmimg6 = (ImageView) view.findViewById(R.id.xmimg6);
        xmimg7 = (ImageView) view.findViewById(R.id.xmimg7);
        xmimg8 = (ImageView) view.findViewById(R.id.xmimg8);
        // All eight photo views share this listener, and onClick tells them apart by view id.
        xmimg1.setOnClickListener(this);
        xmimg2.setOnClickListener(this);
        xmimg3.setOnClickListener(this);
        xmimg4.setOnClickListener(this);
        xmimg5.setOnClickListener(this);
        xmimg6.setOnClickListener(this);
        xmimg7.setOnClickListener(this);
        xmimg8.setOnClickListener(this);

        et_company = (EditText) view.findViewById(R.id.et_company);
        et_linkname = (EditText) view.findViewById(R.id.et_linkname);
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        ll_selectprovince = (LinearLayout) view.findViewById(R.id.ll_selectprovince);
        ll_secondimgs = (LinearLayout) view.findViewById(R.id.ll_secendimgs);
        ll_addimg = (LinearLayout) view.findViewById(R.id.ll_addimg);
        iv_addimg = (ImageView) view.findViewById(R.id.iv_addimg);
        tv_area = (TextView) view.findViewById(R.id.tv_area);

        btn_submit.setOnClickListener(this);
        ll_selectprovince.setOnClickListener(this);
        // The add-image button only reveals the second row of photo slots; it does not open a
        // picker.
        iv_addimg.setOnClickListener(this);

    }

    /**
     * 填充视图
     */
    private void initData() {
        // Text fields are filled from the record. Each non-empty photo name marks its slot and
        // loads the server image, so imgNum starts at the number of stored photos.
        tv_area.setText(jiaMengHeZuo.getDizhi());
        et_company.setText(jiaMengHeZuo.getCompany());
        et_linkname.setText(jiaMengHeZuo.getLinkname());
        et_mobile.setText(jiaMengHeZuo.getMobile());
        if (!StringUtils.isEmpty(jiaMengHeZuo.getXmimg1())) {
            markImg(1);
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + jiaMengHeZuo.getXmimg1(), xmimg1);
        }
        if (!StringUtils.isEmpty(jiaMengHeZuo.getXmimg2())) {
            markImg(2);
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + jiaMengHeZuo.getXmimg2(), xmimg2);
        }
        if (!StringUtils.isEmpty(jiaMengHeZuo.getXmimg3())) {
            markImg(3);
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + jiaMengHeZuo.getXmimg3(), xmimg3);
        }
        if (!StringUtils.isEmpty(jiaMengHeZuo.getXmimg4())) {
            markImg(4);
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + jiaMengHeZuo.getXmimg4(), xmimg4);
        }
        if (!StringUtils.isEmpty(jiaMengHeZuo.getXmimg5())) {
            markImg(5);
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + jiaMengHeZuo.getXmimg5(), xmimg5);
        }
        if (!StringUtils.isEmpty(jiaMengHeZuo.getXmimg6())) {
            markImg(6);
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + jiaMengHeZuo.getXmimg6(), xmimg6);
        }
        if (!StringUtils.isEmpty(jiaMengHeZuo.getXmimg7())) {
            markImg(7);
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + jiaMengHeZuo.getXmimg7(), xmimg7);
        }
        if (!StringUtils.isEmpty(jiaMengHeZuo.getXmimg8())) {
            markImg(8);
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/jiameng/" + jiaMengHeZuo.getXmimg8(), xmimg8);
        }

    }

    /**
     * 记录已有图片的位置
     */
    private void markImg(int slot) {
        // Marking is idempotent: only the first mark of a slot increments imgNum.
        if (!imgSlots[slot]) {
            imgSlots[slot] = true;
            imgNum++;
        }
    }

    @Override
    protected void onFailure(String error, int errorType, int method) {
        // Load and submit failures both surface the error text as a toast.
        if (method == 1 || method == 2) {
            showToast(error);
        }
    }

    @Override
    protected void onSuccess(String info, String error, int method) {
        switch (method) {
            case 1:
                // The parsed list is indexed by pisition; if parsing yields null, the form stays
                // hidden.
                JiaMengHeZuoList mHeZuoList = JsonParser.getInstance().fromJson(info, JiaMengHeZuoList.class);
                if (mHeZuoList != null) {
                    jiaMengHeZuo = mHeZuoList.getList().get(pisition);
                    initData();
                    sc_container.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // The submit succeeded; the form keeps its current values.
                showToast("修改成功");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent, e.g. from a cancelled screen, is ignored before any request code
        // is checked.
        if (data == null) {
            return;
        }
        //所在地区
        if (requestCode == 1) {
            //获取返回值
            Bundle b = data.getExtras();
            // Request code 1 is the area picker started in onClick.
            areaName = b.getString("areaName");
            areaID = b.getStringArrayList("areaID");
            //所在地区
            tv_area.setText(areaName);
            // If the picker returns a name without IDs, the flag drops back to false and checkInfo
            // sends the record's stored codes with the new name.
            provinceChanage = areaID != null;
        }

        // Codes 99 and 100 are handled as image-picker results; ImageUtil turns the result into a
        // File, or null.
        if (requestCode == 99 || requestCode == 100) {
            //获取图片
            File file = ImageUtil.handleImageResult4Fragment(getActivity(), requestCode, data, 400);
            if (file != null) {
                // The decoded bitmap is only a preview; the file itself goes into fileParams for
                // upload.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                // Only the branch matching the slot tapped last runs; the picked file is lost if
                // index is still 0.
                if (index == 1) {
                    //添加图片
                    fileParams.put("xmimg1", file);
                    //修改显示图像
                    xmimg1.setImageBitmap(bitmap);
                    markImg(1);
                }
                if (index == 2) {
                    //添加图片
                    fileParams.put("xmimg2", file);
                    //修改显示图像
                    xmimg2.setImageBitmap(bitmap);
                    markImg(2);
                }
                if (index == 3) {
                    //添加图片
                    fileParams.put("xmimg3", file);
                    //修改显示图像
                    xmimg3.setImageBitmap(bitmap);
                    markImg(3);
                }
                if (index == 4) {
                    //添加图片
                    fileParams.put("xmimg4", file);
                    //修改显示图像
                    xmimg4.setImageBitmap(bitmap);
                    markImg(4);
                }
                if (index == 5) {
                    //添加图片
                    fileParams.put("xmimg5", file);
                    //修改显示图像
                    xmimg5.setImageBitmap(bitmap);
                    markImg(5);
                }
                if (index == 6) {
                    //添加图片
                    fileParams.put("xmimg6", file);
                    //修改显示图像
                    xmimg6.setImageBitmap(bitmap);
                    markImg(6);
                }
                if (index == 7) {
                    //添加图片
                    fileParams.put("xmimg7", file);
                    //修改显示图像
                    xmimg7.setImageBitmap(bitmap);
                    markImg(7);
                }
                if (index == 8) {
                    //添加图片
                    fileParams.put("xmimg8", file);
                    //修改显示图像
                    xmimg8.setImageBitmap(bitmap);
                    markImg(8);
                }
            }

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Nothing is sent unless checkInfo has validated the form and refilled params1.
                if (checkInfo()) {
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", params1, fileParams, "建设加盟- 修改 - 提交", 2);
                }
                break;
            case R.id.xmimg1:
                // index must be set before the picker opens, because the result comes back later
                // in onActivityResult.
                index = 1;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.xmimg2:
                index = 2;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.xmimg3:
                index = 3;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.xmimg4:
                index = 4;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.xmimg5:
                index = 5;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.xmimg6:
                index = 6;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.xmimg7:
                index = 7;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.xmimg8:
                index = 8;
                ImageUtil.showImagePickerFromFragment(this);
                break;
            case R.id.iv_addimg:
                // Swaps the add button for the second row of photo slots.
                ll_addimg.setVisibility(View.GONE);
                ll_secondimgs.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_selectprovince:
                //弹出地区选择界面
                Intent area = new Intent(getActivity(), XuanZeDiQuAc.class);
                // Request code 1 matches the area branch in onActivityResult.
                startActivityForResult(area, 1);
                break;
            default:
                break;
        }
    }

}
