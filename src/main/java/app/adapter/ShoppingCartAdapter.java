/*
 * Shows cart GoodsEntity rows with a title, a combined money-and-points price, a fixed quantity
 * label, the first image and an optional checkbox. Checked state lives in a SparseArray keyed by
 * list position rather than in the items or views, so it survives view recycling, and a missing
 * key means unchecked. selectAll, clearSelection and removeSelected change that state and refresh
 * the list, while getSelectedCount and isAllSelected read it. Each checkbox tap updates the state
 * and then notifies OnCartChangedListener so the owner can react.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.GoodsEntity;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ShoppingCartAdapter extends BaseAdapter {
    private List<GoodsEntity> goods;
    private Context context;
    /**
     * Positions map to Boolean values. Entries can hold false after removeSelected or after a tap
     * that unchecks a box, so counts must look at the values, not just size().
     */
    private SparseArray<Boolean> checkedStates;
    private boolean checkBoxVisible = true;
    public OnCartChangedListener changeListener;

    public ShoppingCartAdapter(List<GoodsEntity> goods, Context context) {
        this.goods = goods;
        this.context = context;
        checkedStates = new SparseArray<>();
    }

    /**
     * Joins the non-empty parts; e.g. "12" and "300" give "12元+300积分", "12" and "" give "12元", ""
     * and "300" give "300积分", and both empty give "--".
     */
    private String buildPriceText(String currentPrice, String needIntegral) {
        String price = null;

        if (!TextUtils.isEmpty(currentPrice)) {
            price = currentPrice + "元";
        }
        if (!TextUtils.isEmpty(needIntegral)) {
            price = (TextUtils.isEmpty(price) ? "" : price + "+") + needIntegral + "积分";
        }

        return TextUtils.isEmpty(price) ? "--" : price;
    }

    /**
     * Marks every position from 0 to size-1 as checked, overwriting any false entries, then
     * redraws so each visible checkbox picks up the new state.
     */
    public void selectAll() {
        for (int i = 0; i < goods.size(); i++) {
            checkedStates.put(i, true);
            String s = i + "-------------------------------" + checkedStates.get(i, false);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        checkedStates.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts only true values, because unchecked positions can still be present as false entries.
     */
    public int getSelectedCount() {
        int num = 0;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(checkedStates.keyAt(i), false)) {
                num++;
            }
        }
        return num;
    }

    /**
     * A size below the item count means some position has no entry and so is unchecked; e.g. 3
     * items with entries {0: true, 1: true} return false without scanning. An empty cart with no
     * entries returns true.
     */
    public boolean isAllSelected() {
        if (checkedStates.size() < goods.size()) {
            return false;
        }

        for (int i = 0; i < checkedStates.size(); i++) {
            if (!checkedStates.get(checkedStates.keyAt(i), false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the goods at every checked position and resets those entries to false, then drops
     * the collected goods from the list; e.g. items [A, B, C] with position 1 checked become [A,
     * C], and entry 1 is now false.
     */
    public void removeSelected() {
        List<GoodsEntity> selectedCartEntitys = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            int k = checkedStates.keyAt(i);
            String s = k + "------------------------" + checkedStates.get(checkedStates.keyAt(i), false);
            if (checkedStates.get(checkedStates.keyAt(i), false)) {
                selectedCartEntitys.add(goods.get(checkedStates.keyAt(i)));
                checkedStates.put(checkedStates.keyAt(i), false);
            }
        }

        // removeAll matches by equals, so it also removes any other element equal to a selected
        // one.
        goods.removeAll(selectedCartEntitys);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        CartViewHolder holder = null;
        if (convertView == null) {
            holder = new CartViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_shopping_cart_item, parent, false);
            holder.checkBox = (CheckBox) view.findViewById(R.id.box_cart);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title_content);
            holder.priceView = (TextView) view.findViewById(R.id.tv_price_content);
            holder.numView = (TextView) view.findViewById(R.id.tv_num);
            holder.image = (ImageView) view.findViewById(R.id.iv_cart);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CartViewHolder) view.getTag();
        }
        String ss = position + "-------------------------------" + checkedStates.get(position, false);
        holder.titleView.setText(goods.get(position).getTitle());
        holder.priceView.setText(buildPriceText(goods.get(position).getCurrentPrice(), goods.get(position).getNeedIntegral()));
        // The quantity label is a constant, and no count from the item is shown.
        holder.numView.setText("X1");
        // Only the first entry of imgarr is loaded, and it is cast to String, so that list must
        // hold strings.
        if (goods.get(position).getImgarr() != null && goods.get(position).getImgarr().size() > 0) {
            String imgUrl = (String) goods.get(position).getImgarr().get(0);
            DrawableTypeRequest imageRequest = Glide.with(context).load(imgUrl);
            imageRequest.error(R.drawable.image_error);
            imageRequest.placeholder(R.drawable.image_loading);
            imageRequest.into(holder.image);
        } else {
            // Clearing the pending Glide load and the drawable stops a recycled row from keeping
            // the image of the item it showed before.
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
        }

        holder.checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);

        // Bind data
        if (checkBoxVisible) {
            // The box is checked before its listener is set, and an OnClickListener does not fire
            // on setChecked, so rebinding never writes back into checkedStates.
            holder.checkBox.setChecked(checkedStates.get(position, false));
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured on each bind, so the tap records the state of the row
                    // this view currently shows.
                    checkedStates.put(position, ((CheckBox) v).isChecked());

                    if (changeListener != null) {
                        changeListener.onCartChanged();
                    }
                }
            });
        }

        return view;
    }

    /**
     * Nothing is refreshed here; the change shows once the list is redrawn, for example after
     * notifyDataSetChanged.
     */
    public void setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
    }

    public interface OnCartChangedListener {
        void onCartChanged();
    }

    private class CartViewHolder {
        private CheckBox checkBox;
        private TextView titleView;
        private TextView priceView;
        private TextView numView;
        private ImageView image;
    }

    public void setChangeListener(OnCartChangedListener changeListener) {
        this.changeListener = changeListener;
    }
}
