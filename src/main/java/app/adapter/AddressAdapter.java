/*
 * Feeds a list view with one row per ShouHuoDiZhi entry, showing name, phone, detailed address and
 * a default marker. getView inflates or recycles a row, binds the entry at that position, and
 * routes each control's clicks to the AddressActionListener so the owner can set the default,
 * edit, delete or open an entry. The listener can be set at any time through setListener or the
 * public field, and clicks are ignored until it is. The list is held by reference, so callers that
 * change it must call notifyDataSetChanged themselves.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.ShouHuoDiZhi;
import com.meldatia.guangfubao.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    /**
     * A null list yields zero rows through getCount, but getItem and getView index it directly and
     * so need a non-null list and a valid position.
     */
    private List<ShouHuoDiZhi> addresses;
    private Context context;
    public AddressActionListener listener;

    public AddressAdapter(List<ShouHuoDiZhi> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
    }

    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        AddressViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new AddressViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ac_shouhuodizhilist_item, parent, false);
            holder.defaultIcon = (ImageView) view.findViewById(R.id.iv_default_address);
            holder.changeIcon = (ImageView) view.findViewById(R.id.iv_change);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
            holder.addressView = (TextView) view.findViewById(R.id.tv_address);
            holder.deleteText = (TextView) view.findViewById(R.id.tv_delete);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AddressViewHolder) view.getTag();
        }

        // Final so the click listeners below capture this row's entry; because new listeners are
        // set on every bind, a recycled row always reports the entry it currently shows, not the
        // one it was inflated for.
        final ShouHuoDiZhi address = addresses.get(position);
        // The marker's background switches between two drawables on isDefalut(), so the default
        // entry is the one drawn differently.
        holder.defaultIcon.setBackgroundResource(address.isDefalut() ? R.drawable.defalut_addres : R.drawable.default_address_normal);
        holder.nameView.setText("收货人：" + address.getName());
        holder.phoneView.setText(address.getPhone());
        holder.addressView.setText(address.getDetailsAdddressDesc());
        holder.changeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChange(address);
                }

            }
        });

        holder.defaultIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetDefault(address);
                }
            }
        });

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(address);
                }
            }
        });

        // The delete text and the delete icon both report the same onDelete callback, so either
        // control acts on the entry.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(address);
                }
            }
        });

        // Taps on the row outside the controls above reach this listener and become onItemClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(address);
                }
            }
        });

        return view;
    }

    private class AddressViewHolder {
        private ImageView defaultIcon;
        private ImageView changeIcon;
        private ImageView deleteIcon;
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private TextView deleteText;
    }

    /**
     * Each callback receives the bound entry object itself, not its position, so the owner does
     * not need to map positions back to items.
     */
    public interface AddressActionListener {
        void onSetDefault(ShouHuoDiZhi address);

        void onItemClick(ShouHuoDiZhi address);

        void onChange(ShouHuoDiZhi address);

        void onDelete(ShouHuoDiZhi address);
    }
}
