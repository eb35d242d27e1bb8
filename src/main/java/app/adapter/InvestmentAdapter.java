/*
 * Lists a member's investment orders and turns taps on two row buttons into screen navigation. The
 * adapter itself is the click listener for every row. bindView stores the current order as the tag
 * of the payment button, and onClick reads that tag back to open the detail screen for that
 * order's type and id. The details link opens a fixed detail screen with no extras. Each row shows
 * the order id, date, project name, paid amount and a type label.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.TouZi;
import com.meldatia.guangfubao.MemberPhotovoltaicChipsDetailsAc;
import com.meldatia.guangfubao.MemberPhotovoltaicWealthDetailsAc;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.DateUtil;

import java.util.List;

/**
 * 投资单Adapter
 * 为ListView提供数据
 */
public class InvestmentAdapter extends ListItemAdapter<TouZi> implements
        View.OnClickListener{
    /**
     * Kept for onClick, which casts it to Activity to start screens, so the adapter must be built
     * with an Activity context.
     */
    private Context context3;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items 数据
     */
    public InvestmentAdapter(Context context, List items) {
        super(context, items);
        this.context3=context;
    }

    @Override
    public View bindView(int position, View convertView) {
        InvestmentViewHolder holder = null;

        if (convertView == null) {
            holder = new InvestmentViewHolder();

            convertView = inflateItemView(R.layout.ac_my_investment_item);
            holder.orderId = (TextView) convertView.findViewById(R.id.tv_count);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.amountMoney = (TextView) convertView.findViewById(R.id.tv_amount_money);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);

            Button cancelOrder = (Button) convertView.findViewById(R.id.btn_cancel_order);
            Button immediatePayment = (Button) convertView.findViewById(R.id.btn_immediate_payment);
            // Listeners are attached only once, when the row is inflated. Because the adapter
            // itself is the listener, a recycled row needs nothing re-attached.
            immediatePayment.setOnClickListener(this);
            Button delete = (Button) convertView.findViewById(R.id.btn_delete_transaction);
            TextView viewDetails = (TextView) convertView.findViewById(R.id.btn_view_details);
            viewDetails.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (InvestmentViewHolder) convertView.getTag();
        }

        TouZi bean =  items.get(position);
        // The tag is refreshed on every bind, so a recycled row's payment button always carries
        // the order currently shown, not one from an earlier position.
        convertView.findViewById(R.id.btn_immediate_payment).setTag(bean);
        holder.orderId.setText(bean.getOrderid());
        // The time is a seconds value formatted as year-month-day.
        holder.date.setText(DateUtil.formatSeconds("yyyy-MM-dd", bean.getTime()));
        holder.projectName.setText(bean.getName());
        holder.amountMoney.setText(bean.getPayamount());
        // Type "1" labels the row as crowdfunding and "2" as wealth management. Any other value
        // leaves the label unchanged.
        if("1".equals(bean.getType())){
            holder.state.setText("光伏众筹");
        }
        if("2".equals(bean.getType())){
            holder.state.setText("光伏理财");
        }


        return convertView;
    }

    /**
     * Routes by view id. Payment passes type and id extras and details passes none. Any other id
     * returns before starting anything, so in is never null at the startActivity call.
     */
    @Override
    public void onClick(View v) {
        Intent in = null;
        switch (v.getId()) {
            case R.id.btn_immediate_payment:
                // Reads the order stored by bindView. The tag is set on every bind, so it is
                // non-null for any row that has been shown.
                TouZi bean = (TouZi) v.getTag();
                in = new Intent(context3, MemberPhotovoltaicWealthDetailsAc.class);
                in.putExtra("type", bean.getType());
                in.putExtra("id", bean.getId());
                break;
            case R.id.btn_view_details:
                in = new Intent(context3, MemberPhotovoltaicChipsDetailsAc.class);
                break;
            default:
                return;
        }

        ((Activity) context3).startActivity(in);
    }

    private class InvestmentViewHolder {

        TextView orderId;
        TextView date;
        TextView projectName;
        TextView amountMoney;
        TextView state;
    }
}
