/*
 * Shows hot coupons as cards whose look depends on whether each coupon is used, expired, unclaimed
 * or claimed, with a nested horizontal strip of products on each card. bindDataItem first resets
 * the colours, images and visibilities that the state branches change, then applies the coupon's
 * state. It also tags the action button with its bean, so that the one shared couponClickListener
 * knows which coupon was tapped. A tap can do nothing, open the login screen, open the coupon's
 * link, or claim the coupon through claimCoupon. After a successful claim, markCouponReceived sets
 * hasget to 1 and rebinds that row, and a CouponChangedEvent is posted. Remote background images
 * come from a CouponCenterBackgroundAll passed to setBackgroundAll and are used only on unclaimed
 * and claimed cards.
 */
package com.telmetix.client.module.coupon.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.coupon.bean.CouponCenterBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.views.CircleBarView;
import com.telmetix.client.views.SelectableRoundedImageView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.decoration.HalfSpacingDecoration;
import app.deeplink.UrlLauncher;
import event.CouponChangedEvent;
import app.tracking4.GaEventTracker;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.logging.Logger;
import org.greenrobot.eventbus.EventBus;
import image.ImageLoader2;
import adapter.BaseListAdapter;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class CouponCenterHotCouponAdapter extends BaseListAdapter<CouponCenterBean.CouponBean> {
    /**
     * Used to inflate views, resolve colours and strings, start screens and make the claim
     * request; the progress dialog is shown only when it is a BaseActivity.
     */
    private Context context;
    /**
     * Turns the progress values into a whole-number percentage: v=0.25, maxProgress=100 and
     * max=100 give 0.25*100/100*100 = 25, which is shown as "25%". DecimalFormat("0") rounds away
     * the fraction, so 33.6 shows as "34%".
     */
    private CircleBarView.ProgressFormatter progressFormatter = new CircleBarView.ProgressFormatter() {
        @Override
        public String format(float v, float maxProgress, float max) {
            float num = v * maxProgress / max * 100;
            return new DecimalFormat("0").format(num) + "%";
        }

        // Leaves the paint as it is, so progress colour is not changed per value.
        @Override
        public void configurePaint(Paint paint, float progress, float maxProgress, float max) {

        }
    };

    public CouponCenterHotCouponAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_center_hot_coupon_item, parent, false);
        // Replaces the inflated layout params with WRAP_CONTENT in both directions, so each card
        // takes its size from its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HotCouponViewHolder(view);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HotCouponViewHolder) {
            HotCouponViewHolder holder = (HotCouponViewHolder) viewHolder;
            CouponCenterBean.CouponBean item = items.get(position);
            holder.offText.setText(item.coupon_name);
            if (!TextUtils.isEmpty(item.coupon_name_small)) {
                holder.limitText.setText(item.coupon_name_small);
                holder.limitText.setVisibility(View.VISIBLE);
            } else {
                holder.limitText.setVisibility(View.GONE);
            }
            // Hands this coupon's products to the row's own product adapter, which was created
            // once in the holder's constructor.
            holder.productAdapter.setItems(item.productsList);

            //背景图喧染
            int lightColor = ContextCompat.getColor(context, R.color.coupon_center_red_light);
            // Everything from here to the state branches is a reset to the red "available" look.
            // Holders are recycled, so each property a branch changes must be set back here first;
            // otherwise a grey used-coupon card would pass its colours, alpha or status text on to
            // the next coupon bound into the same view.
            int mainColor = ContextCompat.getColor(context, R.color.coupon_center_red);
            holder.rightImage.setImageResource(R.drawable.bg_coupon_center_right_red);

            holder.rightImage.setBorderWidthDP(0.5f);
            holder.rightImage.setBorderColor(ContextCompat.getColor(context, R.color.common_black_cc_color));

            holder.leftImage.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            holder.leftImage.setBorderWidthDP(0.5f);
            holder.leftImage.setBorderColor(ContextCompat.getColor(context, R.color.common_black_cc_color));

            holder.offText.setTextColor(mainColor);
            holder.limitText.setTextColor(mainColor);
            holder.actionButton.setTextColor(mainColor);
            holder.statusText.setText(context.getString(R.string.coupon_received));

            holder.statusLayout.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.progressLayout.setVisibility(View.GONE);

            Context mContext = holder.itemView.getContext();

            holder.rightImage.setAlpha(1f);
            // Used or expired wins over hasget. For example, a coupon with is_used=1 and hasget=1
            // is shown grey with the "used" status and no action button.
            if (item.is_used == 1 || item.expired_coupon == 1) {
                final int resId = item.is_used == 1 ? R.string.coupon_used : R.string.coupon_expired;
                holder.actionButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(mContext.getString(resId));

                holder.limitText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                holder.offText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));

                holder.rightImage.setImageResource(R.drawable.bg_coupon_center_right_gray);
                holder.leftImage.setBackgroundColor(ContextCompat.getColor(context, R.color.coupon_used_left));
            } else if (item.hasget == 0 || item.hasget == -1) {
                //未領取
                holder.actionButton.setBackgroundResource(R.drawable.btn_coupon_white);
                holder.actionButton.setText(mContext.getString(R.string.coupon_get_it));
                // A present value of exactly 100 counts as run out and shows a grey card with a
                // status instead of the progress ring. Any other value is drawn against a maximum
                // of 100, so present=40 fills 40 of 100.
                if (item.present == 100) {
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setText(mContext.getString(R.string.coupon_run_out));
                    holder.rightImage.setImageResource(R.drawable.bg_coupon_center_right_gray);
                    holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.common_black_cc_color));
                } else {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setMaxNum(100f);
                    holder.progressBar.setProgress(item.present, 1000);
                    holder.progressBar.setOnAnimationListener(progressFormatter);
                }

                // Remote before-claim images, when given, replace the local red artwork; the red
                // drawable is the placeholder while the right image loads.
                if (backgroundAll != null) {
                    if (!TextUtils.isEmpty(backgroundAll.beforeRightData)) {
                        ImageLoader2.loadWithSize(context, backgroundAll.beforeRightData, holder.rightImage, R.drawable.bg_coupon_center_right_red);
                    }
                    if (!TextUtils.isEmpty(backgroundAll.beforeLeftData)) {
                        ImageLoader2.load(context, backgroundAll.beforeLeftData, holder.leftImage);
                    }
                }

            } else if (item.hasget == 1) {
                //已领取
                holder.actionButton.setBackgroundResource(R.drawable.btn_coupon_action_red);
                holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.actionButton.setText(mContext.getString(R.string.coupon_use_it));
                //領取成功
                holder.rightImage.setAlpha(0.2f);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(mContext.getString(R.string.coupon_received));
                if (backgroundAll != null) {
                    if (!TextUtils.isEmpty(backgroundAll.afterRightData)) {
                        // A remote claimed image replaces the dimmed local one, so the alpha goes
                        // back to full for it. Any hasget value other than 0, -1 and 1 keeps the
                        // defaults set above.
                        holder.rightImage.setAlpha(1f);
                        ImageLoader2.loadWithSize(context, backgroundAll.afterRightData, holder.rightImage, R.drawable.bg_coupon_center_right_red);
                    }
                    if (!TextUtils.isEmpty(backgroundAll.afterLeftData)) {
                        ImageLoader2.load(context, backgroundAll.afterLeftData, holder.leftImage);
                    }
                }
            }

            holder.actionButton.setTag(item);
            // The tag carries the bean to the listener, which is one instance shared by every row.
            holder.actionButton.setOnClickListener(couponClickListener);
        }
    }


    /**
     * Shows the activity's progress dialog when the context is a BaseActivity; the request's
     * onStart dismisses it again. The result is applied only to this adapter's items.
     */
    private void claimCoupon(CouponCenterBean.CouponBean bean) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).mDialogHelper.show();
        }
        final String couponCode = bean.coupon_code;
        ApiRequests.receiveHotCoupon(context, couponCode, new RequestCallback<String>() {

            @Override
            public void onStart(ApiResult apiResult) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).mDialogHelper.dismiss();
                }
            }

            @Override
            public void onSuccess(String data, ApiResult result) {
                try {
                    // The response body is read from result.tip and expected to hold a "result"
                    // object with "message". If "result" is missing, res is null, and the
                    // NullPointerException is caught and logged, so the item is not marked and no
                    // event is posted.
                    JSONObject response = new JSONObject(result.tip);
                    JSONObject res = response.optJSONObject("result");
                    ToastUtils.showLongToastApp(res.optString("message"));
                    String expiredDate = res.optString("show_expired_date");
                    markCouponReceived(couponCode);
                    // Posted after the local update, so subscribers elsewhere can reload their
                    // coupon data.
                    EventBus.getDefault().post(new CouponChangedEvent());
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable error) {
                // Shows the failure's extraInfo text for 3000.
                ToastUtils.showToast(result.extraInfo, 3000);
            }
        });
    }

    /**
     * Scans from the end and stops at the first match, so only the last item with this code is
     * updated. Items with a null code are skipped, and no match changes nothing.
     */
    private void markCouponReceived(String couponCode) {
        for (int i = items.size() - 1; i >= 0; i--) {
            CouponCenterBean.CouponBean coupon = items.get(i);
            String itemCode = coupon.coupon_code;
            if (itemCode != null && itemCode.equals(couponCode)) {
                coupon.hasget = 1;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    /**
     * Reads the bean from the button's tag. Status 0 or -1 with present=100 is only tracked and
     * returns. Status 0 then opens the login screen. Status 1 opens the coupon link or, with no
     * link, the new-arrivals tab, unless the coupon is used. Any other status, including -1 with
     * present below 100, claims the coupon; for example hasget=-1 and present=40 leads to
     * claimCoupon.
     */
    private View.OnClickListener couponClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            CouponCenterBean.CouponBean couponBean = (CouponCenterBean.CouponBean) v.getTag();
            int status = couponBean.hasget;
            if (status == 0 || status == -1) {
                //尚未领取
                if (couponBean.present == 100) {
                    //已领完
                    ClickTracker.trackViewClick(v);
                    return;
                }
            }
            if (status == 0) {
                LoginActivity.launch(context);
            } else if (status == 1) {
                //使用
                if(couponBean.is_used != 1){
                    String url = couponBean.coupon_url;
                    if (!TextUtils.isEmpty(url)) {
                        UrlLauncher.openUrlSilently(context, url);
                    } else {
                        // With an empty coupon_url, opens the new-arrivals tab content instead.
                        TabContentActivity.startTabContent(context, "", context.getString(R.string.title_new_arrivals), 109);
                    }
                    GaEventTracker.trackUseHotCouponClick();
                }
            } else {
                claimCoupon(couponBean);
                GaEventTracker.trackGetHotCouponClick();
            }
            ClickTracker.trackViewClick(v);
        }
    };

    @Override
    public void clearItems() {
        // Guards against a null list but still refreshes the whole list.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list itself; the images apply to rows bound after this call.
     */
    public void setBackgroundAll(CouponCenterBackgroundAll backgroundAll) {
        this.backgroundAll = backgroundAll;
    }

    private CouponCenterBackgroundAll backgroundAll;

    /**
     * Finds the views and builds the nested horizontal product list once per holder. A recycled
     * holder keeps its adapter and decoration, and binding only swaps the product items.
     */
    class HotCouponViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView offText;
        TextView limitText;
        TextView actionButton;
        TextView statusText;
        CircleBarView progressBar;
        SelectableRoundedImageView rightImage;
        SelectableRoundedImageView leftImage;
        TextView progressText;
        View couponLayout;
        View leftLayout;
        View rightLayout;
        View statusLayout;
        View progressLayout;
        UltimateRecyclerView productList;
        HotCouponProductAdapter productAdapter;

        public HotCouponViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            offText = (TextView) itemView.findViewById(R.id.tvCouponOff);
            limitText = (TextView) itemView.findViewById(R.id.tvCouponLimit);
            actionButton = (TextView) itemView.findViewById(R.id.btnAction);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            progressBar = (CircleBarView) itemView.findViewById(R.id.cbProgress);
            rightImage = (SelectableRoundedImageView) itemView.findViewById(R.id.sriRight);
            leftImage = (SelectableRoundedImageView) itemView.findViewById(R.id.sriLeft);
            progressText = (TextView) itemView.findViewById(R.id.tvProgress);
            progressBar.setTextView(progressText);
            couponLayout = itemView.findViewById(R.id.layoutCoupon);
            leftLayout = itemView.findViewById(R.id.layoutLeft);
            rightLayout = itemView.findViewById(R.id.layoutRight);
            statusLayout = itemView.findViewById(R.id.layoutStatus);
            progressLayout = itemView.findViewById(R.id.layoutProgress);
            productList = itemView.findViewById(R.id.rvProduct);

            productAdapter = new HotCouponProductAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.
                    HORIZONTAL, false);
            productList.setLayoutManager(layoutManager);
            productList.setAdapter(productAdapter);
            // The dp_8 dimension is converted to pixels and truncated to an int, then used as a
            // transparent horizontal spacing between products.
            int spacing = (int) (context.getResources().getDimension(R.dimen.dp_8));
            HalfSpacingDecoration dividerDecoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context,
                    android.R.color.transparent), spacing);
            dividerDecoration.setOrientation(LinearLayoutManager.HORIZONTAL);
            productList.addItemDecoration(dividerDecoration);
        }
    }

    /**
     * Image sources for the card halves: the before pair is loaded on unclaimed cards and the
     * after pair on claimed cards, each only when non-empty.
     */
    public class CouponCenterBackgroundAll implements Serializable {
        public String beforeLeftData;
        public String afterLeftData;
        public String beforeRightData;
        public String afterRightData;
        public String endLeftData;
        public String endRightData;
    }

}
