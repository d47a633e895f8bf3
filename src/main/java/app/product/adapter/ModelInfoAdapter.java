/*
 * Binds a list of model info items into rows showing a name, the item's current value and a
 * divider, using the item layout inflated with the context given at construction.
 * createDataViewHolder builds the rows, and bindDataItem fills them from the base adapter's items
 * list.
 */
package app.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.ProductInfoBean;

public class ModelInfoAdapter extends BaseRecyclerAdapter<ProductInfoBean.ModelInfo.ModelInfoItem> {

    private Context context;

    ModelInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, final int pos) {

        ModelInfoViewHolder viewHolder = (ModelInfoViewHolder) holder;
        // A null entry is tolerated: only the divider is hidden, and the name and value views are
        // not touched.
        ProductInfoBean.ModelInfo.ModelInfoItem bean = items.get(pos);

        if (bean != null) {
            viewHolder.name.setText(bean.name);
            viewHolder.value.setText(bean.getValueCurrent());
            viewHolder.split.setVisibility(View.VISIBLE);
        } else {
            viewHolder.split.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_model_info_item, parent, false);
        ModelInfoViewHolder viewHolder = new ModelInfoViewHolder(view);
        return viewHolder;

    }

    class ModelInfoViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView value;
        TextView split;

        public ModelInfoViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tvName);
            value = itemView.findViewById(R.id.tvValue);
            split = itemView.findViewById(R.id.tvSpilt);
        }
    }
}
