/*
 * Shows pages of withdrawal records, each bound to a row of four texts taken straight from the
 * record. bindData passes every page to appendItems, and getDataCount reports the size of the list
 * that bindDataItem reads. The only choice made at bind time is which amount text to show.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.affiliate.bean.WithDrawDataBean;

import java.util.List;

/**
 * Rows of the commission history's withdrawal tab: date, amount, PayPal account and status.
 */
public class WithDrawAdapter extends BaseRecyclerAdapter<WithDrawDataBean> {

    private final Context context;

    public WithDrawAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends one page of rows after those already shown.
     */
    public void bindData(List<WithDrawDataBean> data) {
        appendItems(data);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // A holder that is not a WithDrawViewHolder is left unbound.
        if (holder instanceof WithDrawViewHolder) {
            WithDrawViewHolder viewHolder = (WithDrawViewHolder) holder;
            WithDrawDataBean item = items.get(position);
            viewHolder.dateText.setText(item.add_date);
            // The formatted amount wins whenever the server sent one; when withdraw_amount_format
            // is null or "", the raw withdraw_amount is shown instead. For example, "$10.00" is
            // shown over "10", but an empty format falls back to "10".
            viewHolder.amountText.setText(TextUtils.isEmpty(item.withdraw_amount_format) ? item.withdraw_amount : item.withdraw_amount_format);
            viewHolder.accountText.setText(item.paypal_account);
            viewHolder.statusText.setText(item.status_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, parent, false);
        return new WithDrawViewHolder(v);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class WithDrawViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView amountText;
        TextView accountText;
        TextView statusText;

        /**
         * The four views are looked up once, when the holder is made, so each later bind only sets
         * text.
         */
        WithDrawViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tvDate);
            amountText = itemView.findViewById(R.id.tvAmount);
            accountText = itemView.findViewById(R.id.tvAccount);
            statusText = itemView.findViewById(R.id.tvStatus);
        }
    }
}
