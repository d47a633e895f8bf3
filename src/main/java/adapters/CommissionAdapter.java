/*
 * Shows pages of commission records, one row each with a date and a signed, colored amount.
 * bindData passes each page to appendItems, so the rows grow page by page. getDataCount reports
 * the size of the same items list that bindDataItem reads. The sign and color of an amount are
 * worked out afresh at every bind from the record's log_type.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.affiliate.bean.CommissionDetailBean;

import java.util.List;

/**
 * Rows of the commission history's income and expenditure tabs: the date and the amount, an
 * expenditure (log_type "1") signed with a minus and shown in green, an income in pink.
 */
public class CommissionAdapter extends BaseRecyclerAdapter<CommissionDetailBean> {

    private final Context context;

    public CommissionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends one page of rows after those already shown.
     */
    public void bindData(List<CommissionDetailBean> data) {
        appendItems(data);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // A holder that is not a CommissionViewHolder is left unbound.
        if (holder instanceof CommissionViewHolder) {
            CommissionViewHolder viewHolder = (CommissionViewHolder) holder;
            CommissionDetailBean item = items.get(position);
            viewHolder.timeText.setText(item.time);
            // log_type arrives as text, so the constant is turned into a string before comparing.
            // A null or unknown log_type counts as income.
            boolean expenditure = String.valueOf(CommissionDetailBean.TYPE_EXPENDITURE).equals(item.log_type);
            String amount = item.amount == null ? "" : item.amount;
            // A null amount shows as empty. An expenditure gets a minus only when it lacks one:
            // "12.50" becomes "-12.50", while "-12.50" stays as it is, and an empty expenditure
            // shows just "-".
            viewHolder.amountText.setText(expenditure && !amount.startsWith("-") ? "-" + amount : amount);
            // Both branches set a color, so a reused holder never keeps the color of the record it
            // showed before.
            viewHolder.amountText.setTextColor(ContextCompat.getColor(context,
                    expenditure ? R.color.common_green_color : R.color.common_pink_color));
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_commission_detail, parent, false);
        return new CommissionViewHolder(v);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class CommissionViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView amountText;

        CommissionViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tvTime);
            amountText = itemView.findViewById(R.id.tvAmount);
        }
    }
}
