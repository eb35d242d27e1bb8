/*
 * Lists transaction records, with each row showing a date, bid price, count and nature taken from
 * one entry. Rows are recycled through a view holder stored in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.PanKou;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.DateUtil;

import java.util.List;

/**
 * 交易记录
 */
public class TransactionRecordAdapter extends ListItemAdapter {

    public TransactionRecordAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View v) {
        TransactionViewHolder viewHolder = null;
        if (null == v) {
            viewHolder = new TransactionViewHolder();
            v = inflateItemView(R.layout.transaction_records_listview_item);
            viewHolder.timeView = (TextView) v.findViewById(R.id.tv_time);
            viewHolder.bidPriceView = (TextView) v.findViewById(R.id.tv_bid_price);
            viewHolder.countView = (TextView) v.findViewById(R.id.tv_count);
            viewHolder.natureView = (TextView) v.findViewById(R.id.tv_nature);
            v.setTag(viewHolder);
        }

        // Read back from the tag on both paths, including right after a new row stored it.
        viewHolder = (TransactionViewHolder) v.getTag();

        // Each item must be a PanKou entry, or the cast throws.
        PanKou panKou = (PanKou) items.get(position);
        // The time value is formatted with the pattern yyyy-MM-dd, so rows show only the day and
        // not the time of day.
        viewHolder.timeView.setText(DateUtil.formatSeconds("yyyy-MM-dd", panKou.getTime()));
        viewHolder.bidPriceView.setText(panKou.getPrice());
        viewHolder.countView.setText(panKou.getNumbers());
        viewHolder.natureView.setText(panKou.getType());

        return v;
    }

    private class TransactionViewHolder {
        TextView timeView;
        TextView bidPriceView;
        TextView countView;
        TextView natureView;
    }
}
