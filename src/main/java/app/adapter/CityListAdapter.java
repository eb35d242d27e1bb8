/*
 * Shows a list of city name strings, one TextView per row, and reuses recycled rows through a
 * holder kept in the view tag.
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

public class CityListAdapter extends BaseAdapter{
    private Context context;
    private List<String> items;

    public CityListAdapter(Context context, List<String> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder cityViewHolder;
        if (convertView==null) {
            cityViewHolder=new CityViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_address_home, parent, false);
            cityViewHolder.cityText= (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(cityViewHolder);
        }else{
            cityViewHolder= (CityViewHolder) convertView.getTag();
        }
        // A name of exactly two characters is shown with a full-width space (U+3000) between its
        // characters, giving three visible characters. A null entry or a name of any other length
        // is set unchanged.
        if(items.get(position)!=null&&items.get(position).length()==2)
            cityViewHolder.cityText.setText(items.get(position).charAt(0)+"　"+ items.get(position).charAt(1));
        else
            cityViewHolder.cityText.setText(items.get(position));
        return convertView;
    }

    private  class CityViewHolder{
        TextView cityText;
    }
}
