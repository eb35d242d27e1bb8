/*
 * Read-only detail page for one ZhaoBiaoInfo passed in the launching intent under "bean". The
 * image banner is built from whichever of the record's eight image names are non-null, and the
 * text labels are copied from its fields. The page offers two actions through the shared onClick:
 * a one-item share popup that builds a ShareObj from the record's id and project name, and a bid
 * button that either opens WoYaoTouBiaoAc with the record id or opens LoginAc.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ShareObj;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.ShareUtil;
import com.meldatia.view.PopupMenu;
import com.meldatia.view.banner.BannerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 招标详细信息 Activity
 *
 * @deprecated
 */
@Deprecated
public class ZhaoBiaoDetailPublicAc extends BaseActivity {
    // 项目名称
    private TextView tv_projectname;
    // 地址
    private TextView tv_dizhi;
    // 面积
    private TextView tv_acreage;
    // 房产证
    private TextView tv_roomcard;
    // 备案
    private TextView tv_beian;
    // 电气厂家
    private TextView tv_dianqi;
    // 分享弹出框
    private ImageView img_open_popupmenu;
    // 我要投标
    private Button btn_woyaotoubiao;
    // 招标信息
    private ZhaoBiaoInfo info;
    /**
     * Labels for the share popup. They are kept in a field so the item listener can echo the
     * picked label as the popup header, and they are rebuilt on each showSharePopup call.
     */
    private String[] programOptions;


    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_xszb);
        img_open_popupmenu = (ImageView) findViewById(R.id.img_open_popupmenu);
        // The activity itself is the click listener, and onClick tells the share icon and the bid
        // button apart by view id.
        img_open_popupmenu.setOnClickListener(this);
        tv_projectname = (TextView) findViewById(R.id.tv_projectname);
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        tv_acreage = (TextView) findViewById(R.id.tv_acreage);
        tv_roomcard = (TextView) findViewById(R.id.tv_roomcard);
        tv_beian = (TextView) findViewById(R.id.tv_beian);
        tv_dianqi = (TextView) findViewById(R.id.tv_dianqi);
        btn_woyaotoubiao = (Button) findViewById(R.id.btn_woyaotoubiao);
        btn_woyaotoubiao.setOnClickListener(this);
        initBanner();
        bindData();
    }

    private void initBanner() {
        BannerLayout banner = (BannerLayout) findViewById(R.id.banner_bids_details);
        List<String> imageUrls = new ArrayList<>();
        // Each non-null image name is appended to the same upload path in slot order, so empty
        // slots are skipped instead of shown blank. With image1 and image4 set, the banner gets
        // two URLs in that order.
        if (info.getImage1() != null)
            imageUrls.add("http://203.0.113.10/upload/zhaobiao/" + info.getImage1());
        if (info.getImage2() != null)
            imageUrls.add("http://203.0.113.10/upload/zhaobiao/" + info.getImage2());
        if (info.getImage3() != null)
            imageUrls.add("http://203.0.113.10/upload/zhaobiao/" + info.getImage3());
        if (info.getImage4() != null)
            imageUrls.add("http://203.0.113.10/upload/zhaobiao/" + info.getImage4());
        if (info.getImage5() != null)
            imageUrls.add("http://203.0.113.10/upload/zhaobiao/" + info.getImage5());
        if (info.getImage6() != null)
            imageUrls.add("http://203.0.113.10/upload/zhaobiao/" + info.getImage6());
        if (info.getImage7() != null)
            imageUrls.add("http://203.0.113.10/upload/zhaobiao/" + info.getImage7());
        if (info.getImage8() != null)
            imageUrls.add("http://203.0.113.10/upload/zhaobiao/" + info.getImage8());
        // When all eight names are null, an empty list is passed as is.
        banner.setData(imageUrls);
    }

    private void bindData() {
        // Plain field-to-label copy, run last in initViews after every TextView has been found.
        tv_projectname.setText(info.getProjectname());
        tv_dizhi.setText(info.getDizhi());
        tv_acreage.setText(info.getAcreage());
        tv_roomcard.setText(info.getRoomcard());
        tv_beian.setText(info.getBeian());
        tv_dianqi.setText(info.getDianqi());
    }

    /**
     * 展示分享弹出框
     */
    private void showSharePopup() {
        programOptions = new String[1];
        programOptions[0] = "分享";
        // Built fresh on every tap of the share icon and declared final so the item listener below
        // can set its header and dismiss it.
        final PopupMenu popupMenu = new PopupMenu(this, 34);
        popupMenu.setItems(programOptions);
        popupMenu.showAsDropDown(img_open_popupmenu, 10);
        popupMenu
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ShareObj obj = new ShareObj();
                        popupMenu.setHeader(programOptions[position]);

                        // programOptions holds only position 0. The title URL and the link URL
                        // both point at the show page for this record's id, and the text joins the
                        // activity title and the project name with a dash.
                        if (position == 0) {

                            obj.setTitle("爱光伏");
                            obj.setTitleUrl("http://203.0.113.10/zhaobiao/show?id=" + info.getId());
                            obj.setText(getString(R.string.title_activity_xszb) + "—" + info.getProjectname());
                            obj.setUrl("http://203.0.113.10/zhaobiao/show?id=" + info.getId());
                            obj.setImageUrl("http://www.share-images.example/static/wapimages/share_project.png");
                            ShareUtil.share(ZhaoBiaoDetailPublicAc.this, obj, true);
                            // Dismissed only after ShareUtil.share has been called.
                            popupMenu.dismiss();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 弹出分享选项
            case R.id.img_open_popupmenu:
                showSharePopup();
                break;
            // 我要投标
            case R.id.btn_woyaotoubiao:
                // 判断是否登录
                if (MyApp.isChannelAllowed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", info.getId()); // 传递参数的ID
                    openActivityWithAnimation(WoYaoTouBiaoAc.class, bundle);

                } else {
                    openActivity(LoginAc.class);// 跳转到登录页面
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhaobiaoxinxidetailpublic);
        // The extra must be read before initViews, because initBanner and bindData both
        // dereference info.
        info = (ZhaoBiaoInfo) this.getIntent().getSerializableExtra("bean");
        initViews();
    }


}
