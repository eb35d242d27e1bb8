/*
 * Confirmation dialog for stopping a station's daily generation alerts. A caller sets the station
 * name and a listener, then calls show(). The two buttons report the user's choice through the
 * listener. Neither button dismisses the dialog, so the listener decides when to close it.
 */
package com.meldatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

public class CancelStationDialog extends Dialog {

    public CancelStationListener listener;
    private String name;
    private TextView stationText;
    private TextView cancelView;
    private TextView confirmView;

    public CancelStationDialog(Context context) {
        super(context, R.style.mystyle2);
    }

    /**
     * Runs from onCreate, so the views can be found only after the layout is set there. A click
     * made while no listener is set does nothing.
     */
    private void initViews() {
        stationText = (TextView) findViewById(R.id.tv_cancel_station);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListener(CancelStationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_station);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // The text is set after super.show() because the first show() runs onCreate, which finds
        // stationText. The name must therefore be set before show(), and a null name prints as
        // "null" through string concatenation.
        stationText.setText(name + "电站，\n您将不再收到每日发电量提醒快讯");
    }

    public interface CancelStationListener {
        void onCancel();

        void onConfirm();
    }
}
