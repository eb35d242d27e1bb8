/*
 * Binds billing-detail rows from MingXi items. Each row shows the order id, a signed and coloured
 * amount, the creation day, the type, the account name and the card number. A row view is inflated
 * only when none is recycled, and its TextView lookups are cached in a BillingHolder stored as the
 * view tag, so reused rows skip findViewById.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.MingXi;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.DateUtil;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class BillingAdapter extends ListItemAdapter {
    public BillingAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        // Only a fresh row is inflated and wired. A recycled convertView already carries its
        // holder in the tag, and the next read of the tag serves both cases.
        if (convertView == null) {
            BillingHolder holder = new BillingHolder();
            convertView = inflateItemView(R.layout.frg_billing_details_item);
            holder.orderIdView = (TextView) convertView.findViewById(R.id.tv_billing_information);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_bill_amount);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_billing_date);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bankname);
            holder.bankIdView = (TextView) convertView.findViewById(R.id.tv_bankid);
            convertView.setTag(holder);
        }
        BillingHolder holder = (BillingHolder) convertView.getTag();
        MingXi data = (MingXi) items.get(position);
        holder.orderIdView.setText(data.getOrder_id());
        // A type equal to the literal shown gets a plus sign and the red colour. Every other type
        // gets a minus sign and green, including null, because equals is called on the literal. An
        // amount of 50 becomes "+50" or "-50".
        if ("充值".equals(data.getType())) {
            holder.amountView.setText("+" + data.getAmount());
            holder.amountView.setTextColor(context.getResources().getColor(R.color.text_colorred));
        } else {
            holder.amountView.setText("-" + data.getAmount());
            holder.amountView.setTextColor(context.getResources().getColor(R.color.text_color_green));
        }


        // Only the calendar day of createtime is shown, in yyyy-MM-dd form.
        holder.dateView.setText(DateUtil.formatSeconds("yyyy-MM-dd", data.getCreatetime()));
        holder.stateView.setText(data.getType());

        holder.bankNameView.setText(data.getName());
        holder.bankIdView.setText(data.getCard_no());
        return convertView;
    }

    private class BillingHolder {
        TextView dateView;
        TextView orderIdView;
        TextView stateView;
        TextView amountView;
        TextView bankNameView;
        TextView bankIdView;
    }
}
