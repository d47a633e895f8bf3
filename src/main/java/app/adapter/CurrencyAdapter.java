/*
 * Lists currencies as rows showing each bean's key and symbols. The row whose symbols match
 * selectedSymbols is marked by enabling its select icon. A click anywhere on the row layout reads
 * the bound CurrencyBean back from the view's tag and hands it to the registered
 * OnCurrencySelectListener. A click never changes selectedSymbols; only setSelectedSymbols does.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CurrencyAdapter extends BaseRecyclerAdapter<CurrencyBean> {

    private Context context;
    /**
     * Symbols of the selected currency. While this is null, no row is marked.
     */
    private String selectedSymbols;
    private OnCurrencySelectListener listener;

    public CurrencyAdapter(Context mContext){
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no item list has been set.
        return items != null?items.size():0;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CurrencyViewHolder) {
            CurrencyViewHolder viewHolder = (CurrencyViewHolder) holder;
            CurrencyBean bean = items.get(position);
            viewHolder.tvKey.setText(bean.key);
            viewHolder.tvValue.setText(bean.symbols);
            // Only an exact, case-sensitive match enables the icon. Every other row is disabled
            // explicitly, because holders are reused and may still show an earlier row's state.
            if(bean.symbols.equals(selectedSymbols)){
                viewHolder.ivSelect.setEnabled(true);
            }else{
                viewHolder.ivSelect.setEnabled(false);
            }
            // The click listener reads the bean back from this tag instead of taking it from the
            // bind call.
            viewHolder.layoutItem.setTag(bean);
            viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener registered, the click is only tracked.
                    if(listener != null){
                        listener.onCurrencySelected(v, (CurrencyBean) v.getTag());
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_currency,
            parent, false);
        return new CurrencyViewHolder(view);
    }

    class CurrencyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvKey;
        AppCompatTextView tvValue;
        AppCompatImageView ivSelect;
        View layoutItem;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            tvKey = itemView.findViewById(R.id.tv_key);
            tvValue = itemView.findViewById(R.id.tv_value);
            ivSelect = itemView.findViewById(R.id.iv_currency_select);
            layoutItem = itemView.findViewById(R.id.layout_item);
        }
    }

    /**
     * Only stores the value. Rows show it when they are next bound, so a redraw such as
     * notifyDataSetChanged is needed before the mark moves.
     */
    public void setSelectedSymbols(String symbols) {
        this.selectedSymbols = symbols;
    }

    public void setOnCurrencySelectListener(OnCurrencySelectListener listener){
        this.listener = listener;
    }

    public interface OnCurrencySelectListener{
        void onCurrencySelected(View view, CurrencyBean currencyBean);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an item's id changes if it moves in the list.
        return position;
    }

    @Override
    public int getDataCount() {
        // Unlike getItemCount, this has no null check, so items must be set before it is called.
        return items.size();
    }
}
