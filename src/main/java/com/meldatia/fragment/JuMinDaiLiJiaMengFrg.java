/*
 * Loads the current user's records for the "hezuo_jmdljm" table and shows the one at the position
 * given to newInstance as an editable text form. It follows the same load, fill and submit cycle
 * as the other join form, but has no photo slots. onCreateView binds the views and sends request
 * 1. onSuccess fills the form from the selected record, and the submit button sends checkInfo's
 * params1 as request 2 without files.
 */
package com.meldatia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.common.util.StringUtils;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.JiaMengHeZuo;
import com.meldatia.entity.JiaMengHeZuoList;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.XuanZeDiQuAc;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 居民代理加盟
 */
public class JuMinDaiLiJiaMengFrg extends BaseFragment implements View.OnClickListener {

    private View view;
    private Button btn_submit;
    private LinearLayout ll_selectprovince;
    private TextView tv_area;
    private String areaName;
    /**
     * Codes from the area picker; checkInfo reads entries 0, 1 and 2 as province, city and area.
     */
    private ArrayList<String> areaID;
    /**
     * True only after the area picker returned a non-null areaID; this selects which codes
     * checkInfo sends.
     */
    private boolean provinceChanage;
    /**
     * Set only by a successful request 1, so checkInfo depends on the load having finished.
     */
    private JiaMengHeZuo jiaMengHeZuo;
    private EditText et_company;
    private EditText et_linkname, et_mobile;
    private String linkname;
    private String mobile;
    private String company;
    private ScrollView sc_container;
    /**
     * Index into the server list, taken from the "position" argument.
     */
    private int pisition;
    HashMap<String, String> jsonMap = new HashMap<>();
    private HashMap<String, String> params1 = new HashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is reused across calls, but initAllViews and loadList run each time, so the
        // form is refetched.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_jumindailijiameng, null);
        }
        initAllViews();
        loadList();

        return view;
    }

    /**
     * 校验输入并组装提交参数
     */
    private boolean checkInfo() {

        company = et_company.getText().toString().trim();
        areaName = tv_area.getText().toString();
        linkname = et_linkname.getText().toString().trim();
        mobile = et_mobile.getText().toString().trim();

        Bundle args = new Bundle();
        String message = "";
        //数据为空校验
        if (StringUtils.isEmpty(company)) {
            message = "公司名称不能为空！";
        } else if (StringUtils.isEmpty(linkname)) {
            message = "联系人不能为空！";
        } else if (StringUtils.isEmpty(mobile)) {
            message = "手机号不能为空！";
        } else {
            params1.put("uid", UserPrefs.getUserId());
            params1.put("table", "hezuo_jmdljm");
            params1.put("lanmu", "jiameng");
            params1.put("imgname1", "");
            // Both image name fields are empty because this form uploads no files.
            params1.put("imgname2", "");
            params1.put("id", jiaMengHeZuo.getId());
            // Picked codes replace the stored ones only after a picker result carried IDs.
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

            // The fields are sent as one JSON string under "alljson".
            JSONObject json = new JSONObject(jsonMap);
            params1.put("alljson", json.toString());
            return true;
        }
        //提示对话框
        args.putString("message", message);
        // Shown only on failure; the false return stops onClick from submitting.
        startActivityNoAnim(ReminderDialogBox.class, args);
        return false;
    }

    /**
     * 加载列表
     */
    private void loadList() {
        // Clears the shared params map before reuse; tag 1 routes the reply to the load branches.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("table", "hezuo_jmdljm");
        requestPostWithType("http://203.0.113.10/app/HZandJM11_17/selectbyuid", params, "获取居民代理加盟 信息", 1);
    }

    /**
     * Stores the position in the arguments, which initAllViews reads back.
     */
    public static JuMinDaiLiJiaMengFrg newInstance(int position) {
        JuMinDaiLiJiaMengFrg child = new JuMinDaiLiJiaMengFrg();
        Bundle args = new Bundle();
        args.putInt("position", position);
        child.setArguments(args);
        return child;
    }

    /**
     * 初始化
     */
    private void initAllViews() {

        // Read before the views are bound; onSuccess uses it to index the loaded list.
        pisition = getArguments().getInt("position");

        sc_container = (ScrollView) view.findViewById(R.id.sc_container);
        //加载视图
        et_company = (EditText) view.findViewById(R.id.et_company);
        et_linkname = (EditText) view.findViewById(R.id.et_linkname);
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        ll_selectprovince = (LinearLayout) view.findViewById(R.id.ll_selectprovince);
        tv_area = (TextView) view.findViewById(R.id.tv_area);

        btn_submit.setOnClickListener(this);
        ll_selectprovince.setOnClickListener(this);

    }

    /**
     * 填充视图
     */
    private void initData() {
        // Copies the record into the form; the area text is later sent back as "dizhi".
        tv_area.setText(jiaMengHeZuo.getDizhi());
        et_company.setText(jiaMengHeZuo.getCompany());
        et_linkname.setText(jiaMengHeZuo.getLinkname());
        et_mobile.setText(jiaMengHeZuo.getMobile());

    }

    @Override
    protected void onFailure(String error, int errorType, int method) {

        // Load and submit failures both show the error as a toast.
        if (method == 1 || method == 2) {
            showToast(error);
        }
    }

    @Override
    protected void onSuccess(String info, String error, int method) {

        switch (method) {
            case 1:
                //加载列表
                JiaMengHeZuoList mHeZuoList = JsonParser.getInstance().fromJson(info, JiaMengHeZuoList.class);
                // A null parse result leaves the container hidden; otherwise the entry at pisition
                // fills the form.
                if (mHeZuoList != null) {
                    //初始化数据
                    jiaMengHeZuo = mHeZuoList.getList().get(pisition);
                    //加载
                    initData();
                    sc_container.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                //修改返回
                showToast("修改成功");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent, e.g. from a cancelled picker, is ignored.
        if (data == null) {
            return;
        }
        //所在地区
        if (requestCode == 1) {
            //获取返回值
            Bundle b = data.getExtras();
            areaName = b.getString("areaName");
            areaID = b.getStringArrayList("areaID");
            //所在地区
            tv_area.setText(areaName);
            // A picker result without IDs resets the flag, so the stored codes are sent with the
            // newly shown name.
            provinceChanage = areaID != null;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (checkInfo()) {
                    // No files map is passed, since this form has no photos.
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", params1, null, "项目经理加盟 - 修改 - 提交", 2);
                }

                break;
            case R.id.ll_selectprovince:
                //弹出地区选择界面
                Intent area = new Intent(getActivity(),
                        XuanZeDiQuAc.class);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(area, 1);
                break;

            default:
                break;
        }
    }

}
