/*
 * Binds a list of goods entities to rows of the health mall layout through the view holder
 * pattern. Each row loads the entity's first image from the fixed upload folder with Glide and
 * shows its title, its original price struck through and its sale text. A null list gives zero
 * rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.meldatia.entity.GoodsEntity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.RoundCornerTransform;
import com.meldatia.tool.UiUtil;

import java.util.List;

/**
 * 健康商城
 */
public class GoodsAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsEntity> goods;

    public GoodsAdapter(List<GoodsEntity> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == goods ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_health_mall_item, parent, false);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_mall_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_mall_title);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_mall_price);
            viewHolder.couponView = (TextView) convertView.findViewById(R.id.tv_mall_coupon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        // setFlags replaces all paint flags with strike-through and anti-alias. It runs on each
        // bind, so the price is struck through in every row, whether new or recycled.
        viewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The request shows the loading drawable until the image arrives and the error drawable if
        // loading fails.
        DrawableTypeRequest imageInstance = Glide.with(context).load("http://203.0.113.10/upload/" + goods.get(position).getImg1());
        imageInstance.placeholder(R.drawable.image_loading);
        imageInstance.error(R.drawable.image_error);
        // Transforms run in order: the image is cropped to fill the view, then its corners are
        // rounded by 2 dp converted to pixels for the screen density.
        imageInstance.transform(new CenterCrop(context), new RoundCornerTransform(context, UiUtil.dpToPx(2, context)));
        imageInstance.into(viewHolder.iconView);
        viewHolder.titleView.setText(goods.get(position).getTitle());
        // Prefixed with the yuan sign, so a price of 99 shows as ￥99.
        viewHolder.priceView.setText("￥" + goods.get(position).getOriginalPrice());
        viewHolder.couponView.setText(goods.get(position).getSaleContent());

        return convertView;
    }

    private class GoodsViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView priceView;
        private TextView couponView;
    }
}
