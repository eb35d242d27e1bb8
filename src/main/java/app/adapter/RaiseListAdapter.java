/*
 * Binds Raise records to rows showing title, serial number, status badge, rates, amounts, a
 * progress bar and a picture, through ListItemAdapter's bindView hook. Child views are looked up
 * once per inflated row and cached in a holder kept as the view tag. The acquire value drives both
 * the percent text and the progress bar, and the rate string sets both the holding-period text and
 * the expected-return text.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.user.ImageHelper;
import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Raise;
import com.meldatia.guangfubao.R;
import app.common.util.StringUtils;

import java.util.List;

/**
 * 集资列表Adapter
 */

public class RaiseListAdapter extends ListItemAdapter {

    /**
     * Opaque ARGB colors for the progress bar: this one is set as its drawing-cache background and
     * the next as its plain background, both reapplied on every bind.
     */
    private int progressCacheColor = 0xFFF6521D;

    private int progressBackgroundColor = 0xFFEBEBEB;


    public RaiseListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View view) {
        RaiseViewHolder holder;
        if (view == null) {
            holder = new RaiseViewHolder();
            view = inflateItemView(R.layout.ac_photovoltaic_congregation_raised_listitems);
            holder.projectTitle = view.findViewById(R.id.tv_project_title);
            holder.picture = view.findViewById(R.id.iv_pic);
            holder.stateImage = view.findViewById(R.id.img_state);
            holder.holdingPeriod = view.findViewById(R.id.tv_holding_period);
            holder.lockTime = view.findViewById(R.id.tv_lock_time);
            holder.investmentAmount = view.findViewById(R.id.tv_investment_amount);
            holder.percent = view.findViewById(R.id.tv_percent);
            holder.targetAmount = view.findViewById(R.id.tv_target_amount);
            holder.interest = view.findViewById(R.id.tv_interest);
            holder.progressBar = view.findViewById(R.id.pb_percent);
            holder.raisedAmount = view.findViewById(R.id.tv_have_been_raised);
            holder.expectedReturn = view.findViewById(R.id.tv_expected_return);
            holder.productType = view.findViewById(R.id.tv_chanpinleixing);
            holder.projectSn = view.findViewById(R.id.tv_project_sn);
            view.setTag(holder);
        } else {
            holder = (RaiseViewHolder) view.getTag();
        }
        // The base list is untyped, so each item is cast to Raise; any other element type throws
        // ClassCastException.
        Raise raise = (Raise) items.get(position);
        holder.projectTitle.setText(raise.getName());
        holder.projectSn.setText(raise.getSn());
        // The badge is cleared first so a recycled row does not keep an earlier badge; a status
        // other than "1", "2" or "3" leaves no badge.
        holder.stateImage.setBackgroundResource(0);
        if ("1".equals(raise.getStatus()))
            holder.stateImage.setBackgroundResource(R.drawable.icon_i013x);
        if ("2".equals(raise.getStatus()))
            holder.stateImage.setBackgroundResource(R.drawable.icon_i023x);
        if ("3".equals(raise.getStatus()))
            holder.stateImage.setBackgroundResource(R.drawable.icon_i033x);
        // A missing rate or "0%" shows a dash.
        if (raise.getRate() == null || raise.getRate().equals("0%"))
            holder.holdingPeriod.setText("-");
        else
            holder.holdingPeriod.setText(raise.getRate());
        holder.interest.setText(raise.getInterest());
        // Units are appended as text, so a null value shows as "null" followed by the unit.
        holder.lockTime.setText(raise.getHold() + "天");
        holder.productType.setText(raise.getBasictypename());
        holder.investmentAmount.setText(raise.getMinamount() + "元");
        holder.percent.setText(raise.getAcquire() + "%");
        holder.targetAmount.setText(raise.getTarget());
        holder.raisedAmount.setText(raise.getCurrentamount() + "万");
        holder.progressBar.setDrawingCacheBackgroundColor(progressCacheColor);
        holder.progressBar.setBackgroundColor(progressBackgroundColor);
        // acquire must be numeric text; a null or non-numeric value makes Float.valueOf throw.
        float percent = Float.valueOf(raise.getAcquire());
        // A rate split into exactly two parts shows the second part, e.g. "6%-8%" shows "8%"; any
        // other count of parts, e.g. "6%-" which splits to one part, falls back to acquire times
        // 100, e.g. "0.5" gives "50.0%".
        if (!StringUtils.isEmpty(raise.getRate()) && raise.getRate().contains("-")) {
            String[] strings = raise.getRate().split("-");
            if (strings != null && strings.length == 2) {
                holder.expectedReturn.setText(strings[1]);

            } else
                holder.expectedReturn.setText(percent * 100 + "%");
        } else
            holder.expectedReturn.setText(StringUtils.isEmpty(raise.getRate()) ? "-" : raise.getRate());
        // The fraction is cut off, e.g. 45.9 gives progress 45; the bar's maximum comes from the
        // layout.
        holder.progressBar.setProgress((int) percent);

        ImageHelper.getInstance().displayImage(raise.getPic(), holder.picture);
        return view;
    }

    private class RaiseViewHolder {
        TextView projectTitle;
        ImageView picture;
        ImageView stateImage;
        TextView holdingPeriod;
        TextView lockTime;
        TextView targetAmount;
        TextView investmentAmount;
        TextView interest;
        ProgressBar progressBar;
        TextView percent;
        TextView raisedAmount;
        TextView expectedReturn;
        TextView productType;
        TextView projectSn;
    }
}
