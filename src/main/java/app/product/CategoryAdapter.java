/*
 * Shows a list of category rows and marks one as selected: the row at selectedPosition gets pink
 * text and a visible check icon, and every other row gets black text and no icon. A tap on a row
 * hands that row's item to the listener from setListener. That listener must be set before any
 * tap, since onClick calls it without a null check. updateItems swaps in new contents and a new
 * selected row, then redraws every row.
 */
package app.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ui.CategoryItem;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    /**
     * Starts at 0, so the first row is marked until updateItems says otherwise; a value outside
     * 0..size-1 marks no row.
     */
    private int selectedPosition = 0;

    /**
     * Held by reference: updateItems clears and refills this same list, so the list given to the
     * constructor is changed in place.
     */
    private List<CategoryItem> items;
    private CategoryListener listener;

    public CategoryAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        if (position == selectedPosition) {
            holder.label.setTextColor(context.getResources().getColor(R.color.common_pink_color));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.common_black_33_color));
            holder.checkIcon.setVisibility(View.GONE);
        }

        CategoryItem item = items.get(position);
        holder.label.setText(item.getName());
        // The item rides on the view's tag, so the click handler reads the item bound to this row
        // at tap time.
        holder.container.setTag(item);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CategoryItem item = (CategoryItem) v.getTag();

                listener.onCategorySelected(item);
                ClickTracker.trackClick(v);
            }
        });
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_category_common, parent, false);
        return new CategoryViewHolder(root);
    }

    public void updateItems(List<CategoryItem> items, int selectedPosition) {
        // If items is the list this adapter already holds, it already has the new contents and is
        // kept as it is.
        if (this.items != items) {
            // Example: holding [A, B] and given [C], the held list becomes [C].
            this.items.clear();
            this.items.addAll(items);
        }
        this.selectedPosition = selectedPosition;
        // Every row is redrawn because both the contents and the marked row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(CategoryListener l) {
        listener = l;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        AppCompatTextView label;
        AppCompatImageView checkIcon;

        public CategoryViewHolder(View root) {
            super(root);
            container = root.findViewById(R.id.layout);
            label = root.findViewById(R.id.tv);
            checkIcon = root.findViewById(R.id.iv);
        }
    }
}
