/*
 * Lists learning articles, one row per IndexLearnEntity, each showing its title, a fixed source
 * label and a picture loaded by Glide. Picture paths that UiUtil.containsUrl does not treat as
 * full URLs get the server upload prefix prepended, while full URLs are used as given. Row views
 * are recycled through a view holder stored in the view tag. The rounded outline for the picture
 * is set up only once, when a row is first inflated.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.IndexLearnEntity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.RoundCornerTransform;
import com.meldatia.tool.UiUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class IndexLearnAdapter extends BaseAdapter {

    private Context context;
    private List<IndexLearnEntity> items;

    public IndexLearnAdapter(List<IndexLearnEntity> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // 获取条目数量
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    // 获取数据model
    public Object getItem(int position) {
        return items.get(position);
    }

    // 获取条目id
    public long getItemId(int position) {
        return position;
    }

    // 获取条目视图
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IndexLearnViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new IndexLearnViewHolder();
            // 获取条目视图
            convertView = LayoutInflater.from(context).inflate(R.layout.index_learn_isolar, parent, false);

            viewHolder.learnIcon = (ImageView) convertView.findViewById(R.id.iv_learn);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_learn_title);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_learn_content);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_learn_time);


            // View outlines exist only from Lollipop on, so older devices skip this step and get
            // rounded corners only from the transform applied during image loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getOutline(View view, Outline outline) {

                        // The radius is 3dp converted to pixels, and the view's current width and
                        // height are used, so the outline follows the icon's laid-out size.
                        int radius = UiUtil.dpToPx(3, context);
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                };
                viewHolder.learnIcon.setOutlineProvider(viewOutlineProvider);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IndexLearnViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(items.get(position).getTitle());
        // Every row shows the same fixed label in the time view rather than a value taken from the
        // item.
        viewHolder.timeView.setText("能源学苑");
        String url;
        // For example, a pic value of "a.jpg" becomes the upload prefix followed by "a.jpg", while
        // a value that already holds a URL is loaded unchanged.
        if(!UiUtil.containsUrl(items.get(position).getPic())){
            url = "http://203.0.113.10/upload/"+items.get(position).getPic();
        }else {
            url = items.get(position).getPic();
        }
        // The loading drawable shows while the image is fetched and the error drawable shows on
        // failure. The transforms run in order, center-cropping first and then rounding, so the
        // corners are cut from the cropped image. Loading into the holder's ImageView replaces any
        // earlier request for that recycled view.
        DrawableTypeRequest request = Glide.with(context).load(url);
        request.error(R.drawable.image_error);
        request.placeholder(R.drawable.image_loading);
        request.transform(new CenterCrop(context), new RoundCornerTransform(context, 3, 2));
        request.into(viewHolder.learnIcon);
        return convertView;
    }

    /**
     * ViewHolder封装对象
     */
    private class IndexLearnViewHolder {
        TextView timeView;
        TextView titleView;
        ImageView learnIcon;
    }
}
