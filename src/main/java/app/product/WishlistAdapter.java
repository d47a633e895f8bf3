/*
 * Shows wishlist products as cards, each with its price, any special text and any price drop. Each
 * card image takes the full configured width and gets its height from the product's aspect ratio.
 * In selectionMode 0 each card shows cart and more icons. In any other mode those icons hide and
 * the select area shows, and in mode 1 its checkbox reflects and toggles selectedIds. Cart, more
 * and checkbox taps go to the WishlistListener when one is set, and a tap on the card opens the
 * product detail screen.
 */
package app.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.BaseListAdapter;
import app.tracking4.GaEventTracker;
import app.util.StringUtils2;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import image.ImageLoader2;

import java.util.HashSet;

public class WishlistAdapter extends BaseListAdapter<HomeListBean> {
    private Context context;
    private WishlistListener listener;

    /**
     * Public, but writing it directly skips the redraw that setSelectionMode does, so visible
     * cards keep the old mode until they are rebound. Mode 0 is browsing and 1 is selection with
     * checkboxes; any other value hides the icons but leaves the checkbox unbound.
     */
    public int selectionMode = 0;
    /**
     * Products picked in selection mode, keyed by products_id. It outlives any one card, so a
     * recycled card gets the right check state on bind, and setSelectionMode does not clear it.
     */
    private HashSet<String> selectedIds = new HashSet<>();

    /**
     * Callbacks for the card's cart icon, more icon and checkbox; each gets the tapped view and
     * its product.
     */
    public interface WishlistListener {
        void onAddToCart(View v, HomeListBean product);

        void onSelectChanged(View v, HomeListBean product);

        void onMoreClick(View v, HomeListBean product);
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        // Redraws every card so the icons and the select area match the new mode.
        notifyDataSetChanged();
    }

    public WishlistAdapter(Activity act) {
        super();
        context = act;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WishlistViewHolder) {
            WishlistViewHolder viewHolder = (WishlistViewHolder) holder;
            HomeListBean product = items.get(position);
            viewHolder.name.setText(product.products_name);
            // The configured dimension, in pixels and truncated to int, is used as the card image
            // width.
            int screenWidth = (int) viewHolder.image.getContext().getResources().getDimension(R.dimen.apponly_width);
            int width = screenWidth;
            double ratio = StringUtils2.toDouble(product.image_width) / StringUtils2.toDouble(product.image_height);
            // A ratio that is NaN, infinite or zero, as from a missing or zero dimension, falls
            // back to 0.75.
            if (Double.isNaN(ratio) || Double.isInfinite(ratio) || ratio == 0) ratio = 0.75;
            // Example: an image of 600 by 800 gives a ratio of 0.75, so a 360-pixel width gets a
            // height of 480.
            int height = (int) (width / ratio);
            int[] wh = new int[]{width, height};
            ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
            layoutParams.width = wh[0];
            layoutParams.height = wh[1];
            viewHolder.image.setLayoutParams(layoutParams);
            ImageLoader2.loadWithSkeleton(viewHolder.image.getContext(), product.image_url, viewHolder.image);
            viewHolder.finalPrice.setText(product.format_final_price);
            // The original price never shows in this list.
            viewHolder.origPrice.setVisibility(View.GONE);
            viewHolder.specialPrice.setVisibility(View.GONE);
            // The special text shows only for list_type 2 with a specialPro; it was hidden just
            // above so recycled cards don't keep an old one.
            if (product.list_type == 2
                    && product.specialPro != null) {
                viewHolder.specialPrice.setVisibility(View.VISIBLE);
                viewHolder.specialPrice.setText(product.specialPro.special_text);
            }
            // Both branches set visibility because a recycled card may still show a previous
            // product's drop price.
            if (!TextUtils.isEmpty(product.reduce_price)) {
                viewHolder.dropPrice.setVisibility(View.VISIBLE);
                viewHolder.dropPrice.setText(product.reduce_price);
            } else {
                viewHolder.dropPrice.setVisibility(View.GONE);
            }

            if (selectionMode == 0) {
                viewHolder.selectLayout.setVisibility(View.GONE);
                viewHolder.cartIcon.setVisibility(View.VISIBLE);
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectLayout.setVisibility(View.VISIBLE);
                viewHolder.cartIcon.setVisibility(View.GONE);
                viewHolder.moreIcon.setVisibility(View.GONE);
            }

            // Only mode 1 sets up the checkbox. Its checked state is recomputed from selectedIds
            // on each bind, and a product with an empty id is never shown as checked.
            if (selectionMode == 1) {
                boolean checked = false;
                if (!TextUtils.isEmpty(product.products_id) && selectedIds.contains(product.products_id)) {
                    checked = true;
                }
                viewHolder.selectCheckBox.setChecked(checked);
                viewHolder.selectCheckBox.setTag(product);
                // The checkbox flips itself on tap and the set is toggled to match. The listener
                // is told after the set changes, so getSelectedIds already holds the new state.
                viewHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        HomeListBean product = (HomeListBean) v.getTag();

                        if (selectedIds.contains(product.products_id)) {
                            selectedIds.remove(product.products_id);
                        } else {
                            selectedIds.add(product.products_id);
                        }

                        if (listener != null) {
                            listener.onSelectChanged(v, product);
                        }
                        ClickTracker.trackClick(v);
                    }
                });
            }

            // The image under R.id.ivItem and the product under the plain tag feed
            // itemClickListener; the cart and more icons carry the product the same way.
            viewHolder.itemView.setTag(R.id.ivItem, viewHolder.image);
            viewHolder.itemView.setTag(product);
            viewHolder.itemView.setOnClickListener(itemClickListener);
            viewHolder.cartIcon.setTag(product);
            viewHolder.cartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        HomeListBean product = (HomeListBean) v.getTag();
                        listener.onAddToCart(v, product);
                    }
                    ClickTracker.trackClick(v);
                }
            });
            viewHolder.moreIcon.setTag(product);
            viewHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        HomeListBean product = (HomeListBean) v.getTag();
                        listener.onMoreClick(v, product);
                    }
                    ClickTracker.trackClick(v);
                }
            });

            ExposureTracker.track(viewHolder.image, viewHolder.itemView, product.products_id, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wishlist, parent, false);
        RecyclerView.LayoutParams layoutParams = new
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new WishlistViewHolder(view);
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller also change which cards show
     * as checked.
     */
    public HashSet<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when items before it are added or removed.
        return position;
    }

    @Override
    protected int getFooterBgColor() {
        return R.color.white;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    public void setListener(WishlistListener l) {
        listener = l;
    }

    /**
     * Shared by every card. It opens the detail screen with the source label FromWishlist, starts
     * the transition from the image stored under R.id.ivItem, and logs a wishlist detail event.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            HomeListBean product = (HomeListBean) v.getTag();
            ProductHistoryBean historyBean = ProductHistoryBean.fromHomeList(product);
            Intent intent = ProductDetailActivity.createIntent(v.getContext(), product.products_id, historyBean,
                    "FromWishlist");
            View ivItem = (View) v.getTag(R.id.ivItem);
            ProductDetailActivity.startWithTransition(v.getContext(), intent, ivItem);
            GaEventTracker.trackWishListViewDetailClick();
            ClickTracker.trackClick(v);
        }
    };

    /**
     * Holds the card's views, looked up once when the card is inflated and reused on every bind.
     */
    private class WishlistViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView moreIcon;
        ImageView cartIcon;
        ImageView freeShippingIcon;
        TextView name;
        TextView finalPrice;
        TextView specialPrice;
        TextView origPrice;
        TextView dropPrice;

        View selectLayout;
        CheckBox selectCheckBox;

        private WishlistViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            moreIcon = itemView.findViewById(R.id.ivWishlistMore);
            cartIcon = itemView.findViewById(R.id.ivWishlistShopcart);
            freeShippingIcon = itemView.findViewById(R.id.ivFreeShipping);
            name = itemView.findViewById(R.id.tvName);
            finalPrice = itemView.findViewById(R.id.tvFinalPrice);
            specialPrice = itemView.findViewById(R.id.tvSpecialPrice);
            origPrice = itemView.findViewById(R.id.tvOrigPrice);
            dropPrice = itemView.findViewById(R.id.tvDropPrice);
            selectLayout = itemView.findViewById(R.id.layoutSelect);
            selectCheckBox = itemView.findViewById(R.id.cbSelect);
        }
    }
}
