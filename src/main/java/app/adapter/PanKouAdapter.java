/*
 * Binds PanKou entries to rows showing the pan value, price, count and an operation button,
 * through the bindView hook of the shared ListItemAdapter base, which supplies items, handler and
 * inflateItemView. Tapping a row's button posts message 1 to the handler given at construction,
 * carrying a map of the entry's id and type, so the code that owns that handler reacts to the tap.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.PanKou;
import com.meldatia.guangfubao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanKouAdapter extends ListItemAdapter {

    public PanKouAdapter(Context context, List items, Handler handler) {
        super(context, items, handler);
    }

    /**
     * obtainMessage ties the message to this handler, and sendToTarget queues it on that handler's
     * thread, so the click callback returns at once.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        msg.sendToTarget();
    }

    @Override
    public View bindView(final int position, View view) {
        PanKouViewHolder holder;
        if (view == null) {
            holder = new PanKouViewHolder();
            view = inflateItemView(R.layout.handicapfr_listview_item);
            holder.handicap = view.findViewById(R.id.tv_handicap);
            holder.unitPrice = view.findViewById(R.id.tv_unit_price);
            holder.count = view.findViewById(R.id.tv_count);
            holder.operationButton = view.findViewById(R.id.btn_operation);
            // The button's own background is saved only when the row is first inflated, so later
            // binds can restore it after a "卖出" entry has replaced it.
            holder.defaultBackground = holder.operationButton.getBackground();
            // The divider view is looked up but not kept.
            view.findViewById(R.id.vw_dividing_line);
            view.setTag(holder);
        } else {
            holder = (PanKouViewHolder) view.getTag();
        }
        final PanKou panKou = (PanKou) items.get(position);
        holder.handicap.setText(panKou.getPan());
        holder.unitPrice.setText(panKou.getPrice());
        holder.count.setText(panKou.getNumbers());
        holder.operationButton.setText(panKou.getType());
        // Both branches set the background because a recycled row may still carry the fixed shape
        // from an earlier "卖出" entry.
        if ("卖出".equals(panKou.getType())) {
            holder.operationButton.setBackgroundResource(R.drawable.transaction_btn_noselector_shape);
        } else {
            holder.operationButton.setBackgroundDrawable(holder.defaultBackground);
        }
        //交易
        holder.operationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap();
                map.clear();
                // The handler receives "pid" and "type" under what = 1; the type is the same text
                // shown on the button.
                map.put("pid", panKou.getId());
                map.put("type", panKou.getType());
                sendMessage(1, map);
            }
        });
        return view;
    }

    private class PanKouViewHolder {
        TextView handicap;
        TextView unitPrice;
        TextView count;
        Button operationButton;
        Drawable defaultBackground;


    }
}
