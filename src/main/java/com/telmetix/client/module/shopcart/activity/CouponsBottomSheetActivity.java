/*
 * Shows the cart's coupons in a bottom sheet and lets the user claim them or go back to the cart
 * to add items. launch starts the screen for a result with the cart coupons, and init flattens
 * them into one list with header rows and binds it to a RecyclerView through CouponAdapter.
 * Tapping a row's action button either claims the coupon through the API or finishes with
 * RESULT_OK and need_scroll_to_recommend. Claimed codes live in a static set that outlives each
 * instance and is cleared only when launched with need_clear_cache true. Visible action buttons
 * are reported when scrolling settles and on resume, and the first onResume triggers the
 * animator's opening callbacks.
 */
package com.telmetix.client.module.shopcart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.coupon.bean.CouponBean;
import com.telmetix.client.module.shopcart.bean.ShopcartBean;

import app.api.ApiRequests;
import apiresult.ApiResult;
import app.ui.listener.DialogHost;
import app.ui.listener.ViewClickListener;
import callback.RequestCallback;
import cart.ShoppingCartSheetAnimator;
import app.config.AppState;
import exposure.ExposureTracker;
import app.logging.Logger;
import app.tracking4.GaEventTracker;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import views.ViewHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CouponsBottomSheetActivity extends BaseActivity implements DialogHost {
    private FrameLayout rootLayout;
    private FrameLayout containerLayout;
    private LinearLayout contentLayout;
    private RecyclerView couponRecyclerView;
    private CouponAdapter adapter;
    private ImageView closeView;
    private TextView titleView;
    private LinearLayoutManager layoutManager;
    private List<CouponBean> coupons;
    private Context context;
    private ViewClickListener sheetAnimator;
    /**
     * View types for getItemViewType: the two header kinds and ordinary coupon rows.
     */
    private final int unclaimedType = 1, availableType = 2, couponType = 3;
    /**
     * Marker coupon_code values that buildCouponList puts on header rows; any real coupon carrying
     * one of these codes would be drawn as a header and skipped by exposure tracking.
     */
    private final String unclaimedTitleCode = "unclaimed_coupon_title", availableTitleCode = "available_coupon_title";

    private final int animationDurationMs = 400;

    /**
     * Set by initViews and cleared on the first onResume, so the opening animator calls run once
     * and not again when the screen resumes later.
     */
    private boolean layoutReady = false;
    private ExposureTracker exposureHelper;
    /**
     * Static, so claimed codes persist across instances of this screen for the life of the
     * process; rows whose code is here show the received state unless the coupon is a receivable
     * make-up coupon.
     */
    private static HashSet<String> claimedCouponCodes = new HashSet<>();

    /**
     * Shows the dialog, then asks the API to claim the code. On success the toast text is read
     * from result.message in the JSON held by apiResult.tip; if that parse throws, the error is
     * logged and the code is not recorded, because the add comes after the toast. Recording the
     * code and refreshing every row moves that row into the received state.
     */
    private void claimCoupon(String couponCode) {
        mDialogHelper.show();
        ApiRequests.receiveHotCoupon(this, couponCode, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result, ApiResult apiResult) {
                try {
                    ToastUtils.showLongToastApp(new JSONObject(apiResult.tip).optJSONObject("result").optString("message"));
                    claimedCouponCodes.add(couponCode);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onStart(ApiResult apiResult) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                // On failure the code is not recorded, so the row keeps its Get it button and can
                // be tapped again.
                ToastUtils.showToast(apiResult.extraInfo, 3000);
            }
        });
    }

    /**
     * Reports a "Get it" exposure for every fully visible coupon row that shows an action button.
     */
    private void recordGetItButtonShow() {
        // Counts rows whose action button would be visible, matching the branch in
        // onBindViewHolder that shows it: not available, not a header, and not in the received
        // state. Each call reports every such row again, so repeated idle scrolls report the same
        // rows more than once.
        Logger.debug("CouponsBottomSheet", "recordGetItButtonShowEvent");
        if (coupons != null && layoutManager != null) {
            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

            // Both positions are -1 when no item is completely visible, for example before the
            // first layout, in which case nothing is reported.
            if (firstVisibleItem >= 0 && lastVisibleItem >= 0) {
                int itemCount = Math.min(lastVisibleItem, coupons.size());
                for (int i = firstVisibleItem; i <= itemCount; i++) {
                    CouponBean bean = coupons.get(i);
                    if (bean != null) {
                        // Example: completely visible positions 0 to 3 holding the unclaimed
                        // header, two unclaimed hot coupons and one already claimed ordinary
                        // coupon give two events.
                        if (bean.is_available != 1 && !unclaimedTitleCode.equals(bean.coupon_code) && !availableTitleCode.equals(bean.coupon_code)
                                && !((claimedCouponCodes.contains(bean.coupon_code) && !bean.isReceivableMakeUpCoupon()) || bean.isReceivedMakeUpCoupon())) {
                            GaEventTracker.trackCouponPopupGetItShow();
                        }
                    }
                }
            }
        }
    }

    /**
     * The extras written here are the keys init reads back; requestCode lets the caller see the
     * RESULT_OK sent when the user picks an addable coupon.
     */
    public static void launch(Activity activity, ShopcartBean.CartCoupons cartCoupons, boolean cleanCouponCacheData, int requestCode) {
        Intent intent = new Intent(activity, CouponsBottomSheetActivity.class);
        intent.putExtra("cart_coupons", cartCoupons);
        intent.putExtra("need_clear_cache", cleanCouponCacheData);
        activity.startActivityForResult(intent, requestCode);

        // Zero animation resources turn off the window transition for this start.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Puts hot coupons first under an unclaimed header, then available coupons under an available
     * header. It overwrites is_available on the passed beans (0 for hot, 1 for available), and a
     * section that is null or empty gets no header. Example: two hot and one available coupon give
     * five rows: header, hot, hot, header, available. A null argument gives an empty list.
     */
    private List<CouponBean> buildCouponList(ShopcartBean.CartCoupons cartCoupons) {
        List<CouponBean> list = new ArrayList<>();
        if (cartCoupons != null) {
            boolean availableAdd = cartCoupons.availableCoupon != null && cartCoupons.availableCoupon.size() > 0;
            boolean claimedAdd = cartCoupons.hotCoupon != null && cartCoupons.hotCoupon.size() > 0;

            if (claimedAdd) {
                for (CouponBean bean : cartCoupons.hotCoupon) {
                    bean.is_available = 0;
                }
                CouponBean title = new CouponBean();
                title.coupon_code = unclaimedTitleCode;
                list.add(title);
                // Adding at index list.size() appends after the header just added.
                list.addAll(list.size(), cartCoupons.hotCoupon);
            }

            if (availableAdd) {
                for (CouponBean bean : cartCoupons.availableCoupon) {
                    bean.is_available = 1;
                }

                CouponBean title = new CouponBean();
                title.coupon_code = availableTitleCode;
                list.add(title);

                list.addAll(list.size(), cartCoupons.availableCoupon);
            }
        }

        return list;
    }

    /**
     * Single close path shared by the close icon, a tap outside the sheet and the back key; it
     * hands both the root and the sheet content to the animator.
     */
    private void hideSheet() {
        sheetAnimator.onSecondaryClick(rootLayout);
        sheetAnimator.onCloseClick(contentLayout);
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
            }
        });

        // The root spans the area around the sheet, so a tap there closes it.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
            }
        });

        // Consume clicks on the sheet so they don't reach the root layout
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initViews() {
        // Orientation is locked before the layout is set.
        lockOrientation();
        setContentView(R.layout.shopcard_coupons_bottom_sheet_activity_layout);
        // Tells the next onResume that the opening animator calls are still due.
        layoutReady = true;
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Finishes without a window transition, matching launch.
     */
    @Override
    public void dismiss() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Looks up views from the layout set in initViews, so it depends on that content already being
     * in place.
     */
    @Override
    protected void init() {
        context = this;
        exposureHelper = new ExposureTracker();
        rootLayout = (FrameLayout) findViewById(R.id.flRoot);
        contentLayout = (LinearLayout) findViewById(R.id.llRoot);
        containerLayout = (FrameLayout) findViewById(R.id.container_layout);
        // The list is created in code and added to container_layout with wrap_content height, so
        // the sheet grows with the number of rows.
        couponRecyclerView = new RecyclerView(this);
        couponRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        containerLayout.addView(couponRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        couponRecyclerView.setLayoutManager(layoutManager);
        adapter = new CouponAdapter();
        couponRecyclerView.setAdapter(adapter);
        // Without the cart_coupons extra, coupons stays null: getItemCount returns 0 and exposure
        // reporting does nothing.
        if (getIntent() != null && getIntent().hasExtra("cart_coupons")) {
            coupons = buildCouponList((ShopcartBean.CartCoupons) getIntent().getSerializableExtra("cart_coupons"));
            // The clear runs after the list is built but before notifyDataSetChanged, so the first
            // bind already sees the emptied claimed set.
            if (getIntent().getBooleanExtra("need_clear_cache", false)) {
                claimedCouponCodes.clear();
            }
            adapter.notifyDataSetChanged();
        }
        couponRecyclerView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title_tv);
        closeView = (ImageView) findViewById(R.id.close_iv);
        titleView.setText(getResources().getString(R.string.person_coupons));

        // Reports button exposure when a scroll comes to rest, and on zero-delta onScrolled calls,
        // which RecyclerView sends after a layout pass with no scroll, so the first layout and
        // data refreshes are also covered.
        couponRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.debug("CouponsBottomSheet", "onScrollStateChanged");
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recordGetItButtonShow();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.debug("CouponsBottomSheet", "onScrolled");
                if (dx == 0 && dy == 0) {
                    recordGetItButtonShow();
                }
            }
        });

        bindClickListeners();
        // Created after the listeners are bound; they only use it when clicked, and onResume uses
        // it afterwards.
        sheetAnimator = new ShoppingCartSheetAnimator(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent through hideSheet instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSheet();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("CouponsBottomSheet", "onResume");
        if (layoutReady) {
            layoutReady = false;

            // Runs only on the first resume after initViews, because layoutReady is reset just
            // above.
            sheetAnimator.onPrimaryClick(rootLayout);
            sheetAnimator.onTertiaryClick(contentLayout);
        }

        // On the first resume the list may not be laid out yet, so this call can find no visible
        // rows; the scroll listener's zero-delta callback then reports them.
        recordGetItButtonShow();
        // Exposure tracking is attached to the sheet on every resume, and the tracking pass runs
        // 1200 ms later.
        exposureHelper.attach(contentLayout, null, getRouter());
        contentLayout.postDelayed(() -> dismissContent(), 1200);
    }

    /**
     * Only runs the exposure tracking pass for the sheet content; nothing is hidden here.
     */
    private void dismissContent(){
        exposureHelper.track(contentLayout);

    }

    class CouponAdapter extends RecyclerView.Adapter {
        /**
         * One listener shared by all rows; it reads the bean from the tag set in onBindViewHolder.
         * For an addable coupon it returns RESULT_OK with need_scroll_to_recommend and finishes;
         * otherwise it claims the coupon and logs a Get it click.
         */
        View.OnClickListener onGetItClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponBean bean = (CouponBean) v.getTag();
                if (bean != null) {
                    if (isAddable(bean)) {
                        Intent intent = new Intent();
                        intent.putExtra("need_scroll_to_recommend", true);
                        setResult(RESULT_OK, intent);
                        dismiss();
                    } else {
                        claimCoupon(bean.coupon_code);
                        GaEventTracker.trackCouponPopupGetItClick();
                    }
                }

            }
        };


        /**
         * Decides whether the button reads Add instead of Get it, and whether a tap returns to the
         * cart instead of claiming.
         */
        private boolean isAddable(CouponBean bean) {
            return bean.isMakeUpCouponUnavailable() || (isClaimed(bean.coupon_code) && bean.isReceivableMakeUpCoupon());
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are recognised only by their marker coupon_code.
            String couponCode = coupons.get(position).coupon_code;
            if (unclaimedTitleCode.equals(couponCode)) {
                return unclaimedType;
            } else if (availableTitleCode.equals(couponCode)) {
                return availableType;
            }
            return couponType;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both header kinds share one layout; the title text is picked in onBindViewHolder.
            if (viewType == unclaimedType || viewType == availableType) {
                View view = LayoutInflater.from(CouponsBottomSheetActivity.this).inflate(R.layout.coupon_item_type_layout, parent, false);
                return new CouponTypeViewHolder(view);
            }
            View view = LayoutInflater.from(CouponsBottomSheetActivity.this).inflate(R.layout.coupon_item_layout, parent, false);
            return new CouponItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CouponItemViewHolder) {
                CouponItemViewHolder couponItemViewHolder = (CouponItemViewHolder) holder;
                CouponBean bean = coupons.get(position);
                couponItemViewHolder.expireText.setText(bean.coupon_expire_date);
                couponItemViewHolder.descText.setText(bean.coupon_description);
                couponItemViewHolder.offText.setText(bean.coupon_name);
                // Holders are recycled, so the status layout and button are reset before each bind
                // and only shown again by the branches below.
                couponItemViewHolder.unavailableLayout.setVisibility(View.GONE);
                couponItemViewHolder.actionButton.setVisibility(View.GONE);
                couponItemViewHolder.actionButton.setTag(bean);
                String track = "CouponItem";
                // Available coupons keep the action button and unavailable layout hidden from the
                // reset above, and hide the tips that a recycled row may still show.
                if (bean.is_available == 1) {
                    couponItemViewHolder.tipsText.setVisibility(View.GONE);

                } else {
                    // Received state: claimed in this process and not a receivable make-up coupon,
                    // or reported as a received make-up coupon. Such rows show the received label
                    // and no button.
                    if ((isClaimed(bean.coupon_code) && !bean.isReceivableMakeUpCoupon()) || bean.isReceivedMakeUpCoupon()) {
                        track = "CouponItemReceived";
                        couponItemViewHolder.unavailableLayout.setVisibility(View.VISIBLE);
                        couponItemViewHolder.unavailableLayout.setSelected(true);
                        couponItemViewHolder.statusText.setText(getResources().getString(R.string.coupon_received));
                        couponItemViewHolder.statusText.setSelected(true);
                        couponItemViewHolder.unavailableIcon.setSelected(true);
                        couponItemViewHolder.actionButton.setVisibility(View.GONE);
                    } else {
                        track = "CouponItemGetIt";
                        couponItemViewHolder.actionButton.setText(context.getResources().getString(R.string.coupon_get_it));
                        // A claimed receivable make-up coupon lands here instead of the received
                        // branch, so it shows Add.
                        if (isAddable(bean)) {
                            track = "CouponItemAdd";
                            couponItemViewHolder.actionButton.setText(context.getResources().getString(R.string.action_add));
                        }
                        couponItemViewHolder.actionButton.setVisibility(View.VISIBLE);
                        couponItemViewHolder.actionButton.setOnClickListener(onGetItClickListener);
                        couponItemViewHolder.unavailableLayout.setVisibility(View.GONE);
                    }
                    // Tips are rendered as HTML and hidden when empty, so a recycled row cannot
                    // keep an earlier coupon's tips.
                    if (!TextUtils.isEmpty(bean.couponTips)) {
                        couponItemViewHolder.tipsText.setVisibility(View.VISIBLE);
                        couponItemViewHolder.tipsText.setText(Html.fromHtml(bean.couponTips));
                    } else {
                        couponItemViewHolder.tipsText.setVisibility(View.GONE);
                    }
                }
                couponItemViewHolder.couponNumLayout.setSelected(true);
                holder.itemView.setTag(bean);
                // The row's tracking label follows its state: CouponItem, CouponItemReceived,
                // CouponItemGetIt or CouponItemAdd.
                ViewHelper.setPlainText(holder.itemView, track);
            } else {
                CouponTypeViewHolder couponTypeViewHolder = (CouponTypeViewHolder) holder;
                String title = "";
                // Only header holders reach this branch, so one of the two cases always applies
                // and the title is never left empty.
                switch (getItemViewType(position)) {
                    case unclaimedType:
                        title = context.getResources().getString(R.string.more_coupons);
                        break;
                    case availableType:
                        title = context.getResources().getString(R.string.shopping_cart_available_coupons);
                        break;
                }
                couponTypeViewHolder.typeText.setText(title);
            }

        }

        @Override
        public int getItemCount() {
            return coupons == null ? 0 : coupons.size();
        }

        /**
         * Shared by isAddable and onBindViewHolder, so the button text, click action and received
         * state all read the same static set.
         */
        private boolean isClaimed(String couponCode) {
            return claimedCouponCodes != null && claimedCouponCodes.contains(couponCode);
        }
    }

    // Section header row
    class CouponTypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;

        public CouponTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.coupon_type_tv);
        }
    }


    // Single coupon row
    class CouponItemViewHolder extends RecyclerView.ViewHolder {

        ImageView selectIcon;
        AppCompatTextView offText;
        TextView descText;
        TextView expireText;
        TextView tipsText;

        TextView timeTipsText;
        TextView statusText;
        ImageView unavailableIcon;
        TextView actionButton;
        View couponNumLayout;
        View unavailableLayout;
        View titleLayout;

        /**
         * Set up once per holder instead of per bind: the select icon and tips start hidden, the
         * tips get zero side padding, a white background and grey text, and the coupon name
         * auto-sizes.
         */
        CouponItemViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            selectIcon.setVisibility(View.GONE);
            offText = (AppCompatTextView) itemView.findViewById(R.id.tvCouponOff);
            descText = (TextView) itemView.findViewById(R.id.tvCouponDesc);
            expireText = (TextView) itemView.findViewById(R.id.tvExpiredTime);
            tipsText = (TextView) itemView.findViewById(R.id.tvCouponText);
            tipsText.setVisibility(View.GONE);
            tipsText.setPadding(0, tipsText.getPaddingTop(), 0, tipsText.getPaddingBottom());
            tipsText.setBackgroundColor(context.getResources().getColor(R.color.white));
            tipsText.setTextColor(context.getResources().getColor(R.color.common_black_66_color));
            TextViewCompat.setAutoSizeTextTypeWithDefaults(offText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            // Auto-size runs from 12 sp to 18 sp in 2 sp steps, giving the sizes 12, 14, 16 and
            // 18.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(offText, 12, 18, 2, TypedValue.COMPLEX_UNIT_SP);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            unavailableIcon = (ImageView) itemView.findViewById(R.id.unavailable_icon_iv);
            actionButton = (TextView) itemView.findViewById(R.id.btnAction);
            timeTipsText = (TextView) itemView.findViewById(R.id.tvTimeTips);
            couponNumLayout = itemView.findViewById(R.id.ll_coupon_num);
            titleLayout = itemView.findViewById(R.id.layoutTitle);
            unavailableLayout = itemView.findViewById(R.id.layoutUnavaliable);
            // Only for the ru-RU locale on small screens: date, time tips and button text use the
            // text_sp_10 dimension in pixels, and the button width is fixed at 60 dp converted to
            // pixels.
            if (isRussianLocale() && ScreenUtils.isSmallScreen(context)) {
                int textSize = getResources().getDimensionPixelOffset(R.dimen.text_sp_10);
                expireText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                timeTipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
                layoutParams.width = ScreenUtils.dipToPxWithContext(context, 60.0F);
                actionButton.setLayoutParams(layoutParams);
            }
        }

    }

    private boolean isRussianLocale() {
        // Compares the app-wide locale string exactly, so another Russian locale tag does not
        // match.
        return "ru-RU".equals(AppState.getInstance().locale);
    }
}
