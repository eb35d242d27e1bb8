/*
 * Shows mall orders in a list, each row with an order number, a status text, the item title, a
 * price and total in points, and a product image loaded by Glide. Rows are recycled through a
 * holder kept in the view tag. Status, quantity and item count are fixed strings: every row shows
 * a successful trade, X1 and one item. Only the order number, title, points and image come from
 * the OrderEntity.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.meldatia.entity.OrderEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * 描述：订单的listView适配器
 */

public class OrderAdapter2 extends BaseAdapter{
    private Context context;
    private List<OrderEntity> orders;

    public OrderAdapter2(Context context, List<OrderEntity> orders) {
        this.context=context;
        this.orders=orders;
    }

    @Override
    public int getCount() {
        return orders==null?0:orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderViewHolder;
        if (convertView==null) {
            orderViewHolder=new OrderViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.list_mall_order,parent,false);
            orderViewHolder.orderNumView= (TextView) convertView.findViewById(R.id.tv_mall_order_num);
            orderViewHolder.statusView= (TextView) convertView.findViewById(R.id.tv_mall_order_statue);
            orderViewHolder.totalView= (TextView) convertView.findViewById(R.id.tv_mall_order_total);
            orderViewHolder.iconView= (ImageView) convertView.findViewById(R.id.iv_mall_icon);
            orderViewHolder.titleView= (TextView) convertView.findViewById(R.id.tv_mall_title);
            orderViewHolder.priceView= (TextView) convertView.findViewById(R.id.tv_mall_price);
            orderViewHolder.numView= (TextView) convertView.findViewById(R.id.tv_mall_num);
            convertView.setTag(orderViewHolder);
        }else{
            orderViewHolder= (OrderViewHolder) convertView.getTag();
        }
        orderViewHolder.orderNumView.setText("订单编号："+orders.get(position).getOrderNo());
        orderViewHolder.statusView.setText("交易成功");
        orderViewHolder.numView.setText("X1");
        orderViewHolder.titleView.setText(orders.get(position).getTitle());
        orderViewHolder.priceView.setText(orders.get(position).getDelscore()+"积分");
        orderViewHolder.totalView.setText("共计1件商品　　合计："+orders.get(position).getDelscore()+"积分");
        // The URL is a fixed upload folder plus getImgs. Error and placeholder images must be set
        // before into, which starts the load and replaces any load still pending on the recycled
        // ImageView.
        DrawableTypeRequest request = Glide.with(context).load("http://203.0.113.10/upload/"+orders.get(position).getImgs());
        request.error(R.drawable.image_error);
        request.placeholder(R.drawable.image_loading);
        request.into(orderViewHolder.iconView);
        return convertView;
    }

    private class OrderViewHolder{
        private TextView orderNumView,statusView,totalView,titleView,priceView,numView;
        private ImageView iconView;
    }
}
