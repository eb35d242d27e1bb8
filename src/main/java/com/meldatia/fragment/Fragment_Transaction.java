/*
 * Shows trading data for one project, passed in as a Raise. The constructor puts it into the
 * arguments under "bean", and onCreateView reads it back before posting the detail request and
 * binding views. The success reply is parsed as a Deal, fills the text fields and builds three
 * child fragments, which the three tab buttons switch between at positions 0, 1 and 2.
 */
package com.meldatia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.Deal;
import com.meldatia.entity.Raise;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.MyEntrustAc;
import com.meldatia.guangfubao.R;

public class Fragment_Transaction extends BaseFragment implements
        View.OnClickListener {

    private View rootView;
    private TextView priceText, lowestText, highText, generatingCapacityText,
            totalCapacityText, countText, expiryText, dayPowerText,
            projectNameText;
    private Button trendChartButton, handicapButton, recordsButton,
            entrustButton;
    private ImageView searchImage;
    /**
     * Set from each successful reply; the child fragments are built from it.
     */
    Deal deal;
    /**
     * Only assigned in onCreateView from the arguments; it is null before that.
     */
    Raise raiseInfo;

    public Fragment_Transaction() {
    }

    /**
     * The project goes into the argument bundle instead of a field, so onCreateView must read it
     * back from there.
     */
    public Fragment_Transaction(Raise raiseInfo) {
        Bundle args = new Bundle();
        args.putSerializable("bean", raiseInfo);
        setArguments(args);
    }

    /**
     * Needs raiseInfo already read from the arguments, which onCreateView does first.
     */
    private void loadTransactionDetail() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("id", raiseInfo.getId());
        requestPost("http://203.0.113.10/app/deal/index", params, "筹码交易");
    }

    private void initViews(View view) {
        // Child fragments added later are placed in this container, so it must be set before
        // onSuccess calls addFragment.
        containerId = R.id.fl_container;
        entrustButton = (Button) view.findViewById(R.id.my_entrustAc);
        recordsButton = (Button) view.findViewById(R.id.btn_transaction_records);
        handicapButton = (Button) view.findViewById(R.id.btn_handicap);
        trendChartButton = (Button) view.findViewById(R.id.btn_trend_chart);
        Button rollbackButton = (Button) view.findViewById(R.id.btn_rollback);
        searchImage = (ImageView) view.findViewById(R.id.img_search);

        projectNameText = (TextView) view.findViewById(R.id.tv_project_name);
        generatingCapacityText = (TextView) view
                .findViewById(R.id.tv_generating_capacity);
        dayPowerText = (TextView) view
                .findViewById(R.id.tv_day_power_consumption);
        totalCapacityText = (TextView) view
                .findViewById(R.id.tv_total_installed_capacity);
        countText = (TextView) view.findViewById(R.id.tv_count);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        lowestText = (TextView) view.findViewById(R.id.tv_lowest);
        highText = (TextView) view.findViewById(R.id.tv_high);
        expiryText = (TextView) view.findViewById(R.id.tv_daoqiri);

        // The project name comes from the passed Raise and is shown before any server reply.
        projectNameText.setText(raiseInfo.getName());
        searchImage.setOnClickListener(this);
        entrustButton.setOnClickListener(this);
        recordsButton.setOnClickListener(this);
        handicapButton.setOnClickListener(this);
        trendChartButton.setOnClickListener(this);

    }

    @Override
    protected void onError(String mess, int mWhat) {
        super.onError(mess, mWhat);
        showToast(mess);
    }

    /**
     * No tag is checked: every success reply is parsed as a Deal, and the only request this class
     * sends is the detail request.
     */
    @Override
    protected void onSuccess(String result, String mess, int mWhat) {
        JsonParser jsonParser = JsonParser.getInstance();

        deal = jsonParser.parseObject(result, Deal.class);

        generatingCapacityText.setText(deal.getSum());
        // Only an exact empty string is replaced by "-"; any other value is shown as given.
        if ("".equals(deal.getSumgenerate())) {
            dayPowerText.setText("-");
        } else {
            dayPowerText.setText(deal.getSumgenerate());
        }
        totalCapacityText.setText(deal.getShare());
        countText.setText(deal.getIssue());
        priceText.setText(deal.getTall());
        lowestText.setText(deal.getLowest());
        highText.setText(deal.getCtime());
        expiryText.setText(deal.getEtime());

        // The order of adding fixes the positions: 0 trend chart, 1 handicap, 2 records, matching
        // the tab buttons in onClick.
        addFragment(new TrendChartFg(deal));
        addFragment(new HandicapFg(deal));
        addFragment(new TransactionRecordsFg(deal));
        switchFragment(0);
    }

    @Override
    public void onClick(View v) {
        // Defaults to 0. The records tab switches by itself and returns, and the entrust and
        // unknown cases return without switching.
        int position = 0;
        switch (v.getId()) {
            case R.id.btn_trend_chart:
                trendChartButton.setBackgroundResource(R.drawable.btn_left_selector_shape);
                handicapButton.setBackgroundResource(R.drawable.btn_center_not_selected_shape);
                recordsButton.setBackgroundResource(R.drawable.btn_right_not_selector_shape);

                trendChartButton.setTextColor(Color.WHITE);
                handicapButton.setTextColor(Color.BLACK);
                recordsButton.setTextColor(Color.BLACK);

                position = 0;
                break;
            case R.id.btn_handicap:
                trendChartButton.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
                handicapButton.setBackgroundResource(R.drawable.btn_center_selected_shape);
                recordsButton.setBackgroundResource(R.drawable.btn_right_not_selector_shape);

                trendChartButton.setTextColor(Color.BLACK);
                handicapButton.setTextColor(Color.WHITE);
                recordsButton.setTextColor(Color.BLACK);

                position = 1;
                break;
            case R.id.btn_transaction_records:
                trendChartButton.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
                handicapButton.setBackgroundResource(R.drawable.btn_center_not_selected_shape);
                recordsButton.setBackgroundResource(R.drawable.btn_right_selector_shape);

                switchFragment(2);

                trendChartButton.setTextColor(Color.BLACK);
                handicapButton.setTextColor(Color.BLACK);
                recordsButton.setTextColor(Color.WHITE);
                return;
            case R.id.my_entrustAc:
                // A secret key of "1" is treated as not logged in and sends the user to login;
                // otherwise the project is passed to the entrust screen.
                if ("1".equals(getSecretKey())) {
                    openActivity(LoginAc.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", raiseInfo);
                    openActivityWithAnimation(MyEntrustAc.class, bundle);
                }

                return;
            default:
                return;
        }
        switchFragment(position);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments set through the Raise constructor; the no-argument constructor leaves
        // getArguments() null.
        raiseInfo = (Raise) getArguments().getSerializable("bean");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sub_transaction, null);
        }

        loadTransactionDetail();
        initViews(rootView);

        return rootView;
    }
}
