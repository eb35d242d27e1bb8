/*
 * A red-envelope list in which the click and checked-change handlers keep at most one row checked.
 * selectedMap maps each row index to its checked state and is seeded with false for every index in
 * the constructor. Checking a box sends handler message 1 with a map of the envelope's uid under
 * "cid" and its shown amount under "money"; unchecking sends empty strings. Selection clears all
 * entries, sets the tapped row, then calls notifyDataSetChanged so the other boxes uncheck when
 * rebound. Row backgrounds follow the expired-when-indate-is-"0" rule.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Money;
import com.meldatia.guangfubao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedEnvelopeChanceAdapter extends ListItemAdapter {

    /**
     * Keys are the positions that existed when the adapter was built; bind treats a missing entry
     * as unchecked through Boolean.TRUE.equals.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<>();

    public RedEnvelopeChanceAdapter(Context context, List list, Handler handler) {
        super(context, list, handler);

        for (int i = 0; i < list.size(); i++) {
            selectedMap.put(i, false);
        }
    }


    private void sendMessage(int what, Object obj) {
        // Uses the handler given to the constructor, so the message is handled on that handler's
        // looper thread.
        handler.obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public View bindView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateItemView(R.layout.frg_my_red_chance_item);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            TextView tv_login = (TextView) convertView.findViewById(R.id.tv_login);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_myred);
            holder.envelopeLayout = (LinearLayout) convertView.findViewById(R.id.ll_envelope);
            holder.validLayout = (LinearLayout) convertView.findViewById(R.id.ll_youxiaoqi);
            // The Drawable objects themselves are kept and put back on rows showing valid
            // envelopes.
            holder.envelopeBackground = holder.envelopeLayout.getBackground();
            holder.validBackground = holder.validLayout.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Money money = (Money) items.get(position);
        holder.moneyView.setText(money.getAcount());
        holder.dayView.setText(money.getIndate());
        if ("0".equals(money.getIndate())) {
            holder.envelopeLayout.setBackgroundColor(context.getResources().getColor(R.color.red_envelop_over));
            holder.validLayout.setBackgroundResource(R.drawable.hbold);
        } else {
            holder.envelopeLayout.setBackgroundDrawable(holder.envelopeBackground);
            holder.validLayout.setBackgroundDrawable(holder.validBackground);
        }
        // The old listener is removed before setChecked, so restoring a recycled box's state does
        // not run the previous row's listener and send a message.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(Boolean.TRUE.equals(selectedMap.get(position)));

        // A final local that the anonymous listeners below can capture.
        final ViewHolder holderCopy = holder;
        // A tap toggles the box before click listeners run, so onCheckedChanged has already
        // updated selectedMap; this handler re-applies the one-selected rule from that stored
        // state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean state = selectedMap.get(position);
                for (Integer i : selectedMap.keySet()) {
                    selectedMap.put(i, false);
                }
                selectedMap.put(position, state);

                notifyDataSetChanged();
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map map = new HashMap();
                if (isChecked) {
                    map.clear();
                    // The uid and the amount text shown on the row are what the receiving handler
                    // gets as the chosen envelope.
                    map.put("cid", money.getUid());
                    map.put("money", holderCopy.moneyView.getText().toString().trim());
                } else {
                    map.put("cid", "");
                    map.put("money", "");

                }
                sendMessage(1, map);

                // Clearing all entries first keeps the selection exclusive. For example, checking
                // row 2 while row 0 was checked leaves {0:false, 1:false, 2:true}.
                for (Integer i : selectedMap.keySet()) {
                    selectedMap.put(i, false);
                }
                selectedMap.put(position, isChecked);

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView moneyView;
        private TextView dayView;
        private CheckBox checkBox;
        private LinearLayout envelopeLayout;
        private LinearLayout validLayout;
        private Drawable envelopeBackground;
        private Drawable validBackground;
    }
}
