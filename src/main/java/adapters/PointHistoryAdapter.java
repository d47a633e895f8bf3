/*
 * Lists point history entries, one row each with a date, a description and a signed point amount.
 * The base BaseRecyclerAdapter calls createDataViewHolder to inflate a full-width row and
 * bindDataItem to fill it from the items list. getDataCount reports that list's size.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.PointHistoryBean;

public class PointHistoryAdapter extends BaseRecyclerAdapter<PointHistoryBean> {


    private Context context;

    public PointHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PointHistoryViewHolder) {
            PointHistoryViewHolder viewHolder = (PointHistoryViewHolder) holder;

            PointHistoryBean historyItem = items.get(position);
            // A null entry is skipped without touching the row's views.
            if (historyItem != null) {
                viewHolder.dateText.setText(historyItem.add_date);
                viewHolder.titleText.setText(historyItem.description);
                // The sign of the points string picks the color. A leading minus, as in "-50",
                // shows green; anything else, such as "20" or "+20", shows pink. The text itself
                // is shown unchanged either way.
                if (historyItem.points.startsWith("-")) {
                    viewHolder.pointText.setText(historyItem.points);
                    viewHolder.pointText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.common_green_color));
                } else {
                    viewHolder.pointText.setText(historyItem.points);
                    viewHolder.pointText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.common_pink_color));
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_point_history, parent, false);
        // Rows fill the parent width and wrap their height.
        RecyclerView.LayoutParams layoutParams= new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);

        return new PointHistoryViewHolder(v);

    }

    @Override
    public long getItemId(int i) {
        // Ids are adapter positions, so an entry's id changes when rows shift.
        return i;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class PointHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView titleText;
        TextView pointText;

        public PointHistoryViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tvDate);
            titleText = itemView.findViewById(R.id.tvTitle);
            pointText = itemView.findViewById(R.id.tvPoint);
        }
    }

}
