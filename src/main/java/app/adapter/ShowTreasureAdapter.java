/*
 * Binds ShowTreasure records to rows showing title, serial number, status badge, yearly rate,
 * rate, term, amounts, a progress bar and a picture, through ListItemAdapter's bindView hook. The
 * row holder is kept in an instance field that each bind overwrites, either with a new holder for
 * an inflated row or with the one read back from a recycled row's tag. setItems sends the change
 * notification before handing the new list to the base class.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.user.ImageHelper;
import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.ShowTreasure;
import com.meldatia.guangfubao.R;

import java.util.List;

public class ShowTreasureAdapter extends ListItemAdapter {

    /**
     * Holds only the holder of the row bound most recently; it has no meaning between binds.
     */
    ShowTreasureViewHolder holder;

    public ShowTreasureAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View view) {
        holder = null;
        if (view == null) {
            holder = new ShowTreasureViewHolder();
            view = inflateItemView(R.layout.ac_photovoltaic_wealth_listview_item);
            holder.picture = view.findViewById(R.id.iv_pic);
            holder.title = view.findViewById(R.id.tv_project_title);
            holder.stateImage = view.findViewById(R.id.img_state);
            holder.interest = view.findViewById(R.id.tv_interest);
            holder.rate = view.findViewById(R.id.tv_yield);
            holder.productTerm = view.findViewById(R.id.tv_product_term);
            holder.investmentAmount = view.findViewById(R.id.tv_investment_amount);
            holder.percent = view.findViewById(R.id.tv_percent);
            holder.amountInterest = view.findViewById(R.id.tv_amount_interest);
            holder.amountInvested = view.findViewById(R.id.tv_amount_investment);
            holder.targetAmount = view.findViewById(R.id.tv_target_amount);
            holder.productType = view.findViewById(R.id.tv_chanpinleixing);
            holder.projectSn = view.findViewById(R.id.tv_project_sn);
            holder.progressBar = view.findViewById(R.id.pb_percent);
            view.setTag(holder);
        } else {
            holder = (ShowTreasureViewHolder) view.getTag();
        }
        // Each item is cast to ShowTreasure; any other element type throws ClassCastException.
        ShowTreasure showTreasure = (ShowTreasure) items.get(position);
        holder.amountInterest.setText(showTreasure.getInterest());
        holder.title.setText(showTreasure.getName());
        holder.projectSn.setText(showTreasure.getSn());
        // Clearing first keeps a recycled row from showing an earlier badge; tags "1" to "4" each
        // pick a badge, and any other tag leaves none.
        holder.stateImage.setBackgroundResource(0);
        if ("1".equals(showTreasure.getTag()))
            holder.stateImage.setBackgroundResource(R.drawable.icon_i013x);
        if ("2".equals(showTreasure.getTag()))
            holder.stateImage.setBackgroundResource(R.drawable.icon_i023x);
        if ("3".equals(showTreasure.getTag()))
            holder.stateImage.setBackgroundResource(R.drawable.icon_i033x);
        if ("4".equals(showTreasure.getTag()))
            holder.stateImage.setBackgroundResource(R.drawable.icon_i043x);
        // The yearly rate gets a "%" appended as text, so null shows as "null%".
        holder.interest.setText(showTreasure.getYearrate() + "%");
        // A missing rate or "0%" shows a dash.
        if (showTreasure.getRate() == null || showTreasure.getRate().equals("0%"))
            holder.rate.setText("-");
        else
            holder.rate.setText(showTreasure.getRate());
        holder.productTerm.setText(showTreasure.getExpiretime() + "天");
        holder.investmentAmount.setText(showTreasure.getMinamount() + "元");
        holder.productType.setText(showTreasure.getBasictypename());
        holder.percent.setText(showTreasure.getAcquire() + "%");
        // Only the empty string is replaced with "0"; any other value, null included, is passed to
        // setText as is.
        if ("".equals(showTreasure.getCurrentamount()))
            holder.amountInvested.setText("0");
        else
            holder.amountInvested.setText(showTreasure.getCurrentamount());
        ImageHelper.getInstance().displayImage(showTreasure.getPic(), holder.picture);
        holder.targetAmount.setText(showTreasure.getTargetamount());
        // acquire must be numeric text or Float.valueOf throws; the fraction is cut off, e.g.
        // "72.8" gives progress 72.
        float position2 = Float.valueOf(showTreasure.getAcquire());
        holder.progressBar.setProgress((int) position2);
        return view;
    }

    @Override
    public void setItems(List items) {
        // The notification goes out before the base class stores the new list.
        notifyDataSetChanged();
        super.setItems(items);
    }

    private class ShowTreasureViewHolder {
        ImageView picture;
        TextView title;
        ImageView stateImage;
        TextView interest;
        TextView rate;
        TextView productTerm;
        TextView investmentAmount;
        TextView percent;
        TextView amountInterest;
        TextView amountInvested;
        TextView targetAmount;
        TextView productType;
        TextView projectSn;
        ProgressBar progressBar;
    }
}
