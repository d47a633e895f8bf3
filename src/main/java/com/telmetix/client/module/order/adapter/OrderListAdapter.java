/*
 * Shows a user's order list in a RecyclerView with a staggered grid, mixing order cards, order
 * banners, an empty-state button, a recommendation header and recommended products in one list of
 * plain objects. getDataViewType turns each entry's runtime class into a view type,
 * createDataViewHolder builds the matching holder, bindDataItem fills it, and newItemLayout picks
 * spacing and background by the same type number, so these four methods must agree on the numbers.
 * Taps on an order's action buttons all go through one shared listener, which reads the order from
 * the button's tag and forwards it to the OnOrderClickListener given to setOrderClickListener.
 * removeOrder, updateOrderStatus and addRecommendHeader change the item list in place and notify
 * the RecyclerView so only the touched rows redraw.
 */
package com.telmetix.client.module.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.BaseListAdapter;
import app.deeplink.DeepLinkRequest;
import app.deeplink.UrlLauncher;
import app.feed.ProductTrackingHelper;
import app.home.recommend.ProductItemViewHolder;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.GaEventTracker;
import url.UrlParams;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.HtmlTextUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.StringUtils2;
import app.util.TimeFormatter;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.order.bean.AllOrderBean;
import com.telmetix.client.module.order.bean.OrderBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import exposure2.ExposureTracker;

import image.ImageLoader2;

import urlscheme.WebSchemeHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Entries of items are plain Objects, and their class alone decides the row type; any entry that
 * is not an OrderBean, RecommendHeader, LinkItem or OrderBanner is treated as a recommended
 * product row.
 */
public class OrderListAdapter extends BaseListAdapter<Object> {
    /**
     * Used to inflate layouts, read dimensions and colors, and build the recommended product
     * holders, so it must stay valid for the adapter's lifetime.
     */
    private Context context;
    /**
     * Bottom gap in pixels placed under ordinary rows by newItemLayout, read once in the
     * constructor from dp_8.
     */
    private int spacing;
    /**
     * Receiver for order action button taps; it may stay null, in which case taps are only tracked
     * and nothing else happens.
     */
    private OnOrderClickListener orderClickListener;
    /**
     * Handed to every recommended product holder; a wish only reports a product click through
     * ProductTrackingHelper, and an unwish does nothing.
     */
    private ProductItemViewHolder.WishListener recommendClickListener = new ProductItemViewHolder.WishListener() {
        @Override
        public void onUnwish(View v, String productId) {

        }

        @Override
        public void onWish(View v, HomeListBean item) {
            ProductTrackingHelper.trackProductClick(context, item);
        }
    };

    public OrderListAdapter(Context context) {
        this.context = context;
        // getDimension gives a float pixel size and the cast drops the fraction, so for example
        // 8.75 px becomes 8.
        spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
    }

    /**
     * Walks the list from the end and removes only the first match it meets, then stops, so a
     * duplicated order id loses just its last occurrence; rows that are not orders are skipped,
     * and an id with no match leaves the list untouched.
     */
    public void removeOrder(String orderId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof OrderBean && ((OrderBean) items.get(i)).orders_id.equals(orderId)) {
                items.remove(i);
                // Notifying just the removed index animates that single row instead of rebinding
                // the whole list.
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Adds the header only when the list holds no RecommendHeader yet, so calling this after every
     * page load still leaves exactly one header.
     */
    public void addRecommendHeader(RecommendHeader recommendHeader) {
        boolean exist = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof RecommendHeader) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            // Inserting at index items.size() appends the header after the current last entry,
            // ahead of any product rows added later.
            addData(items.size(), recommendHeader);
        }
    }

    /**
     * Changes the matching OrderBean in place and rebinds only its row; since OrderViewHolder.bind
     * reads orders_status again, the buttons follow the new status, for example status "6" makes
     * the delete button appear. A showBuyAgain of 1 shows the repurchase button and any other
     * value hides it.
     */
    public void updateOrderStatus(String orderId, String orderStatus, String orderStatusName, int showBuyAgain) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof OrderBean) {
                OrderBean item = (OrderBean) items.get(i);
                if (item.orders_id.equals(orderId)) {
                    item.orders_status = orderStatus;
                    item.orders_status_name = orderStatusName;
                    item.showRepurchase = showBuyAgain;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void clearItems() {
        // The null check lets clearing run before any data arrived; the data-set notification
        // below is sent in both cases.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int parentWidth, int parentPadding, Rect contentMargin, int dpi) {
        // Every row starts with the defaults below, bottom gap of spacing, span 2 and the activity
        // background color, and only types 2, 3 and 4 override them, so order cards and banners
        // keep the 8dp gap.
        ItemLayoutParams layout = super.newItemLayout(position, parentWidth, parentPadding, contentMargin, dpi);
        layout.bounds = new Rect(0, 0, 0, spacing);
        layout.span = 2;
        layout.column = ContextCompat.getColor(context, R.color.activity_bg_color);
        // Positions at or past the end of items keep the defaults without calling getDataViewType,
        // which would otherwise index past the list.
        if (position < items.size()) {
            int type = getDataViewType(position);
            switch (type) {
                case 2:
                    //empty
                    layout.bounds = new Rect(0, 0, 0, 0);
                    break;
                case 3:
                    //RecommendHeader
                    layout.bounds = new Rect(0, 0, 0, 0);
                    break;
                case 4:
                    //Recommend items
                    layout.bounds = contentMargin;
                    layout.span = 2;
                    layout.column = ContextCompat.getColor(context, R.color.white);
                    layout.offset = context.getResources().getDimensionPixelSize(R.dimen.cardview_insets);
                    break;
            }
        }
        return layout;
    }

    /**
     * The returned numbers must match createDataViewHolder and the switch in newItemLayout: 1
     * order, 2 empty-state link, 3 recommend header, 5 banner, and 4 for everything else, which
     * covers HomeListBean products.
     */
    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof OrderBean) {
            return 1;
        } else if (items.get(position) instanceof RecommendHeader) {
            return 3;
        } else if (items.get(position) instanceof LinkItem) {
            return 2;
        } else if (items.get(position) instanceof AllOrderBean.OrderBanner) {
            return 5;
        } else return 4;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        boolean isRecommend = holder instanceof ProductItemViewHolder;
        // Runs before binding so every non-product row is set to span the full grid width whatever
        // its type.
        postLayoutCheck(isRecommend, holder);
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            // The cast holds because type 1 holders are only created for rows whose entry is an
            // OrderBean.
            OrderBean item = (OrderBean) items.get(position);
            viewHolder.bind(item);
            // Storing the order as the view tag lets the click handler read whichever order is
            // currently bound, instead of keeping a position that goes stale when the holder is
            // recycled.
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    OrderBean item = (OrderBean) v.getTag();
                    OrderDetailActivity.start(v.getContext(), item.orders_id, item.orders_status);
                    ClickTracker.trackViewClick(v);
                }
            });

            // Each action button carries the order in its tag so the one shared itemClickListener
            // can tell which order was tapped, while the view itself tells which button.
            viewHolder.trackingText.setTag(item);
            viewHolder.receivedText.setTag(item);
            viewHolder.checkoutText.setTag(item);
            viewHolder.cancelText.setTag(item);
            viewHolder.refundText.setTag(item);
            viewHolder.reviewText.setTag(item);
            viewHolder.deleteText.setTag(item);
            viewHolder.codConfirmText.setTag(item);
            viewHolder.repurchaseText.setTag(item);
            viewHolder.outOfStockText.setTag(item);
            viewHolder.snatchText.setTag(item);
            viewHolder.viewBoletoText.setTag(item);
            viewHolder.remindText.setTag(item);
            viewHolder.invoiceText.setTag(item);

            viewHolder.trackingText.setOnClickListener(itemClickListener);
            viewHolder.receivedText.setOnClickListener(itemClickListener);
            viewHolder.checkoutText.setOnClickListener(itemClickListener);
            viewHolder.cancelText.setOnClickListener(itemClickListener);
            viewHolder.refundText.setOnClickListener(itemClickListener);
            viewHolder.reviewText.setOnClickListener(itemClickListener);
            viewHolder.deleteText.setOnClickListener(itemClickListener);
            viewHolder.codConfirmText.setOnClickListener(itemClickListener);
            viewHolder.repurchaseText.setOnClickListener(itemClickListener);
            viewHolder.outOfStockText.setOnClickListener(itemClickListener);
            viewHolder.snatchText.setOnClickListener(itemClickListener);
            viewHolder.viewBoletoText.setOnClickListener(itemClickListener);
            viewHolder.remindText.setOnClickListener(itemClickListener);
            viewHolder.invoiceText.setOnClickListener(itemClickListener);
        } else if (isRecommend) {
            ProductItemViewHolder viewHolder = (ProductItemViewHolder) holder;
            // Entries that fall into type 4 without being a HomeListBean are left unbound.
            if (!(items.get(position) instanceof HomeListBean)) {
                return;
            }
            HomeListBean item = (HomeListBean) items.get(position);
            viewHolder.setWishCallback(recommendClickListener);
            int padding = (int) context.getResources().getDimension(R.dimen.dp_8);
            // The holder is given three times dp_8 as its total padding, for example 3 x 24 px =
            // 72 px on a screen where dp_8 is 24 px.
            viewHolder.setTotalPadding(padding * 3);
            viewHolder.setSource("FromOrderRecommend");
            viewHolder.bind(context, this, item);
        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            AllOrderBean.OrderBanner item = (AllOrderBean.OrderBanner) items.get(position);
            // The bid query parameter of the banner link serves as the exposure id reported below.
            String source = UrlParams.getQueryParam(item.banners_url, "bid");
            int imageWidth = DisplayUtils.getDisplayWidth(context);
            // Banner height keeps a 360:77 ratio to the full display width, for example a 1080 px
            // wide screen gives 1080 * 77 / 360 = 231 px.
            int imageHeight = imageWidth * 77 / 360;
            ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            viewHolder.image.setLayoutParams(layoutParams);
            ImageLoader2.loadWithSkeleton(context, item.banners_image, viewHolder.image);
            // The banner is tagged under the ivItem id key so the click handler reads the banner
            // currently bound to this recycled view.
            viewHolder.image.setTag(R.id.ivItem, item);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    AllOrderBean.OrderBanner banner = (AllOrderBean.OrderBanner) v.getTag(R.id.ivItem);
                    HashMap<String, String> reqMap = new HashMap<>();
                    reqMap.put("webTitle", banner.banners_title);
                    // Opens the banner link with the banner title passed as webTitle.
                    UrlLauncher.openUrlWithParams(context, banner.banners_url, reqMap, null);
                    ClickTracker.trackViewClick(v);
                }
            });
            ExposureTracker.trackExposure(viewHolder.image, source, "");
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            LinkItem item = (LinkItem) items.get(position);
            // A LinkItem with a title makes the button show that title and open its url; without a
            // title the button instead opens the main tab screen as a shop-now action.
            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.refreshButton.setText(item.title);
                viewHolder.refreshButton.setTag(item);

                viewHolder.refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (v.getTag() instanceof LinkItem) {
                            LinkItem linkItem = (LinkItem) v.getTag();
                            Uri uri = Uri.parse(linkItem.url);
                            DeepLinkRequest request = new DeepLinkRequest(uri);
                            WebSchemeHandler handler = new WebSchemeHandler();
                            // The handler fills request.intent from the parsed link; the screen is
                            // started only when that intent names an explicit component, otherwise
                            // the tap is just tracked.
                            handler.onOpen(v.getContext(), request);
                            Intent intent = request.intent;
                            if (intent != null && intent.getComponent() != null) {
                                // The link's title rides along as webTitle so the opened screen
                                // can show it.
                                intent.putExtra("webTitle", linkItem.title);
                                v.getContext().startActivity(request.intent);
                            }
                        }
                        ClickTracker.trackViewClick(v);
                    }
                });
            } else {
                viewHolder.refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        GaEventTracker.trackAllOrderShopNowClick();
                        MainTabActivity.start(v.getContext());
                        ClickTracker.trackViewClick(v);
                    }
                });
            }
        }
    }

    /**
     * Every row except recommended products is set to full span, so headers, orders and banners
     * stretch across all grid columns while product cards keep the span the layout manager gives
     * them and can sit side by side. Nothing changes when the layout params are not staggered grid
     * params.
     */
    private void postLayoutCheck(boolean isRecommend, RecyclerView.ViewHolder holder) {
        if (!isRecommend && holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 5 and 2 get staggered grid layout params set up front so postLayoutCheck finds
        // params it can mark full span.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_orders, parent, false);
            view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new OrderViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_banner, parent, false);
            view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BannerViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_empty, parent, false);
            view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new EmptyViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pay_success_also_like, parent, false);
            return new RecommendViewHolder(view);
        } else {
            // Any other type, including 4 for recommended products, goes to the shared product
            // holder factory.
            return ProductItemViewHolder.create(context, parent);
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Holds the recommendation header view; bindDataItem binds nothing into it.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {

        RecommendViewHolder(View view) {
            super(view);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        BannerViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivItem);
        }
    }

    /**
     * Holds one order card: a button bar whose buttons bind shows or hides from the order's flags
     * and status, and a product area that addProducts refills on every bind.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView orderPriceText;
        TextView vatHintText;

        View functionLayout;
        TextView trackingText;
        TextView checkoutText;
        TextView receivedText;
        TextView cancelText;
        TextView refundText;
        TextView reviewText;
        TextView outOfStockText;
        TextView deleteText;
        TextView codConfirmText;
        TextView snatchText;
        TextView repurchaseText;
        TextView viewBoletoText;
        TextView remindText;
        TextView invoiceText;

        TextView countDownText;
        LinearLayout productLayout;

        View shipDateLayout;
        TextView shipDateText;

        /**
         * Finds the card's views once per holder and sets every action button to shrink its text
         * to fit.
         */
        OrderViewHolder(View view) {
            super(view);
            orderPriceText = (TextView) view.findViewById(R.id.tvOrderPrice);
            vatHintText = (TextView) view.findViewById(R.id.vat_hint_tv);

            trackingText = (TextView) view.findViewById(R.id.tvTracking);
            styleButton(trackingText);
            checkoutText = (TextView) view.findViewById(R.id.tvCheckout);
            styleButton(checkoutText);
            receivedText = (TextView) view.findViewById(R.id.tvRecevied);
            styleButton(receivedText);
            cancelText = (TextView) view.findViewById(R.id.tvCancel);
            styleButton(cancelText);
            refundText = (TextView) view.findViewById(R.id.tvRefund);
            styleButton(refundText);
            reviewText = (TextView) view.findViewById(R.id.tvReview);
            styleButton(reviewText);
            outOfStockText = (TextView) view.findViewById(R.id.tvOutOfStock);
            styleButton(outOfStockText);
            deleteText = (TextView) view.findViewById(R.id.tvDelete);
            styleButton(deleteText);
            codConfirmText = (TextView) view.findViewById(R.id.tvCodConfirm);
            styleButton(codConfirmText);
            snatchText = (TextView) view.findViewById(R.id.tvSnatch);
            styleButton(snatchText);
            repurchaseText = (TextView) view.findViewById(R.id.tvRepurchase);
            styleButton(repurchaseText);
            viewBoletoText = (TextView) view.findViewById(R.id.tvViewBoleto);
            styleButton(viewBoletoText);
            remindText = (TextView) view.findViewById(R.id.tvReminder);
            styleButton(remindText);
            invoiceText = (TextView) view.findViewById(R.id.tv_item_invoice);
            styleButton(invoiceText);

            countDownText = (TextView) view.findViewById(R.id.tvCountDown);
            productLayout = (LinearLayout) view.findViewById(R.id.layoutOrderProduct);
            functionLayout = view.findViewById(R.id.layoutFunction);

            shipDateText = (TextView) view.findViewById(R.id.tvShipDate);
            shipDateLayout = view.findViewById(R.id.layoutShipDate);
        }

        /**
         * Text auto-sizes uniformly between 9 and 14 sp in 1 sp steps; the null check lets a
         * layout lack any of these buttons.
         */
        private void styleButton(TextView textView) {
            if (textView != null) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 9, 14, 1, TypedValue.COMPLEX_UNIT_SP);
            }
        }

        /**
         * Holders are recycled, so most buttons are reset to hidden first; otherwise buttons from
         * the previously bound order would stay visible.
         */
        public void bind(OrderBean item) {
            functionLayout.setVisibility(View.VISIBLE);
            receivedText.setVisibility(View.GONE);
            checkoutText.setVisibility(View.GONE);
            trackingText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            refundText.setVisibility(View.GONE);
            reviewText.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);

            codConfirmText.setVisibility(View.GONE);
            snatchText.setVisibility(View.GONE);
            // Status "1" or "21" offers checkout and cancel together.
            if (item.orders_status.equals("1") || item.orders_status.equals("21")) {
                checkoutText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
            }

            // A non-empty group_detail_url shows the snatch button.
            if (!TextUtils.isEmpty(item.group_detail_url)) {
                snatchText.setVisibility(View.VISIBLE);
            }

            if (item.isRefund) {
                refundText.setVisibility(View.VISIBLE);
                refundText.setText(R.string.order_detail_refund);
            }

            if (item.showConfirm) {
                codConfirmText.setVisibility(View.VISIBLE);
            }
            countDownText.setVisibility(View.GONE);
            // A positive countdown is formatted into the countdown text; zero or a negative value
            // leaves it hidden.
            final long countdown = item.countdown;
            if (countdown > 0) {
                String text = TimeFormatter.formatDuration(countdown);
                countDownText.setText(text);
                countDownText.setVisibility(View.VISIBLE);
            }
            vatHintText.setVisibility(item.showVATHint() ? View.VISIBLE : View.GONE);

            // outstockInfo is dereferenced here without a check, so every bound order needs one.
            ResourceUtils.setVisible(outOfStockText, item.outstockInfo.isShowOutstockInfo);
            // The ship date row shows when either date is non-blank, and its text prefers
            // expected_ship_date; for example a blank expected_ship_date with expireTime set shows
            // expireTime.
            boolean shipDateVisible = StringUtils2.isNotBlank(item.expected_ship_date) || StringUtils2.isNotBlank(item.outstockInfo.expireTime);
            ResourceUtils.setVisible(shipDateLayout, shipDateVisible);
            String date = StringUtils2.isNotBlank(item.expected_ship_date) ? item.expected_ship_date : item.outstockInfo.expireTime;
            shipDateText.setText(date);

            // Status "3" shows review when isReview is set, otherwise received when the order is
            // not yet confirmed, and neither when it is confirmed without a review.
            if (item.orders_status.equals("3")) {
                if (item.isReview) {
                    reviewText.setVisibility(View.VISIBLE);
                } else if (!item.is_confirm) {
                    receivedText.setVisibility(View.VISIBLE);
                }
            }

            // Status "6" or "23" offers deleting the order.
            if (item.orders_status.equals("6") || item.orders_status.equals("23")) {
                deleteText.setVisibility(View.VISIBLE);
            }

            if (item.isTracking) {
                trackingText.setVisibility(View.VISIBLE);
            }
            // Repurchase shows only for exactly 1.
            if (item.showRepurchase == 1) {
                repurchaseText.setVisibility(View.VISIBLE);
            } else {
                repurchaseText.setVisibility(View.GONE);
            }

            if (item.showRemindButton) {
                remindText.setVisibility(View.VISIBLE);
            } else {
                remindText.setVisibility(View.GONE);
            }
            // The invoice button shows only when the order button has a non-empty name, which
            // becomes its label.
            if (item.getOrderButton() != null && !TextUtils.isEmpty(item.getOrderButton().name)) {
                invoiceText.setVisibility(View.VISIBLE);
                invoiceText.setText(item.getOrderButton().name);
            } else {
                invoiceText.setVisibility(View.GONE);
            }

            // The boleto button shows only when the payment print code has a url, with its
            // buttonText as the label.
            if (item.paymentPrintCode != null && !TextUtils.isEmpty(item.paymentPrintCode.url)) {
                viewBoletoText.setVisibility(View.VISIBLE);
                viewBoletoText.setText(item.paymentPrintCode.buttonText);
            } else {
                viewBoletoText.setVisibility(View.GONE);
            }
            //price
            orderPriceText.setText(StringUtils2.concat(" ", item.grand_total));

            //products
            productLayout.setVisibility(View.VISIBLE);
            // addProducts only appends, so earlier product rows from the last bound order are
            // cleared first.
            productLayout.removeAllViews();
            // A split order with children gets one header and product block per child, passing
            // each child's index so only the first child shows the group header; otherwise the
            // order itself is drawn once as index 0, not split.
            if (item.is_split && item.child_orders != null && item.child_orders.size() > 0) {
                for (int i = 0; i < item.child_orders.size(); i++) {
                    addProducts(item.child_orders.get(i), true, i);
                }
            } else {
                addProducts(item, false, 0);
            }

            // Only these ten buttons decide the bar's visibility; outOfStockText, repurchaseText,
            // viewBoletoText and remindText are not part of the check.
            if ((receivedText.getVisibility() != View.VISIBLE)
                    && (checkoutText.getVisibility() != View.VISIBLE)
                    && (trackingText.getVisibility() != View.VISIBLE)
                    && (cancelText.getVisibility() != View.VISIBLE)
                    && (refundText.getVisibility() != View.VISIBLE)
                    && (reviewText.getVisibility() != View.VISIBLE)
                    && (deleteText.getVisibility() != View.VISIBLE)
                    && (codConfirmText.getVisibility() != View.VISIBLE)
                    && (snatchText.getVisibility() != View.VISIBLE)
                    && (invoiceText.getVisibility() != View.VISIBLE)) {
                functionLayout.setVisibility(View.GONE);
            } else {
                functionLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 添加 product list
         */
        public void addProducts(final OrderBean item, boolean isSplit, int position) {

            // Indent for the divider lines between products: twice dp_12 plus the product image
            // width, for example 2 x 36 px + 240 px = 312 px.
            int paddingLeft = ((int) context.getResources().getDimension(R.dimen.dp_12)) * 2
                    + ((int) context.getResources().getDimension(R.dimen.order_list_product_width));//分割线

            // An order with a null or empty product list hides the whole product area instead of
            // drawing a header.
            if (item.productList != null && item.productList.size() > 0) {

                int len = item.productList.size();
                // A fresh header view is inflated on each call with no parent, and is appended to
                // productLayout further down.
                View headerView = View.inflate(context, R.layout.item_order_title, null);
                //split order
                View layoutGroup = headerView.findViewById(R.id.layoutGroup);
                View viewGroupLine = headerView.findViewById(R.id.viewGroupLine);

                TextView tvOrderNo = (TextView) headerView.findViewById(R.id.tvOrderNo);
                TextView tvOrderStatus = (TextView) headerView.findViewById(R.id.tvOrderStatus);
                ImageView ivInsurance = (ImageView) headerView.findViewById(R.id.ivInsurance);
                ImageView ivOrderHint = (ImageView) headerView.findViewById(R.id.ivOrderHint);
                // Shows the localized order number label followed by the order id.
                tvOrderNo.setText(StringUtils2.concat(tvOrderNo.getContext().getString(R.string.order_detail_order_no), item.orders_id));
                tvOrderStatus.setText(item.orders_status_name);

                ivOrderHint.setVisibility(View.GONE);
                layoutGroup.setVisibility(View.GONE);
                viewGroupLine.setVisibility(View.GONE);

                // The group layout and its line show only on the first child of a split order.
                if (position == 0 && isSplit) {
                    layoutGroup.setVisibility(View.VISIBLE);
                    viewGroupLine.setVisibility(View.VISIBLE);
                }

                // A cancel reason adds an info icon whose tap opens a dialog showing the reason
                // parsed as HTML; the reason travels in the icon's tag.
                if (!TextUtils.isEmpty(item.cancelreason)) {
                    ivOrderHint.setTag(item.cancelreason);
                    ivOrderHint.setVisibility(View.VISIBLE);
                    ivOrderHint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (v.getTag() instanceof String) {
                                String hint = v.getTag().toString();
                                DialogUtils.showInfoDialogCharSequence(v.getContext(), v.getContext().getString(R.string.dialog_info), HtmlTextUtils.fromHtmlSafe(hint), v.getContext().getString(R.string.dialog_ok), null);
                            }
                            ClickTracker.trackViewClick(v);
                        }
                    });
                }
                ivInsurance.setVisibility(View.GONE);
                // An insurance value of exactly 1 shows the insurance icon.
                if (item.insurance == 1) ivInsurance.setVisibility(View.VISIBLE);
                productLayout.addView(headerView);

                //product item add
                for (int i = 0; i < len; i++) {
                    // Each product gets a freshly inflated row followed by a one-pixel divider
                    // line.
                    final OrderBean.ProductItem subItem = item.productList.get(i);

                    View view = View.inflate(context, R.layout.item_order_products, null);
                    ImageView ivItemImage = (ImageView) view.findViewById(R.id.ivItem);
                    TextView tvItemName = (TextView) view.findViewById(R.id.tvName);
                    TextView tvItemAttr = (TextView) view.findViewById(R.id.tvAttrs);
                    TextView tvItemNum = (TextView) view.findViewById(R.id.tvItemNum);
                    TextView tvProductPrice = (TextView) view.findViewById(R.id.tvProductPrice);

                    ImageLoader2.loadWithSkeleton(ivItemImage.getContext(), subItem.products_image, ivItemImage);
                    tvItemName.setText(subItem.products_name);
                    if (!TextUtils.isEmpty(subItem.attribute_text)) {
                        tvItemAttr.setText(subItem.attribute_text);
                        tvItemAttr.setVisibility(View.VISIBLE);
                        // A size tip adds a hint icon at the end of the attribute text and makes
                        // the text open the tip in a dialog.
                        if (StringUtils2.isNotBlank(subItem.tagSizeTips)) {
                            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ico_hint_black);
                            tvItemAttr.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                            tvItemAttr.setCompoundDrawablePadding(ScreenUtils.dipToPxWithContext(context, 4.0F));
                            tvItemAttr.setOnClickListener(v -> onSizeTipsClick(subItem, v));
                        }

                    } else {
                        tvItemAttr.setVisibility(View.GONE);

                    }
                    // The quantity is formatted into the order_detail_quantity string resource.
                    tvItemNum.setText(context.getString(R.string.order_detail_quantity, subItem.products_quantity));
                    tvProductPrice.setText(subItem.or_format_final_price);
                    productLayout.addView(view);
                    View line = new View(context);
                    line.setBackgroundColor(ContextCompat.getColor(context, R.color.common_line_color));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = 1;
                    // The last divider spans the full width and the others start at paddingLeft,
                    // for example three products give two indented lines and one full line.
                    if (i == len - 1) {
                        params.setMarginStart(0);
                    } else {
                        params.setMarginStart(paddingLeft);
                    }
                    line.setLayoutParams(params);
                    productLayout.addView(line);
                }
            } else {
                productLayout.setVisibility(View.GONE);
            }
        }

        @SensorsDataInstrumented
        private void onSizeTipsClick(OrderBean.ProductItem subItem, View it) {
            // Shows the size tip in a dialog with an empty title and an OK button.
            DialogUtils.showInfoDialogString(context, "", subItem.tagSizeTips, context.getString(R.string.dialog_ok), null);
            ClickTracker.trackViewClick(it);
        }
    }

    /**
     * Holds the empty-state button, whose text and action bindDataItem sets from the LinkItem.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        Button refreshButton;

        EmptyViewHolder(View view) {
            super(view);
            refreshButton = (Button) view.findViewById(R.id.btnRefresh);
        }
    }

    /**
     * Shared by all fourteen action buttons of every order card; the cast relies on bindDataItem
     * tagging each button with its OrderBean before attaching this listener.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The listener is read at tap time, so setting it after binding still takes effect on
            // the next tap.
            if (orderClickListener != null) {
                orderClickListener.onOrderClick(v, (OrderBean) v.getTag());
            }
            ClickTracker.trackViewClick(v);
        }
    };

    public void setOrderClickListener(OnOrderClickListener listener) {
        orderClickListener = listener;
    }

    /**
     * Receives the tapped button and its order, so the implementer branches on the button to pick
     * the action.
     */
    public interface OnOrderClickListener {
        void onOrderClick(View v, OrderBean orderBean);
    }

    /**
     * Marker entry with no fields that yields view type 3; being an inner class, it can only be
     * created through an adapter instance.
     */
    public class RecommendHeader {

    }

    /**
     * Entry for the empty-state row: title labels the button and url is the link it opens; with an
     * empty title the button opens the main tab screen instead.
     */
    public class LinkItem {
        public String title;
        public String url;
    }
}
