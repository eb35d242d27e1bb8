/*
 * Shows a payment dialog with the amount followed by 元 and two buttons that forward to the host
 * activity as a StateListener. The amount lives in the arguments Bundle, set by newInstance and
 * overwritten by updateFactText, so a recreated view shows the latest value.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.callback.StateListener;

import com.meldatia.guangfubao.R;

/**
 * 支付方式选择框：显示应付金额，微信 / 支付宝按钮交给宿主（StateListener）
 */
public class PaymentFragment extends DialogFragment {
    private TextView amountView;

    /**
     * Use this factory: onCreateView reads the amount from the arguments, which are null on an
     * instance built any other way.
     */
    public static PaymentFragment newInstance(String amount) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_payment, container, false);
        amountView = (TextView) rootView.findViewById(R.id.tv_payment_amount);
        amountView.setText(getArguments().getString("amount") + "元");
        // The host activity must implement StateListener, or the cast throws ClassCastException
        // when either button is clicked.
        rootView.findViewById(R.id.btn_wechat_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StateListener) getActivity()).onWeChatPay();
            }
        });
        rootView.findViewById(R.id.btn_ali_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StateListener) getActivity()).onAliPay();
            }
        });
        return rootView;
    }

    /**
     * 更新应付金额（下次显示时也用它）
     */
    public void updateFactText(String amount) {
        // Writes the arguments first so a later onCreateView shows the new value; before the view
        // exists amountView is null, so only the screen update is skipped. For example, "88" shows
        // as 88元.
        getArguments().putString("amount", amount);
        if (amountView != null) {
            amountView.setText(amount + "元");
        }
    }
}
