/*
 * Shows a payment method's instalment options as cells, each with the period and per-period
 * amount, the rate, and the total in brackets. createDataViewHolder records the parent's measured
 * width, and bindDataItem splits that width among three cells per row, so the width comes from the
 * most recent holder creation. Each holder keeps the rate view's inflated text colours, so a
 * recycled row can return to them after showing a zero rate.
 */
package app.shop.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.util.ScreenUtils;
import app.util.StringUtils2;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;

public class InterestTableAdapter extends BaseRecyclerAdapter<PaymentMethod.Interest> {


    /**
     * Parent width in pixels, set in createDataViewHolder and read by every later bind. A rebind
     * alone does not refresh it.
     */
    private int containerWidth;
    private Context context;

    public InterestTableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        final InterestViewHolder interestViewHolder = (InterestViewHolder) holder;
        final PaymentMethod.Interest item = items.get(position);
        // three cells per row, each sharing the container width minus 2dp gaps
        final ViewGroup.LayoutParams lp = interestViewHolder.interestLayout.getLayoutParams();
        // Example: a 1080 px container on a 3 px-per-dp screen loses 3 × 6 = 18 px, leaving (1080
        // − 18) / 3 = 354 px per cell. Integer division drops any remainder.
        lp.width = (containerWidth - ScreenUtils.dipToPxWithContext(context, 2.0F) * 3) / 3;
        interestViewHolder.interestLayout.setLayoutParams(lp);

        // Appending "" turns the int period into a string for concat, giving text such as "6 × "
        // followed by the formatted per-period amount.
        interestViewHolder.periodView.setText(StringUtils2.concat(item.period + "", " × ", item.format_pre));

        interestViewHolder.rateView.setText(StringUtils2.concat(item.format_rate));
        interestViewHolder.totalView.setText(StringUtils2.concat("(", item.format_sum, ")"));

        // Zero-rate plans get the highlight colour. Other rates use the colour the view
        // had when it was inflated.
        if (item.rate == 0) {
            interestViewHolder.rateView.setTextColor(context.getResources().getColor(R.color.interest_rate));
        } else {
            interestViewHolder.rateView.setTextColor(interestViewHolder.defaultRateColors);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_interest_table, parent, false);
        containerWidth = parent.getMeasuredWidth();
        return new InterestViewHolder(view);
    }

    class InterestViewHolder extends RecyclerView.ViewHolder {

        TextView periodView;
        TextView rateView;
        TextView totalView;
        LinearLayout interestLayout;
        ColorStateList defaultRateColors;

        public InterestViewHolder(View itemView) {
            super(itemView);
            periodView = itemView.findViewById(R.id.tv_period);
            rateView = itemView.findViewById(R.id.tv_rate);
            // Read before any bind changes the colour, so it keeps the layout's own colour list
            // for non-zero rates.
            defaultRateColors = rateView.getTextColors();
            totalView = itemView.findViewById(R.id.tv_total);
            interestLayout = itemView.findViewById(R.id.layout_interest_table);
        }
    }
}
