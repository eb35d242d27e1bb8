/*
 * Binds appointment records from the shared item list into list rows, reusing each row's looked-up
 * child views through a holder stored as the view tag. For every row it starts an asynchronous
 * image load for the record's first image file name, then fills in the date, mobile and name text.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import app.common.util.DateUtils;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.MyAnZhuangDingDanYuYueList;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * 预约单适配器
 */

public class AppointmentAdapter extends ListItemAdapter {
    public AppointmentAdapter(Context context, List items) {
        super(context, items);
    }

    /**
     * Caches the four child views so that recycled rows skip repeated findViewById lookups.
     */
    private class AppointmentViewHolder {
        TextView date;
        TextView mobile;
        TextView name;
        ImageView image;
    }

    @Override
    public View bindView(int position, View view) {
        AppointmentViewHolder appointmentViewHolder = null;
        if (view == null) {
            appointmentViewHolder = new AppointmentViewHolder();
            view = inflateItemView(R.layout.ac_my_anzhuangdingdanyuyue_item);
            appointmentViewHolder.date = (TextView) view.findViewById(R.id.tv_date_yydz);
            appointmentViewHolder.mobile = (TextView) view.findViewById(R.id.tv_mobile);
            appointmentViewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            appointmentViewHolder.image = (ImageView) view.findViewById(R.id.iv_info_order);
            // The tag is the only link back to the holder; the else branch below reads it for
            // recycled rows.
            view.setTag(appointmentViewHolder);
        } else {
            appointmentViewHolder = (AppointmentViewHolder) view.getTag();
        }
        MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue order = (MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue) items.get(position);
        // The image request is issued on every bind, including recycled rows, so a reused
        // ImageView is pointed at the current record's picture.
        DrawableTypeRequest request = Glide.with(context).load("http://203.0.113.10/upload/yuyue/" + order.getWapianimage1());
        // Placeholder and error use the same default drawable, so a row looks the same while
        // loading and when the load fails.
        request.placeholder(R.drawable.order_default_bg);
        request.crossFade();
        request.error(R.drawable.order_default_bg);
        request.into(appointmentViewHolder.image);
        // Createtime holds seconds as a decimal string, and multiplying by 1000 gives
        // milliseconds, e.g. "1500000000" becomes 1500000000000. A non-numeric value throws
        // NumberFormatException. An empty or null value clears the text so a recycled row shows no
        // old date.
        if (!TextUtils.isEmpty(order.getCreatetime()))
            appointmentViewHolder.date.setText(DateUtils.formatMillis(Long.parseLong(order.getCreatetime())*1000));
        else
            appointmentViewHolder.date.setText("");
        appointmentViewHolder.mobile.setText(order.getMobile());
        appointmentViewHolder.name.setText(order.getName());

        return view;
    }
}
