/*
 * Shows the detail page for one of six partnership types. The "type" extra picks both the action
 * bar title and the fragment shown, using the same 0 to 5 index as the order in which the
 * fragments are added. The "league" extra is passed unchanged to every fragment. Both extras
 * default to 0, so without a type the first page and title are shown.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.ChangShangJiaMengFrg;
import com.meldatia.fragment.JianKongJiaMengFrg;
import com.meldatia.fragment.JianSheJiaMengFrg;
import com.meldatia.fragment.JuMinDaiLiJiaMengFrg;
import com.meldatia.fragment.XiangMuJingLiJiaMengFrg;
import com.meldatia.fragment.YunWeiJiaMengFrg;

/**
 * 加盟详情
 */
@Deprecated
public class JiaMengDetailAc extends BaseActivity {
    // 加盟类型
    private int type, league;

    private void initFragments() {
        // 绑定返回按钮
        bindBackButton(this);
        // 标题
        switch (type) {
            // Titles follow the same index as the fragments added below.
            case 0:
                setActionBarTitle(this, R.string.title_activity_csjm);
                break;
            case 1:
                setActionBarTitle(this, R.string.title_activity_jsjm);
                break;
            case 2:
                setActionBarTitle(this, R.string.title_activity_ywjm);
                break;
            case 3:
                setActionBarTitle(this, R.string.title_activity_jkjm);
                break;
            case 4:
                setActionBarTitle(this, R.string.title_activity_jljm);
                break;
            case 5:
                setActionBarTitle(this, R.string.title_activity_jmdljm);
                break;
            default:
                break;
        }

        // Set before any fragment is added, so all six go into fl_container.
        containerId = R.id.fl_container;
        // 创建 各种加盟合作Fragment
        addFragment(ChangShangJiaMengFrg.newInstance(league));
        // Every fragment gets the same league value; this call order fixes indexes 0 to 5 for
        // switchFragment.
        addFragment(JianSheJiaMengFrg.newInstance(league));
        addFragment(YunWeiJiaMengFrg.newInstance(league));
        addFragment(JianKongJiaMengFrg.newInstance(league));
        addFragment(XiangMuJingLiJiaMengFrg.newInstance(league));
        addFragment(JuMinDaiLiJiaMengFrg.newInstance(league));

        // 根据类型显示对应的Fragment
        switch (type) {
            // A type outside 0 to 5 sets no title and switches to no fragment.
            case 0:
                switchFragment(0);
                break;
            case 1:
                switchFragment(1);
                break;
            case 2:
                switchFragment(2);
                break;
            case 3:
                switchFragment(3);
                break;
            case 4:
                switchFragment(4);
                break;
            case 5:
                switchFragment(5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiamengdetail);
        Intent intent = getIntent();
        // Missing extras default to 0.
        type = intent.getIntExtra("type", 0);
        league = intent.getIntExtra("league", 0);

        initFragments();
    }
}
