/*
 * Fills list rows with fund exchange records, using the same row layout as the exchange order list
 * but with its views put to other uses. The count view shows the serial number, and the state view
 * shows the current amount beside the initial amount. Amounts are shown as received, with only a
 * currency suffix appended.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.FundExchangeList;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.DateUtil;

import java.util.List;

/**
 * 资金兑换Adapter
 * 为ListView提供数据
 */
public class FundExchangeAdapter extends ListItemAdapter<FundExchangeList.FundExchangeBean> {

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items 数据
     */
    public FundExchangeAdapter(Context context, List items) {
        // Elements must be FundExchangeBean, because the base class stores them and bindView reads
        // them back as that type.
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        FundExchangeViewHolder holder = null;

        if (convertView == null) {
            holder = new FundExchangeViewHolder();

            convertView = inflateItemView(R.layout.ac_bargaining_chip_item);
            // The view ids come from the shared layout, so tv_count holds the serial number and
            // tv_state holds the current amount here.
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.amountMoney = (TextView) convertView.findViewById(R.id.tv_amount_money);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);

            Button delete = (Button) convertView.findViewById(R.id.btn_delete_transaction);
            TextView viewDetails = (TextView) convertView.findViewById(R.id.btn_view_details);

            convertView.setTag(holder);
        } else {
            holder = (FundExchangeViewHolder) convertView.getTag();
        }

        FundExchangeList.FundExchangeBean bean =  items.get(position);
        holder.count.setText(bean.getSn());
        // Createtime is read as seconds and formatted as a year-month-day date.
        holder.date.setText(DateUtil.formatSeconds("yyyy-MM-dd", bean.getCreatetime()));
        holder.projectName.setText(bean.getName());
        // Amounts are concatenated as-is with no parsing or rounding, e.g. an initial amount "100"
        // shows "100元".
        holder.amountMoney.setText(bean.getInitamount() + "元");
        holder.state.setText(bean.getAmount() + "元");

        return convertView;
    }

    private class FundExchangeViewHolder {

        TextView count;
        TextView date;
        TextView projectName;
        TextView amountMoney;
        TextView state;
    }
}
