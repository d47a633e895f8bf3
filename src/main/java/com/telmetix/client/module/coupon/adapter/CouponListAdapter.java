/*
 * Lists coupons in a single RecyclerView, where CouponBean items become coupon cards and any other
 * item becomes a "more coupons" row that opens the coupon center. couponMode, set through
 * setCouponMode, picks how each card looks and whether it has an action button. Mode 0 shows a use
 * button, modes 1 and 3 show a grey used or expired card, and modes 4 and 6 offer claiming. Each
 * card's base colour comes from its restriction fields. Button taps go through useClickListener,
 * which asks LoginManager2 to log in and then either claims the coupon through claimCoupon or
 * opens its link. After a successful claim, markCouponReceived stores the received flag and the
 * new expiry date and rebinds that row.
 */
package com.telmetix.client.module.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequests;
import app.deeplink.UrlLauncher;
import app.recycler.footer.BaseRecyclerAdapter;
import app.tracking4.GaEventTracker;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import callback.RequestCallback;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import app.logging.Logger;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.bean.CouponBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

public class CouponListAdapter extends BaseRecyclerAdapter<Object> {
    private Context context;
    private CouponAdapterCallback callback;
    /**
     * Starts at 1, so without a setCouponMode call the cards are drawn in the used style.
     */
    private int couponMode = 1;
    private int dividerHeight;

    public CouponListAdapter(Context context) {
        this.context = context;
        dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_1);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * The id is the position itself, so a row's id changes whenever items before it are inserted
     * or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 1 marks a coupon card; every other item gets 2, which createDataViewHolder inflates as
     * the "more" row.
     */
    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof CouponBean) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
            return new CouponViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon_more, parent, false);
        return new MoreViewHolder(itemView);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CouponViewHolder) {
            CouponViewHolder holder = (CouponViewHolder) viewHolder;
            CouponBean bean = (CouponBean) items.get(position);
            holder.expiredText.setText(bean.expired_date);
            holder.descText.setText(bean.coupon_description);
            holder.codeText.setText(bean.coupon_code);
            holder.offText.setText(bean.coupon_name);

            //背景图喧染
            int mainColor;
            // Colour priority is product restriction, then category restriction, then holidays,
            // then orange. A coupon with both restrict_to_categories and holidays set is purple.
            if (!TextUtils.isEmpty(bean.restrict_to_products)) {
                //绿色
                holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_green);
                mainColor = ContextCompat.getColor(context, R.color.coupon_green);
            } else if (!TextUtils.isEmpty(bean.restrict_to_categories)) {
                //紫色
                holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_purple);
                mainColor = ContextCompat.getColor(context, R.color.coupon_purple);
            } else if (!TextUtils.isEmpty(bean.holidays)) {
                //蓝色
                holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_blue);
                mainColor = ContextCompat.getColor(context, R.color.coupon_blue);
            } else {
                //橙色
                holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_orange);
                mainColor = ContextCompat.getColor(context, R.color.coupon_orange);
            }

            holder.offText.setTextColor(mainColor);
            holder.actionButton.setTextColor(mainColor);
            // The status area is hidden first, so only the modes that need a status turn it back
            // on.
            holder.statusLayout.setVisibility(View.GONE);
            // The cast expects couponLayout to carry RecyclerView.LayoutParams, so it has to be
            // the item's root view. The first row gets twice the spacing: if dp_8 resolves to 16
            // px, row 0 has a 32 px top margin and every other row 16 px.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.couponLayout.getLayoutParams();
            int spacing = (int) (holder.couponLayout.getContext().getResources().getDimension(R.dimen.dp_8));
            if (position == 0) {
                layoutParams.topMargin = spacing * 2;
            } else{
                layoutParams.topMargin = spacing;
            }

            // This local context comes from the item view and shadows the field for the rest of
            // this block; the click listeners still use the field.
            Context context = holder.itemView.getContext();
            if (couponMode == 0) {
                holder.actionButton.setVisibility(View.VISIBLE);
                // In every listed mode, show_expired_date replaces the expired_date text set
                // above.
                holder.expiredText.setText(bean.show_expired_date);
                holder.actionButton.setBackgroundResource(R.drawable.btn_coupon_white);
                holder.actionButton.setText(context.getString(R.string.coupon_use_it));
                holder.actionButton.setTag(bean);
                holder.actionButton.setOnClickListener(useClickListener);
            } else if (couponMode == 1) {
                //已经使用
                holder.actionButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(context.getString(R.string.coupon_used));
                holder.expiredText.setText(bean.show_expired_date);

                holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_black_e5);
                holder.offText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                holder.descText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                holder.expiredText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
            } else if (couponMode == 3) {
                //已过期
                holder.actionButton.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(context.getString(R.string.coupon_expired));
                holder.expiredText.setText(bean.show_expired_date);

                holder.rightLayout.setBackgroundResource(R.drawable.bg_coupon_black_e5);
                holder.offText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                holder.descText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                holder.expiredText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
            } else if (couponMode == 4) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.expiredText.setText(bean.show_expired_date);

                // Mode 4 shows a claim button when user_has_received is 0, and a use button plus
                // the received status when it is 1; any other value hides the button.
                if (bean.user_has_received == 0) {
                    //立即领取
                    holder.actionButton.setBackgroundResource(R.drawable.btn_coupon_white_border);
                    holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.actionButton.setText(context.getString(R.string.coupon_get_it));
                } else if (bean.user_has_received == 1) {
                    //立即使用
                    holder.actionButton.setBackgroundResource(R.drawable.btn_coupon_white);
                    holder.actionButton.setText(context.getString(R.string.coupon_use_it));

                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setText(context.getString(R.string.coupon_received));
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                }
                holder.actionButton.setTag(bean);
                holder.actionButton.setOnClickListener(useClickListener);
            } else if (couponMode == 6) {
                // Mode 6 starts with the button hidden and shows it only when the coupon is
                // unclaimed. A received coupon gets the status text instead.
                holder.actionButton.setVisibility(View.GONE);
                holder.expiredText.setText(bean.show_expired_date);

                if (bean.user_has_received == 0) {
                    //立即领取
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setBackgroundResource(R.drawable.btn_coupon_white_border);
                    holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.actionButton.setText(context.getString(R.string.coupon_get_it));
                } else if (bean.user_has_received == 1) {
                    //优惠卷已领取
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setText(context.getString(R.string.coupon_received));
                }
                holder.actionButton.setTag(bean);
                // Wraps the shared listener so that a claim tap in this mode also records the
                // get-coupon event before the click is tracked.
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (useClickListener != null) {
                            useClickListener.onClick(v);
                        }
                        GaEventTracker.trackGetCouponClick();
                        ClickTracker.trackViewClick(v);
                    }
                });

            }

        } else if (viewHolder instanceof MoreViewHolder) {
            MoreViewHolder holder = (MoreViewHolder) viewHolder;
            // The listener is set on every bind, replacing any earlier one on a reused holder.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    CouponCenterActivity.start(v.getContext());
                    GaEventTracker.trackGetMoreClick();
                    ClickTracker.trackViewClick(v);
                }
            });
        }
    }

    /**
     * Same claim flow as the hot-coupon cards: the dialog is shown here and dismissed in onStart.
     */
    private void claimCoupon(CouponBean bean) {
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
                    // Expects the body in result.tip with a "result" object. A missing "result"
                    // leaves res null, and the exception is logged, so the row is not updated.
                    JSONObject response = new JSONObject(result.tip);
                    JSONObject res = response.optJSONObject("result");
                    ToastUtils.showLongToastApp(res.optString("message"));
                    String expiredDate = res.optString("show_expired_date");
                    // Stores received = 1 and the server's expiry date. If "show_expired_date" is
                    // absent, optString gives "", so the rebound row shows an empty expiry text.
                    markCouponReceived(couponCode, 1, expiredDate);
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable error) {
                ToastUtils.showToast(result.extraInfo, 3000);
            }
        });
    }

    /**
     * Skips non-coupon items and walks from the end, so only the last coupon with this code is
     * changed; a null code never matches.
     */
    private void markCouponReceived(String couponCode, int user_has_received, String show_expired_date) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof CouponBean) {
                CouponBean coupon = (CouponBean) items.get(i);
                String itemCode = coupon.coupon_code;
                if (itemCode != null && itemCode.equals(couponCode)) {
                    coupon.user_has_received = user_has_received;
                    coupon.show_expired_date = show_expired_date;
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * The coupon work runs in the login callback, after LoginManager2 reports a logged-in user.
     * trackViewClick runs as soon as login() returns, whatever the login outcome.
     */
    private View.OnClickListener useClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            final CouponBean coupon = (CouponBean) v.getTag();
            LoginManager2.getInstance().login(new ChatIntent(context), new LoginCallback() {
                @Override
                public void onSuccess(LoginUnit loginUnit) {
                    // A received value of 0 claims the coupon, and 1 opens its url or, with none,
                    // the new-arrivals tab. Any other value does nothing after login.
                    if (coupon.user_has_received == 0) {
                        //優惠券を獲得する
                        claimCoupon(coupon);
                        GaEventTracker.trackHotCouponGetItClick();

                    } else if (coupon.user_has_received == 1) {
                        String url = coupon.url;
                        if (!TextUtils.isEmpty(url)) {
                            UrlLauncher.openUrlSilently(context, url);
                        } else {
                            TabContentActivity.startTabContent(context, "", context.getString(R.string.title_new_arrivals), 109);
                        }
                        // Mode 4 records the hot-coupon use event; every other mode records the
                        // my-coupon use event.
                        if (couponMode != 4) {
                            GaEventTracker.trackUseItMyCouponClick();
                        } else {
                            GaEventTracker.trackHotCouponUseItClick();
                        }
                    }
                }
            }, new ChatErrorHandler(context));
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
     * Does not refresh the list; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setCouponMode(int couponMode) {
        this.couponMode = couponMode;
    }

    public void setCallback(CouponAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Finds the card's views once, so binding only sets their content.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView offText;
        TextView descText;
        TextView copyText;
        TextView expiredText;
        TextView codeText;
        TextView actionButton;
        TextView statusText;
        View couponLayout;
        View leftLayout;
        View rightLayout;
        View statusLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            offText = (TextView) itemView.findViewById(R.id.tvCouponOff);
            descText = (TextView) itemView.findViewById(R.id.tvCouponDesc);
            copyText = (TextView) itemView.findViewById(R.id.tvCopy);
            expiredText = (TextView) itemView.findViewById(R.id.tvExpiredTime);
            codeText = (TextView) itemView.findViewById(R.id.tvCouponCode);
            actionButton = (TextView) itemView.findViewById(R.id.btnAction);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            couponLayout = itemView.findViewById(R.id.layoutCoupon);
            leftLayout = itemView.findViewById(R.id.layoutLeft);
            rightLayout = itemView.findViewById(R.id.layoutRight);
            statusLayout = itemView.findViewById(R.id.layoutStatus);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        View moreLayout;

        MoreViewHolder(View itemView) {
            super(itemView);
            moreLayout = itemView.findViewById(R.id.layoutMoreCoupon);
        }
    }


    public interface CouponAdapterCallback {
    }

    public class CouponAdapterPlaceholder {

    }
}
