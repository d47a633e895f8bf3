/*
 * Shows a mixed list in which String elements become title rows and HomeListBean elements become
 * product cards built by ProductItemViewHolder. getDataViewType picks the row type from each
 * element's class, createDataViewHolder builds the matching holder, and bindDataItem fills it. For
 * product cards, bindDataItem also wires two listeners that record click tracking, one using the
 * sourceType set from outside. Non-product rows span the full width under staggered-grid layout
 * params, and newItemLayout gives product items side-dependent margins.
 */
package app.gift;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;

import adapter.BaseListAdapter;
import app.feed.ProductTrackingHelper;
import app.home.recommend.ProductItemViewHolder;
import app.tracking4.GaEventTracker;

public class NewUserRecommendAdapter extends BaseListAdapter<Object> {

    /**
     * Type id for String elements. Every other element gets type 1.
     */
    private static final int TYPE_TITLE = 2;
    private Context context;
    private int gapMargin;
    private int sideMargin;
    private int sourceType;

    public NewUserRecommendAdapter(Context context){
        this.context = context;
        sideMargin = (int) context.getResources().getDimension(R.dimen.dp_12);
        gapMargin = (int)this.context.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int itemViewType, int offsetOfRow, Rect defaultItemOffset, int offsetSize) {
        ItemLayoutParams params = super.newItemLayout(position, itemViewType, offsetOfRow, defaultItemOffset, offsetSize);
        // Default for titles and positions past the list: only a bottom margin of sideMargin.
        params.bounds = new Rect(0, 0, 0, sideMargin);
        params.span = 2;
        if(position < items.size() && getDataViewType(position)==1){
            // When offsetSize is 1 the wider sideMargin goes on the left, otherwise on the right,
            // and the remaining sides get gapMargin.
            if(offsetSize == 1){
                params.bounds = new Rect(sideMargin, gapMargin, gapMargin, gapMargin);
            }else {
                params.bounds = new Rect(gapMargin, gapMargin, sideMargin, gapMargin);
            }
            // Positions 1 and 2 get no top margin.
            if(position == 1 || position == 2){
                params.bounds.top = 0;
            }
            params.span = 2;
            params.column = ContextCompat.getColor(context, R.color.white);
        }
        return params;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Non-product holders get full span when their layout params are staggered-grid ones.
        if (!(holder instanceof ProductItemViewHolder)) {
            if(holder instanceof TitleViewHolder){
                ((TextView)holder.itemView).setText((String) items.get(position));
            }
            ViewGroup.LayoutParams layoutParams1 = holder.itemView.getLayoutParams();
            if (null != layoutParams1 && layoutParams1 instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams1).setFullSpan(true);
            }
        }
        if (holder instanceof ProductItemViewHolder) {
            ProductItemViewHolder productItemViewHolder = (ProductItemViewHolder) holder;
            // A product holder at a non-bean element is left as it was.
            if (!(items.get(position) instanceof HomeListBean)) {
                return;
            }
            HomeListBean item = (HomeListBean)items.get(position);

            productItemViewHolder.setClickCallback(closeListener);
            productItemViewHolder.setWishCallback(itemClickListener);
            // Example: with dp_12 at 36 px and dp_8 at 24 px this passes 96 px.
            productItemViewHolder.setTotalPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_12)*2+context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            productItemViewHolder.setSource("FromNewUserRecommend");

            productItemViewHolder.bind(context, this, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_user_gift_recommed_title, parent, false));
        }

        // Every type other than TYPE_TITLE, 1 included, gets a product holder.
        return ProductItemViewHolder.create(context, parent);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof String) {
            return TYPE_TITLE;
        }

        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getFooterBgColor() {
        return R.color.white;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A wish records a product click, and an unwish does nothing.
     */
    private ProductItemViewHolder.WishListener itemClickListener = new ProductItemViewHolder.WishListener() {
        @Override
        public void onWish(View view, HomeListBean item) {
            ProductTrackingHelper.trackProductClick(context, item);
        }
        @Override
        public void onUnwish(View view, String goodsSn) {

        }
    };

    private ProductItemViewHolder.ItemClickCallback closeListener = new ProductItemViewHolder.ItemClickCallback() {

        @Override
        public void onBeforeOpen() {

        }

        @Override
        public void onAfterOpen() {
            // Reads sourceType at open time, so setSourceType affects only opens after the call.
            GaEventTracker.trackProductListClick(sourceType);
        }
    };

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
