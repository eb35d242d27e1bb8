/*
 * Builds the rows of the home message list, one per conversation. Each row maps the record's
 * module code to a Chinese section title and formats the creation time. It previews the last
 * message with a speaker prefix chosen by who sent the final entry of the conversation. An unread
 * badge shows when the talk flag is "1".
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.common.util.DateUtils;
import app.common.util.StringUtils;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Duihua;
import com.meldatia.entity.Message1;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * 首页 - 消息
 */
public class MessageAdapter extends ListItemAdapter {
    /**
     * Held as a field but reassigned at the start of every bindView, so it only ever refers to the
     * holder of the row being bound.
     */
    private MessageViewHolder holder;

    public MessageAdapter(Context context, List items) {
        super(context, items);
    }

    class MessageViewHolder {
        TextView sectionName;
        TextView createTime;
        TextView lastMessage;
        TextView unreadBadge;
    }

    @Override
    public View bindView(int position, View view) {
        holder = null;
        if (view == null) {
            holder = new MessageViewHolder();
            view = inflateItemView(R.layout.ac_message1_item);
            holder.sectionName = (TextView) view.findViewById(R.id.tv_bankuai);
            holder.createTime = (TextView) view.findViewById(R.id.tv_createtime);
            holder.lastMessage = (TextView) view.findViewById(R.id.tv_lastmessage);
            holder.unreadBadge = (TextView) view.findViewById(R.id.tv_unread);
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }
        // Fallback title for any module code not matched below.
        String sName = "合作名称";
        Message1 msg1 = (Message1) items.get(position);
        // The module code must be non-null, since equals is called on it directly. For example,
        // "zijin" gives the fund cooperation title, and an unknown code keeps the fallback.
        if (msg1.getMokuai().equals("indexhz")) {
            sName = "项目合作";
        } else if (msg1.getMokuai().equals("zijin")) {
            sName = "资金合作";
        } else if (msg1.getMokuai().equals("jcdz")) {
            sName = "建成电站出售";
        } else if (msg1.getMokuai().equals("csjm")) {
            sName = "厂商加盟";
        } else if (msg1.getMokuai().equals("jianshe")) {
            sName = "建设加盟";
        } else if (msg1.getMokuai().equals("yunwei")) {
            sName = "运维加盟";
        } else if (msg1.getMokuai().equals("jiankong")) {
            sName = "监控加盟";
        } else if (msg1.getMokuai().equals("jmdljm")) {
            sName = "居民代理加盟";
        } else if (msg1.getMokuai().equals("xmjl")) {
            sName = "项目经理加盟";
        }

        holder.sectionName.setText(sName);
        // Createtime is a seconds string; Long.valueOf parses it and multiplying by 1000 gives
        // milliseconds, e.g. "1600000000" becomes 1600000000000. Empty or null text throws
        // NumberFormatException.
        String createtime = DateUtils.formatMillis(Long.valueOf(msg1.getCreatetime())*1000);
        holder.createTime.setText(createtime);
        // Takes the sender of the last entry in the conversation list, which must be non-empty,
        // because size() - 1 on an empty list throws IndexOutOfBoundsException.
        String msgFrom = ((Duihua) msg1.getList().get(msg1.getList().size() - 1)).getLaiyuan();
        //判断是否有图片
        if (!StringUtils.isEmpty(msg1.getImage())) {
            // Sender "admin" gets the named prefix, and any other sender, including null, gets the
            // "我" prefix. When the record carries an image, the image marker replaces the message
            // text.
            if (null != msgFrom && msgFrom.equals("admin")) {
                holder.lastMessage.setText("晴川 : [图片]");
            } else {
                holder.lastMessage.setText("我 : [图片]");
            }
        }else {
            if (null != msgFrom && msgFrom.equals("admin")) {
                holder.lastMessage.setText("晴川 : "+msg1.getLastmessage());
            } else {
                holder.lastMessage.setText("我 : "+msg1.getLastmessage());
            }
        }
        // getTalk must be non-null. "1" shows the badge, and any other value removes it with GONE
        // so it takes no space.
        if (msg1.getTalk().equals("1")) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }
        return view;
    }
}
