/*
 * Full-screen popup that warns about cart items with a purchase limit, lists them, and offers a
 * delete or untick action, a change action and a close button. initPopup builds the views and
 * click handlers; setInfo then fills them from a LimitProductInfo and stores that object as the
 * tag of the delete and close views, which the click handlers read back to branch on its type. For
 * types 1 and 2 the action sends a cart check request that posts cart and coupon update events;
 * any other type hands control to the listener. Analytics events are sent on show, close, action
 * and change.
 */
package com.telmetix.client.module.shopcart.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import app.util.ToastUtils;

import app.model.holder.CouponUpdatedEvent;
import event.CartChangedEvent;

import app.shop.list.LimitProductAdapter;

import app.tracking4.GaEventTracker;

import popup.BasePopupWindow;

import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;

public class LimitProductDialog extends BasePopupWindow {

    private UltimateRecyclerView recyclerView;
    private LimitProductAdapter adapter;
    /**
     * Optional; every call site checks for null, so without a listener the dialog only dismisses
     * or stays open.
     */
    private LimitProductListener listener;

    private TextView contentView;

    private TextView titleView;

    private TextView changeView;
    private TextView deleteView;

    private ImageView closeView;

    public LimitProductDialog(Activity activity) {
        super(activity);
    }

    /**
     * Relies on the views found in initPopup; a null info returns early and leaves the dialog as
     * it was.
     */
    public void setInfo(PlaceOrderBean.LimitProductInfo info, boolean isSlowShip) {
        if (info == null) {
            return;
        }

        int type = info.type;

        contentView.setText(info.content);
        titleView.setText(info.title);
        changeView.setText(R.string.shopping_cart_liquid_change);

        // The close and action click handlers read the info back from these tags, so setInfo must
        // run before either button is tapped.
        deleteView.setTag(info);
        closeView.setTag(info);
        if (type == 1 || type == 2) {
            //liquid
            deleteView.setText(R.string.shopping_cart_limit_product_delete);
            // The change button shows only for type 2 on an order that is not slow-ship; type 1 or
            // a slow-ship order hides it.
            if (isSlowShip || type == 1) {
                changeView.setVisibility(View.GONE);
            } else {
                changeView.setVisibility(View.VISIBLE);
            }
            if (type == 1) {
                GaEventTracker.trackLimitShowTypeOne();
            } else {
                GaEventTracker.trackLimitShowTypeTwo();
            }
        } else {
            deleteView.setText(R.string.shopping_cart_limit_product_uncheck);
            changeView.setVisibility(View.GONE);
            GaEventTracker.trackLimitShowOtherType();
        }

        ViewGroup.LayoutParams lpParams = recyclerView.getLayoutParams();

        // Up to two rows wrap their content; three or more get the fixed liquid_content_height so
        // the list scrolls, e.g. 3 items give the fixed height and 2 items give wrap_content.
        if (info.list != null && info.list.size() > 2) {
            lpParams.height = (int) activity.getResources().getDimension(R.dimen.liquid_content_height);
        } else {
            lpParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        adapter.setItems(info.list);
    }

    @Override
    protected void initPopup() {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.DialogWindowAnimFormCenter);
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        View contentView = View.inflate(activity, R.layout.popwindow_limit_product, null);
        setContentView(contentView);
        setDimEnabled(false);

        titleView = contentView.findViewById(R.id.tvTitle);
        changeView = contentView.findViewById(R.id.tvChange);
        this.contentView = contentView.findViewById(R.id.tvContent);
        this.deleteView = contentView.findViewById(R.id.tvDelete);
        this.closeView = contentView.findViewById(R.id.ivClose);

        recyclerView = contentView.findViewById(R.id.rvLimit);
        adapter = new LimitProductAdapter(activity);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Clicks go through methods annotated for Sensors Data, and each one reports the tap to
        // ClickTracker as its last step.
        closeView.setOnClickListener(view -> onCloseClick(view));
        deleteView.setOnClickListener(view -> onActionClick(view));
        changeView.setOnClickListener(view -> onChangeClick(view));
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        // The tag is the info stored by setInfo.
        PlaceOrderBean.LimitProductInfo info = (PlaceOrderBean.LimitProductInfo) v.getTag();
        int type = info.type;
        if (type == 1) {
            GaEventTracker.trackLimitCloseTypeOne();
        } else if (type == 2) {
            GaEventTracker.trackLimitCloseTypeTwo();
        } else {
            GaEventTracker.trackLimitCloseOtherType();
        }

        dismiss();
        ClickTracker.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onActionClick(View v) {
        PlaceOrderBean.LimitProductInfo info = (PlaceOrderBean.LimitProductInfo) v.getTag();
        int type = info.type;
        // Types 1 and 2 send the cart check and leave dismissal to its success callback; other
        // types notify the listener and keep the popup open.
        if (type == 1 || type == 2) {
            submitLimitChange();
            //liquid

            if (info.type == 1) {
                GaEventTracker.trackLimitDeleteTypeOne();
            } else {
                GaEventTracker.trackLimitDeleteTypeTwo();
            }
        } else {
            if (listener != null) {
                listener.onChanged();
            }
            GaEventTracker.trackLimitUncheck();
        }
        ClickTracker.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onChangeClick(View view) {
        // The popup is dismissed before the listener's onChange runs.
        dismiss();
        if (listener != null) {
            listener.onChange(view);
        }

        GaEventTracker.trackLimitChange();

        ClickTracker.trackViewOnClick(view);
    }

    /**
     * Shows the host's loading dialog when the host is a BaseActivity, then requests a cart check.
     * On success CouponUpdatedEvent and CartChangedEvent are posted on the default EventBus, the
     * listener's onRemoved runs and the popup closes; on failure the result's extraInfo is shown
     * as a long toast and the popup stays open.
     */
    public void submitLimitChange() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).mDialogHelper.show();
        }
        ApiRequests.checkShopcart(activity, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                // The loading dialog shown above is closed here in onStart.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).mDialogHelper.dismiss();
                }
            }

            @Override
            public void onSuccess(String data, ApiResult result) {
                EventBus.getDefault().post(new CouponUpdatedEvent());
                EventBus.getDefault().post(new CartChangedEvent());
                if (listener != null) {
                    listener.onRemoved();
                }
                LimitProductDialog.this.dismiss();

            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });
    }

    public void setListener(LimitProductListener listener) {
        this.listener = listener;
    }


    /**
     * onRemoved follows a successful cart check, onChanged follows the action button for a type
     * other than 1 or 2, and onChange receives the tapped change button.
     */
    public interface LimitProductListener {
        void onRemoved();

        void onChanged();

        void onChange(View view);
    }
}
