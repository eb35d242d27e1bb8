/*
 * Renders public tender listings as rows with the project name, the address, the roof area in
 * square metres and one thumbnail loaded through Universal Image Loader. Views are cached in a
 * holder tag, so recycled rows are rebound rather than re-inflated. clear and replaceData change
 * the items list in place and then call notifyDataSetChanged so the list redraws.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * Des:招标页面公示列表
 */
public class BidPublicAdapter extends ListItemAdapter {

    private BidPublicViewHolder holder;

    public BidPublicAdapter(Context context, List objects) {
        super(context, objects);
    }

    @Override
    public View bindView(int position, View convertView) {
        holder = null;
        if (convertView == null) {
            holder = new BidPublicViewHolder();
            convertView = inflateItemView(R.layout.ac_zhaobiaopublic_listview_item);
            holder.acreageView = (TextView) convertView.findViewById(R.id.tv_acreage);
            holder.projectNameView = (TextView) convertView.findViewById(R.id.tv_projectname);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_dizhi);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_projectimg);
            convertView.setTag(holder);
        } else {
            holder = (BidPublicViewHolder) convertView.getTag();
        }
        ZhaoBiaoInfo zhaoBiaoInfo = (ZhaoBiaoInfo) items.get(position);
        // Each text gets a Chinese label prefix (project name, address, roof area). A null getter
        // value appears as the text "null" through string concatenation.
        holder.projectNameView.setText("项目名称：" + zhaoBiaoInfo.getProjectname());
        holder.addressView.setText("地址：" + zhaoBiaoInfo.getDizhi());
        holder.acreageView.setText("屋顶面积：" + zhaoBiaoInfo.getAcreage() + "㎡");
        // Uses the first of image1 to image8 that is not null. An empty string still counts as
        // present. If all eight are null the ImageView is cleared.
        if (zhaoBiaoInfo.getImage1() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" +
                    zhaoBiaoInfo.getImage1(), holder.imageView);
        } else if (zhaoBiaoInfo.getImage2() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" +
                    zhaoBiaoInfo.getImage2(), holder.imageView);
        } else if (zhaoBiaoInfo.getImage3() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" +
                    zhaoBiaoInfo.getImage3(), holder.imageView);
        } else if (zhaoBiaoInfo.getImage4() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" +
                    zhaoBiaoInfo.getImage4(), holder.imageView);
        } else if (zhaoBiaoInfo.getImage5() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" +
                    zhaoBiaoInfo.getImage5(), holder.imageView);
        } else if (zhaoBiaoInfo.getImage6() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" +
                    zhaoBiaoInfo.getImage6(), holder.imageView);
        } else if (zhaoBiaoInfo.getImage7() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" +
                    zhaoBiaoInfo.getImage7(), holder.imageView);
        } else if (zhaoBiaoInfo.getImage8() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10/upload/zhaobiao/" +
                    zhaoBiaoInfo.getImage8(), holder.imageView);
        } else {
            // The row may be recycled, so the pending load is cancelled. Otherwise an earlier
            // request for another item could still finish and put that item's picture into this
            // row.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
        return convertView;
    }

    class BidPublicViewHolder {
        TextView projectNameView, addressView, acreageView;
        ImageView imageView;
    }

    /**
     * Each mutation of items is followed by notifyDataSetChanged, which makes the attached list
     * re-query getCount and rebind its rows.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Existing items are cleared before adding, so the adapter ends up showing exactly the given
     * list's elements in order rather than appending them.
     */
    public void replaceData(List<ZhaoBiaoInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

}
