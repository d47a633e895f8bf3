/*
 * Shows recommended products on the free gift page as product cards, on top of
 * BaseRecyclerAdapter. newItemLayout gives data rows in column 0 a wider left edge and rows in
 * other columns a wider right edge. bindDataItem makes non-product rows span the full width of a
 * staggered grid. Each product card gets two listeners: opening a product records where it was
 * opened from using pageIndex, and wishing it sends a product click tracking event.
 */
package app.gift;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import page.AppContext;
import app.feed.ProductTrackingHelper;
import app.home.recommend.ProductItemViewHolder;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;

public class FreeGiftRecommendAdapter extends BaseRecyclerAdapter<HomeListBean> {
    private Context context;
    private int smallSpacing;
    private int largeSpacing;

    public FreeGiftRecommendAdapter(Context context) {
        this.context = context;
        smallSpacing = (int) context.getResources().getDimension(R.dimen.dp_8);
        largeSpacing = (int) this.context.getResources().getDimension(R.dimen.dp_12);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the adapter position, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }

        // notifyDataSetChanged runs even when items is null, so the list redraws in either case.
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int spanCount, int spanSize, Rect outRect, int column) {
        ItemLayoutParams params = super.newItemLayout(position, spanCount, spanSize, outRect, column);
        // Positions past the data rows keep the superclass defaults. For data rows, column 0 gets
        // 12dp on the left and 8dp on the right, and other columns get 8dp left and 12dp right.
        // Two columns therefore share an 8+8 inner gap between 12dp outer edges.
        if (position < items.size()) {
            if (column == 0) {
                params.bounds = new Rect(largeSpacing, smallSpacing, smallSpacing, smallSpacing);
            } else {
                params.bounds = new Rect(smallSpacing, smallSpacing, largeSpacing, smallSpacing);
            }
            params.span = 2;
            params.column = ContextCompat.getColor(context, R.color.white);
        }
        return params;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return ProductItemViewHolder.create(context, parent);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        boolean isProduct = holder instanceof ProductItemViewHolder;
        if (!isProduct) {
            if (holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams());
                layoutParams.setFullSpan(true);
            }
        }

        if (isProduct) {
            ProductItemViewHolder itemViewHolder = (ProductItemViewHolder) holder;
            HomeListBean product = items.get(position);
            // A null entry returns before any listener is set or any binding happens, so a
            // recycled holder keeps its earlier content.
            if (product == null) return;

            itemViewHolder.setClickCallback(giftPageListener);
            itemViewHolder.setWishCallback(itemClickListener);
            int spacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            // The padding passed to the card is two dp_12 plus one dp_8. At a density where those
            // resolve to 36 and 24 pixels, it is 96.
            itemViewHolder.setTotalPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2 + spacing);
            itemViewHolder.setSource("FromNewUserOffer");
            itemViewHolder.bind(context, this, product);
        }

    }

    private ProductItemViewHolder.ItemClickCallback giftPageListener = new ProductItemViewHolder.ItemClickCallback() {

        @Override
        public void onBeforeOpen() {
            PageRecord record = RecManager.getCurrentInfo();
            if (record != null) {
                // pageIndex is read when the product is opened, so the latest setPageIndex value
                // is used. With pageIndex 3 and a current page named p, from is
                // "freegiftpage_recommended_3" and referrer is "p_freegiftpage_recommended_3".
                String from = "freegiftpage_recommended_" + pageIndex;
                String referrer = record.currentPage + "_" + from;
                RecManager.getFactory().putValue(referrer, from);
                record.getNext().withPreviousPage(referrer);

                AppContext appContext = AppContext.instance;
                if (appContext != null) {
                    appContext.setPageFrom(from);
                }
            }
        }

        @Override
        public void onAfterOpen() {

        }
    };
    private ProductItemViewHolder.WishListener itemClickListener = new ProductItemViewHolder.WishListener() {
        @Override
        public void onWish(View view, HomeListBean item) {
            ProductTrackingHelper.trackProductClick(context, item);
        }

        @Override
        public void onUnwish(View view, String pid) {

        }
    };

    /**
     * Stays 0 until setPageIndex is called.
     */
    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

}
