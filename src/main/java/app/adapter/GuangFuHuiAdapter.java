/*
 * Feeds a list widget with one row per GuangFuHui record, showing its company name, main product
 * and a picture fetched from a fixed upload path. The adapter keeps the list and context it was
 * built with, and replaceItems refills that same list before telling the widget to redraw. getView
 * inflates a row only when no recycled view is offered, caches its child views in a holder stored
 * as the view tag, and on Lollipop and newer also rounds the picture's corners and raises the left
 * frame.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.ImageHelper;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.UiUtil;

import java.util.List;

public class GuangFuHuiAdapter extends BaseAdapter {

    private List<GuangFuHui> items;

    private Context context;

    public GuangFuHuiAdapter(Context context, List<GuangFuHui> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null argument drops the list, so getCount then reports zero rows; otherwise the new
     * contents are copied into the list object already held, so the list passed to the constructor
     * is cleared and refilled rather than swapped out.
     */
    public void replaceItems(List<GuangFuHui> items) {
        if (items==null){
            this.items=items;
        }else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A dropped (null) list gives an empty view instead of a NullPointerException.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuangFuHuiViewHolder holder;
        // Child lookups and the outline setup run once per inflated row; recycled rows reuse the
        // holder from their tag.
        if (convertView==null){
            holder = new GuangFuHuiViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.ac_guangfuhui_listview_item_large,parent,false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_imagename_gfh);
            holder.companyName = (TextView) convertView.findViewById(R.id.tv_companyname_gfh);
            holder.mainProduct = (TextView) convertView.findViewById(R.id.tv_zhuyingchanpin);
            holder.leftFrame = (FrameLayout) convertView.findViewById(R.id.fl_left);
            // ViewOutlineProvider and setElevation exist only from API 21, so older devices show
            // square corners and no shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The 3dp radius is converted to pixels for the screen density, and the
                        // outline takes the view's size at the moment the outline is asked for.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), UiUtil.dpToPx(3, context));
                    }
                };
                holder.image.setOutlineProvider(viewOutlineProvider);
                holder.leftFrame.setElevation(UiUtil.dpToPx(3,context));
            }

            holder.leftFrame.setBackgroundResource(android.R.color.background_light);
            convertView.setTag(holder);

        }else {
            holder= (GuangFuHuiViewHolder) convertView.getTag();
        }
        // Text is rebound on every call because a recycled row still shows the previous record.
        GuangFuHui guangFuHui=items.get(position);
        holder.companyName.setText(guangFuHui.getCompanyname());
        holder.mainProduct.setText("主营产品："+guangFuHui.getType());

        // The record's image name is appended to the path as is, so a null name becomes the text
        // "null" in the URL.
        String url = "http://www.app-host.example/upload/merchant/"+guangFuHui.getImagename();
        ImageHelper.getInstance().displayImage(url, holder.image);
        return convertView;

    }


    /**
     * 内部ViewHolder类
     */
    class GuangFuHuiViewHolder{
        ImageView image;
        TextView companyName;
        TextView mainProduct;
        FrameLayout leftFrame;
    }
}
