/*
 * Lists languages with a check icon on the row at selectedPosition, where -1 marks no row. Tapping
 * a different row while a listener is set opens a confirm dialog. The dialog's callback notifies
 * the listener, moves selectedPosition to that row and redraws every row. Taps on the already
 * selected row, or taps made with no listener set, are only tracked. setSelectedPosition sets the
 * mark from outside and redraws at once.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import app.config.AppState;
import app.recycler.footer.BaseRecyclerAdapter;
import app.util.DialogUtils;

import com.telmetix.client.R;
import com.telmetix.client.module.settings.bean.LanguageItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LanguageAdapter extends BaseRecyclerAdapter<LanguageItem> {

    Context context;
    /**
     * -1 means no row is marked. The value is compared with the position a row had when it was
     * bound.
     */
    int selectedPosition = -1;
    OnLanguageSelectListener listener;

    public LanguageAdapter(Context mContext) {
        this.context = mContext;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the old mark is cleared and the new one drawn.
        this.notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        // Clears the list only if one exists, but always notifies, so the view drops rows bound to
        // old data.
        if(items != null){
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof LanguageViewHolder)) {
            return;
        }
        LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        LanguageItem item = items.get(position);
        viewHolder.tvTitle.setText(item.getLanguage());
        if (selectedPosition == position) {
            viewHolder.ivSelect.setImageResource(R.drawable.ico_checked);
        } else {
            // Resource id 0 clears the icon. A reused holder needs this when it last showed the
            // selected row.
            viewHolder.ivSelect.setImageResource(0);
        }
        viewHolder.layoutItem.setTag(item);
        viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                // With no listener, or on a tap on the row already selected, nothing changes
                // beyond tracking.
                if(listener == null){
                    ClickTracker.trackViewOnClick(view);
                    return;
                }
                // position is the index captured when this row was bound. Each selection change
                // redraws all rows, which rebinds it.
                if(selectedPosition == position){
                    ClickTracker.trackViewOnClick(view);
                    return;
                }
                final LanguageItem item = (LanguageItem) view.getTag();
                // The message comes from the adapter's context with the item's language filled in.
                // The title and buttons use the tapped view's context.
                String language = context.getString(R.string.dialog_switch_language, item.language);
                String title = view.getContext().getString(R.string.dialog_warn);
                String ok = view.getContext().getString(R.string.dialog_ok);
                String cancel = view.getContext().getString(R.string.dialog_cancel);
                // The dialog's last argument is false only when the app locale is exactly "ar-AR".
                boolean isNotArabic = !"ar-AR".equals(AppState.getInstance().locale);
                // The runnable passed after the button labels notifies the listener first, then
                // moves selectedPosition and redraws. The callback slot after it is null.
                DialogUtils.showConfirmDialogInternal(view.getContext(), title, language,
                        ok, cancel, new Runnable() {
                            @Override
                            public void run() {
                                listener.onLanguageSelected(view, item);
                                selectedPosition = position;
                                notifyDataSetChanged();
                            }
                        }, null, isNotArabic);
                ClickTracker.trackViewOnClick(view);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language,
                parent, false);
        // Replaces the inflated root's layout params, so each row is full width and as tall as its
        // content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new LanguageViewHolder(view);
    }

    public void setOnLanguageSelectListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }

    public interface OnLanguageSelectListener {
        void onLanguageSelected(View view, LanguageItem languageItem);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an item's id changes if it moves.
        return position;
    }

    @Override
    public int getDataCount() {
        // Has no null check, unlike clearItems, so items must be set before it is called.
        return items.size();
    }

    /**
     * Holds the row layout that takes the click, the title text and the check icon.
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivSelect;
        View layoutItem;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

}
