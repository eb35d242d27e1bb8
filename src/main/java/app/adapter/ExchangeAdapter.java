/*
 * Fills list rows with exchange orders, showing the order id, creation date, project name, a total
 * amount and a state label. The total is computed here from unit price times quantity rather than
 * read from the record. It shares its row layout with the fund exchange adapter.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.ExchangeList;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.DateUtil;

import java.util.List;

/**
 * 光伏筹Adapter
 * 为ListView提供数据
 */
@Deprecated
@SuppressLint("ResourceAsColor")
public class ExchangeAdapter extends ListItemAdapter<ExchangeList.ExchangeBean> {

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items 数据
     */
    public ExchangeAdapter(Context context, List items) {
        // The base class keeps the raw List and bindView reads its elements back as ExchangeBean,
        // so every element must be of that type.
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        ExchangeViewHolder holder = null;

        // A holder is built only for a freshly inflated row and stored as its tag; recycled rows
        // reuse it.
        if (convertView == null) {
            holder = new ExchangeViewHolder();

            convertView = inflateItemView(R.layout.ac_bargaining_chip_item);
            holder.orderId = (TextView) convertView.findViewById(R.id.tv_count);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.amountMoney = (TextView) convertView.findViewById(R.id.tv_amount_money);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);

            Button delete = (Button) convertView.findViewById(R.id.btn_delete_transaction);
            TextView viewDetails = (TextView) convertView.findViewById(R.id.btn_view_details);

            convertView.setTag(holder);
        } else {
            holder = (ExchangeViewHolder) convertView.getTag();
        }

        ExchangeList.ExchangeBean bean =  items.get(position);
        holder.orderId.setText(bean.getOrderid());
        // Createtime is passed to a seconds-based formatter with a year-month-day pattern, so no
        // time of day is shown.
        holder.date.setText(DateUtil.formatSeconds("yyyy-MM-dd", bean.getCreatetime()));
        holder.projectName.setText(bean.getName());
        // Both strings are parsed as doubles, so null throws NullPointerException and non-numeric
        // text throws NumberFormatException. Example: unit price "2.5" and quantity "4" give 10.0,
        // shown as "10.0元".
        double num = Double.valueOf(bean.getUnitprice()) * Double.valueOf(bean.getNumbers());
        holder.amountMoney.setText(num + "元");
        // Only the values "1" and "0" write the state text; any other value leaves the view's
        // existing text as it was.
        if("1".equals(bean.getFinished())){
            holder.state.setText("交易完成");
        }
        if("0".equals(bean.getFinished())){
            holder.state.setText("委托中");
        }

        return convertView;
    }

    private class ExchangeViewHolder {

        TextView orderId;
        TextView date;
        TextView projectName;
        TextView amountMoney;
        TextView state;
    }
}
