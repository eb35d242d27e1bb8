/*
 * Collects a maintenance record for one reminder and uploads it together with photos. The
 * launching intent supplies the reminder id, fault type, title and, optionally, an existing record
 * id. initViews fills in the station name and wires up a result picker and a commit button. Commit
 * runs checkInput, then submitRecord, which compresses the picked images through getImageFiles and
 * posts the text fields plus files under request code 0X111. When that code comes back, onSuccess2
 * shows the server message and closes the screen.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.StringSelectorDialog;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.UiUtil;
import com.meldatia.view.picture.PictureView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RemindStationAc extends BaseActivity {

    private TextView commitView;
    private TextView stationNameView;
    private TextView resultView;
    private EditText contentEdit;
    private PictureView pictureView;

    /**
     * Created lazily on the first tap of the result field and reused after that, together with
     * resultOptions loaded from the question_result string array.
     */
    private StringSelectorDialog resultDialog;
    private List<String> resultOptions;

    /**
     * Extras from the launching intent. recordId stays null unless the caller passed "rid"; when
     * it is present, submitRecord adds the rid parameter and switches to the second upload
     * endpoint.
     */
    private String remindId;
    private String remindTitle;
    private String faultType;
    private String recordId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering by request code, so PictureView can receive
        // the images it asked for.
        pictureView.onPictureResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_remind_layout);
        initViews();
    }

    @Override
    protected void onSuccess2(String data, String msg, int what) {
        super.onSuccess2(data, msg, what);
        // 0X111 is the request code submitRecord uses, so only a completed upload closes the
        // activity.
        if (what == 0X111) {
            showToast(msg);
            finish();
        }
    }

    private void initViews() {
        // The bundle is used without a null check, so the caller must pass extras; "id", "type"
        // and "title" are read unconditionally and may be null.
        Bundle bundle = getIntent().getExtras();
        remindId = bundle.getString("id");
        faultType = bundle.getString("type");
        remindTitle = bundle.getString("title");
        if (bundle.containsKey("rid")) {
            recordId = bundle.getString("rid");
        }

        setActionBarTitleText(this, "运维记录");
        bindBackButton(this);
        commitView = (TextView) findViewById(R.id.tv_commit);
        pictureView = (PictureView) findViewById(R.id.pv_picture);

        //电站名称
        View addStationNameView = findViewById(R.id.in_add_station_name);
        TextView currentSiteTitleView = (TextView) addStationNameView
                .findViewById(R.id.tv_remind_title);
        currentSiteTitleView.setTextColor(getResources().getColor(
                R.color.text_color_black));
        currentSiteTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.app_small_text_size));
        stationNameView = (TextView) addStationNameView
                .findViewById(R.id.tv_remind_content);
        stationNameView.setTextColor(getResources().getColor(
                R.color.text_color_black));
        stationNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.app_normal_text_size));
        currentSiteTitleView.setText("电站名称：");
        // With an empty title, the content view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(remindTitle)) {
            stationNameView.setText(remindTitle);
        }

        //处理事项
        View addStationManageView = findViewById(R.id.in_add_station_manage);
        TextView matterTitleView = (TextView) addStationManageView.findViewById(R.id.tv_dianzhan_add_title);
        contentEdit = (EditText) addStationManageView.findViewById(R.id.et_dianzhan_add_content);
        TextView matterContentView = (TextView) addStationManageView.findViewById(R.id.tv_right);
        matterTitleView.setText("处理事项：");
        matterContentView.setVisibility(View.VISIBLE);
        // Gives the content editor a minimum height of 100 dp, converted to pixels for the screen
        // density.
        contentEdit.setMinHeight(UiUtil.dpToPx(100, this));

        /*处理结果*/
        View addDealResultView = findViewById(R.id.in_add_deal_result);
        TextView resultTitleView = (TextView) addDealResultView
                .findViewById(R.id.tv_company_add_title);
        resultView = (TextView) addDealResultView
                .findViewById(R.id.tv_company_add_content);
        TextView dealResultView = (TextView) addDealResultView
                .findViewById(R.id.tv_ring);
        resultTitleView.setText("处理结果：");
        resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResultDialog();
            }
        });

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload starts only when every check passes; checkInput shows its own toast
                // when one fails.
                if (checkInput()) {
                    submitRecord();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: empty content, content
     * of 250 or more characters, no result chosen, no picture. For example, 249 characters pass
     * and 250 are rejected.
     */
    private boolean checkInput() {
        String msg = null;
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            msg = "请输入处理事项";
        } else if (contentEdit.getText().toString().length() >= 250) {
            msg = "处理事项字数过多";
        } else if (TextUtils.isEmpty(resultView.getText().toString())) {
            msg = "请选择处理结果";
        } else if (pictureView.getData() == null || pictureView.getData().size() == 0) {
            msg = "请上传检测图片";
        }
        if (msg == null) {
            return true;
        }

        showToast(msg);
        return false;
    }

    /*处理结果选择框*/
    private void showResultDialog() {
        if (resultDialog == null) {
            resultOptions = Arrays.asList(getResources().getStringArray(
                    R.array.question_result));

            resultDialog = new StringSelectorDialog(this);
            resultDialog.setListener(new StringSelectorDialog.StringItemListener() {
                @Override
                public void onItemSelected(int position) {
                    resultView.setText(resultOptions.get(position));
                    // submitRecord sends this tag as the result, not the displayed text: the first
                    // option maps to "0" and every other option to "1".
                    resultView.setTag(position == 0 ? "0" : "1");
                    resultDialog.dismiss();
                }
            });
        }
        // show is skipped when the dialog is already visible, and setItems runs after show on
        // every open.
        if (!resultDialog.isShowing()) {
            resultDialog.show();
        }
        resultDialog.setItems(resultOptions);
    }

    /*提交运维记录*/
    private void submitRecord() {
        HashMap<String, File> files = getImageFiles();
        if (files == null) files = new HashMap<>();
        // params is an inherited field reused by every request, so it is cleared first to stop
        // earlier values leaking into this upload.
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("pid", remindId);
        if (!TextUtils.isEmpty(recordId)) {
            params.put("rid", recordId);
        }
        params.put("fault", faultType);
        // The cast relies on the tag set by the result dialog. The same selection sets both the
        // text checked by checkInput and this tag.
        params.put("result", (String) resultView.getTag());
        params.put("content", contentEdit.getText().toString());

        String url = "http://203.0.113.10/app/sremind/record/";
        if (!TextUtils.isEmpty(recordId)) {
            url = "http://203.0.113.10/app/userSremind/record/";
        }
        sendRequestWithFiles(url, params, files, "获取结果问题", 0X111);
    }

    /*获取检测图片文件集*/
    private HashMap<String, File> getImageFiles() {
        HashMap<String, File> files = new HashMap<>();
        // Files are keyed by their position in the picture list, and any compressed file that does
        // not exist is skipped. For example, if the second of three is missing, the keys are
        // imgname1 and imgname3.
        for (int i = 0, length = pictureView.getData().size(); i < length; i++) {
            // Each picked path is compressed first, and the file at the returned path is what gets
            // uploaded.
            String path = ImageUtil.compressImageFile(getApplicationContext(), (String) pictureView.getData().get(i));
            File file = new File(path);
            if (file.exists()) {
                files.put("imgname" + (i + 1), file);
            }
        }
        return files;
    }
}
