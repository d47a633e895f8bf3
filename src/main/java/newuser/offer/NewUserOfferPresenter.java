/*
 * Drives the new-user offer page through a CouponPageBinding. bind wires the two-column coupon
 * grid, the banner tip and the paged free-gift grid, and must run before render or
 * showFreeGiftDialog, which both use the binding. refreshOffer shows the host activity's loading
 * dialog when the context is NewUserOfferActivity and then requests the offer. offerCallback
 * passes a non-null result to render and then reacts to its button_status. render keeps the bean
 * and product listener in shared fields, and the title button reads the bean back from its tag, so
 * its action follows the last render.
 */
package newuser.offer;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;

import chat.ChatErrorHandler;
import chat.ChatIntent;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.newuser.activity.NewUserOfferActivity;
import com.telmetix.client.module.newuser.bean.NewUserOfferBean;
import com.telmetix.client.views.GridLayoutManagerFixed;

import app.api.ApiRequests;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;
import app.databinding.CouponPageBinding;
import app.gift.CouponAdapter;
import app.gift.GiftItemDecoration;
import app.gift.HomeGiftAdapter;
import app.dialog.NewUserGiftHintDialog;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.ToastUtils;
import callback.RequestCallback;
import apiresult.ApiResult;
import newuser.popup.NewUserOutOfDatePopup;
import paging.ListPager;
import snap.PageSnapHelper;

import java.util.List;

public class NewUserOfferPresenter {

    private CouponPageBinding binding;

    private HomeGiftAdapter freeGiftAdapter;
    private CouponAdapter couponAdapter;

    private Context context;

    private NewUserOfferBean offerBean;

    /**
     * Set by render, so onProductClick ignores gift clicks that happen before the first render.
     */
    private OnProductClickListener productClickListener;

    private NewUserOutOfDatePopup freeGiftDialog;

    private PageSnapHelper pageSnapHelper;

    /**
     * Acts on the last rendered bean, read from the title's tag. Status 1 calls
     * LoginManager2.login, refreshes the offer on success and tracks the click. Status 4 opens the
     * expired popup. For every status, the bean's toast is shown when present.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final NewUserOfferBean tag = (NewUserOfferBean) view.getTag();
            switch (tag.button_status) {
                case 1://领取全部优惠券
                    LoginManager2.getInstance().login(new ChatIntent(context), new LoginCallback() {
                        @Override
                        public void onSuccess(LoginUnit loginUnit) {
                            refreshOffer();
                        }
                    }, new ChatErrorHandler(context));
                    GaEventTracker.trackGetAllCouponsClick();
                    break;
                case 4:
                    showFreeGiftDialog();
                    break;
            }
            if (!TextUtils.isEmpty(tag.toast)) {
                ToastUtils.showLongToastApp(tag.toast);
            }
        }
    };

    RequestCallback<NewUserOfferBean> offerCallback = new RequestCallback<NewUserOfferBean>() {
        @Override
        public void onStart(ApiResult apiResult) {
            // The loading dialog shown by refreshOffer is dismissed here in onStart, not in
            // onSuccess or onFailure.
            if (context instanceof NewUserOfferActivity) {
                ((NewUserOfferActivity) context).mDialogHelper.dismiss();
            }
        }

        @Override
        public void onSuccess(NewUserOfferBean result, ApiResult apiResult) {
            // A null result leaves the page unchanged and shows no message.
            if (result == null) {
                return;
            }
            render(result, productClickListener);
            // Runs after render, so popups and toasts reflect the updated page. Statuses 3 and 4
            // both open the expired popup, and 5 shows the invalid-offer string.
            switch (result.button_status) {
                case 3:
                case 4://优惠券已过期
                    showFreeGiftDialog();
                    break;
                case 5:
                    ToastUtils.showLongToastApp(context.getString(R.string.new_user_offer_invalid_hint));
                    break;
            }
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // Shows the failure's extraInfo text as the message.
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    public NewUserOfferPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sets up a horizontal gift grid with page snapping. The snap helper's page column, the
     * indicator's page column and the page width passed to ListPager.paginate in render are all 3.
     * setTotalPadding receives twice the dp_16 dimension plus twice the dp_14 dimension.
     */
    private void initFreeGiftRecycler() {
        freeGiftAdapter = new HomeGiftAdapter(context);
        // Because the grid scrolls horizontally, the span count is the number of rows; render may
        // swap in a manager with 1 or 2 rows.
        GridLayoutManagerFixed freeGiftLayoutManager = new GridLayoutManagerFixed(context, 3, RecyclerView.HORIZONTAL, false);
        binding.freeGiftHeader.secondRecycler.setLayoutManager(freeGiftLayoutManager);
        int margin = (int) context.getResources().getDimension(R.dimen.dp_14);
        HalfSpacingDecoration horDecoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), margin);
        horDecoration.setOrientation(RecyclerView.HORIZONTAL);
        binding.freeGiftHeader.secondRecycler.addItemDecoration(horDecoration);
        binding.freeGiftHeader.secondRecycler.setAdapter(freeGiftAdapter);
        binding.freeGiftHeader.secondRecycler.setHasFixedSize(true);
        pageSnapHelper = new PageSnapHelper(Gravity.CENTER);
        pageSnapHelper.setPageColumn(3);
        pageSnapHelper.setSnapEnabled(true);
        pageSnapHelper.attachToRecyclerView(binding.freeGiftHeader.secondRecycler);

        binding.freeGiftHeader.pageIndicator.setRecyclerView(binding.freeGiftHeader.secondRecycler);
        binding.freeGiftHeader.pageIndicator.setPageColumn(3);
        int decoration = (int) context.getResources().getDimension(R.dimen.dp_16);
        int spacing = (int) context.getResources().getDimension(R.dimen.dp_14);
        freeGiftAdapter.setTotalPadding(decoration * 2 + spacing * 2);
        // Gift clicks go through onProductClick, which forwards only the product id.
        freeGiftAdapter.setOnGiftClickListener((view, bean) -> onProductClick(view, bean));
    }

    private void onProductClick(View view, HomeListBean bean) {
        if (productClickListener != null) {
            productClickListener.onClick(view, bean.products_id);
        }
    }

    public void refreshOffer() {
        if (context instanceof NewUserOfferActivity) {
            ((NewUserOfferActivity) context).mDialogHelper.show();
        }
        ApiRequests.getNewUserOffer(context, offerCallback);
    }

    public void bind(CouponPageBinding binding) {
        this.binding = binding;
        this.couponAdapter = new CouponAdapter(context);
        DisplayUtils.getDisplayWidth(context);

        GridLayoutManagerFixed layoutManager = new GridLayoutManagerFixed(context, 2, RecyclerView.VERTICAL, false);
        int margin = (int) context.getResources().getDimension(R.dimen.dp_8);
        // The GiftItemDecoration is held through its GridDividerDecoration type and spaces the
        // coupons with a transparent dp_8 gap.
        GridDividerDecoration decoration = new GiftItemDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), margin);
        decoration.setOrientation(RecyclerView.VERTICAL);
        binding.freeGiftHeader.firstRecycler.addItemDecoration(decoration);
        binding.freeGiftHeader.firstRecycler.setLayoutManager(layoutManager);
        binding.freeGiftHeader.firstRecycler.setAdapter(couponAdapter);
        binding.freeGiftHeader.firstRecycler.setHasFixedSize(true);
        binding.freeGiftHeader.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful render, offerBean is null and a banner tap does
                // nothing; afterwards the tap shows freegiftTip.
                if (offerBean != null) {
                    NewUserGiftHintDialog message = new NewUserGiftHintDialog(v.getContext());
                    message.setMessage(offerBean.freegiftTip);
                    message.show();
                }
            }
        });
        initFreeGiftRecycler();
    }

    public void showFreeGiftDialog() {
        // Built on the first call and reused afterwards, anchored to the title text.
        if (freeGiftDialog == null) {
            freeGiftDialog = new NewUserOutOfDatePopup(context, binding.freeGiftHeader.titleText);
        }
        freeGiftDialog.show();
    }

    public void render(NewUserOfferBean result, OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
        this.offerBean = result;
        // The coupon section is shown only for a non-empty couponsInfo list.
        if (result.couponsInfo != null && result.couponsInfo.size() > 0) {
            binding.freeGiftHeader.firstLayout.setVisibility(View.VISIBLE);
        } else {
            binding.freeGiftHeader.firstLayout.setVisibility(View.GONE);
        }
        // Reset on every render before the status switch: the gift section becomes visible, the
        // received header is hidden, the expiry line is cleared unless expired_date is set, and
        // the title turns white.
        binding.freeGiftHeader.secondLayout.setVisibility(View.VISIBLE);
        binding.freeGiftHeader.firstHeaderText.setVisibility(View.GONE);
        binding.freeGiftHeader.secondHeaderText.setText("");
        if (!TextUtils.isEmpty(result.expired_date)) {
            binding.freeGiftHeader.secondHeaderText.setText(context.getString(R.string.new_user_coupon_limit_expires, result.expired_date));
        }

        binding.freeGiftHeader.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
        // Status 1 hides the gift section. Statuses 2 and 4 disable the title and grey it, and
        // status 2 also shows the received header. Other statuses keep the defaults set above.
        switch (result.button_status) {
            case 1://领取全部优惠券
                binding.freeGiftHeader.titleText.setText(context.getString(R.string.coupon_get_all));
                binding.freeGiftHeader.secondLayout.setVisibility(View.GONE);
                break;
            case 2://已领取优惠券
                binding.freeGiftHeader.titleText.setText(context.getString(R.string.coupon_received));
                binding.freeGiftHeader.titleText.setEnabled(false);
                binding.freeGiftHeader.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                binding.freeGiftHeader.firstHeaderText.setVisibility(View.VISIBLE);
                break;
            case 4://优惠券已过期
                binding.freeGiftHeader.titleText.setText(context.getString(R.string.coupon_expired));
                binding.freeGiftHeader.titleText.setEnabled(false);
                binding.freeGiftHeader.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                break;
        }
        // Shown on each render that has toast text; tapping the title shows the same text again.
        if (!TextUtils.isEmpty(result.toast)) {
            ToastUtils.showLongToastApp(result.toast);
        }
        binding.freeGiftHeader.titleText.setTag(result);
        binding.freeGiftHeader.titleText.setOnClickListener(buttonClickListener);
        // The coupon adapter gets the status even when couponsInfo is null; its list and show flag
        // are replaced only when a list is present, with the flag on when is_received is 1.
        couponAdapter.setStatus(result.button_status);
        if (result.couponsInfo != null) {
            couponAdapter.setShowStatus(result.is_received == 1);
            couponAdapter.setItems(result.couponsInfo);
        }
        if (result.freeGiftList == null || result.freeGiftList.size() <= 0) {
            binding.freeGiftHeader.thirdLayout.setVisibility(View.GONE);
            return;
        }
        // The number of rows follows the gift count: up to 3 gifts gives 1 row, 4 to 6 gives 2,
        // and more than 6 gives 3. Example: 5 gifts give 2 rows and 8 gifts give 3.
        int column = 1;
        if (result.freeGiftList.size() > 3) {
            if (result.freeGiftList.size() <= 6) {
                column = 2;
            } else {
                column = 3;
            }
        }
        // A new manager is made only when the grid has another row count, as after an earlier
        // render with fewer gifts; initFreeGiftRecycler starts it with 3.
        if (column != ((GridLayoutManagerFixed) binding.freeGiftHeader.secondRecycler.getLayoutManager()).getSpanCount()) {
            GridLayoutManagerFixed freeGiftLayoutManager = new GridLayoutManagerFixed(context, column, RecyclerView.HORIZONTAL, false);
            binding.freeGiftHeader.secondRecycler.setLayoutManager(freeGiftLayoutManager);
        }
        binding.freeGiftHeader.thirdLayout.setVisibility(View.VISIBLE);
        // The gift list passes through ListPager.paginate, with page width 3 and the row count,
        // before reaching the adapter, and the indicator is redrawn afterwards.
        List<HomeListBean> listList = ListPager.paginate(result.freeGiftList, 3, column);
        freeGiftAdapter.setItems(listList);
        binding.freeGiftHeader.pageIndicator.invalidate();
    }

    public interface OnProductClickListener {
        /**
         * products_id is taken from the clicked HomeListBean.
         */
        void onClick(View view, String products_id);
    }
}
