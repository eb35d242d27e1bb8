/*
 * Binds message rows. Each Message at a position sets a reused row's title and its creation time,
 * formatted down to the minute, while the date view is hidden on every row. Row widgets are looked
 * up once per inflated view and cached in a MessageHolder kept as the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Message;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.DateUtil;

import java.util.List;

public class MessageAdapter2 extends ListItemAdapter {
    public MessageAdapter2(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        MessageHolder holder;
        if (convertView == null) {
            holder = new MessageHolder();
            convertView = inflateItemView(R.layout.ac_my_message_item);
            TextView tv_system_notification = (TextView) convertView.findViewById(R.id.tv_system_notification);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        // The item list is a raw List, so each entry is cast to Message here. An entry of any
        // other type fails with ClassCastException.
        Message message = (Message) items.get(position);
        holder.messageView.setText(message.getTitle());
        holder.timeView.setText(DateUtil.formatSeconds("yyyy-MM-dd HH:mm", message.getCreatetime()));
        // Hidden on every bind, so a recycled row never shows the date view, whatever its earlier
        // state.
        holder.dateView.setVisibility(View.GONE);
        return convertView;
    }

    private class MessageHolder {
        TextView dateView;
        TextView messageView;
        TextView timeView;
    }
}
