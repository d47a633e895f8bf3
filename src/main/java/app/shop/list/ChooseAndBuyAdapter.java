/*
 * Binds SelectItem product rows into the item_choose_and_buy layout. The image is sized as a
 * square or a 3:4 portrait from a fixed dimension, and the row is filled with prices, a brand
 * logo, sign icons, attributes and status text. Each bind first resets views to a default state
 * and then applies the item's flags, so recycled holders start clean; is_add_cart, addbuy_status
 * and soldout choose the action icon and which views respond to taps. Every clickable view carries
 * the SelectItem as its tag: the edit, image and similar-product views pass it to the
 * OnTagClickListener, while the name and right-hand block open the product detail screen.
 */
package app.shop.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader2;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.BaseListAdapter;
import app.feed.ImageSizeHelper;
import app.feed.PriceLabelBinder;
import app.tracking4.GaEventTracker;
import exposure2.ExposureTracker;

import java.util.ArrayList;

public class ChooseAndBuyAdapter extends BaseListAdapter<SelectItem> {

    private Context context;
    private ShopCartAdapter.OnTagClickListener tagClickListener;
    /**
     * Passes the tapped view and its SelectItem tag to the caller, and the view tells the listener
     * which control was hit. With no listener set, only the click is tracked.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (tagClickListener != null) {
                tagClickListener.onTagClick(v, v.getTag());
            }
            ClickTracker.trackViewClick(v);
        }
    };
    /**
     * Delegates to the static onProductClick, which needs only the view and its tag.
     */
    private View.OnClickListener productClickListener = view -> onProductClick(view);


    public ChooseAndBuyAdapter(Activity activity) {
        this.context = activity;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChooseAndBuyViewHolder) {
            ChooseAndBuyViewHolder viewHolder = (ChooseAndBuyViewHolder) holder;
            SelectItem cartCheckItem = items.get(position);
            int imageWidth = context.getResources().getDimensionPixelOffset(R.dimen.shopcart_item_width);
            // Integer math: a width of 90 px gives a height of 120 px, and 100 px gives 133 px.
            int imageHeight = imageWidth * 4 / 3;
            // The helper returns an int, and any non-zero result counts as square.
            boolean isSquare = ImageSizeHelper.isSquareImage(cartCheckItem.image_width, cartCheckItem.image_height) != 0;

            // Height starts equal to width, and only non-square items get the taller 4:3 height.
            // The status image below gets the same size so both views match.
            viewHolder.imageView.getLayoutParams().width = imageWidth;
            viewHolder.imageView.getLayoutParams().height = imageWidth;
            if (!isSquare) {
                viewHolder.imageView.getLayoutParams().height = imageHeight;
            }
            viewHolder.statusImageView.getLayoutParams().width = imageWidth;
            viewHolder.statusImageView.getLayoutParams().height = imageWidth;
            if (!isSquare) {
                viewHolder.statusImageView.getLayoutParams().height = imageHeight;
            }
            if (isSquare) {
                viewHolder.nameView.setMaxLines(1);
            } else {
                viewHolder.nameView.setMaxLines(2);
            }

            viewHolder.bindImage(cartCheckItem);

            viewHolder.nameView.setText(cartCheckItem.products_name);
            viewHolder.productPriceView.setText(cartCheckItem.format_final_price);
            viewHolder.productPriceOldView.setText(cartCheckItem.format_products_price);
            // The strike-through flag is OR-ed into the existing paint flags so the text's other
            // paint flags are kept.
            viewHolder.productPriceOldView.getPaint().setFlags(viewHolder.productPriceOldView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            PriceLabelBinder.bindCartItemPrices(cartCheckItem, viewHolder.productPriceOldView, null);
            // These two lines are defaults for a recycled row: the divider starts visible and the
            // special price hidden, and later steps change them only when needed.
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.specialPriceView.setVisibility(View.GONE);

            // A non-empty discount text replaces the struck-through old price with the special
            // price view.
            if (!TextUtils.isEmpty(cartCheckItem.mjnz_format_discount)) {
                viewHolder.productPriceOldView.setVisibility(View.GONE);
                viewHolder.specialPriceView.setVisibility(View.VISIBLE);
                viewHolder.specialPriceView.setText(cartCheckItem.mjnz_format_discount);
            }
            //logo
            viewHolder.logoView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(cartCheckItem.logo_pro_image)) {
                viewHolder.logoView.setVisibility(View.VISIBLE);
                ImageLoader2.loadImageWithDimenCheck(context,cartCheckItem.logo_pro_image,viewHolder.logoView, viewHolder.logoView.getWidth(), viewHolder.logoView.getHeight(), R.drawable.bg_placeholder);
            }

            // is_add_cart is checked first, so an item already added shows the edit icon and
            // status layout whatever its addbuy_status. Otherwise addbuy_status == 1 chooses the
            // normal icon, and any other value the disabled one.
            if (cartCheckItem.is_add_cart == 1) {
                viewHolder.editView.setImageResource(R.drawable.ico_shopcart_edit);
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
            } else if (cartCheckItem.addbuy_status == 1) {
                viewHolder.editView.setImageResource(R.drawable.ico_choose_and_buy_normal);
                viewHolder.statusLayout.setVisibility(View.GONE);
            } else {
                viewHolder.editView.setImageResource(R.drawable.ico_choose_and_buy_disable);
                viewHolder.statusLayout.setVisibility(View.GONE);
            }

            // Sign icons are added anew on each bind, so the container is emptied first to stop a
            // recycled row from stacking the previous item's icons.
            viewHolder.productSignLayout.removeAllViews();
            int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, viewHolder.itemView.getContext().getResources().getDisplayMetrics());
            if (cartCheckItem.product_icon_infos != null) {
                for (int i = 0; i < cartCheckItem.product_icon_infos.size(); i++) {
                    SelectItem.ProductIconInfo productIconInfo = cartCheckItem.product_icon_infos.get(i);
                    View itemView = View.inflate(context, R.layout.item_shopcart_product_sign, null);
                    ImageView imageView = itemView.findViewById(R.id.ivSign);
                    // Scales each icon to a 14 dp height while keeping its aspect ratio. For
                    // example, with imgWidth 60, imgHeight 20 and 14 dp = 42 px, the width is 60 *
                    // 42 / 20 = 126 px. An imgHeight of 0 makes this integer division throw
                    // ArithmeticException.
                    int itemImageWidth = productIconInfo.imgWidth * pxValue / productIconInfo.imgHeight;
                    imageView.getLayoutParams().width = itemImageWidth;
                    viewHolder.productSignLayout.addView(itemView);
                    ImageLoader2.loadWithSize(context, productIconInfo.imgUrl, imageView, R.drawable.bg_placeholder);
                }
            }

            // Only the last row keeps its divider: with three items, positions 0 and 1 hide it and
            // position 2 shows it.
            if (position + 1 < items.size()) {
                viewHolder.lineView.setVisibility(View.GONE);
            }
            // The shared listeners are not per row, so they rely on these tags to find which item
            // was tapped.
            viewHolder.editView.setTag(cartCheckItem);
            viewHolder.attrsView.setTag(cartCheckItem);
            viewHolder.actionView.setTag(cartCheckItem);
            viewHolder.rightLayout.setTag(cartCheckItem);
            viewHolder.nameView.setTag(cartCheckItem);
            viewHolder.editView.setOnClickListener(actionClickListener);
            viewHolder.actionView.setOnClickListener(actionClickListener);
            viewHolder.nameView.setOnClickListener(productClickListener);
            viewHolder.rightLayout.setOnClickListener(productClickListener);

            // Resets every view the status and sold-out branches below can change, so a row reused
            // after a sold-out item starts from the normal look.
            viewHolder.statusImageView.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.GONE);
            viewHolder.attrsView.setVisibility(View.VISIBLE);
            viewHolder.productPriceView.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
            viewHolder.attrsView.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.productSignLayout.setVisibility(View.VISIBLE);
            viewHolder.attrsView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cartCheckItem.attributes_text)) {
                viewHolder.attrsView.setText(cartCheckItem.attributes_text);
            } else {
                viewHolder.attrsView.setText("");
                viewHolder.attrsView.setVisibility(View.GONE);
            }
            viewHolder.similarProductView.setVisibility(View.GONE);
            viewHolder.editView.setVisibility(View.VISIBLE);

            // status_msg is shown whenever it is non-empty, whether or not the item is sold out.
            if (!TextUtils.isEmpty(cartCheckItem.status_msg)) {
                viewHolder.statusView.setText(cartCheckItem.status_msg);
                viewHolder.statusView.setVisibility(View.VISIBLE);
            }
            // A sold-out row replaces the edit icon with the similar-product view, which goes to
            // the same tag listener. The image and right-hand block stop responding, but the name
            // still opens the detail screen. Prices turn grey, and sign icons are removed.
            if (cartCheckItem.soldout) {
                viewHolder.editView.setVisibility(View.GONE);
                viewHolder.similarProductView.setTag(cartCheckItem);
                viewHolder.similarProductView.setVisibility(View.VISIBLE);
                viewHolder.similarProductView.setOnClickListener(actionClickListener);
                viewHolder.rightLayout.setOnClickListener(null);
                viewHolder.actionView.setOnClickListener(null);
                viewHolder.productPriceView.setTextColor(ContextCompat.getColor(context, R.color.common_black_66_color));
                viewHolder.attrsView.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                viewHolder.productSignLayout.removeAllViews();
            }

            // Exposure is recorded on the image and on each tappable view under the same
            // products_id and the fixed "addon_attribute" label.
            ExposureTracker.trackImageExposure(viewHolder.imageView, cartCheckItem.products_id, "addon_attribute");
            ExposureTracker.trackViewExposure(viewHolder.actionView, cartCheckItem.products_id, "addon_attribute");
            ExposureTracker.trackViewExposure(viewHolder.nameView, cartCheckItem.products_id, "addon_attribute");
            ExposureTracker.trackViewExposure(viewHolder.rightLayout, cartCheckItem.products_id, "addon_attribute");
        }
    }

    @SensorsDataInstrumented
    private static void onProductClick(View view) {
        // The cast relies on the tag set in bindDataItem. The analytics event depends on the view
        // id, so a tap on the right-hand block opens the detail screen without a GA event.
        SelectItem tag = (SelectItem) view.getTag();
        ProductHistoryBean productHistoryBean = ProductHistoryBean.fromSelectItem(tag);
        ProductDetailActivity.start(view.getContext(), tag.products_id, productHistoryBean);
        if (view.getId() == R.id.flImage) {
            GaEventTracker.trackItemImageClick(tag.products_model);
        } else if (view.getId() == R.id.tvName) {
            GaEventTracker.trackItemTitleClick(tag.products_model);
        }
        ClickTracker.trackViewClick(view);
    }

    public void replaceItems(ArrayList<SelectItem> productList) {
        // Each current item is replaced in place by the first productList entry with the same
        // products_id. Items with no match stay, and entries not already present are never added,
        // so the size is unchanged. No redraw happens here, so the caller must refresh the list.
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < productList.size(); j++) {
                if (items.get(i).products_id.equals(productList.get(j).products_id)) {
                    items.set(i, productList.get(j));
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_and_buy, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ChooseAndBuyViewHolder(view);
    }

    @Override
    protected int getFooterBgColor() {
        return R.color.white;
    }

    @Override
    public boolean useStableIds() {
        // The stable ids come from getItemId below, which returns the position.
        return true;
    }

    public void setOnTagClickListener(ShopCartAdapter.OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ChooseAndBuyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView attrsView;
        TextView productPriceView;
        TextView productPriceOldView;
        TextView specialPriceView;
        ImageView imageView;
        ImageView statusImageView;
        TextView statusView;
        View rightLayout;
        ImageView logoView;
        ImageView addedView;
        TextView similarProductView;
        ImageView editView;
        LinearLayout shopcartLayout;
        LinearLayout productSignLayout;
        View actionView;
        LinearLayout statusLayout;
        View lineView;

        ChooseAndBuyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            attrsView = itemView.findViewById(R.id.tvAttrs);
            productPriceView = itemView.findViewById(R.id.tvProductPrice);
            productPriceOldView = itemView.findViewById(R.id.tvProductPriceOld);
            specialPriceView = itemView.findViewById(R.id.tvSpecialPrice);
            statusView = itemView.findViewById(R.id.tvStatus);
            imageView = itemView.findViewById(R.id.ivItem);
            statusImageView = itemView.findViewById(R.id.ivStatus);
            logoView = itemView.findViewById(R.id.iv_logo);
            addedView = itemView.findViewById(R.id.ivAdded);
            similarProductView = itemView.findViewById(R.id.tvSimilarProduct);
            editView = itemView.findViewById(R.id.ivEdit);
            actionView = itemView.findViewById(R.id.flImage);
            rightLayout = itemView.findViewById(R.id.llRight);
            shopcartLayout = itemView.findViewById(R.id.llShopcart);
            productSignLayout = itemView.findViewById(R.id.llProductSign);
            statusLayout = itemView.findViewById(R.id.layoutStatus);
            lineView = itemView.findViewById(R.id.viewLine);
        }

        void bindImage(SelectItem cartCheckItem) {
            boolean urlChanged = false;
            // The ivItem-keyed tag holds the last URL requested for this view. urlChanged becomes
            // true when that URL equals the item's URL, and then the load is skipped, so rebinding
            // the same item does not restart the image request.
            if (imageView.getTag(R.id.ivItem) != null && imageView.getTag(R.id.ivItem).equals(cartCheckItem.image_url)) {
                urlChanged = true;
            }
            if (!urlChanged) {
                imageView.setTag(R.id.ivItem, cartCheckItem.image_url);
                ImageLoader2.loadWithSkeleton(context, cartCheckItem.image_url, imageView);
            }
        }
    }
}
