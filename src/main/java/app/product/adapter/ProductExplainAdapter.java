/*
 * Lists product explanation beans as single rows in the discount child layout, each showing the
 * bean's name passed through HtmlTextUtils. createDataViewHolder always builds the same holder
 * type, and bindDataItem fills its title from the base adapter's items.
 */
package app.product.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.ProductExplainBean;

import app.util.HtmlTextUtils;

public class ProductExplainAdapter extends BaseRecyclerAdapter<ProductExplainBean> {
    private Context context;

    public ProductExplainAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int parentWidth, int parentHeight, Rect outInset, int paddingSize) {
        // Builds fresh params instead of calling the base implementation: zero bounds, span set to
        // the parent width and column set to the parent height. The position, outInset and
        // paddingSize arguments play no part.
        ItemLayoutParams itemLayoutParams = new ItemLayoutParams();
        Rect rect = new Rect(0, 0, 0, 0);
        itemLayoutParams.bounds = rect;
        itemLayoutParams.span = parentWidth;
        itemLayoutParams.column = parentHeight;
        return itemLayoutParams;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int pos) {
        // A holder of any other type is left unbound.
        if (holder instanceof ExplainViewHolder) {
            ExplainViewHolder viewHolder = (ExplainViewHolder) holder;
            ProductExplainBean bean = items.get(pos);
            viewHolder.title.setText(HtmlTextUtils.fromHtmlSafe(bean.name));
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int type) {
        View topItem = LayoutInflater.from(context).inflate(R.layout.item_product_detail_discount_child, parent, false);
        // The layout params from inflation are replaced with match-parent width and wrap-content
        // height.
        topItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ExplainViewHolder viewHolder = new ExplainViewHolder(topItem);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class ExplainViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView title;

        public ExplainViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }


}
