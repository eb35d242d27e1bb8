/*
 * Lists reminder categories, each with a rounded-corner icon, a name and a count. getView inflates
 * a new row on every call and ignores convertView, so the tag it sets is never read back. The icon
 * is rounded in two ways. On Android 5.0 and later an outline provider clips the ImageView to a
 * rounded rectangle. Glide also applies a centre crop and a rounded-corner transform to the
 * bitmap.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.meldatia.entity.RemindTypeEntity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.RoundCornerTransform;
import com.meldatia.tool.UiUtil;

import java.util.List;

public class RemindTypeAdapter extends BaseAdapter{
    private Context context;
    private List<RemindTypeEntity> items;

    public RemindTypeAdapter(Context context, List<RemindTypeEntity> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView= LayoutInflater.from(context).inflate(R.layout.layout_remind_type,parent,false);
        RemindTypeViewHolder remindTypeViewHolder=new RemindTypeViewHolder();
        remindTypeViewHolder.iconView= (ImageView) convertView.findViewById(R.id.iv_remind_station);
        remindTypeViewHolder.nameView= (TextView) convertView.findViewById(R.id.tv_remind_station);
        remindTypeViewHolder.numView= (TextView) convertView.findViewById(R.id.tv_remind_station_num);
        // The outline APIs exist only from API 21, so older devices get rounded corners from the
        // Glide transform alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //给ImageView设置一个外观轮廓,这里设置为圆角矩形
            ViewOutlineProvider vp = new android.view.ViewOutlineProvider() {
                @TargetApi(21)
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    // The outline is rebuilt from the view's current width and height each time it
                    // is requested, with a 5 dp corner radius converted to pixels.
                    outline.setRoundRect(rect, UiUtil.dpToPx(5,context));
                }
            };
            remindTypeViewHolder.iconView.setOutlineProvider(vp);
        }
        convertView.setTag(remindTypeViewHolder);
        DrawableTypeRequest request = Glide.with(context).load("http://203.0.113.10/upload/"+items.get(position).getImg());
        // Passing both transformations in one call applies them in order, so the image is cropped
        // to fill the view before its corners are rounded. The values 5 and 2 go to
        // RoundCornerTransform as given.
        request.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundCornerTransform(context, 5, 2)); // 圆角
        request.error(R.drawable.image_error);
        request.placeholder(R.drawable.image_loading);
        request.into(remindTypeViewHolder.iconView);
        remindTypeViewHolder.nameView.setText(items.get(position).getName());
        remindTypeViewHolder.numView.setText(items.get(position).getCount());
        return convertView;
    }

    private class RemindTypeViewHolder{
        private ImageView iconView;
        private TextView nameView,numView;
    }
}
