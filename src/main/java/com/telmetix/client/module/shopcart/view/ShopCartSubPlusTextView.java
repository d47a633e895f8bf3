/*
 * A quantity stepper for one cart row. Plus and minus taps, or a quantity dialog when editing is
 * allowed, send a new count to the server through changeCartQty. Each change saves the current
 * count in lastCount, stores the new value in goodsCount and shows a loading wheel. The text shows
 * the new count only once the request succeeds, and a failure restores lastCount. bindItem must
 * run before any tap, because every handler reads item.cart_id.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.module.shopcart.bean.ShopcartBean;
import com.telmetix.client.views.ProgressWheel;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ToastUtils;

import app.api.ApiRequests;
import callback.RequestCallback;
import apiresult.ApiResult;

public class ShopCartSubPlusTextView extends LinearLayout {

    /**
     * While a call is in flight, goodsCount holds the requested count; otherwise it holds the
     * confirmed count. lastCount is the value restored if the call fails.
     */
    private int goodsCount;
    private int maxCount = Integer.MAX_VALUE;
    private int minCount = 1;
    private LinearLayout plusLayout;
    private LinearLayout minusLayout;
    private TextView countView;
    private ProgressWheel loadingWheel;

    private SelectItem item;
    private GoodsCountListener countListener;

    private int lastCount;
    private boolean editable;

    public ShopCartSubPlusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        goodsCount = 1;
        lastCount = goodsCount;
        editable = false;
        initView();
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.layout_goods_sub_plus, this);
        this.setOrientation(HORIZONTAL);
        plusLayout = rootView.findViewById(R.id.layoutPlus);
        minusLayout = rootView.findViewById(R.id.layoutSub);
        loadingWheel = rootView.findViewById(R.id.pwLoading);
        countView = rootView.findViewById(R.id.tvCount);
        countView.setText(String.valueOf(goodsCount));

        updateButtons(goodsCount);

        plusLayout.setOnClickListener(plusClickListener);
        minusLayout.setOnClickListener(minusClickListener);
        this.setOnClickListener(viewClickListener);

    }

    private OnClickListener viewClickListener = new OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // A tap on the whole view opens the quantity dialog only after setCanEditNum(true).
            // setLoading does not disable this view, so the dialog can open during a request.
            if (editable) {
                QuantityDialog dialog = new QuantityDialog(v.getContext());
                dialog.setItem(item, dialogCallback);
                dialog.show();
            }
            ClickTracker.trackClick(v);
        }
    };

    private QuantityDialog.OnQuantityConfirmListener dialogCallback = new QuantityDialog.OnQuantityConfirmListener() {
        @Override
        public void onConfirm(String name, int quantity, SelectItem item) {
            setLoading(true);
            lastCount = goodsCount;
            goodsCount = quantity;
            ApiRequests.changeCartQty(getContext(), item.cart_id, goodsCount, requestCallback);
        }
    };

    private OnClickListener plusClickListener = new OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // At the upper bound nothing is sent, for example with maxCount 5 and goodsCount 5.
            // With goodsCount 3, the request asks for 4 and add reports 4 at once, before the
            // server replies.
            if (goodsCount >= maxCount) {
                ClickTracker.trackClick(v);
                return;
            }
            setLoading(true);
            lastCount = goodsCount;
            goodsCount++;
            ApiRequests.changeCartQty(getContext(), item.cart_id, goodsCount, requestCallback);
            if (countListener != null)
                countListener.add(item.cart_id, goodsCount);


            ClickTracker.trackClick(v);
        }
    };

    private OnClickListener minusClickListener = new OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Mirrors the plus tap at the lower bound. goodsCount 2 with minCount 1 requests 1 and
            // reports onCountReduced with 1 immediately; at 1 nothing is sent.
            if (goodsCount <= minCount) {
                ClickTracker.trackClick(v);
                return;
            }
            setLoading(true);
            lastCount = goodsCount;
            goodsCount--;
            ApiRequests.changeCartQty(getContext(), item.cart_id, goodsCount, requestCallback);
            if (countListener != null) countListener.onCountReduced(item.cart_id, goodsCount);


            ClickTracker.trackClick(v);
        }
    };

    private RequestCallback<ShopcartBean> requestCallback = new RequestCallback<ShopcartBean>() {
        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onSuccess(ShopcartBean shopcartBean, ApiResult apiResult) {
            // The count text and button icons are refreshed before the null check, so a success
            // with an empty body still shows the new count.
            setLoading(false);
            lastCount = goodsCount;
            countView.setText(String.valueOf(goodsCount));
            updateButtons(goodsCount);
            if (shopcartBean == null) return;

            // Each package's blockType is copied as a string into its blockId. That id and the
            // promotion's tagId are then stamped onto every promotion and product, with the
            // response time, before the bean reaches the listener.
            if (shopcartBean.blockList != null && shopcartBean.blockList.size() > 0) {
                for (String key : shopcartBean.blockList.keySet()) {
                    ShopcartBean.PackageItem packageItem = shopcartBean.blockList.get(key);
                    packageItem.blockId = String.valueOf(packageItem.blockType);
                    if (packageItem.allBlockList != null && !packageItem.allBlockList.isEmpty())
                        for (int tagIndex = 0; tagIndex < packageItem.allBlockList.size(); tagIndex++) {
                            ShopcartBean.ShopCartPromotion tagItem = packageItem.allBlockList.get(tagIndex);
                            tagItem.blockId = packageItem.blockId;
                            tagItem.responseTimeMillis = System.currentTimeMillis();
                            for (int goodsIndex = 0; goodsIndex < tagItem.product_list.size(); goodsIndex++) {
                                SelectItem selectItem = tagItem.product_list.get(goodsIndex);
                                selectItem.blockId = packageItem.blockId;
                                selectItem.tagId = tagItem.tagId;
                            }
                        }
                }
            }
            if (countListener != null)
                countListener.onCountChanged(item.cart_id, goodsCount, shopcartBean);
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            setLoading(false);
            // the request failed, so the shown count is still the previous one
            goodsCount = lastCount;
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    /**
     * Expects an ImageView as the first child of each button layout. Only the icon changes here;
     * the bounds are enforced by the checks in the click handlers. With minCount 1, a count of 1
     * disables minus, and a count equal to maxCount disables plus.
     */
    private void updateButtons(int count) {
        if (count <= minCount) {
            ((ImageView) minusLayout.getChildAt(0)).setImageResource(R.drawable.ico_minus_disabled);
            minusLayout.getChildAt(0).setEnabled(false);
        } else {
            ((ImageView) minusLayout.getChildAt(0)).setImageResource(R.drawable.ico_minus);
            minusLayout.getChildAt(0).setEnabled(true);
        }
        if (count >= maxCount) {
            ((ImageView) plusLayout.getChildAt(0)).setImageResource(R.drawable.ico_plus_disabled);
            plusLayout.getChildAt(0).setEnabled(false);
        } else {
            ((ImageView) plusLayout.getChildAt(0)).setImageResource(R.drawable.ico_plus);
            plusLayout.getChildAt(0).setEnabled(true);
        }
    }

    /**
     * Disabling the plus and minus layouts stops their click listeners, so no second change can
     * start until the current request ends.
     */
    private void setLoading(boolean isLoading) {
        loadingWheel.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        countView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        minusLayout.setEnabled(!isLoading);
        plusLayout.setEnabled(!isLoading);
    }

    public void bindItem(SelectItem item) {
        this.item = item;
        setLoading(false);
        // Both counts start from the bound item, so a recycled view drops the state of its
        // previous item. The bounds are set before updateButtons so that the icons reflect them.
        lastCount = goodsCount = item.quantity;
        countView.setText(String.valueOf(goodsCount));
        maxCount = item.buyMaxNums;
        minCount = item.buyMinNums;
        updateButtons(goodsCount);
    }

    /**
     * Changes only the shown count and icons. lastCount is untouched and no request is sent.
     */
    public void setGoodsCount(int count) {
        goodsCount = count;
        countView.setText(String.valueOf(goodsCount));
        updateButtons(goodsCount);
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setCanEditNum(boolean editable) {
        this.editable = editable;
    }

    public void setGoodsCountChangeListener(GoodsCountListener listener) {
        countListener = listener;
    }

    /**
     * The new bound shows in the icons only at the next updateButtons call, such as from bindItem
     * or setGoodsCount.
     */
    public void setMaxCount(int max) {
        maxCount = max;
    }

    public void setMinCount(int min) {
        minCount = min;
    }

    public interface GoodsCountListener {
        void onCountChanged(String cart_id, int count, ShopcartBean bean);

        /**
         * add and onCountReduced fire as soon as a tap starts a request, whereas onCountChanged
         * waits for a successful reply.
         */
        void add(String cart_id, int count);

        void onCountReduced(String cart_id, int count);
    }
}
