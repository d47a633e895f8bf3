/*
 * Shows a bundle of products in a RecyclerView: a product row for each entry that has a product
 * id, and a spacer row for null entries or entries without one. bindDataItem fills each product
 * row from its BundleProduct and tags the row, checkbox and attribute text with that product, so
 * the single clickListener can pass the tapped product to the ItemClickListener. The first row has
 * its checkbox hidden when more rows follow, and rows are tagged for analytics with a
 * position-based index. Once there are two or more items, getDataCount reports one row more than
 * the item count.
 */
package app.product.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.footer.BaseRecyclerAdapter;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;
import views.ViewHelper;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class BundleAdapter extends BaseRecyclerAdapter<BundleData.BundleProduct> {
    private Context context;
    private HashMap<String, HashSet<String>> selectedSets = new HashMap<>();

    public BundleAdapter(Context context){
        this.context = context;
    }

    /**
     * One listener shared by every clickable view. It forwards the view's tag, a BundleProduct,
     * and records the click for analytics even when no ItemClickListener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if(listener!= null){
                listener.onItemClick(v, v.getTag());
            }
            ClickTracker.trackViewOnClick(v);
        }
    };

    @Override
    public int getDataViewType(int position) {
        BundleData.BundleProduct product = items.get(position);
        // Returns 3 for entries with a product id and 9 otherwise; createDataViewHolder turns 3
        // into a product row and any other type into a spacer.
        if (product != null && !TextUtils.isEmpty(product.mProductId)) {
            return 3;
        } else {
            return 9;
        }
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BundleProductViewHolder){
            BundleProductViewHolder viewHolder = (BundleProductViewHolder) holder;
            BundleData.BundleProduct product = items.get(position);
            // loadImage skips reloading when the row already shows this URL.
            viewHolder.loadImage(product.mImageUrl);
            viewHolder.name.setText(product.mProductName);
            viewHolder.priceSoldOut.setText(product.format_final_price);
            // The same final price feeds both the normal and the sold-out price texts; the
            // sold-out one is hidden further down.
            viewHolder.productPrice.setText(product.format_final_price);
            viewHolder.productNum.setVisibility(View.VISIBLE);
            viewHolder.logo.setVisibility(View.GONE);
            viewHolder.selectBuyLayout.setVisibility(View.VISIBLE);
            // The first row, when others follow it, loses its checkbox. INVISIBLE rather than GONE
            // keeps the checkbox's space so the other views keep their place, and the end line
            // separates this row from the rest.
            if(position == 0 && position + 1 < items.size() ){
                viewHolder.selectBuyLayout.setVisibility(View.INVISIBLE);
                viewHolder.endLine.setVisibility(View.VISIBLE);
            }else{
                viewHolder.selectBuyLayout.setVisibility(View.VISIBLE);
                viewHolder.endLine.setVisibility(View.GONE);
            }
            // The adapter never writes product.check, so each rebind resets the checkbox to that
            // field.
            viewHolder.selectBuy.setChecked(product.check);
            viewHolder.layoutSelectItem.setTag(product);
            viewHolder.selectBuy.setTag(product);
            viewHolder.attrs.setTag(product);
            viewHolder.layoutSelectItem.setOnClickListener(clickListener);
            viewHolder.selectBuy.setOnClickListener(clickListener);

            viewHolder.status.setVisibility(View.GONE);
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
            viewHolder.attrs.setVisibility(View.VISIBLE);
            viewHolder.attrsUnable.setVisibility(View.GONE);

            // Hidden with INVISIBLE by default so the row keeps its height; it is shown only when
            // format_price is non-empty.
            viewHolder.origPrice.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(product.format_price)) {
                viewHolder.origPrice.setText(product.format_price);
                viewHolder.origPrice.setTextColor(context.getResources().getColor(R.color.common_black_99_color));
                // The strike-through flag is added with OR and never cleared, so a recycled view
                // keeps it; the text is only visible when a price was set.
                viewHolder.origPrice.setPaintFlags(viewHolder.origPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.origPrice.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(product.leftStockTip)) {
                viewHolder.quantityHintLayout.setVisibility(View.VISIBLE);
                viewHolder.quantityHint.setText(product.leftStockTip);
            } else {
                viewHolder.quantityHintLayout.setVisibility(View.GONE);
            }
            viewHolder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
            viewHolder.attrs.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
            // Joins the selected attribute names with commas and drops the last comma, so ["Red",
            // "XL"] becomes "Red,XL".
            StringBuilder stringBuilder = new StringBuilder();
            List<BundleData.BundleProductSelAttribute> selAttrs = product.selAttr;
            if (selAttrs != null && selAttrs.size() > 0) {
                for (BundleData.BundleProductSelAttribute attr : product.selAttr) {
                    stringBuilder.append(attr.name);
                    stringBuilder.append(",");
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                viewHolder.attrs.setText(stringBuilder.toString());
                viewHolder.attrsUnable.setText(stringBuilder.toString());
                viewHolder.attrs.setOnClickListener(clickListener);
            } else {
                viewHolder.attrs.setText("");
                viewHolder.attrsUnable.setText("");
                // With no selected attributes, both attribute texts are hidden.
                viewHolder.attrs.setVisibility(View.GONE);
                viewHolder.attrsUnable.setVisibility(View.GONE);
            }
            viewHolder.soldOutPadding.setVisibility(View.GONE);
            viewHolder.priceSoldOut.setVisibility(View.GONE);
            // Labels the first row as the main product and every later row as an item bought
            // together.
            ViewHelper.setPlainText(viewHolder.itemView, position == 0 ? "MainProduct" : "BoughtTogetherItem");
            if (position > 0) {
                // Later rows are tracked with the index position minus two, so position 3 is
                // reported as 1.
                ViewHelper.setTrackedFlagIndexed(viewHolder.layoutSelectItem, true, position - 2);
                ViewHelper.setProductsTag(viewHolder.selectBuy, product.mProductId);
                ViewHelper.setTrackedFlagIndexed(viewHolder.selectBuy, true, position - 2);
            } else {
                // The first row is tracked without an index.
                ViewHelper.trackIfVisible(viewHolder.layoutSelectItem, true);
            }
            ViewHelper.setProductsTag(viewHolder.layoutSelectItem, product.mProductId);
            ViewHelper.setProductsTag(viewHolder.attrs, product.mProductId);
        }else if(holder instanceof BundleSpaceViewHolder){
            BundleSpaceViewHolder viewHolder = (BundleSpaceViewHolder) holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.combination_item_layout, parent, false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full-width rows of content
            // height inside a staggered grid.
            view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, -2));
            return new BundleProductViewHolder(view);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.combination_list_space, parent, false);
            view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, -2));
            return new BundleSpaceViewHolder(view);
        }
    }

    public boolean isFooterDisabled() {
        return true;
    }

    @Override
    public int getDataCount() {
        int count = items == null ? 0 : items.size();
        // For example, 3 items report 4 rows, 1 item reports 1, and an empty or null list reports
        // 0.
        return count > 1 ? count + 1 : count;
    }


    class BundleProductViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView attrs;
        TextView attrsUnable;
        TextView productPrice;
        TextView priceSoldOut;
        TextView dropPrice;
        TextView status;
        TextView quantityHint;
        View quantityHintLayout;
        TextView origPrice;
        ImageView image;
        ImageView logo;
        CheckBox selectBuy;
        View selectBuyLayout;
        TextView similarProduct;
        View imageFrame;
        View rightLayout;
        View shopcartLayout;
        View soldOutPadding;
        LinearLayout productSign;
        View viewLine;
        View layoutSelectItem;
        View priceLayout;
        TextView productNum;
        View endLine;

        /**
         * Default visibility is set once here at creation; bindDataItem then adjusts only the
         * views that change per row.
         */
        BundleProductViewHolder(View view) {
            super(view);
            layoutSelectItem = view.findViewById(R.id.layoutSelectItem);
            name = (TextView) view.findViewById(R.id.tvName);
            attrs = (TextView) view.findViewById(R.id.tvAttrs);
            attrsUnable = (TextView) view.findViewById(R.id.tvAttrsUnable);
            productPrice = (TextView) view.findViewById(R.id.tvProductPrice);
            productPrice.setVisibility(View.VISIBLE);
            priceSoldOut = (TextView) view.findViewById(R.id.tvProductPriceSoldOut);
            dropPrice = (TextView) view.findViewById(R.id.tvDropPrice);
            dropPrice.setVisibility(View.GONE);
            status = (TextView) view.findViewById(R.id.tvStatus);
            quantityHint = (TextView) view.findViewById(R.id.tvQuantityHint);
            // The cast requires the hint's layout params to be LinearLayout.LayoutParams. Missing
            // params are created so the end margin can still be zeroed.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) quantityHint.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setMarginEnd(0);
            quantityHint.setLayoutParams(layoutParams);
            quantityHintLayout = view.findViewById(R.id.layoutQuantityHint);
            origPrice = (TextView) view.findViewById(R.id.tvAddOrigPrice);
            image = (ImageView) view.findViewById(R.id.ivItem);
            logo = (ImageView) view.findViewById(R.id.iv_logo);
            selectBuy = (CheckBox) view.findViewById(R.id.cbSelectBuy);
            selectBuyLayout = view.findViewById(R.id.llSelectBuy);
            selectBuyLayout.setVisibility(View.VISIBLE);
            similarProduct = (TextView) view.findViewById(R.id.tvSimilarProduct);
            imageFrame = view.findViewById(R.id.flImage);
            rightLayout = view.findViewById(R.id.llRight);
            rightLayout.setVisibility(View.VISIBLE);

            shopcartLayout = view.findViewById(R.id.llShopcart);
            productSign = (LinearLayout) view.findViewById(R.id.llProductSign);
            viewLine = view.findViewById(R.id.viewLine);
            viewLine.setVisibility(View.GONE);
            endLine = view.findViewById(R.id.viewEnd);
            endLine.setVisibility(View.GONE);
            soldOutPadding = view.findViewById(R.id.viewSoldOutPadding);
            priceLayout = view.findViewById(R.id.layoutPrice);
            productNum = view.findViewById(R.id.tv_product_num);
        }

        /**
         * Stores the URL as a keyed tag and loads only when it differs from the stored one, so
         * rebinding the same URL starts no new request. A null URL never matches and reloads every
         * time.
         */
        void loadImage(String url) {
            boolean needReconfig = false;
            if (image.getTag(R.id.ivItem) == null || !image.getTag(R.id.ivItem).equals(url)) {
                needReconfig = true;
            }
            if (needReconfig) {
                image.setTag(R.id.ivItem, url);
                ImageLoader2.loadWithSkeleton(context, url, image);
            }
        }
    }

    class BundleSpaceViewHolder extends RecyclerView.ViewHolder {
        BundleSpaceViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the clicked view and its tag, which is the BundleProduct bound to that row.
     */
    public interface ItemClickListener{
        void onItemClick(View view, Object o);
    }

    private ItemClickListener listener;
    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }
}
