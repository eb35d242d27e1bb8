/*
 * Binds EPCBean items from the base ListItemAdapter's items list into two-line rows of company and
 * address, and shows a fixed placeholder string when either value is empty.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.entity.EPCBean;
import com.meldatia.guangfubao.R;

import java.util.List;

import app.common.util.StringUtils;
import com.meldatia.base.ListItemAdapter;

public class EpcAdapter extends ListItemAdapter {

    /**
     * Kept as a field but reset on every bindView call, so it only refers to the row currently
     * being bound.
     */
    private EpcViewHolder holder;

    public EpcAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        holder = null;
        if (convertView == null) {
            holder = new EpcViewHolder();
            convertView = inflateItemView(R.layout.ac_epc_item);
            holder.companyView = (TextView) convertView.findViewById(R.id.tv_white_title);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_white_content);
            convertView.setTag(holder);
        } else {
            holder = (EpcViewHolder) convertView.getTag();
        }
        // The base list is untyped, so each element must be an EPCBean, or this cast throws
        // ClassCastException.
        EPCBean epcBean = (EPCBean) items.get(position);
        // Both fields fall back to the same placeholder whenever StringUtils.isEmpty reports them
        // empty; the two ternaries are written in opposite order but behave the same way.
        holder.companyView.setText(StringUtils.isEmpty(epcBean.getCompany()) ? "未填写" : epcBean.getCompany());
        holder.addressView.setText(!StringUtils.isEmpty(epcBean.getDizhi()) ? epcBean.getDizhi() : "未填写");
        return convertView;
    }

    class EpcViewHolder {
        TextView companyView;
        TextView addressView;
    }
}
