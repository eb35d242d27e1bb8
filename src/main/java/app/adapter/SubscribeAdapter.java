/*
 * Binds subscription records of type SubScribe.sub to rows showing the name, dates, address and a
 * status label. The row is reused through a tag-cached ViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.SubScribe;
import com.meldatia.guangfubao.R;

import java.util.List;

public class SubscribeAdapter extends ListItemAdapter {
    public SubscribeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View bindView(int itemViewType, View convertView) {
        // A null convertView means the row is inflated and its views cached in the tag; otherwise
        // the holder comes from the recycled view.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateItemView(R.layout.ac_my_subscribe_item);
            holder.projectNameView = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount_money);
            holder.shareView = (TextView) convertView.findViewById(R.id.tv_reservation_share_value);
            holder.buyButton = (TextView) convertView.findViewById(R.id.btn_click_to_buy);
            holder.endDateView = (TextView) convertView.findViewById(R.id.tv_enddata);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The parameter serves as the row index into items.
        SubScribe.sub sub = (SubScribe.sub) items.get(itemViewType);
        holder.projectNameView.setText(sub.getName());
        holder.dateView.setText(sub.getCreatetime());
        holder.amountView.setText(sub.getSubscribetime());
        holder.shareView.setText(sub.getAddress());

        holder.endDateView.setText(sub.getSubscribetime());
        // Status "0" shows the unprocessed label and "1" the processed label. For any other status
        // no text is set, so a recycled row keeps whatever label it had before.
        if ("0".equals(sub.getStatus())) {
            holder.buyButton.setText("未处理");
        }
        if ("1".equals(sub.getStatus())) {
            holder.buyButton.setText("已处理");
        }
        return convertView;
    }

    /**
     * Caches the row's text views; buyButton is a TextView used as the status label.
     */
    private class ViewHolder {
        TextView projectNameView;
        TextView dateView;
        TextView endDateView;
        TextView amountView;
        TextView shareView;
        TextView buyButton;
    }

}
