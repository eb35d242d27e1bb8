/*
 * Shows installation-order payment rows and passes taps to an optional CostActionListener. getView
 * reuses rows through a tag-cached ViewHolder and fills in the station name, contact and creation
 * time. It loads a fixed default drawable into the icon with Glide. Four step labels take their
 * background, text colour and text from the item's isEarnest, isFinalPay, isCustomer and
 * isOpenConnection flags. For steps one to three, a true flag both styles the step as active and
 * lets its click reach the listener. The list passed to the constructor is kept by reference
 * rather than copied.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.entity.MyAnZhuangDingDanYuYueList;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.DateUtil;

import java.util.List;

public class CostAdapter extends BaseAdapter {

    /**
     * Null is allowed only as far as getCount goes, which then reports zero rows; getItem and
     * getView index this list directly.
     */
    private List<MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue> items;
    private Context context;
    /**
     * May stay null; every click handler checks it first, so taps do nothing until setListener is
     * called.
     */
    public CostActionListener listener;


    public CostAdapter(List<MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue> list, Context context) {
        this.items = list;
        this.context = context;
    }

    public void setListener(CostActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the list's layout params
            // without adding it to the parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_cost_item, parent, false);
            holder.costLayout = (RelativeLayout) convertView.findViewById(R.id.fl_cost);
            holder.step1View = (TextView) convertView.findViewById(R.id.tv_step1);
            holder.step2View = (TextView) convertView.findViewById(R.id.tv_step2);
            holder.step3View = (TextView) convertView.findViewById(R.id.tv_step3);
            holder.step4View = (TextView) convertView.findViewById(R.id.tv_step4);
            holder.stationView = (TextView) convertView.findViewById(R.id.tv_station);
            holder.connectView = (TextView) convertView.findViewById(R.id.tv_connect);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_cost);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.stationView.setText(items.get(position).getStationName());
        holder.connectView.setText("联系人：" + items.get(position).getName());
        holder.timeView.setText(DateUtil.formatTimestampMinutes(items.get(position).getCreatetime()));

        // Every row loads the same local drawable; error and placeholder use it too, so the icon
        // looks the same whether or not the load succeeds.
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(R.drawable.order_default_bg);
        request.centerCrop();
        request.error(R.drawable.order_default_bg);
        request.placeholder(R.drawable.order_default_bg);
        request.into(holder.iconView);

        // When a flag is true, the step uses the start shape and white text; when it is false, the
        // step uses the complete shape and grey A5A5A5 text.
        holder.step1View.setBackgroundResource(items.get(position).isEarnest() ? R.drawable.shape_cost_start : R.drawable.shape_cost_complete);
        holder.step2View.setBackgroundResource(items.get(position).isFinalPay() ? R.drawable.shape_cost_start : R.drawable.shape_cost_complete);
        holder.step3View.setBackgroundResource(items.get(position).isCustomer() ? R.drawable.shape_cost_start : R.drawable.shape_cost_complete);
        holder.step4View.setBackgroundResource(items.get(position).isOpenConnection() ? R.drawable.shape_cost_complete : R.drawable.shape_cost_complete);

        holder.step1View.setTextColor(items.get(position).isEarnest() ? context.getResources().getColor(R.color.text_color_white) : context.getResources().getColor(R.color.text_A5A5A5));
        holder.step2View.setTextColor(items.get(position).isFinalPay() ? context.getResources().getColor(R.color.text_color_white) : context.getResources().getColor(R.color.text_A5A5A5));
        holder.step3View.setTextColor(items.get(position).isCustomer() ? context.getResources().getColor(R.color.text_color_white) : context.getResources().getColor(R.color.text_A5A5A5));
        // The fourth step stands out in red rather than white when isOpenConnection is true.
        holder.step4View.setTextColor(items.get(position).isOpenConnection() ? context.getResources().getColor(R.color.text_FF0000) : context.getResources().getColor(R.color.text_A5A5A5));

        // A true isEarnest shows the prompt to pay the down payment; false shows the
        // down-payment-paid label.
        holder.step1View.setText(items.get(position).isEarnest() ? "支付首付款" : "已支付首付款");
        // Three cases. If isFinalPay is true, the prompt to pay the balance is shown. Otherwise,
        // if isEarnest is still true, the balance-unpaid label is shown. Otherwise the
        // balance-paid label is shown. For example, isFinalPay=false with isEarnest=true gives the
        // balance-unpaid text.
        holder.step2View.setText(items.get(position).isFinalPay() ? "支付尾款" : items.get(position).isEarnest() ? "未支付尾款" : "已支付尾款");
        holder.step3View.setText("售后服务");
        holder.step4View.setText(items.get(position).isOpenConnection() ? "支付并网服务费" : "已支付并网服务费");

        // Listeners are replaced on every bind, so a recycled row reports the position it
        // currently shows, not the one it was created for.
        holder.costLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(position);
                }
            }
        });

        // The deposit callback fires only while isEarnest is true, the same condition that styles
        // the step as active.
        holder.step1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener && items.get(position).isEarnest()) {
                    listener.onDepositClick(position);
                }
            }
        });

        // The final-payment callback is gated by isFinalPay.
        holder.step2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener && items.get(position).isFinalPay()) {
                    listener.onFinalPayClick(position);
                }
            }
        });

        // The after-sales callback is gated by isCustomer.
        holder.step3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener && items.get(position).isCustomer()) {
                    listener.onServiceClick(position);
                }
            }
        });

        // The grid-connection fee callback is gated by isOpenConnection.
        holder.step4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener && items.get(position).isOpenConnection()) {
                    listener.onNetworkClick(position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout costLayout;
        private TextView step1View;
        private TextView step2View;
        private TextView step3View;
        private TextView step4View;
        private TextView stationView;
        private TextView connectView;
        private TextView timeView;
        private ImageView iconView;
    }

    /**
     * Each callback receives the adapter position; the receiver can look up the order with
     * getItem(position).
     */
    public interface CostActionListener {
        void onDepositClick(int position);

        void onFinalPayClick(int position);

        void onServiceClick(int position);

        void onNetworkClick(int position);

        void onItemClick(int position);
    }
}
