/*
 * Lists tender projects, where each item wraps the tender details that supply the project name,
 * address and acreage. The row image comes from the first of eight image names that is set, loaded
 * through the Universal Image Loader singleton from a fixed upload folder. Rows reuse a view
 * holder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.TouBiaoInfo;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.guangfubao.R;

import java.util.List;

public class TenderAdapter extends ListItemAdapter {

    /**
     * One holder field is reused across binds. It is reset at the top of each bind and then filled
     * from a new row or from the recycled row's tag.
     */
    private TenderViewHolder holder;
    public TenderAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        holder = null;

        if (convertView == null) {
            // Inflation and view lookups run only for a brand new row.
            holder = new TenderViewHolder();

            convertView = inflateItemView(R.layout.ac_zhaobiaopublic_listview_item);

            holder.acreageView = (TextView) convertView.findViewById(R.id.tv_acreage);
            holder.projectNameView = (TextView) convertView.findViewById(R.id.tv_projectname);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_dizhi);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_projectimg);

            convertView.setTag(holder);

        } else {
            holder = (TenderViewHolder) convertView.getTag();
        }

        TouBiaoInfo touBiaoInfo = (TouBiaoInfo) items.get(position);
        // The item's content must be set, because every text field and image below is read from
        // it.
        ZhaoBiaoInfo zhaoBiaoInfo = touBiaoInfo.getContent();
        // Text fields are set on every bind, so recycled rows never keep another project's values.
        holder.projectNameView.setText(zhaoBiaoInfo.getProjectname());
        holder.addressView.setText(zhaoBiaoInfo.getDizhi());
        holder.acreageView.setText(zhaoBiaoInfo.getAcreage());

        // Only the first non-null name of image1 to image8 is shown, checked in that order. The
        // name is appended to the fixed upload folder path. When all eight are null, any pending
        // load for the view is cancelled and the view is cleared.
        if (zhaoBiaoInfo.getImage1() != null) ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage1(), holder.imageView);
        else if (zhaoBiaoInfo.getImage2() != null) ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage2(), holder.imageView);
        else if (zhaoBiaoInfo.getImage3() != null) ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage3(), holder.imageView);
        else if (zhaoBiaoInfo.getImage4() != null) ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage4(), holder.imageView);
        else if (zhaoBiaoInfo.getImage5() != null) ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage5(), holder.imageView);
        else if (zhaoBiaoInfo.getImage6() != null) ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage6(), holder.imageView);
        else if (zhaoBiaoInfo.getImage7() != null) ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage7(), holder.imageView);
        else if (zhaoBiaoInfo.getImage8() != null) ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage8(), holder.imageView);
        else {
            // Cancelling first stops an image still loading for the row's earlier project from
            // landing in the view after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Holds the three text views and the image view, found once for each inflated row.
     */
    class TenderViewHolder {
        TextView acreageView,projectNameView,addressView;
        ImageView imageView;
    }

}
