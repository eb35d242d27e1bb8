/*
 * A deprecated main screen with four checkbox tabs at the bottom, each of which shows one of four
 * fragments through switchFragment. Every tab change runs the same steps: pass a fixed index to
 * switchFragment, check one box, uncheck the other three, then recolour every label. The indices
 * are 0 for home, 1 for personal center, 2 for power station and 3 for transaction, which is the
 * order in which onCreate adds Fragment_Home, Fragment_PersonalCenter, Fragment_MyPowerStation and
 * Fragment_AnZhuangDingDan. onClick stores the chosen tab in MyApp.sessionMode, and onResume reads
 * it back to restore that tab when MyApp.enabled is set.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import app.user.PreferenceStore.UserPrefs;

import app.common.util.StringUtils;
import app.ui.statusbar.StatusBarHelper;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.Fragment_AnZhuangDingDan;
import com.meldatia.fragment.Fragment_Home;
import com.meldatia.fragment.Fragment_MyPowerStation;
import com.meldatia.fragment.Fragment_PersonalCenter;
import com.meldatia.tool.MyApp;

@Deprecated
public class MainAc_dep extends BaseActivity implements View.OnClickListener {

    /**
     * The four checkboxes act as tab buttons; after any tab change exactly one is checked and
     * orange-highlighted and the other three are grey.
     */
    private CheckBox homeBox;
    private CheckBox transactionBox;
    private CheckBox powerStationBox;
    private CheckBox personalCenterBox;
    /**
     * Read from the "type" extra with a default of 1; onCreate selects a tab only for 1 (home) and
     * 4 (personal center), so any other value leaves the tab choice to onResume.
     */
    int startTab;

    public MainAc_dep() {
        // The handler is created but never kept or posted to
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Message codes map to tabs: 34 selects personal center (index 1), 51 power
                // station (index 2) and 17 transaction (index 3); any other code is ignored.
                switch (msg.what) {
                    case 34:
                        switchFragment(1);
                        personalCenterBox.setChecked(true);
                        transactionBox.setChecked(false);
                        homeBox.setChecked(false);
                        powerStationBox.setChecked(false);
                        setHighlightStyle(personalCenterBox);
                        setGreyStyle(transactionBox);
                        setGreyStyle(homeBox);
                        setGreyStyle(powerStationBox);
                        break;
                    case 51:
                        switchFragment(2);
                        powerStationBox.setChecked(true);
                        transactionBox.setChecked(false);
                        homeBox.setChecked(false);
                        personalCenterBox.setChecked(false);
                        setHighlightStyle(powerStationBox);
                        setGreyStyle(transactionBox);
                        setGreyStyle(homeBox);
                        setGreyStyle(personalCenterBox);
                        break;
                    case 17:
                        switchFragment(3);
                        transactionBox.setChecked(true);
                        powerStationBox.setChecked(false);
                        homeBox.setChecked(false);
                        personalCenterBox.setChecked(false);
                        setHighlightStyle(transactionBox);
                        setGreyStyle(powerStationBox);
                        setGreyStyle(homeBox);
                        setGreyStyle(personalCenterBox);
                        break;
                }
            }
        };
    }


    /**
     * Must run after setContentView, because findViewById only finds these boxes in the inflated
     * layout; every tab-switch block dereferences these fields, so they must be bound first.
     */
    private void initViews() {
        homeBox = (CheckBox) findViewById(R.id.btn_home);
        personalCenterBox = (CheckBox) findViewById(R.id.btn_personal_center);
        powerStationBox = (CheckBox) findViewById(R.id.btn_my_power_station);
        transactionBox = (CheckBox) findViewById(R.id.btn_transaction);

        homeBox.setOnClickListener(this);
        personalCenterBox.setOnClickListener(this);
        powerStationBox.setOnClickListener(this);
        transactionBox.setOnClickListener(this);
    }

    /**
     * Rebuilds the label from its plain text (toString drops any earlier span) and colours the
     * whole range, 0 to length, with the dark grey colour resource.
     */
    private void setGreyStyle(CheckBox uncheckedBtn) {
        String text = uncheckedBtn.getText().toString();
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan textColor_grey = new ForegroundColorSpan(getResources().getColor(R.color.text_color_dark_grey));
        spanString.setSpan(textColor_grey, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uncheckedBtn.setText(spanString);
    }

    /**
     * Same rebuild as setGreyStyle, but the colour is a hard-coded ARGB literal rather than a
     * resource.
     */
    private void setHighlightStyle(CheckBox uncheckedBtn) {
        String text = uncheckedBtn.getText().toString();
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan textColor_cheng = new ForegroundColorSpan(0xFFF6521D);
        spanString.setSpan(textColor_cheng, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uncheckedBtn.setText(spanString);
    }


    /**
     * 两秒内点两次退出程序
     */
    private long lastBackPressTime = 0;


    /**
     * First press, or a press more than 2000 ms after the last recorded one, only shows a toast
     * and records the time; for example, presses at t=10000 and t=11500 are 1500 ms apart, so the
     * second one finishes and kills the process. A gap of exactly 2000 ms also exits, because the
     * test is strictly greater than.
     */
    public void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        long durTime = currentTime - lastBackPressTime;
        if (durTime > 2 * 1000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return;
        }

        finish();
        System.exit(0);
    }

    /**
     * Each tab click also writes MyApp.sessionMode (1 home, 2 transaction, 3 power station, 4
     * personal center) so that onResume can restore the same tab later.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_personal_center:
                // With no user id, the login screen opens and this activity finishes, returning
                // before sessionMode is touched.
                if (StringUtils.isEmpty(UserPrefs.getUserId())) {
                    openActivity(LoginAc.class);
                    finish();
                    return;
                }
                // A user id of "1" is sent to login without switching tabs, yet the code below
                // still sets sessionMode to 4, so a later onResume with MyApp.enabled selects the
                // personal center tab.
                if ("1".equals(UserPrefs.getUserId())) {
                    openActivity(LoginAc.class);
                } else {
                    switchFragment(1);
                    personalCenterBox.setChecked(true);
                    transactionBox.setChecked(false);
                    homeBox.setChecked(false);
                    powerStationBox.setChecked(false);
                    setHighlightStyle(personalCenterBox);
                    setGreyStyle(transactionBox);
                    setGreyStyle(homeBox);
                    setGreyStyle(powerStationBox);

                }
                MyApp.sessionMode = 4;
                break;
            case R.id.btn_my_power_station:
                switchFragment(2);
                powerStationBox.setChecked(true);
                transactionBox.setChecked(false);
                homeBox.setChecked(false);
                personalCenterBox.setChecked(false);
                setHighlightStyle(powerStationBox);
                setGreyStyle(transactionBox);
                setGreyStyle(homeBox);
                setGreyStyle(personalCenterBox);
                MyApp.sessionMode = 3;
                break;
            case R.id.btn_transaction:
                switchFragment(3);
                transactionBox.setChecked(true);
                powerStationBox.setChecked(false);
                homeBox.setChecked(false);
                personalCenterBox.setChecked(false);
                setHighlightStyle(transactionBox);
                setGreyStyle(powerStationBox);
                setGreyStyle(homeBox);
                setGreyStyle(personalCenterBox);
                MyApp.sessionMode = 2;
                break;

            case R.id.btn_home:
                switchFragment(0);
                homeBox.setChecked(true);
                transactionBox.setChecked(false);
                personalCenterBox.setChecked(false);
                powerStationBox.setChecked(false);
                setHighlightStyle(homeBox);
                setGreyStyle(transactionBox);
                setGreyStyle(personalCenterBox);
                setGreyStyle(powerStationBox);
                MyApp.sessionMode = 1;
                break;

            default:
                break;
        }
    }


    /**
     * containerId is assigned before any fragment is added, and initViews runs before the startTab
     * switch because that switch uses the checkbox fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);

        StatusBarHelper.setLightStyle(true);
        containerId = R.id.fl_content;
        startTab = getIntent().getIntExtra("type", 1);
        addFragment(new Fragment_Home());
        addFragment(new Fragment_PersonalCenter());
        addFragment(new Fragment_MyPowerStation());
        addFragment(new Fragment_AnZhuangDingDan());
        initViews();
        switch (startTab) {
            case 1:
                switchFragment(0);
                homeBox.setChecked(true);
                transactionBox.setChecked(false);
                personalCenterBox.setChecked(false);
                powerStationBox.setChecked(false);
                setHighlightStyle(homeBox);
                setGreyStyle(transactionBox);
                setGreyStyle(personalCenterBox);
                setGreyStyle(powerStationBox);
                break;
            case 4:

                switchFragment(1);
                personalCenterBox.setChecked(true);
                transactionBox.setChecked(false);
                homeBox.setChecked(false);
                powerStationBox.setChecked(false);
                setHighlightStyle(personalCenterBox);
                setGreyStyle(transactionBox);
                setGreyStyle(homeBox);
                setGreyStyle(powerStationBox);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the light status bar style set in onCreate.
        StatusBarHelper.reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and super is skipped, so the default back handling of this
        // key-down is bypassed and the two-press rule in handleBackPress decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onResume runs after onCreate, so on a fresh launch with MyApp.enabled set, sessionMode can
     * override the tab chosen from startTab. Mapping: 1→index 0, 2→index 3, 3→index 2, 4→index 1;
     * any other value keeps the current tab.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!MyApp.enabled) {
            return;
        }
        int mod = MyApp.sessionMode;
        switch (mod) {
            case 1:
                switchFragment(0);
                homeBox.setChecked(true);
                transactionBox.setChecked(false);
                personalCenterBox.setChecked(false);
                powerStationBox.setChecked(false);
                setHighlightStyle(homeBox);
                setGreyStyle(transactionBox);
                setGreyStyle(personalCenterBox);
                setGreyStyle(powerStationBox);
                break;
            case 2:
                switchFragment(3);
                transactionBox.setChecked(true);
                powerStationBox.setChecked(false);
                homeBox.setChecked(false);
                personalCenterBox.setChecked(false);
                setHighlightStyle(transactionBox);
                setGreyStyle(powerStationBox);
                setGreyStyle(homeBox);
                setGreyStyle(personalCenterBox);
                break;
            case 3:
                switchFragment(2);
                powerStationBox.setChecked(true);
                transactionBox.setChecked(false);
                homeBox.setChecked(false);
                personalCenterBox.setChecked(false);
                setHighlightStyle(powerStationBox);
                setGreyStyle(transactionBox);
                setGreyStyle(homeBox);
                setGreyStyle(personalCenterBox);
                break;
            case 4:

                switchFragment(1);
                personalCenterBox.setChecked(true);
                transactionBox.setChecked(false);
                homeBox.setChecked(false);
                powerStationBox.setChecked(false);
                setHighlightStyle(personalCenterBox);
                setGreyStyle(transactionBox);
                setGreyStyle(homeBox);
                setGreyStyle(powerStationBox);
                break;
        }
    }

}
