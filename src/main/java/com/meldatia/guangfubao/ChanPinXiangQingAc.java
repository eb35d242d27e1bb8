/*
 * Shows a product's details: series, type, price and model text, a banner of product photos, up to
 * fourteen content images and a row of up to three model buttons. onCreate copies fields from the
 * GuangFuHui passed as the bean extra, shows them, and calls loadProduct. Each reply arrives in
 * onSuccess2 with type 1, which writes the server fields back into the same product object,
 * refreshes the texts, banner and content images, and collects model names. Tapping a model button
 * changes the model field and calls loadProduct again, so series and model are the shared state
 * that every request and share link is built from.
 */
package com.meldatia.guangfubao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.entity.ShareObj;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.ShareUtil;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.banner.BannerLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChanPinXiangQingAc extends BaseActivity {


    private ImageView image1, image2, image3, image4, image5, image6, image7, image9,
            image10, image11, image12, image13, image14, image15;
    private LinearLayout modelContainer;
    /**
     * Comes from the intent and is updated in place by every successful reply, so it ends up
     * holding the latest server values.
     */
    private GuangFuHui product;
    private TextView seriesText, typeText, priceText, modelText;
    private String series, model, price, type;
    private BannerLayout banner;
    private ArrayList<String> imageUrls;
    private ImageView shareIcon, myCenterIcon;
    private String productId;
    /**
     * Grows with every reply, because names are appended and never removed; the button panel reads
     * it by index.
     */
    private List<String> modelList = new ArrayList<>();
    /**
     * Stays true until the first reply has built or hidden the model panel; later replies leave
     * the panel as it is.
     */
    private boolean firstLoad = true;

    /**
     * Content image views in on-screen order; the i-th entry of productcontentwap is shown in the
     * i-th view.
     */
    ArrayList<ImageView> contentImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ac_chanpinxiangqing);
        // The bean extra is required: its fields are read right away, so a missing extra ends
        // onCreate with a NullPointerException.
        product = (GuangFuHui) getIntent().getSerializableExtra("bean");
        series = product.getModel();
        model = product.getModel1();
        price = product.getPrice();
        type = product.getType();
        product.getFlag();
        Integer.valueOf(product.getNum()).intValue();
        // When the bean carries a productid, it is copied into pid, the id field that a reply
        // later overwrites.
        productId = product.getProductid();
        if (productId != null) {
            product.setPid(productId);
        }
        // initView runs after the fields are read because it writes them into the title and the
        // text views.
        initView();
        loadProduct(series, model);
    }

    private LinearLayout createModelButtons(final List<String> modelList) {
        final List<TextView> textViews = new ArrayList<>();
        // At most three models get buttons; e.g. five names give three buttons and two separators,
        // and one name gives a single button with no separator.
        int number = 3;
        if (modelList.size() < 3) {
            number = modelList.size();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every button gets the same weight, so the buttons split the row width equally, while
        // separators take only their own width.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, number);
        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout modelPanel = new LinearLayout(this);
        modelPanel.setBackgroundResource(R.drawable.ll_model1_cpxq_shape);
        for (int i = 0; i < number; i++) {
            TextView textView = new TextView(this);
            textView.setText(modelList.get(i));
            textView.setLayoutParams(textParams);
            textView.setSingleLine(true);
            // The button matching the current model starts highlighted in orange; the others are
            // black.
            int color = modelList.get(i).equals(model)
                    ? Color.parseColor("#F55020")
                    : Color.parseColor("#000000");
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            // The tag holds the button's index in modelList. The click handler uses it to pick the
            // model and to know which button stays orange.
            textView.setTag(i);
            modelPanel.addView(textView);
            textViews.add(textView);
            if (i != number - 1) {
                TextView splitLine = new TextView(this);
                splitLine.setLayoutParams(splitParams);
                splitLine.setText("|");
                splitLine.setTextColor(Color.parseColor("#F55020"));
                splitLine.setGravity(Gravity.CENTER);
                splitLine.setLines(1);
                splitLine.setEllipsize(TextUtils.TruncateAt.END);
                modelPanel.addView(splitLine);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View textView2) {
                    TextView textView = (TextView) textView2;
                    // Index into modelList; because replies only append, indexes 0 to 2 keep
                    // naming the same models.
                    int position = (int) textView.getTag();
                    textView.setTextColor(Color.parseColor("#F55020"));
                    for (int j = 0; j < textViews.size(); j++) {
                        TextView anotherView = textViews.get(j);
                        if (j != position) {
                            anotherView.setTextColor(Color.parseColor("#000000"));
                        }
                    }
                    // The field is updated before loading, so the share link and the title set in
                    // onSuccess2 follow the tapped button.
                    model = modelList.get(position);
                    loadProduct(series, model);

                }
            });
        }
        modelPanel.setPadding(20, 20, 20, 20);
        modelPanel.setLayoutParams(layoutParams);
        return modelPanel;
    }


    private void loadProduct(String series, String model) {
        params.clear();
        // series goes out as model and the chosen model as model1, the same field names the reply
        // uses.
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("model", series);
        params.put("model1", model);
        requestPostWithType("http://203.0.113.10/app/merchant_11_17/productdetail?s=s", params, "获取产品详情", 1);

    }

    private void initView() {
        // The title falls back to the series when the product has no model.
        setActionBarTitleText(this, TextUtils.isEmpty(model) ? series : model);
        bindBackButton(this);
        banner = (BannerLayout) findViewById(R.id.banner);
        image1 = (ImageView) findViewById(R.id.iv1);
        image2 = (ImageView) findViewById(R.id.iv2);
        image3 = (ImageView) findViewById(R.id.iv3);
        image4 = (ImageView) findViewById(R.id.iv4);
        image5 = (ImageView) findViewById(R.id.iv5);
        image6 = (ImageView) findViewById(R.id.iv6);
        image7 = (ImageView) findViewById(R.id.iv7);
        ImageView image8 = (ImageView) findViewById(R.id.iv8);
        image9 = (ImageView) findViewById(R.id.iv9);
        image10 = (ImageView) findViewById(R.id.iv10);
        image11 = (ImageView) findViewById(R.id.iv11);
        image12 = (ImageView) findViewById(R.id.iv12);
        image13 = (ImageView) findViewById(R.id.iv13);
        image14 = (ImageView) findViewById(R.id.iv14);
        image15 = (ImageView) findViewById(R.id.iv15);
        contentImages.add(image1);
        contentImages.add(image2);
        contentImages.add(image3);
        contentImages.add(image4);
        contentImages.add(image5);
        contentImages.add(image6);
        contentImages.add(image7);
        contentImages.add(image9);
        contentImages.add(image10);
        contentImages.add(image11);
        contentImages.add(image12);
        contentImages.add(image13);
        contentImages.add(image14);
        contentImages.add(image15);

        // The top-right image serves as the share button; it and the personal-center icon both
        // route to this activity's onClick.
        shareIcon = (ImageView) findViewById(R.id.img_open_popupmenu);
        shareIcon.setImageResource(R.drawable.share_orangle);
        shareIcon.setOnClickListener(this);
        myCenterIcon = (ImageView) findViewById(R.id.iv_grzx_gfh_cpxq);

        LinearLayout productInfoLayout = (LinearLayout) findViewById(R.id.ll_cpjs_gfh_cpxq);
        modelContainer = (LinearLayout) findViewById(R.id.ll_model1_cpxq);
        seriesText = (TextView) findViewById(R.id.tv_xilie_gfh_cpxq);
        typeText = (TextView) findViewById(R.id.tv_leixing_gfh_cpxq);
        priceText = (TextView) findViewById(R.id.tv_jiage_gfh_cpxq);
        modelText = (TextView) findViewById(R.id.tv_xinghao_gfh_cpxq);

        myCenterIcon.setOnClickListener(this);
        seriesText.setText(series);
        typeText.setText(type);
        priceText.setText(price);
        modelText.setText(model);
    }

    /**
     * BannerLayout receives full URLs. onSuccess2 calls this only when at least one image came
     * back, so an empty image list leaves the earlier banner in place.
     */
    private void showBanner(ArrayList<String> imageUrls) {
        banner.setData(imageUrls);
    }

    /***
     * 成功时获取的数据转换为模型类
     *
     * @param result
     */
    @Override
    protected void onSuccess2(String result, String msg, int type) {
        super.onSuccess2(result, msg, type);
        if (type == 1) {
            try {
                // The title switches to the model only once a reply arrives, and it stays the
                // series when model is empty.
                if (!TextUtils.isEmpty(model)) {
                    setActionBarTitleText(this, model);
                }
                JSONObject jsonObject = new JSONObject(result);
                // getString and getJSONArray throw JSONException for any missing key, which skips
                // every later step and shows the failure toast.
                JSONObject productObject = jsonObject.getJSONObject("thisproduct");
                product.setPid(productObject.getString("id"));
                product.setModel1(productObject.getString("model1"));
                product.setCid(productObject.getString("cid"));
                product.setProvince(productObject.getString("province"));
                product.setType(productObject.getString("type"));
                product.setContent(productObject.getString("content"));
                product.setPrice(productObject.getString("price"));
                product.setModel(productObject.getString("model"));
                product.setContent1(productObject.getString("content1"));

                seriesText.setText(productObject.getString("model"));
                typeText.setText(productObject.getString("type"));
                priceText.setText(productObject.getString("price"));
                modelText.setText(productObject.getString("model1"));

                JSONArray imagesArray = jsonObject.getJSONArray("thisimage");
                imageUrls = new ArrayList<>();
                for (int i = 0; i < imagesArray.length(); i++) {
                    JSONObject imageObject = imagesArray.getJSONObject(i);
                    // Image names are relative, so each is prefixed with the product upload path;
                    // only the first name is stored on the product.
                    String image = "http://203.0.113.10/upload/product/" + imageObject.getString("imagename");
                    imageUrls.add(image);
                    if (i == 0) {
                        product.setImagename(imagesArray.getJSONObject(0).getString("imagename"));
                    }
                }
                if (imageUrls.size() != 0) {
                    showBanner(imageUrls);
                }
                JSONArray contentArray = jsonObject.getJSONArray("productcontentwap");
                // The loop stops at whichever is shorter: content entries beyond fourteen are
                // ignored, and views past the end of the reply keep what they showed.
                for (int i = 0; i < contentArray.length() && i < contentImages.size(); i++) {
                    final ImageView imageView = contentImages.get(i);
                    JSONObject contentObject = contentArray.getJSONObject(i);
                    String imgName = contentObject.getString("contentimage");
                    String imgUrl = "http://203.0.113.10/upload/productcontentwap/" + imgName;

                    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .build();
                    ImageLoader.getInstance().displayImage(imgUrl, imageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @SuppressLint("NewApi")
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            float screenWidth = displayMetrics.widthPixels;
                            float imageHeight = bitmap.getHeight();
                            float imageWidth = bitmap.getWidth();
                            // Sets the view to full screen width with the bitmap's aspect ratio;
                            // e.g. a 1080-pixel screen and a 750 by 1500 bitmap give 1500 / 750 ×
                            // 1080 = 2160 pixels high.
                            float viewHeight = imageHeight / imageWidth * screenWidth;
                            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) screenWidth, (int) viewHeight));
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }


                JSONArray shouCangArray = jsonObject.getJSONArray("shoucangType");
                JSONArray shoppingTypeArray = jsonObject.getJSONArray("shoppingType");
                JSONArray thisModelArray = jsonObject.getJSONArray("thismodel");
                for (int i = 0; i < thisModelArray.length(); i++) {
                    JSONObject modelObject = thisModelArray.getJSONObject(i);
                    // Entries with an empty model1 are skipped, so the list holds only names that
                    // can label a button.
                    if (!TextUtils.isEmpty(modelObject.getString("model1"))) {
                        modelList.add(modelObject.getString("model1"));
                    }

                }
                // Only the first reply builds the panel; when there are no model names, the
                // container is hidden instead.
                if (firstLoad) {
                    if (modelList.size() == 0) {
                        modelContainer.setVisibility(View.GONE);
                    } else {
                        LinearLayout modelPanel = createModelButtons(modelList);
                        modelContainer.addView(modelPanel);
                    }
                    firstLoad = false;
                }
            } catch (JSONException e) {
                // A parse failure only toasts; fields set before the failing key keep their new
                // values, and the rest keep their old ones.
                showToast("初始化失败");
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        // Shows a one-item sheet whose item opens BindMobileAc.
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.createDialog();
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int position) {
                openActivity(BindMobileAc.class);
            }
        });
        actionSheet.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_open_popupmenu:
                // The share link and text are built from the current series and model, so they
                // follow the last model button tapped.
                ShareObj shareObj = new ShareObj();
                shareObj.setTitle("光伏汇产品信息");
                shareObj.setTitleUrl("http://203.0.113.10/merchant/productdetail?model="+ series +"&model1="+ model);
                shareObj.setText("产品类型 : "+ type +"  产品系列  : "+ series +"  产品型号 : "+ model);
                shareObj.setUrl("http://203.0.113.10/merchant/productdetail?model="+ series +"&model1="+ model);
                shareObj.setImageUrl("http://203.0.113.10/static/wapimages/guangfubaofenxiang.png");
                ShareUtil.share(this, shareObj, true);
                break;
            case R.id.iv_grzx_gfh_cpxq:
                Class jumpClass;
                // When MyApp.isChannelAllowed() is true, sessionMode is set to 4 before MainAc
                // opens; otherwise LoginAc opens.
                if (MyApp.isChannelAllowed()) {
                    MyApp.sessionMode = 4;
                    jumpClass = MainAc.class;
                } else {
                    jumpClass = LoginAc.class;
                }
                openActivity(jumpClass);
                break;
        }
    }
}
