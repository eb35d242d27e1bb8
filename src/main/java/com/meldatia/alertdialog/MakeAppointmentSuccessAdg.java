/*
 * Shows an appointment-success activity from a fixed layout. It implements View.OnClickListener
 * with an empty onClick, and this class registers it on no view.
 */
package com.meldatia.alertdialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meldatia.guangfubao.R;

/**
 * 预约弹层
 */
@Deprecated
public class MakeAppointmentSuccessAdg extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adg_make_appointment_success);
    }

    @Override
    public void onClick(View v) {
    }
}
