/*
 * Collects an after-sales request for one order. It loads the order's details for display, lets
 * the user attach up to two photos from the camera or gallery, and uploads the text and photos
 * together. Callers launch it through start, whose id, status and create extras become orderId,
 * orderType and createTime. Request 278 fetches and binds the order; request 279 posts the
 * application with its files and closes the screen on success. imagePaths is the shared list of
 * chosen photos that the picker, the remove buttons, refreshImages and the upload all read or
 * change.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.SubscriptionEntity;
import com.meldatia.tool.BitmapUtil;
import com.meldatia.tool.DateUtil;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.SpanUtil;
import com.meldatia.view.ActionSheet;

import app.user.PreferenceStore.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCustomerActivity extends BaseActivity {

    private TextView nameView;
    private TextView telView;
    private TextView addressView;
    private TextView tipView;
    private ImageView stationView;
    private TextView endDesView;
    private TextView endNameView;
    private TextView endLimitView;
    private TextView commitView;
    private EditText contentEdit;
    private ImageView photoView;
    private RelativeLayout image1Layout;
    private ImageView image1View;
    private ImageView cancel1View;
    private RelativeLayout image2Layout;
    private ImageView image2View;
    private ImageView cancel2View;
    /**
     * File the camera writes its shot to. It is saved in onSaveInstanceState and restored in
     * onCreate, so the result for request 100 can still find it if the activity is recreated while
     * the camera app is in front.
     */
    private String photoPath;
    /**
     * Chosen photo paths in display order, at most two: index 0 fills image1 and index 1 fills
     * image2.
     */
    private List<String> imagePaths;
    private SubscriptionEntity order;
    private String orderId;
    private String orderType;
    private String createTime;

    /**
     * Sends a multipart POST with the text fields plus one compressed file per chosen photo;
     * onClick has already checked that the content is not empty.
     */
    private void submitApply() {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("orderId", orderId);
        params.put("orderType", orderType);
        params.put("content", contentEdit.getText().toString());
        HashMap<String, File> files = new HashMap<>();
        addApplyImages(files);
        sendRequestWithFiles("http://203.0.113.10/app/yuyuepower/orderApply/", params, files, "申请售后", 279);
    }

    private void loadOrderDetail() {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("orderId", orderId);
        params.put("orderType", orderType);
        requestPostWithType("http://203.0.113.10/app/yuyuepower/getOrderDetail/", params, "获取确认订单数据", 278);
    }

    /**
     * Keys follow list position, so photos become applyimage1 and applyimage2. A compressed file
     * that does not exist is skipped and leaves a gap: for example, only applyimage2 is sent.
     */
    private void addApplyImages(HashMap<String, File> params) {
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = ImageUtil.compressImageFile(getApplicationContext(), imagePaths.get(i));
            File file = new File(path);
            if (file.exists()) {
                params.put("applyimage" + (i + 1), file);
            }
        }
    }

    private void initView() {
        orderId = getIntent().getStringExtra("id");
        orderType = getIntent().getStringExtra("status");
        createTime = getIntent().getStringExtra("create");
        bindBackButton(this);
        setActionBarTitleText(this, "申请售后");
        // With no order id the method stops here. No views are bound, no listeners are set and no
        // order is requested, so only the title and back button work.
        if (TextUtils.isEmpty(orderId)) return;
        ImageView toolbarImg = (ImageView) findViewById(R.id.img_open_popupmenu);
        toolbarImg.setImageResource(R.drawable.luck_tel);
        toolbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400 555 0100")));
            }
        });
        nameView = (TextView) findViewById(R.id.tv_link_name);
        telView = (TextView) findViewById(R.id.tv_link_tel);
        addressView = (TextView) findViewById(R.id.tv_link_address);
        tipView = (TextView) findViewById(R.id.tv_tip);
        stationView = (ImageView) findViewById(R.id.iv_station);
        endDesView = (TextView) findViewById(R.id.tv_order_end_des);
        endNameView = (TextView) findViewById(R.id.tv_order_end_name);
        endLimitView = (TextView) findViewById(R.id.tv_order_end_limit);
        commitView = (TextView) findViewById(R.id.tv_commit_customer);
        contentEdit = (EditText) findViewById(R.id.edit_question_content);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        image1Layout = (RelativeLayout) findViewById(R.id.rl_iamge1);
        image2Layout = (RelativeLayout) findViewById(R.id.rl_iamge2);
        image1View = (ImageView) findViewById(R.id.iv_image1);
        image2View = (ImageView) findViewById(R.id.iv_image2);
        cancel1View = (ImageView) findViewById(R.id.iv_cancel1);
        cancel2View = (ImageView) findViewById(R.id.iv_cancel2);
        commitView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        cancel1View.setOnClickListener(this);
        cancel2View.setOnClickListener(this);
        // Created before the detail request, and only on this path, which is also the only one
        // that sets the photo listeners.
        imagePaths = new ArrayList<>();
        loadOrderDetail();
    }

    private void bindOrder() {
        nameView.setText(order.getName());
        telView.setText(order.getMobile());
        addressView.setText(order.getAddress());
        tipView.setText("售后说明：\n" + order.getContent());
        // The station picture is always the bundled default drawable, which also serves as the
        // error and placeholder image.
        DrawableTypeRequest imageRequest = Glide.with(this).load(R.drawable.order_default_bg);
        imageRequest.centerCrop();
        imageRequest.error(R.drawable.order_default_bg);
        imageRequest.placeholder(R.drawable.order_default_bg);
        imageRequest.into(stationView);
        endDesView.setText(order.getTitle());
        endNameView.setText(buildPriceText());
        // Remaining service days out of 365, floored at zero. If DateUtil.daysSince(createTime)
        // returns 100, the label shows 265; for 400, the difference is -35 and shows as 0.
        long diff = 365L - DateUtil.daysSince(createTime);
        endLimitView.setText("维修服务：" + (diff > 0L ? diff : 0L) + "天");
    }

    /**
     * Shows one image slot per chosen path: none hides both layouts, one shows only the first, and
     * two show both.
     */
    private void refreshImages() {
        if (imagePaths.size() == 0) {
            image1Layout.setVisibility(View.GONE);
            image2Layout.setVisibility(View.GONE);
            return;
        }
        if (imagePaths.size() == 1) {
            image1Layout.setVisibility(View.VISIBLE);
            image2Layout.setVisibility(View.GONE);
            DrawableTypeRequest request = Glide.with(this).load(imagePaths.get(0));
            request.error(R.drawable.image_error);
            request.placeholder(R.drawable.image_loading);
            request.into(image1View);
        } else if (imagePaths.size() == 2) {
            image1Layout.setVisibility(View.VISIBLE);
            image2Layout.setVisibility(View.VISIBLE);
            DrawableTypeRequest request1 = Glide.with(this).load(imagePaths.get(0));
            request1.error(R.drawable.image_error);
            request1.placeholder(R.drawable.image_loading);
            request1.into(image1View);
            DrawableTypeRequest request2 = Glide.with(this).load(imagePaths.get(1));
            request2.error(R.drawable.image_error);
            request2.placeholder(R.drawable.image_loading);
            request2.into(image2View);
        }
    }

    public static void start(Context context, String id, String status, String create) {
        Intent starter = new Intent(context, OrderCustomerActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("status", status);
        starter.putExtra("create", create);
        context.startActivity(starter);
    }

    @Override
    protected void onSuccess2(String response, String msg, int requestId) {
        super.onSuccess2(response, msg, requestId);
        if (requestId == 278) {
            // The whole response of request 278 is mapped to SubscriptionEntity before its fields
            // are shown.
            order = JsonParser.getInstance().fromJsonClass(response, SubscriptionEntity.class);
            bindOrder();
        } else if (requestId == 279) {
            showToast("售后信息已提交，请等待！");
            finish();
        }
    }

    /**
     * Price part in red, then capacity part in black: price 0.5 and capacity 3000 give "0.5元/瓦 x
     * 3000瓦".
     */
    public SpannableStringBuilder buildPriceText() {
        SpanUtil.SpanBuilder spanBuilder = SpanUtil.createSpanBuilder();
        spanBuilder.appendColor(order.getPrice() + "元/瓦", getResources().getColor(R.color.text_FF0000));
        spanBuilder.appendColor(" x " + order.getCapacity() + "瓦", getResources().getColor(R.color.text_000000));
        return spanBuilder.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 is the gallery pick. The returned content Uri is resolved to a file path,
        // which is kept only if that file exists.
        if (requestCode == 99) {
            if (data == null) return;
            String path = ImageUtil.getFilePath(this, data.getData());
            if (TextUtils.isEmpty(path) || !new File(path).exists()) return;
            imagePaths.add(path);
        } else if (requestCode == 100) {
            if (TextUtils.isEmpty(photoPath) || !new File(photoPath).exists()) return;
            imagePaths.add(photoPath);
        } else return;
        refreshImages();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit_customer:
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) submitApply();
                else showToast("请输入投诉建议");
                break;
            case R.id.iv_photo:
                // Limits attachments to two; tapping again does nothing.
                if (imagePaths.size() >= 2) return;
                ActionSheet sheet = new ActionSheet(this);
                sheet.createDialog();
                sheet.addItem("拍照", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Names the file after the current time in milliseconds under external
                        // storage and passes its file Uri to the camera as EXTRA_OUTPUT, so the
                        // picture is written there instead of being returned in the intent.
                        photoPath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                        startActivityForResult(intent, 100);
                    }
                });
                sheet.addItem("从手机相册选择", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Without storage permission, the gallery item does nothing and shows no
                        // message.
                        if (!BitmapUtil.hasStoragePermission()) return;
                        Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT);
                        photoPicker.addCategory(Intent.CATEGORY_OPENABLE);
                        photoPicker.setType("image/*");
                        startActivityForResult(photoPicker, 99);
                    }
                });
                sheet.show();
                break;
            case R.id.iv_cancel1:
                if (imagePaths.size() == 0) return;
                // Removing the first photo shifts the second to index 0, so after the refresh it
                // moves into the first slot.
                imagePaths.remove(0);
                refreshImages();
                break;
            case R.id.iv_cancel2:
                // Needs two photos; with one or none there is no second slot to clear.
                if (imagePaths.size() <= 1) return;
                imagePaths.remove(1);
                refreshImages();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before initView so that a pending camera result can still find its file.
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.ac_order_customer);
        initView();
    }
}
