/*
 * Lists GuangFuHui products, showing each one's model, its type and an image fetched through
 * ImageHelper. The image path is built from the product's image name under a product upload path.
 * The adapter keeps the list it was given, and getCount treats a null list as empty. Row widgets
 * are cached per inflated view in a ProductHolder stored as the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.GuangFuHui;
import com.meldatia.guangfubao.R;

import app.user.ImageHelper;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {
    private Context context;
    private List<GuangFuHui> items;
    /**
     * Reset at the start of each getView and then filled for the row being bound. Between calls it
     * holds the holder of the most recently bound row.
     */
    ProductHolder holder = null;

    public ProductDetailAdapter(Context context, List<GuangFuHui> plist) {
        super();
        this.context = context;
        // The caller's list is stored by reference, not copied, so changes to it appear once the
        // adapter is notified.
        this.items = plist;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new ProductHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ac_chanpinxiangqing_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic_gfh_cpxq);
            holder.modelView = (TextView) convertView.findViewById(R.id.tv_model_gfh_cpxq);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type_gfh_cpxq);
            convertView.setTag(holder);
        } else {
            holder = (ProductHolder) convertView.getTag();
        }
        GuangFuHui product = items.get(position);
        holder.modelView.setText(product.getModel());
        holder.typeView.setText(product.getType());
        // ImageHelper is called on every bind, including recycled rows, so each row requests the
        // image for its current product.
        ImageHelper.getInstance().displayImage("http://203.0.113.1/upload/product/" +
                product.getImagename(), holder.imageView);
        return convertView;
    }

    class ProductHolder {
        ImageView imageView;
        TextView modelView;
        TextView typeView;
    }

}
