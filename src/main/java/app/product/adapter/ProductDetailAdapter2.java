/*
 * Shows a product's explanation rows mixed with blank spacer rows in one list of Object entries.
 * getDataViewType gives type 1 to ProductExplainBean entries and 2 to everything else.
 * createDataViewHolder inflates the matching layout, and bindDataItem casts each entry back to its
 * bean or SpaceItem. newItemLayout gives spacer rows empty bounds, and displayMode chooses which
 * of two description views shows the text. Clicking a row that has a url opens it, records
 * analytics and then notifies the optional listener.
 */
package app.product.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.ProductExplainBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import app.util.HtmlTextUtils;
import app.util.StringUtils2;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;

public class ProductDetailAdapter2 extends BaseRecyclerAdapter<Object> {

    private Context context;
    private OnItemClickListener listener;

    private int spacing;
    /**
     * The value 2 selects tvDesc for the description, and any other value, including the default
     * 0, uses tvDesc2. A change only affects rows bound afterwards.
     */
    private int displayMode = 0;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ProductDetailAdapter2(Context context) {
        this.context = context;
        // Pixel padding put around the fallback icon when an explanation has no image.
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
    }

    @Override
    public void clearItems() {
        // The null guard covers an items list that was never set, and the full refresh runs either
        // way so the list redraws empty.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int parentWidth, int parentHeight, Rect outInset, int paddingSize) {
        ItemLayoutParams itemLayoutParams = super.newItemLayout(position, parentWidth, parentHeight, outInset, paddingSize);

        // The bound check keeps getDataViewType from indexing past items. Spacer rows (type 2) get
        // an all-zero bounds rect, while explanation rows keep what the base class computed.
        if (position < items.size()) {
            int type = getDataViewType(position);
            if (type == 2) {
                Rect rect = new Rect(0, 0, 0, 0);
                itemLayoutParams.bounds = rect;
            }
        }
        return itemLayoutParams;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof ExplainViewHolder) {
            ExplainViewHolder viewHolder = (ExplainViewHolder) holder;
            ProductExplainBean bean = (ProductExplainBean) items.get(pos);

            viewHolder.title.setText(bean.discountName);

            // Without an image, the oval drawable is shown inset by spacing. With an image,
            // padding is reset to 0 because a recycled holder may still carry the inset.
            if (StringUtils2.isBlank(bean.imageUrl)) {
                viewHolder.icon.setPadding(spacing, spacing, spacing, spacing);
                viewHolder.icon.setImageResource(R.drawable.bg_product_detail_discount_oval);
            } else {
                viewHolder.icon.setPadding(0, 0, 0, 0);
                ImageLoader2.loadImageWithDimenCheck(context, bean.imageUrl, viewHolder.icon,
                        viewHolder.icon.getWidth(),
                        viewHolder.icon.getHeight(), R.drawable.bg_placeholder);
            }

            if (TextUtils.isEmpty(bean.hint)) {
                viewHolder.hint.setVisibility(View.GONE);
            } else {
                viewHolder.hint.setVisibility(View.VISIBLE);
                viewHolder.hint.setText(bean.hint);
            }

            // Both description views are hidden first, so on a recycled row only the one chosen by
            // displayMode ends up visible.
            viewHolder.desc.setVisibility(View.GONE);
            viewHolder.desc2.setVisibility(View.GONE);
            if (displayMode == 2) {
                viewHolder.desc.setText(HtmlTextUtils.fromHtmlSafe(bean.describe));
                viewHolder.desc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.desc2.setText(HtmlTextUtils.fromHtmlSafe(bean.describe));
                viewHolder.desc2.setVisibility(View.VISIBLE);
            }


            // A row without a url gets no arrow and no click listener. Clearing the listener stops
            // a recycled holder from opening a previous row's link.
            if (TextUtils.isEmpty(bean.url)) {
                viewHolder.arrow.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(null);
            } else {
                viewHolder.arrow.setVisibility(View.VISIBLE);
                // The listener reads the bean back from the view's tag rather than capturing it,
                // so a click acts on the bean last bound to this view.
                viewHolder.itemView.setTag(bean);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ProductExplainBean tag = (ProductExplainBean) v.getTag();
                        UrlLauncher.openUrlWithCallback(v.getContext(), tag.url, null);
                        GaEventTracker.trackProductEventWithAction(tag.tagTypeName);
                        if (listener != null) {
                            listener.onItemClick(v, (ProductExplainBean) v.getTag());
                        }

                        ClickTracker.trackViewClick(v);
                    }
                });
            }
        } else if (holder instanceof SpaceViewHolder) {
            SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
            SpaceItem spaceItem = (SpaceItem) items.get(pos);

            spaceViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(spaceViewHolder.itemView.getContext(), R.color.white));
            // A positive height is used as pixels, and zero or a negative value falls back to
            // dp_40; for example, new SpaceItem(0) gives a 40dp gap.
            if (spaceItem.height > 0) {
                spaceViewHolder.space.getLayoutParams().height = spaceItem.height;
            } else {
                spaceViewHolder.space.getLayoutParams().height = (int) spaceViewHolder.itemView.getContext().getResources().getDimension(R.dimen.dp_40);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int type) {
        // Type 1 inflates the explanation layout and every other type inflates the spacer layout.
        // Both use match-parent width and wrap-content height.
        if (type == 1) {
            View topItem = LayoutInflater.from(context).inflate(R.layout.item_product_explain, parent, false);
            topItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ExplainViewHolder viewHolder = new ExplainViewHolder(topItem);
            return viewHolder;
        } else {
            View spaceItem = LayoutInflater.from(context).inflate(R.layout.item_common_space, parent, false);
            spaceItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SpaceViewHolder(spaceItem);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataViewType(int position) {
        // Any entry that is not a ProductExplainBean counts as type 2 and is cast to SpaceItem
        // when bound.
        if (items.get(position) instanceof ProductExplainBean) {
            return 1;
        } else {
            return 2;
        }
    }

    class ExplainViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        TextView desc;
        TextView desc2;
        TextView hint;

        ImageView arrow;

        public ExplainViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivIcon);
            arrow = itemView.findViewById(R.id.ivArrow);
            title = itemView.findViewById(R.id.tvTitle);

            desc = itemView.findViewById(R.id.tvDesc);
            desc2 = itemView.findViewById(R.id.tvDesc2);
            hint = itemView.findViewById(R.id.tvHint);

        }

    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {
        View space;

        private SpaceViewHolder(View itemView) {
            super(itemView);
            space = itemView.findViewById(R.id.space);

        }
    }

    /**
     * Spacer entry whose height is in pixels, where 0 or less means the default 40dp gap. As a
     * non-static inner class, it needs an adapter instance to be created.
     */
    public class SpaceItem {
        int height;

        public SpaceItem(int height) {
            this.height = height;
        }
    }


    /**
     * Called after the url has been opened and the click tracked, and only for rows that have a
     * url.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, ProductExplainBean bean);

    }
}
