/*
 * Renders the coupon center list, where each row shows a coupon's name, an optional description, a
 * color theme chosen from limitType, a nested horizontal product strip and an action button. The
 * button's text and look depend on whether the coupon is used, expired, run out, received or still
 * claimable. The button carries its bean as the view tag, so one shared click listener reads it
 * back and then opens login, claims the coupon through the receive-hot-coupon request, or opens
 * the coupon's page. A successful claim sets the matching bean to received, rebinds that row and
 * posts a CouponChangedEvent on the default EventBus.
 */
package com.telmetix.client.module.coupon.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.coupon.bean.CouponCenterBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.views.DashView;
import com.telmetix.client.views.SelectableRoundedImageView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;

import app.util.ToastUtils;

import app.deeplink.UrlLauncher;

import app.api.ApiRequests;

import app.tracking4.GaEventTracker;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import apiresult.ApiResult;

import event.CouponChangedEvent;

import org.greenrobot.eventbus.EventBus;

import app.logging.Logger;

import org.json.JSONObject;

public class CouponCenterAdapter extends BaseRecyclerAdapter<CouponCenterBean.CouponBean> {

    /**
     * Used for resources, inflation and navigation; the progress dialog is shown only when this
     * context is a BaseActivity.
     */
    private Context context;
    private int tabIndex = 1;

    public CouponCenterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the list if it exists and always redraws, so a null list still triggers a refresh
     * without throwing.
     */
    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Binds one row in three passes: texts and product strip, then a theme from limitType, then a
     * state override from is_used, expired_coupon or hasget. The defaults set before the state
     * check (status hidden, button visible, full image alpha, theme text colors) matter because
     * holders are recycled, and a previous row's state would otherwise remain.
     */
    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            CouponViewHolder viewHolder = (CouponViewHolder) holder;
            CouponCenterBean.CouponBean bean = items.get(position);
            viewHolder.offText.setText(bean.coupon_name);
            if (!TextUtils.isEmpty(bean.coupon_description)) {
                viewHolder.descText.setText(bean.coupon_description);
                viewHolder.descText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.descText.setVisibility(View.GONE);
            }
            // The nested strip's adapter belongs to the holder, so each bind swaps in this
            // coupon's product list.
            viewHolder.productAdapter.setItems(bean.productsList);
            // The zeros are only initial values, since every branch of the switch below, default
            // included, assigns all four.
            int mainColor = 0, lightColor = 0, btnBg = 0;
            int drawable = R.drawable.bg_coupon_center_right_yellow;
            // Any value outside 1 to 4, for example 0 or 7, falls to default and gets the red
            // theme.
            switch (bean.limitType) {
                case 1://yellow
                    mainColor = ContextCompat.getColor(context, R.color.coupon_center_yellow);
                    drawable = R.drawable.bg_coupon_center_right_yellow;
                    btnBg = R.drawable.btn_coupon_action_yellow;
                    lightColor = ContextCompat.getColor(context, R.color.coupon_center_yellow_light);
                    break;
                case 2://pink
                    mainColor = ContextCompat.getColor(context, R.color.coupon_center_pink);
                    drawable = R.drawable.bg_coupon_center_right_pink;
                    btnBg = R.drawable.btn_coupon_action_pink;
                    lightColor = ContextCompat.getColor(context, R.color.coupon_center_pink_light);
                    break;
                case 3://green
                    mainColor = ContextCompat.getColor(context, R.color.coupon_center_green);
                    drawable = R.drawable.bg_coupon_center_right_green;
                    btnBg = R.drawable.btn_coupon_action_green;
                    lightColor = ContextCompat.getColor(context, R.color.coupon_center_green_light);
                    break;
                case 4://blue
                    mainColor = ContextCompat.getColor(context, R.color.coupon_center_blue);
                    drawable = R.drawable.bg_coupon_center_right_blue;
                    btnBg = R.drawable.btn_coupon_action_blue;
                    lightColor = ContextCompat.getColor(context, R.color.coupon_center_blue_light);
                    break;
                default://red
                    mainColor = ContextCompat.getColor(context, R.color.coupon_center_red);
                    drawable = R.drawable.bg_coupon_center_right_red;
                    btnBg = R.drawable.btn_coupon_action_red;
                    lightColor = ContextCompat.getColor(context, R.color.coupon_center_red_light);
                    break;
            }
            viewHolder.rightImage.setImageResource(drawable);
            viewHolder.offText.setTextColor(mainColor);
            viewHolder.descText.setTextColor(mainColor);
            viewHolder.actionButton.setTextColor(mainColor);
            // The status starts as received but hidden; the state branches below show it and may
            // replace the text.
            viewHolder.statusText.setText(context.getString(R.string.coupon_received));
            viewHolder.statusLayout.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            // The split line takes the theme's light color; lightColor is used again for the left
            // panel further down, possibly after being replaced by the used color.
            viewHolder.splitLine.setColor(lightColor);
            // This local shadows the field, so plain context below means the item view's context,
            // used for strings, while this.context is used for colors.
            Context context = holder.itemView.getContext();
            viewHolder.rightImage.setAlpha(1f);
            // Used or expired wins over hasget, so is_used 1 with hasget 1 shows the used status
            // and no button; if both flags are 1, the used text is shown.
            if (bean.is_used == 1 || bean.expired_coupon == 1) {//已经使用过或者过期
                String text = bean.is_used == 1 ? context.getString(R.string.coupon_used) : context.getString(R.string.coupon_expired);
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(text);
                viewHolder.rightImage.setImageResource(R.drawable.bg_coupon_center_right_gray);
                // Replaces the theme's light color so the left panel tinted after the switch
                // matches the grayed row.
                lightColor = ContextCompat.getColor(this.context, R.color.coupon_used_left);
                viewHolder.descText.setTextColor(ContextCompat.getColor(this.context,R.color.common_black_99_color));
                viewHolder.offText.setTextColor(ContextCompat.getColor(this.context,R.color.common_black_99_color));
            } else {
                // Any hasget value not listed shows the get-it button, since a click on it requests
                // the coupon.
                switch (bean.hasget) {
                    // A received coupon gets a filled theme button with white text, a right image
                    // faded to 0.2 alpha and the received status.
                    case 1://可使用
                        viewHolder.actionButton.setBackgroundResource(btnBg);
                        viewHolder.actionButton.setTextColor(ContextCompat.getColor(this.context,R.color.white));
                        viewHolder.actionButton.setText(context.getString(R.string.coupon_use_it));
                        viewHolder.rightImage.setAlpha(0.2f);
                        viewHolder.statusLayout.setVisibility(View.VISIBLE);
                        viewHolder.statusText.setText(context.getString(R.string.coupon_received));
                        break;
                    case -1://可领取
                    case 0://可领取
                        viewHolder.actionButton.setBackgroundResource(R.drawable.btn_coupon_white);
                        viewHolder.actionButton.setText(context.getString(R.string.coupon_get_it));
                        // A present value of 100 counts as run out: the status shows run out, the
                        // right image turns gray and the button text is dimmed. The click listener
                        // also ignores such clicks.
                        if (bean.present == 100) {
                            viewHolder.statusLayout.setVisibility(View.VISIBLE);
                            viewHolder.statusText.setText(context.getString(R.string.coupon_run_out));
                            viewHolder.rightImage.setImageResource(R.drawable.bg_coupon_center_right_gray);
                            viewHolder.actionButton.setTextColor(ContextCompat.getColor(this.context,R.color.common_black_cc_color));
                        }
                        break;
                    default://可领取
                        viewHolder.actionButton.setBackgroundResource(R.drawable.btn_coupon_white);
                        viewHolder.actionButton.setText(context.getString(R.string.coupon_get_it));
                        break;
                }
            }
            // The left panel's background is tinted in place; only ShapeDrawable and
            // GradientDrawable are handled, and any other background keeps its own color.
            Drawable drawableLeft = viewHolder.leftLayout.getBackground();
            if (drawableLeft instanceof ShapeDrawable) {
                Paint paint = ((ShapeDrawable) drawableLeft).getPaint();
                paint.setColor(lightColor);
            } else if (drawableLeft instanceof GradientDrawable) {
                ((GradientDrawable) drawableLeft).setColor(lightColor);
            }

            // The bean rides on the button's tag so the shared listener can tell which coupon was
            // tapped without a listener per row.
            viewHolder.actionButton.setTag(bean);
            viewHolder.actionButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Dispatches on hasget: 0 opens login, -1 or any unlisted value requests the coupon, and 1
     * opens the coupon's page. Every path reports the click to the tracker, the run-out early
     * return included.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CouponCenterBean.CouponBean couponBean = (CouponCenterBean.CouponBean) v.getTag();
            switch (couponBean.hasget) {
                case 0://登录
                case -1:
                    // Run-out coupons do nothing but track the click, and the return skips the
                    // second trackClick at the end.
                    if (couponBean.present == 100) {
                        ClickTracker.trackClick(v);
                        return;
                    }
                    // Both cases share the run-out check; after it, hasget 0 goes to login and -1
                    // claims the coupon directly.
                    if (couponBean.hasget == 0) {
                        LoginActivity.launch(context);
                    } else {
                        requestCoupon(couponBean);
                        GaEventTracker.trackGetCouponCenterClick();
                    }
                    break;
                case 1://去使用
                    if (couponBean.is_used != 1) {//如果被使用,不再跳转到new arrival页面
                        String couponUrl = couponBean.coupon_url;
                        // A non-empty coupon_url is opened; otherwise the new-arrivals tab content
                        // opens with code 109.
                        if (!TextUtils.isEmpty(couponUrl)) {
                            UrlLauncher.openUrlSilently(context, couponUrl);
                        } else {
                            TabContentActivity.startTabContent(context, "", context.getString(R.string.title_new_arrivals), 109);
                        }
                        GaEventTracker.trackUseCouponClick();
                    }
                    break;
                default:
                    requestCoupon(couponBean);
                    GaEventTracker.trackGetCouponCenterClick();
                    break;
            }
            ClickTracker.trackClick(v);
        }
    };

    /**
     * Shows the activity's progress dialog when the context is a BaseActivity, then sends the
     * coupon code to the receive-hot-coupon request. The row is found again later by this code,
     * not by position, so the success path does not depend on the row's index at click time.
     */
    private void requestCoupon(CouponCenterBean.CouponBean couponBean) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).mDialogHelper.show();
        }
        final String couponCode = couponBean.coupon_code;
        ApiRequests.receiveHotCoupon(context, couponCode, new RequestCallback<String>() {

            @Override
            public void onStart(ApiResult apiResult) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).mDialogHelper.dismiss();
                }
            }

            @Override
            public void onSuccess(String cache, ApiResult apiResult) {
                try {
                    // The tip is parsed as JSON and result.message is shown as a toast. If tip is
                    // not JSON or has no result object, the exception is caught and logged, and
                    // the row is neither marked nor announced by an event.
                    JSONObject object = new JSONObject(apiResult.tip).optJSONObject("result");
                    ToastUtils.showLongToastApp(object.optString("message"));
                    object.optString("show_expired_date");
                    markCouponReceived(couponCode);
                    CouponChangedEvent event = new CouponChangedEvent();
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                // On failure, the result's extraInfo is shown for 3000 ms and the list is left
                // unchanged.
                ToastUtils.showToast(apiResult.extraInfo, 3000);
            }
        });
    }

    /**
     * Scans from the end and stops at the first match, so with duplicate codes only the last such
     * row is set to hasget 1 and rebound. Rows with a null code never match, and an unknown code
     * changes nothing.
     */
    private void markCouponReceived(String code) {
        int size = items.size();
        for (int i = size - 1; i >= 0; i--) {
            CouponCenterBean.CouponBean couponBean = items.get(i);
            if (couponBean.coupon_code != null && couponBean.coupon_code.equals(code)) {
                couponBean.hasget = 1;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_center_recommend_coupon, parent, false);
        return new CouponViewHolder(view);
    }


    /**
     * Ids equal positions, so they identify slots in the list rather than coupons.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once and sets up the nested horizontal product list with its own
     * adapter and spacing decoration, with nested scrolling disabled.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        ImageView selectIcon;

        TextView offText;

        TextView descText;

        TextView actionButton;

        TextView statusText;

        DashView splitLine;

        SelectableRoundedImageView rightImage;

        View couponLayout;

        View leftLayout;

        View rightLayout;

        View statusLayout;

        UltimateRecyclerView productList;

        RecommendCouponProductAdapter productAdapter;


        public CouponViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.ivSelect);
            offText = itemView.findViewById(R.id.tvCouponOff);
            descText = itemView.findViewById(R.id.tvCouponDesc);
            actionButton = itemView.findViewById(R.id.btnAction);
            statusText = itemView.findViewById(R.id.tvStatus);
            splitLine = itemView.findViewById(R.id.dvSplit);
            rightImage = itemView.findViewById(R.id.sriRight);
            couponLayout = itemView.findViewById(R.id.layoutCoupon);
            leftLayout = itemView.findViewById(R.id.layoutLeft);
            rightLayout = itemView.findViewById(R.id.layoutRight);
            statusLayout = itemView.findViewById(R.id.layoutStatus);


            productList = itemView.findViewById(R.id.rvProduct);
            productAdapter = new RecommendCouponProductAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            productList.setLayoutManager(layoutManager);
            productList.setAdapter(productAdapter);
            // The gap between products is the dp_8 dimension truncated to whole pixels, and the
            // divider color is transparent so only the gap shows.
            int hSpace = (int) context.getResources().getDimension(R.dimen.dp_8);
            GridDividerDecoration divider = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), hSpace);
            divider.setOrientation(RecyclerView.HORIZONTAL);
            productList.addItemDecoration(divider);
            productList.setNestedScrollingEnabled(false);
        }
    }


}
