/*
 * Shows a list of flash-deal categories as rows. The row at selectedIndex gets pink text and a
 * visible check icon, and every other row gets dark text with no icon. Tapping a row hands that
 * row's category to the registered CategoryClickListener. The highlight moves only when
 * setCategories supplies new data and a new selected position.
 */
package app.brivatro.ui;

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
import com.telmetix.client.module.brivatro.bean.FlashDealsBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    private List<FlashDealsBean.Category> categories;
    /**
     * Position in categories that is highlighted. It starts at 0, so the first row is marked until
     * setCategories passes another value.
     */
    private int selectedIndex=0;
    private CategoryClickListener listener;

    public CategoryAdapter(Context context, List<FlashDealsBean.Category> categories) {
        this.context = context;
        // The list is kept by reference, and setCategories clears and refills it, so the caller's
        // list must be mutable and changes along with this adapter.
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_category_common, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Both branches set the color and the icon visibility because holders are recycled. A
        // holder last used for the selected row would otherwise keep its pink text and check icon.
        if (position==selectedIndex){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_pink_color));
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_black_33_color));
            holder.checkIcon.setVisibility(View.GONE);
        }

        FlashDealsBean.Category category = categories.get(position);
        holder.nameView.setText(category.categories_name);
        // The category is stored as the row's tag, so the click handler reads the item bound most
        // recently to this holder and not one from an earlier bind.
        holder.layout.setTag(category);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                FlashDealsBean.Category category1= (FlashDealsBean.Category) view.getTag();
                // The listener must have been set through setOnCategoryClickListener before any
                // row is tapped.
                listener.onCategoryClick(category1);
                ClickTracker.trackViewOnClick(view);
            }
        });
    }

    /**
     * selected is a position in the new list. For example, setCategories(list, 2) highlights the
     * third row after the full refresh.
     */
    public void setCategories(List<FlashDealsBean.Category> categories,int selected) {
        this.categories.clear();
        this.categories.addAll(categories);
        this.selectedIndex=selected;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        AppCompatTextView nameView;
        AppCompatImageView checkIcon;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            layout=itemView.findViewById(R.id.layout);
            nameView=itemView.findViewById(R.id.tv);
            checkIcon=itemView.findViewById(R.id.iv);
        }
    }

    public void setOnCategoryClickListener(CategoryClickListener listener){
        this.listener=listener;
    }
}
