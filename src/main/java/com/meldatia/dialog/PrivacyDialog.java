/*
 * The dialog's window has no title, and all its content comes from the dialog_privacy layout.
 */
package com.meldatia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.meldatia.guangfubao.R;

/**
 * First-start privacy policy. 同意 closes it and calls the AgreementListener; 不同意 closes it and
 * finishes the activity, so the app does not start.
 */
public class PrivacyDialog extends Dialog {

    private AgreementListener listener;

    public PrivacyDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // Back and outside taps are ignored, so the user must choose one of the two buttons.
        setCancelable(false);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before onAgree, so the listener runs with the dialog already gone. With
                // no listener set, agreeing just closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog's window from outliving the activity that
                // finish ends.
                dismiss();
                activity.finish();
            }
        });
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public interface AgreementListener {
        void onAgree();
    }
}
