/*
 * Binds the category bar of the new-arrivals list, drawing one row as selected and reporting taps
 * to the listener given at construction. The selected index starts at 0, so the first category is
 * highlighted until setSelectedPosition changes it. Each tap is sent to both tracking helpers,
 * alongside the call that hands the bean to the listener.
 */
package newarrival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import app.tracking4.GaEventTracker;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.newarrival.bean.NewArrivalBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewArrivalCategoryAdapter extends BaseRecyclerAdapter<NewArrivalBean.CategoryBean> {

    private Context context;

    private CategoryClickListener listener;

    private int selectedPosition;

    public NewArrivalCategoryAdapter(Context context, CategoryClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder myHolder = (CategoryViewHolder) holder;
        // Both branches set the color and the indicator visibility, because recycled holders keep
        // whatever state the previous row left.
        if (position == selectedPosition) {
            myHolder.nameView.setTextColor(context.getResources().getColor(com.telmetix.client.R.color.common_pink_color));
            myHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            myHolder.nameView.setTextColor(context.getResources().getColor(com.telmetix.client.R.color.common_black_33_color));
            myHolder.imageView.setVisibility(View.GONE);
        }
        NewArrivalBean.CategoryBean categoryBean = items.get(position);
        myHolder.nameView.setText(categoryBean.name);
        // The bean is stored as the view's tag and read back on click, so the handler uses the
        // item bound to that view rather than a captured position.
        myHolder.container.setTag(categoryBean);
        myHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NewArrivalBean.CategoryBean tagObj = (NewArrivalBean.CategoryBean) v.getTag();
                // Appending an empty string turns the numeric category id into the string the
                // tracker takes.
                GaEventTracker.trackCategoryProductClick(tagObj.cat_id + "");
                listener.onCategoryClick(tagObj);
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.telmetix.client.R.layout.item_category_common, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Only stores the index; rows change their look the next time they are bound, so the caller
     * must refresh the adapter for the change to show.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        AppCompatTextView nameView;

        AppCompatImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(com.telmetix.client.R.id.layout);
            nameView = itemView.findViewById(com.telmetix.client.R.id.tv);
            imageView = itemView.findViewById(R.id.iv);
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(NewArrivalBean.CategoryBean categoryBean);
    }
}
