/*
 * Shows the result of the photovoltaic calculator. A CalculatorEntity passed under the "entity"
 * extra fills five rows: installed capacity, cost, yearly power, first-year income and 25-year
 * income. Each row is an included layout with the same title and content ids. The join button
 * opens an external goods page when MyApp.isChannelAllowed() is true; otherwise it opens login and
 * shows a toast.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.CalculatorEntity;
import com.meldatia.tool.MyApp;

/**
 * 计算结果
 */
public class CalculatorResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_calcultor_result);
        initViews();
    }

    private void initViews() {
        setActionBarTitleText(this, "计算结果");
        bindBackButton(this);


        // Every row reuses the ids tv_result_title and tv_result_content, so each lookup is made
        // inside its own included view.
        View viewStation = findViewById(R.id.in_install_num);
        TextView title1 = (TextView) viewStation.findViewById(R.id.tv_result_title);
        TextView content1 = (TextView) viewStation.findViewById(R.id.tv_result_content);

        title1.setText("装  机  量");

        View viewCost = findViewById(R.id.in_cost);
        TextView title2 = (TextView) viewCost.findViewById(R.id.tv_result_title);
        TextView content2 = (TextView) viewCost.findViewById(R.id.tv_result_content);

        title2.setText("投入费用");

        View viewYearElectric = findViewById(R.id.in_electric_year);
        TextView title3 = (TextView) viewYearElectric.findViewById(R.id.tv_result_title);
        TextView content3 = (TextView) viewYearElectric.findViewById(R.id.tv_result_content);

        title3.setText("年发电量");

        View viewYearIncome = findViewById(R.id.in_income_year);
        TextView title4 = (TextView) viewYearIncome.findViewById(R.id.tv_result_title);
        TextView content4 = (TextView) viewYearIncome.findViewById(R.id.tv_result_content);

        title4.setText("首收年益");

        View viewTotalIncome = findViewById(R.id.in_income_total);
        TextView title5 = (TextView) viewTotalIncome.findViewById(R.id.tv_result_title);
        TextView content5 = (TextView) viewTotalIncome.findViewById(R.id.tv_result_content);

        title5.setText("25年收益");

        TextView join = (TextView) findViewById(R.id.tv_join);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails, the user is sent to LoginAc instead of the web page.
                if (MyApp.isChannelAllowed()) {
                    PraiseWebAc.start(CalculatorResultActivity.this, "https://h5.youzan.com/v2/goods/1ydyxy13jvqop?redirect_count=1");
                } else {
                    openActivity(LoginAc.class);
                    showToast("请登录");
                }

            }
        });
        //get Entity.
        Bundle bundle = getIntent().getExtras();
        // The caller must supply both the extras and a serialized CalculatorEntity under "entity";
        // nothing here checks for null.
        CalculatorEntity entity = (CalculatorEntity) bundle.getSerializable("entity");


        // Each value is shown as it comes from the entity with its unit appended: kW, 万元, 度, 元 and
        // 万元.
        content1.setText(entity.getInstalledCapacity() + "kW");
        content2.setText(entity.getInputCost() + "万元");
        content3.setText(entity.getAnnualPower() + "度");
        content4.setText(entity.getFirstEarnings() + "元");
        content5.setText(entity.getEarnings25() + "万元");
    }

}
