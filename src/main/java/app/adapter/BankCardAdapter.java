/*
 * Shows saved bank cards as list rows and reports taps on a row's delete icon to the owning screen
 * through a Handler passed in at construction. Each row displays the card number, payee and bank
 * name, plus a label chosen by the card's type. Only type "1" shows the delete icon. The deletion
 * itself is left to whatever handles message 100 on that Handler.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.dialog.PasswordDialog;
import com.meldatia.entity.Raise;
import com.meldatia.guangfubao.R;

import java.util.HashMap;
import java.util.List;

/**
 * 银行卡适配器
 */

public class BankCardAdapter extends ListItemAdapter {
    /**
     * Receives delete requests. It must be non-null, since sendDeleteMessage uses it without a
     * check.
     */
    private Handler handler2;

    public BankCardAdapter(Context context, List items, Handler handler) {
        super(context, items);
        new HashMap<>();
        handler2 = handler;
        new PasswordDialog(context, R.style.mystyle, R.layout.customdialog);
    }

    private class BankCardViewHolder {
        TextView accountName;
        TextView cardNumber;
        TextView bankName;
        TextView branchName;
        ImageView deleteIcon;
    }

    @Override
    public View bindView(final int position, View view) {
        BankCardViewHolder holder = null;
        if (view == null) {
            holder = new BankCardViewHolder();
            view = inflateItemView(R.layout.frg_bank_card_management_item);
            holder.cardNumber = (TextView) view.findViewById(R.id.tv_bank_card_number);
            holder.accountName = (TextView) view.findViewById(R.id.tv_account_name);
            holder.bankName = (TextView) view.findViewById(R.id.tv_bank_name);
            holder.branchName = (TextView) view.findViewById(R.id.tv_branch_name);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            holder = (BankCardViewHolder) view.getTag();
        }
        Raise  bankCard = (Raise ) items.get(position);
        holder.cardNumber.setText(bankCard.getCard_no());
        holder.accountName.setText(bankCard.getPayee_name());
        holder.bankName.setText(bankCard.getName());
        // Type "1" is labelled as a top-up card and keeps the delete icon visible. Any other
        // value, including null, is labelled as a withdrawal card, and the icon is hidden with
        // INVISIBLE, so it still occupies its space.
        if ("1".equals(bankCard.getType())) {
            holder.branchName.setText("充值绑定卡");
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.branchName.setText("取现绑定卡");
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind, so the captured position matches the row's current
        // item even after the view is recycled.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDeleteMessage(position);
            }
        });
        return view;
    }

    /**
     * Posts message what=100 with the boxed row position as obj. The receiver must cast obj back
     * to Integer and map it to the card in its own list.
     */
    private void sendDeleteMessage(int position) {
        Message obtainMesst = handler2.obtainMessage();
        obtainMesst.what = 100;
        obtainMesst.obj = position;
        // sendMessage only queues the message, so the handler runs after this click callback
        // returns, on the Handler's own looper.
        handler2.sendMessage(obtainMesst);
    }

}
