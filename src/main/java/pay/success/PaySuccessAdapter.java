/*
 * Drives a payment-result list that mixes several item kinds in one Object list: an order summary
 * (OrderItem), a promotions block (PayCouponRecMixBean), banners, a recommendation header and
 * product cards (HomeListBean). getDataViewType maps each item's class to a view type number,
 * createDataViewHolder inflates the matching holder, and bindDataItem makes non-product rows span
 * the full width before handing the item to that holder's bind code. Taps on order buttons, the
 * lottery button and the top gift link are forwarded to the OnPaySuccessActionListener given to
 * setActionListener, which may be absent; other taps open URLs or screens directly. newItemLayout
 * adjusts span and offsets for the header and product types.
 */
package pay.success;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.account.UserPrefs;
import app.deeplink.UrlLauncher;
import app.feed.ProductTrackingHelper;
import app.home.recommend.ProductItemViewHolder;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.HtmlTextUtils;
import app.util.StringUtils2;

import renveno.visualanalytics.ClickTracker;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.newuser.activity.NewUserGiftActivity;
import com.telmetix.client.module.pay.bean.PayCouponRecMixBean;
import com.telmetix.client.module.pay.bean.PaySuccessExtraBean;
import com.telmetix.client.module.pay.bean.PaySuccessLotteryBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.decoration.GridEdgeDecoration;

import exposure2.ExposureTracker;

import url.UrlParams;

import image.ImageLoader2;

import java.util.HashMap;

import adapter.BaseListAdapter;

public class PaySuccessAdapter extends BaseListAdapter<Object> {

    private Context context;

    public PaySuccessAdapter(Context context) {
        this.context = context;
    }

    /**
     * Data for the order summary row; OrderViewHolder.bind reads orderNo, payStatus, hasRemindMe
     * and showRemindMe from it.
     */
    public class OrderItem {
        public String orderNo;

        public String payStatus;

        public boolean hasRemindMe, hasLottery;

        public boolean showRemindMe;

        public String payText;

        public PaySuccessExtraBean.CountryPhoneCode bannerInfo;

    }

    /**
     * Marker type with no fields: its presence in items selects view type 3, and
     * addRecommendHeader appends one only when none is present.
     */
    public class RecommendHeader {
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrderNo, tvPaySuccess;

        View layoutSuccess;

        View layoutButton;

        View layoutRemindMe;

        TextView tvContinueShop, tvOrderDetail;

        OrderViewHolder(View itemView) {
            super(itemView);
            tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
            tvPaySuccess = itemView.findViewById(R.id.tvPaySuccess);
            layoutSuccess = itemView.findViewById(R.id.layoutSuccess);
            layoutButton = itemView.findViewById(R.id.layoutButton);
            layoutRemindMe = itemView.findViewById(R.id.layoutRemindMe);
            tvContinueShop = itemView.findViewById(R.id.tvContinueShop);
            tvOrderDetail = itemView.findViewById(R.id.tvOrderDetail);
        }

        /**
         * The stored user is loaded on each bind. For a logged-out user the order detail link is
         * hidden, and when hasRemindMe is also true the whole button row goes too. layoutButton is
         * set back to VISIBLE first because holders are reused and a previous bind may have hidden
         * it.
         */
        private void bind(OrderItem item) {
            UserBean user = new UserPrefs(context).loadUser();
            layoutButton.setVisibility(View.VISIBLE);
            if (user.isLoginIn()) {
                tvOrderDetail.setVisibility(View.VISIBLE);
            } else {
                tvOrderDetail.setVisibility(View.GONE);
                if (item.hasRemindMe)
                    layoutButton.setVisibility(View.GONE);
            }
            tvOrderNo.setText(context.getString(R.string.order_no, item.orderNo));
            // payStatus is rendered as HTML only when not blank; otherwise the text keeps whatever
            // the layout or an earlier bind left there.
            if (StringUtils2.isNotBlank(item.payStatus))
                tvPaySuccess.setText(HtmlTextUtils.fromHtmlSafe(item.payStatus));

            // Each clickable view carries the OrderItem as its tag, and the tap handlers read it
            // back from the view, so the listener always receives the item from the latest bind.
            layoutRemindMe.setTag(item);
            // Exactly one of remind-me and continue-shopping is visible after bind; the remind-me
            // listener is only attached when that view is shown.
            if (item.showRemindMe) {
                tvContinueShop.setVisibility(View.GONE);
                layoutRemindMe.setVisibility(View.VISIBLE);
                layoutRemindMe.setOnClickListener(v -> {
                    onRemindMeTap(v);
                });
            } else {
                tvContinueShop.setVisibility(View.VISIBLE);
                layoutRemindMe.setVisibility(View.GONE);
            }
            tvOrderDetail.setTag(item);
            tvOrderDetail.setOnClickListener(v -> {
                onOrderDetailTap(v);
            });
            tvContinueShop.setTag(item);
            tvContinueShop.setOnClickListener(v -> {
                onContinueShopTap(v);
            });
        }

        /**
         * Each tap handler calls the listener only when one is set, but records the click with
         * ClickTracker in every case.
         */
        @SensorsDataInstrumented
        private void onRemindMeTap(View view) {
            if (listener != null)
                listener.onRemindMeClick(view, (OrderItem) view.getTag());
            ClickTracker.trackClick(view);
        }

        @SensorsDataInstrumented
        private void onOrderDetailTap(View view) {
            if (listener != null)
                listener.onOrderDetailClick(view, (OrderItem) view.getTag());
            ClickTracker.trackClick(view);
        }

        @SensorsDataInstrumented
        private void onContinueShopTap(View view) {
            if (listener != null)
                listener.onContinueShopClick(view, (OrderItem) view.getTag());
            ClickTracker.trackClick(view);
        }
    }

    class PromotionViewHolder extends RecyclerView.ViewHolder {

        // Invite
        CardView cvInvite;
        RecyclerView rvInvite;
        InviteAdapter inviteAdapter;


        // Lottery coupon Gift....
        CardView cvCoupon;
        TextView tvCouponExpired;
        RecyclerView rvCouponProducts;
        PaySuccessRecommendAdapter couponAdapter;

        //领取现金券的框
        RelativeLayout rlLottery;
        ImageView ivLotteryBg;
        TextView btnClickHere;

        RelativeLayout rlLotteryContent;//中奖内容
        TextView btnFunction;

        View rlLotteryCoupon;

        TextView tvCouponFormat;

        View rlLotteryProduct;
        ImageView ivLotteryProduct;
        TextView tvProductPrice;

        CountdownView cvLotteryTime;

        View rlLotteryPoint;
        TextView tvLotteryPoint;

        TextView tvLotteryContent;

        TextView tvTimeTitle, tvLotteryTime;

        RelativeLayout rlConnect;

        //新人多页
        CardView cvNewUserGift;

        TextView tvNewUserGiftMore;//more
        TextView tvNewUserGiftTitle;//title
        TextView tvNewUserGiftBottomMore;
        CountdownView cvNewUserGiftTime;//Countdown
        TextView tvCountdownTip;
        RecyclerView rvNewUserGiftProduct;//商品的展示
        PaySuccessRecommendAdapter giftAdapter;

        /**
         * The three nested lists are configured once per holder with nested scrolling disabled.
         * The coupon and gift lists use three-column grids, each with its own
         * PaySuccessRecommendAdapter, and the gift one is given source type 2. The invite list
         * gets its adapter later, in bindPromotions.
         */
        PromotionViewHolder(View itemView) {
            super(itemView);

            cvInvite = itemView.findViewById(R.id.cvInvite);
            rvInvite = itemView.findViewById(R.id.rv_invite);
            rvInvite.setNestedScrollingEnabled(false);
            rvInvite.setLayoutManager(new LinearLayoutManager(context));
            GridEdgeDecoration inviteDecoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), (int) context.getResources().getDimension(R.dimen.dp_8), (int) context.getResources().getDimension(R.dimen.dp_8), (int) context.getResources().getDimension(R.dimen.dp_8), 0);
            rvInvite.addItemDecoration(inviteDecoration);


            cvCoupon = itemView.findViewById(R.id.cvCoupon);
            rvCouponProducts = itemView.findViewById(R.id.rvCouponRecommendProduct);
            rvCouponProducts.setNestedScrollingEnabled(false);
            rvCouponProducts.setLayoutManager(new GridLayoutManagerFixed(context, 3));
            GridEdgeDecoration couponDecoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), (int) context.getResources().getDimension(R.dimen.dp_7));
            rvCouponProducts.addItemDecoration(couponDecoration);
            couponAdapter = new PaySuccessRecommendAdapter(context);
            rvCouponProducts.setAdapter(couponAdapter);
            tvCouponExpired = itemView.findViewById(R.id.tv_coupon_expired);


            rlLottery = itemView.findViewById(R.id.cvLottery);
            ivLotteryBg = itemView.findViewById(R.id.img_pay_gift_bg);
            btnClickHere = itemView.findViewById(R.id.btn_click_here);
            rlLotteryContent = itemView.findViewById(R.id.rl_loterry_content);
            btnFunction = itemView.findViewById(R.id.btn_function);
            rlLotteryCoupon = itemView.findViewById(R.id.rl_loterry_coupon);
            tvCouponFormat = itemView.findViewById(R.id.tv_coupon_format);
            rlLotteryProduct = itemView.findViewById(R.id.rl_loterry_product);
            ivLotteryProduct = itemView.findViewById(R.id.img_loterry_product);
            tvProductPrice = itemView.findViewById(R.id.tv_product_price);
            cvLotteryTime = itemView.findViewById(R.id.cv_time);
            rlLotteryPoint = itemView.findViewById(R.id.rl_loterry_point);
            tvLotteryPoint = itemView.findViewById(R.id.tv_loterry_point);
            tvLotteryContent = itemView.findViewById(R.id.tv_loterry_content);

            tvTimeTitle = itemView.findViewById(R.id.tv_time_title);
            tvLotteryTime = itemView.findViewById(R.id.tv_loterry_time);

            rlConnect=itemView.findViewById(R.id.rlConnect);

            //new user：
            cvNewUserGift = itemView.findViewById(R.id.cvNewUserGift);

            tvNewUserGiftMore = itemView.findViewById(R.id.tvNewUserGiftMore);

            tvNewUserGiftTitle = itemView.findViewById(R.id.tvNewUserGiftTitle);
            tvNewUserGiftBottomMore = itemView.findViewById(R.id.tvNewUserGiftBottomMore);

            cvNewUserGiftTime = itemView.findViewById(R.id.cvNewUserGiftTime);
            tvCountdownTip = itemView.findViewById(R.id.countdown_tip_tv);

            rvNewUserGiftProduct = itemView.findViewById(R.id.rvNewUserGiftProduct);
            rvNewUserGiftProduct.setNestedScrollingEnabled(false);
            rvNewUserGiftProduct.setLayoutManager(new GridLayoutManagerFixed(context, 3));
            GridEdgeDecoration newUserGiftDecoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), (int) context.getResources().getDimension(R.dimen.dp_7));
            rvNewUserGiftProduct.addItemDecoration(newUserGiftDecoration);
            giftAdapter = new PaySuccessRecommendAdapter(context);
            giftAdapter.setSourceType(2);
            rvNewUserGiftProduct.setAdapter(giftAdapter);
        }

        /**
         * All three promotion cards are hidden first so a reused holder never keeps a card from
         * its previous item. Then the first matching branch wins, in the order orderGift,
         * showCoupons, showLottery, so at most one of them is shown; a bean with both orderGift
         * set and showCoupons true shows only the gift card.
         */
        private void bindPromotions(PayCouponRecMixBean bean) {

            cvNewUserGift.setVisibility(View.GONE);
            cvCoupon.setVisibility(View.GONE);
            rlLottery.setVisibility(View.GONE);

            if (bean.orderGift != null) {//是新人的。

                cvNewUserGift.setVisibility(View.VISIBLE);
                tvNewUserGiftTitle.setText(bean.orderGift.title);
                cvNewUserGiftTime.setVisibility(View.GONE);
                cvNewUserGiftTime.setOnCountdownEndListener((v) -> {
                    hideGiftCountdown(v);
                });

                // left_time is in seconds and counts from when the response arrived, so the
                // milliseconds elapsed since responseTimeMillis are subtracted. Example: left_time
                // 600 gives 600000 ms; bound 15000 ms after the response, the countdown starts at
                // 585000. After 700 s the result is negative and the timer stays hidden.
                long gap = System.currentTimeMillis() - bean.orderGift.responseTimeMillis;

                long endTimeMillis = bean.orderGift.left_time * 1000L;
                endTimeMillis = endTimeMillis - gap;
                // Stopping before a possible restart keeps a recycled holder from running the
                // timer of an earlier bind.
                cvNewUserGiftTime.stop();

                if (endTimeMillis <= 0) {
                    cvNewUserGiftTime.setVisibility(View.GONE);
                } else {
                    cvNewUserGiftTime.setVisibility(View.VISIBLE);
                    cvNewUserGiftTime.start(endTimeMillis);
                }

                // The tip is replaced only by a non-empty text; otherwise the previous text stays.
                if (!TextUtils.isEmpty(bean.orderGift.text)) {
                    tvCountdownTip.setText(bean.orderGift.text);
                }

                tvNewUserGiftBottomMore.setText(context.getString(R.string.flash_deals_view_more) + " >");

                // The top "more" link also calls onGiftMoreClick on the listener, while the bottom
                // link only opens the gift screen.
                tvNewUserGiftMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NewUserGiftActivity.start(v.getContext());
                        if (listener != null)
                            listener.onGiftMoreClick();
                        ClickTracker.trackClick(v);
                    }
                });

                tvNewUserGiftBottomMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NewUserGiftActivity.start(v.getContext());
                        ClickTracker.trackClick(v);
                    }
                });

                giftAdapter.setItems(bean.orderGiftRecommendProducts);
            } else if (bean.showCoupons) {//是现金券的。

                cvCoupon.setVisibility(View.VISIBLE);
                // showCoupons must only be true when paySuccessCouponData is set, since it is
                // dereferenced here without a check; its expired_date is formatted into the expiry
                // string resource.
                tvCouponExpired.setText(String.format(context.getString(R.string.shopping_cart_pay_coupon_expire), bean.paySuccessCouponData.expired_date));
                couponAdapter.setItems(bean.paySuccessCouponData.recommendItems);
            } else if (bean.showLottery) {//是抽奖的.

                rlLottery.setVisibility(View.VISIBLE);

                // The click-here listener is attached whether or not the button ends up visible.
                btnClickHere.setOnClickListener((v) -> {
                    onLotteryClick(v);
                });


                PaySuccessLotteryBean paySuccessLotteryBean = bean.paySuccessLotteryBean;

                // Without a lottery bean only the click-here button over the plain lottery
                // background is shown; with one, the prize content and function button replace it
                // and the background changes.
                if (paySuccessLotteryBean == null) {
                    ivLotteryBg.setBackgroundResource(R.drawable.bg_pay_success_gift_lottery);
                    rlLotteryContent.setVisibility(View.GONE);
                    btnFunction.setVisibility(View.GONE);
                    btnClickHere.setVisibility(View.VISIBLE);
                } else {

                    ivLotteryBg.setBackgroundResource(R.drawable.ico_pay_success_loterry_bg);
                    rlLotteryContent.setVisibility(View.VISIBLE);
                    btnFunction.setVisibility(View.VISIBLE);
                    btnClickHere.setVisibility(View.GONE);


                    // The prize type picks which of the coupon, product or points panels is shown;
                    // any value other than the coupon and product constants falls to the points
                    // panel.
                    switch (paySuccessLotteryBean.prizeType) {
                        case PaySuccessLotteryBean.PRIZE_TYPE_COUPON:
                            rlLotteryCoupon.setVisibility(View.VISIBLE);
                            rlLotteryProduct.setVisibility(View.GONE);
                            rlLotteryPoint.setVisibility(View.GONE);

                            tvTimeTitle.setVisibility(View.VISIBLE);
                            tvLotteryTime.setVisibility(View.VISIBLE);
                            cvLotteryTime.setVisibility(View.GONE);

                            tvCouponFormat.setText(paySuccessLotteryBean.couponAmountFormat);
                            tvTimeTitle.setText(context.getString(R.string.coupon_expires_on));
                            tvLotteryTime.setText(paySuccessLotteryBean.couponExpire);

                            break;
                        case PaySuccessLotteryBean.PRIZE_TYPE_PRODUCT:
                            rlLotteryCoupon.setVisibility(View.GONE);
                            rlLotteryProduct.setVisibility(View.VISIBLE);
                            rlLotteryPoint.setVisibility(View.GONE);
                            tvTimeTitle.setVisibility(View.VISIBLE);
                            tvLotteryTime.setVisibility(View.GONE);
                            tvProductPrice.setText(paySuccessLotteryBean.productsPriceFormat);
                            ImageLoader2.loadWithSizes(context, paySuccessLotteryBean.imageUrl, ivLotteryProduct, 0, R.drawable.bg_empty);

                            tvTimeTitle.setText(context.getString(R.string.shopping_cart_pay_time_left));
                            cvLotteryTime.setVisibility(View.GONE);
                            cvLotteryTime.setOnCountdownEndListener((v) -> {
                                hideLotteryCountdown(v);
                            });

                            // dateExpire is an absolute time in seconds, compared directly with
                            // the device clock without the response-time correction used for the
                            // gift timer. If it lies 120 s ahead, the countdown starts at 120000
                            // ms; a past value hides it.
                            long endTimeMillis = paySuccessLotteryBean.dateExpire * 1000L - System.currentTimeMillis();

                            cvLotteryTime.stop();
                            if (endTimeMillis <= 0) {
                                cvLotteryTime.setVisibility(View.GONE);
                            } else {
                                cvLotteryTime.setVisibility(View.VISIBLE);
                                cvLotteryTime.start(endTimeMillis);
                            }

                            break;

                        default:
                            rlLotteryCoupon.setVisibility(View.GONE);
                            rlLotteryProduct.setVisibility(View.GONE);
                            rlLotteryPoint.setVisibility(View.VISIBLE);

                            tvTimeTitle.setVisibility(View.VISIBLE);
                            tvLotteryTime.setVisibility(View.GONE);
                            cvLotteryTime.setVisibility(View.GONE);

                            tvTimeTitle.setText(context.getString(R.string.shooping_cart_pay_point_change));
                            tvLotteryPoint.setText(paySuccessLotteryBean.points);

                            break;
                    }

                    btnFunction.setText(paySuccessLotteryBean.buttonName);
                    tvLotteryContent.setText(HtmlTextUtils.fromHtmlSafe(paySuccessLotteryBean.prizeTips));


                    // The bean is both stored as the button's tag and captured by the listener;
                    // onLotteryButtonClick takes the URL from the tag and the prize type from the
                    // captured bean, which are the same object for a given bind.
                    btnFunction.setTag(paySuccessLotteryBean);

                    btnFunction.setOnClickListener((v) -> {
                        onLotteryButtonClick(paySuccessLotteryBean, v);
                    });

                }
            }

            // A new InviteAdapter is created on every bind with the current recommends. rlConnect
            // is shown only when the invite list appears together with the gift or coupon card; a
            // visible lottery card does not count.
            if (bean.recommends != null && bean.recommends.size() > 0) {
                inviteAdapter = new InviteAdapter(context);
                rvInvite.setAdapter(inviteAdapter);
                inviteAdapter.setItems(bean.recommends);
                cvInvite.setVisibility(View.VISIBLE);

                if (cvNewUserGift.getVisibility() == View.VISIBLE || cvCoupon.getVisibility() == View.VISIBLE) {
                    rlConnect.setVisibility(View.VISIBLE);

                } else {
                    rlConnect.setVisibility(View.GONE);
                }

            } else {
                rlConnect.setVisibility(View.GONE);
                cvInvite.setVisibility(View.GONE);
            }

        }

        /**
         * Used as countdown-end listeners so the timer is hidden once it runs out.
         */
        private static void hideGiftCountdown(CountdownView v) {
            v.setVisibility(View.GONE);
        }

        private static void hideLotteryCountdown(CountdownView v) {
            v.setVisibility(View.GONE);
        }

        @SensorsDataInstrumented
        private void onLotteryButtonClick(PaySuccessLotteryBean bean, View v) {
            UrlLauncher.openUrlSilently(context, ((PaySuccessLotteryBean) v.getTag()).buttonUrl);
            // The prize type is reported as its string form.
            GaEventTracker.trackResultButtonClick(String.valueOf(bean.prizeType));
            ClickTracker.trackClick(v);
        }

        @SensorsDataInstrumented
        private void onLotteryClick(View v) {
            if (listener != null)
                listener.onLotteryClick();
            ClickTracker.trackClick(v);
        }
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView ivItem;

        BannerViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.ivItem);
        }

    }

    /**
     * Holds no bound views; the header layout is shown as inflated.
     */
    class LikeViewHolder extends RecyclerView.ViewHolder {
        LikeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for taps the adapter does not handle itself; every call site checks the listener
     * for null first.
     */
    public interface OnPaySuccessActionListener {
        void onRemindMeClick(View view, OrderItem paySuccessExtraBean);

        void onContinueShopClick(View view, OrderItem paySuccessExtraBean);

        void onOrderDetailClick(View view, OrderItem paySuccessExtraBean);

        void onLotteryClick();


        void onGiftMoreClick();

    }

    private OnPaySuccessActionListener listener;
    /**
     * Wishing a product records a product-click event for it; unwishing does nothing.
     */
    private ProductItemViewHolder.WishListener productCardListener = new ProductItemViewHolder.WishListener() {

        @Override
        public void onWish(View v, HomeListBean productBean) {
            ProductTrackingHelper.trackProductClick(context, productBean);
        }

        @Override
        public void onUnwish(View v, String productId) {
        }
    };


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }


    @Override
    protected int getFooterBgColor() {
        return android.R.color.transparent;
    }

    /**
     * Scans the whole list and appends the header at the end only if no RecommendHeader is already
     * present.
     */
    public void addRecommendHeader(RecommendHeader recommendHeader) {
        boolean hasAttached = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof RecommendHeader) {
                hasAttached = true;
                break;
            }
        }

        if (!hasAttached)
            addData(items.size(), recommendHeader);
    }

    @Override
    public void clearItems() {
        // The null check guards the list, but the change notification is sent in either case.
        if (items != null)
            items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int spanCount, int spaceWidth, Rect outRect, int columnWidth) {

        ItemLayoutParams itemLayoutParams = super.newItemLayout(position, spanCount, spaceWidth, outRect, columnWidth);

        if (position < items.size()) {
            int viewType = getDataViewType(position);
            switch (viewType){
                case 4:
                    itemLayoutParams.bounds = outRect;
                    itemLayoutParams.span = 2;
                    itemLayoutParams.offset = context.getResources().getDimensionPixelSize(R.dimen.cardview_insets);
                    break;
                case 3:
                    itemLayoutParams.bounds = new Rect(0, outRect.top, 0, outRect.bottom);
                    itemLayoutParams.span = 2;
                    itemLayoutParams.offset = context.getResources().getDimensionPixelSize(R.dimen.cardview_insets);
                    break;
            }
        }

        return itemLayoutParams;
    }


    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof OrderItem)
            return 1;
        else if (items.get(position) instanceof PayCouponRecMixBean) {
            return 2;
        }

        if (items.get(position) instanceof RecommendHeader)
            return 3;

        if (items.get(position) instanceof PaySuccessExtraBean.PaySuccessBanner) {
            return 5;
        }
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_success_detail, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            return new OrderViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_success_mix_detail, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            return new PromotionViewHolder(itemView);
        } else if (viewType == 5) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_success_banner, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            return new BannerViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_success_also_like, parent, false);
            return new LikeViewHolder(itemView);
        }


        return ProductItemViewHolder.create(context, parent);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {

        // Every holder except product cards is set to full span, but only when its params are
        // staggered-grid ones.
        boolean ss = (holder instanceof ProductItemViewHolder);

        if (!ss) {
            if (holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams turnSpanSize = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                turnSpanSize.setFullSpan(true);
            }
        }

        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).bind((OrderItem) items.get(position));

        } else if (holder instanceof PromotionViewHolder) {
            ((PromotionViewHolder) holder).bindPromotions((PayCouponRecMixBean) items.get(position));

        } else if (holder instanceof ProductItemViewHolder) {
            ProductItemViewHolder productItemViewHolder = (ProductItemViewHolder) holder;
            // A product holder bound to an item that is not a HomeListBean is left untouched.
            if (!(items.get(position) instanceof HomeListBean))
                return;
            HomeListBean productData = (HomeListBean) items.get(position);
            productItemViewHolder.setWishCallback(productCardListener);

            // Passes three times dp_8, in pixels, as the card's total padding.
            productItemViewHolder.setTotalPadding((int) context.getResources().getDimension(R.dimen.dp_8) * 3);
            productItemViewHolder.setSource("FromPaySuccessRecommend");
            productItemViewHolder.bind(context, this,productData);
        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            PaySuccessExtraBean.PaySuccessBanner bannerBean = (PaySuccessExtraBean.PaySuccessBanner) items.get(position);
            // The "bid" query parameter of the banner URL is used as the exposure id.
            String bannerId = UrlParams.getParam(bannerBean.banners_url, "bid");

            int viewWidth = DisplayUtils.getDisplayWidth(context);
            // Height keeps a 343:80 ratio to the display width with integer division; a 1080 px
            // wide display gives 1080 * 80 / 343 = 251 px.
            int viewHeight = viewWidth * 80 / 343;

            ViewGroup.LayoutParams p = bannerHolder.ivItem.getLayoutParams();
            p.width = viewWidth;
            p.height = viewHeight;
            bannerHolder.ivItem.setLayoutParams(p);
            ImageLoader2.loadWithSkeleton(context, bannerBean.banners_image, bannerHolder.ivItem);
            // The banner is stored under the R.id.ivItem tag key so the tap handler reads it back
            // and opens its URL with its title passed as webTitle.
            bannerHolder.ivItem.setTag(R.id.ivItem, bannerBean);
            bannerHolder.ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    PaySuccessExtraBean.PaySuccessBanner tag = (PaySuccessExtraBean.PaySuccessBanner) v.getTag(R.id.ivItem);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("webTitle", tag.banners_title);
                    UrlLauncher.openUrlWithParams(context,tag.banners_url,map,null);
                    ClickTracker.trackClick(v);
                }
            });
            // Exposure tracking is registered for the image on every bind, keyed by the banner id.
            ExposureTracker.track(bannerHolder.ivItem, bannerId, "");
        }

    }

    /**
     * Passing null turns off forwarding, since every call site checks the listener for null.
     */
    public void setActionListener(OnPaySuccessActionListener listener) {
        this.listener = listener;
    }
}
