/*
 * Shows a list of strings one per row, inflating layout_selector_item only when no recycled view
 * is offered and caching its text view in a holder stored as the view tag; the strings are read
 * from the list handed to the constructor on each call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

import java.util.List;

public class SelectorItemAdapter extends BaseAdapter {

    private List<String> items;

    private Context context;

    /**
     * The list is kept by reference, so later changes to it appear once the widget redraws.
     */
    public SelectorItemAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes straight into the list; positions come from the widget and stay below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    /**
     * 获取条目的视图
     *
     * @param position    对应数据的下标
     * @param convertView 适配器中的布局,convertView从listview中获取（缓冲） 解决重新加载控件的时间
     * @param parent      父容器
     * @return 返回的View就是显示在屏幕上的样子
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectorItemViewHolder holder;
        if (convertView == null) {//缓冲中没有可复用的条目，需要新建
            holder = new SelectorItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_selector_item, parent, false);
            holder.selectorText = (TextView) convertView.findViewById(R.id.tv_selector_item);
            //设置标记
            convertView.setTag(holder);
        } else {
            //获取标记
            holder = (SelectorItemViewHolder) convertView.getTag();
        }

        //更新条目
        holder.selectorText.setText(items.get(position));

        // The returned row is the recycled one whenever one was offered.
        return convertView;
    }


    /**
     * 内部ViewHolder类
     */
    private class SelectorItemViewHolder {
        private TextView selectorText;
    }
}
