/*
 * Shows a RecyclerView list of categories and highlights one row, chosen by selectedIndex, in pink
 * with a check icon while the rest show black text with no icon. Each row's container carries its
 * CategoryItem as a tag. A click reads that tag, finds the item's position by matching categoryId,
 * passes item and position to the listener, and records the click. setSelectedPosition only stores
 * the index; the new highlight appears after rows are bound again. setItemClickListener must be
 * called before a matching row is clicked, because the listener is called without a null check.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private OnCategoryClickListener listener;
    private List<CategoryItem> items;
    private Context context;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition changes it.
     */
    private int selectedIndex = 0;

    public CategoryAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        if (position == selectedIndex) {
            holder.label.setTextColor(context.getResources().getColor(R.color
                .common_pink_color));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.common_black_33_color));
            holder.checkIcon.setVisibility(View.GONE);
        }

        CategoryItem item = items.get(position);
        holder.label.setText(item.name);
        // The click handler reads the item back from this tag, so it always sees the item most
        // recently bound to the reused container.
        holder.container.setTag(item);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final CategoryItem tag = (CategoryItem) (v.getTag());
                // The position is found by scanning for the first item with the same categoryId:
                // with ids 3, 7, 7, clicking the third row reports position 1.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).categoryId == tag.categoryId) {
                        listener.onItemClick(tag, i);
                        ClickTracker.trackClick(v);
                        return;
                    }
                }
                // Reached only when no item matches; the click is still recorded, but the listener
                // is not called.
                ClickTracker.trackClick(v);
            }
        });
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_common, parent,
                false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        // No notify call here, so rows already on screen keep their old highlight until they are
        // bound again.
        this.selectedIndex = selectedPosition;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        AppCompatTextView label;
        AppCompatImageView checkIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout);
            label = itemView.findViewById(R.id.tv);
            checkIcon = itemView.findViewById(R.id.iv);
        }
    }


    public static class CategoryItem {
        public int categoryId;
        public String name;

        public static CategoryItem create(int categoryId, String name) {
            // Plain factory; no check on id or name, and duplicate ids are allowed.
            CategoryItem item = new CategoryItem();
            item.categoryId = categoryId;
            item.name = name;

            return item;
        }
    }

    public interface OnCategoryClickListener {
        void onItemClick(CategoryItem item, int position);
    }
}
