/*
 * Lists red envelopes with their amount and remaining validity. An item whose indate is "0" gets
 * the expired colour and drawable; all others get the layout's original backgrounds. Setting a
 * colour or resource replaces a row's background. For that reason, the holder saves the inflated
 * backgrounds as ConstantState when the row is created, and builds new Drawables from them when a
 * recycled row shows a valid envelope again.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Money;
import com.meldatia.guangfubao.R;

import java.util.List;

public class RedEnvelopeAdapter extends ListItemAdapter {

    public RedEnvelopeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View bindView(int itemViewType, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateItemView(R.layout.frg_my_red_envelope_item);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            TextView tv_login = (TextView) convertView.findViewById(R.id.tv_login);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
            holder.envelopeLayout = (LinearLayout) convertView.findViewById(R.id.ll_envelope);
            holder.validLayout = (LinearLayout) convertView.findViewById(R.id.ll_youxiaoqi);
            // Saved as ConstantState so that each restore gets a new Drawable instance built from
            // the original; a missing background stays null.
            holder.envelopeBackground = stateOf(holder.envelopeLayout.getBackground());
            holder.validBackground = stateOf(holder.validLayout.getBackground());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The parameter serves as the row index into items.
        Money money = (Money) items.get(itemViewType);
        holder.moneyView.setText(money.getAcount());
        holder.dayView.setText(money.getIndate());
        // A literal-first equals lets a null indate fall into the valid branch.
        if ("0".equals(money.getIndate())) {
            holder.envelopeLayout.setBackgroundColor(context.getResources().getColor(R.color.red_envelop_over));
            holder.validLayout.setBackgroundResource(R.drawable.hbold);
        } else {
            holder.envelopeLayout.setBackgroundDrawable(newFrom(holder.envelopeBackground));
            holder.validLayout.setBackgroundDrawable(newFrom(holder.validBackground));
        }
        return convertView;
    }

    /**
     * Returns null for a missing background so newFrom can pass it through unchanged.
     */
    private Drawable.ConstantState stateOf(Drawable drawable) {
        return drawable == null ? null : drawable.getConstantState();
    }

    /**
     * Builds a separate Drawable from the saved state, or null if none was saved.
     */
    private Drawable newFrom(Drawable.ConstantState state) {
        return state == null ? null : state.newDrawable();
    }

    private class ViewHolder {
        private TextView moneyView;
        private TextView dayView;
        private LinearLayout envelopeLayout;
        private LinearLayout validLayout;
        private Drawable.ConstantState envelopeBackground;
        private Drawable.ConstantState validBackground;
    }
}
