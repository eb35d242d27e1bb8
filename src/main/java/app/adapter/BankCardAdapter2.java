/*
 * Shows bank cards as a single-choice list where each row is a checkbox labelled with the card
 * number, plus the payee name. Checked flags are kept per row position and reapplied on each bind.
 * Tapping a card posts its cid and card_no to the handler, then makes that card the only checked
 * row or unchecks it, and keeps the selected list in step.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Bank;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BankCardAdapter2 extends ListItemAdapter implements View.OnClickListener {

    /**
     * Keyed by row position; the constructor puts one false flag for each item present at that
     * time, so entries exist only for those positions.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    private List selected = new ArrayList();

    public BankCardAdapter2(Context context, List items, Handler handler) {
        super(context, items, handler);

        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }

        if (selected.size() > 0) {
            selected.clear();
        }
    }

    @Override
    public View bindView(int position, View v) {

        BankCardViewHolder holder = null;

        if (v == null) {
            holder = new BankCardViewHolder();
            v = inflateItemView(R.layout.withitem);

            holder.cardNumberBox = (CheckBox) v.findViewById(R.id.cb_bank_card_number);
            holder.nameView = (TextView) v.findViewById(R.id.tv_name);

            v.setTag(holder);

        } else {
            holder = (BankCardViewHolder) v.getTag();
        }

        final Bank bank = (Bank) items.get(position);

        holder.cardNumberBox.setText(bank.getCard_no());
        holder.nameView.setText(bank.getPayee_name());
        holder.cardNumberBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Map map = new HashMap();
                map.put("cid", bank.getId());
                map.put("card_no", bank.getCard_no());

                sendMessage(1, map);

                // Toggles the tapped row from its stored flag: with row 1 checked, tapping row 1
                // gives false and leaves nothing checked, while tapping row 2 gives true and
                // checks only row 2.
                boolean state = !checkedStates.get(position);

                Iterator it = checkedStates.keySet().iterator();

                while (it.hasNext()) {
                    int i = (Integer) it.next();
                    checkedStates.put(i, false);
                }

                checkedStates.put(position, state);
                notifyDataSetChanged();

                selected.clear();

                if (state) {
                    selected.add(items.get(position));
                }
            }
        });

        // Set from the map rather than left as is, because a recycled checkbox still carries the
        // flag of the row it last showed.
        boolean state = checkedStates.get(position);
        holder.cardNumberBox.setChecked(state);

        return v;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Takes a pooled Message from the handler and delivers it back to that same handler with the
     * given what and obj.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        msg.sendToTarget();
    }

    private class BankCardViewHolder {
        CheckBox cardNumberBox;  // 银行卡号
        TextView nameView; // 收款人姓名
    }
}
