/*
 * Shows a swipeable banner of four drawable images, with a dot indicator and an action-bar title
 * that follow the selected page. onCreate builds the image list, hands it to the pager adapter,
 * sizes the indicator to the list and registers this activity as the page listener; onPageSelected
 * then keeps the dots and the title in step with the page.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import app.adapter.ImagePagerAdapter2;

import com.meldatia.base.BaseActivity;
import com.meldatia.view.banner.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SnAc extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ViewPager bannerPager;
    private PageIndicator pageIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sn_img);
        setActionBarTitleText(this, "固得威");
        bindBackButton(this);

        bannerPager = (ViewPager) findViewById(R.id.vp_img);
        pageIndicator = (PageIndicator) findViewById(R.id.page_dot);

        // Order matters: each drawable's index must match the title branch for the same index in
        // onPageSelected.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.gudewei);
        list.add(R.drawable.aifu);
        list.add(R.drawable.shouhang);
        list.add(R.drawable.sanjing);


        ImagePagerAdapter2 adapter = new ImagePagerAdapter2(list,this);
        bannerPager.setAdapter(adapter);
        bannerPager.addOnPageChangeListener(this);
        pageIndicator.setNum(list.size());

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // An index outside 0 to 3 falls through every branch and sets an empty title.
        String title = "";
        if (i == 0) {
            title = "固德威";
        }else if(i == 1){
            title = "艾伏";
        }else if(i == 2){
            title= "首航";
        }else if(i == 3){
            title = "三晶";
        }
        pageIndicator.setCurrent(i);
        setActionBarTitleText(this,title);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
