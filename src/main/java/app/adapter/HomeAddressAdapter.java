/*
 * Uses the same row layout as the city list, but each row shows the city field of a
 * HomeAddressEntity. A holder stored in the view tag caches the single TextView, so recycled rows
 * are rebound without another lookup.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.HomeAddressEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class HomeAddressAdapter extends BaseAdapter{
    private Context context;
    private List<HomeAddressEntity> items;

    public HomeAddressAdapter(Context context, List<HomeAddressEntity> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so they do not stay attached to an entity when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeAddressViewHolder homeAddressViewHolder;
        if (convertView==null) {
            homeAddressViewHolder=new HomeAddressViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_address_home, parent, false);
            homeAddressViewHolder.cityText= (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(homeAddressViewHolder);
        }else{
            homeAddressViewHolder= (HomeAddressViewHolder) convertView.getTag();
        }
        // A two-character city name gets a full-width space inserted between its characters, so it
        // shows as three characters. Names of any other length are shown as is.
        if(items.get(position)!=null&&items.get(position).getCity().length()==2)
            homeAddressViewHolder.cityText.setText(items.get(position).getCity().charAt(0)+"　"+items.get(position).getCity().charAt(1));
        else
            homeAddressViewHolder.cityText.setText(items.get(position).getCity());
        return convertView;
    }

    private class HomeAddressViewHolder{
        TextView cityText;
    }

}
