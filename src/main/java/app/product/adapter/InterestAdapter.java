/*
 * Lists instalment plans in a RecyclerView, one row per PaymentMethod.Interest, showing its period
 * and per-period amount, rate, total and description. createDataViewHolder always inflates the
 * same row type, and bindDataItem fills it from preformatted strings on the bean.
 */
package app.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.util.StringUtils2;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;

public class InterestAdapter extends BaseRecyclerAdapter<PaymentMethod.Interest>{
    private Context context;

    class InterestViewHolder extends RecyclerView.ViewHolder {
        TextView period;
        TextView rate;
        TextView total;
        TextView desc;
        LinearLayout tableLayout;

        public InterestViewHolder(View itemView) {
            super(itemView);
            period = itemView.findViewById(R.id.tv_period);
            rate = itemView.findViewById(R.id.tv_rate);
            total = itemView.findViewById(R.id.tv_total);
            desc = itemView.findViewById(R.id.tvDesc);
            tableLayout = itemView.findViewById(R.id.layout_interest_table);
        }
    }

    public InterestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Cast without a type check; it relies on createDataViewHolder returning only
        // InterestViewHolder, and any other holder type would throw ClassCastException.
        InterestViewHolder viewHolder = (InterestViewHolder) holder;
        PaymentMethod.Interest interest = items.get(position);
        // The numeric period is turned into text with + "" and combined with a multiplication sign
        // and format_pre, so period 6 with format_pre "$20" reads "6 × $20".
        viewHolder.period.setText(StringUtils2.concat(interest.period + "", " × ", interest.format_pre));
        viewHolder.rate.setText(StringUtils2.concat(interest.format_rate));
        // The total is wrapped in parentheses, for example "($120)".
        viewHolder.total.setText(StringUtils2.concat("(", interest.format_sum, ")"));
        viewHolder.desc.setText(interest.txt);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_interest_pro_detail_table, parent, false);
        return new InterestViewHolder(view);
    }
}
