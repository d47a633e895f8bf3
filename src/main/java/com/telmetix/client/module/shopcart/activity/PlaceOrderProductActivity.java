/*
 * Shows a read-only breakdown of an order that has been split into several blocks. start() puts an
 * OrderItem into the intent, and init() reads it back, closing the screen if it is absent or of
 * another type. renderBlocks() then inflates one card per block into blockContainer and fills each
 * card with product rows from createProductView. The views it writes to are looked up in
 * initListeners, so that lookup must already have happened when init renders. Preorder blocks also
 * get a tip line whose info icon opens a dialog, wired by bindPreorderTips.
 */
package com.telmetix.client.module.shopcart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import renveno.visualanalytics.ClickTracker;

import image.ImageLoader2;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking4.GaEventTracker;
import app.util.DialogUtils;
import app.util.HtmlTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PlaceOrderProductActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView orderDesc;
    private LinearLayout blockContainer;
    /**
     * Set only in init from the intent extra; renderBlocks reads orderTotal and blockList from it,
     * so it must be non-null before any render.
     */
    protected PlaceOrderBean.OrderItem orderItem;

    /**
     * Inflates a new row with no parent, so the caller has to supply layout params when it adds
     * the row.
     */
    private View createProductView(PlaceOrderBean.SelectItem item) {
        View view = View.inflate(mContext, R.layout.item_shopcart_buy_item, null);
        ImageView ivItem = view.findViewById(R.id.ivItem);
        TextView tvItemTitle = view.findViewById(R.id.tvProductName);
        TextView tvAttrs = view.findViewById(R.id.tvAttrs);
        TextView tvProductPrice = view.findViewById(R.id.tvProductPrice);
        TextView tvQuantity = view.findViewById(R.id.tvQuantity);

        ImageLoader2.loadWithSkeleton(mContext, item.image_url, ivItem);
        tvItemTitle.setText(item.products_name);
        StringBuilder value = new StringBuilder();
        // Joins attribute values with " , " and adds no trailing separator, so the values Red and
        // XL give "Red , XL"; a null or empty list leaves the text empty.
        if (item.attributes != null && item.attributes.size() > 0) {
            for (int i = 0; i < item.attributes.size(); i++) {
                value.append(item.attributes.get(i).value);
                if (i != item.attributes.size() - 1) {
                    value.append(" , ");
                }
            }
            tvAttrs.setText(value.toString());
        } else {
            tvAttrs.setText("");
        }
        tvProductPrice.setText(item.format_final_price);
        // The quantity is turned into a string by concatenation and passed as the format argument
        // of the quantity string.
        tvQuantity.setText(mContext.getString(R.string.order_detail_quantity, item.quantity + ""));
        return view;
    }

    /**
     * The info icon is visible only when popup text exists, and the tip text is rendered from
     * HTML.
     */
    private void bindPreorderTips(final PlaceOrderBean.BlockListItem order, ImageView ivDispatchHint, TextView tvDispatch) {
        tvDispatch.setText(HtmlTextUtils.fromHtmlSafe(order.preorderShipTips));

        if (!TextUtils.isEmpty(order.preorderShipPopupTips)) {
            ivDispatchHint.setVisibility(View.VISIBLE);
        } else {
            ivDispatchHint.setVisibility(View.GONE);
        }

        // The block is stored as the icon's tag and read back inside the click handler, so each
        // icon's dialog shows the popup text of its own block.
        ivDispatchHint.setTag(order);
        ivDispatchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PlaceOrderBean.BlockListItem orderItem = (PlaceOrderBean.BlockListItem) view.getTag();
                DialogUtils.showInfoDialogString(view.getContext(), getString(R.string.dialog_info), orderItem.preorderShipPopupTips,
                        getString(R.string.dialog_ok), null);
                GaEventTracker.trackPreorderDateClick();
                ClickTracker.trackViewClick(view);
            }
        });
    }

    /**
     * A null bean adds no extra, and init then finishes the activity straight away.
     */
    public static void start(Context context, PlaceOrderBean.OrderItem bean) {
        Intent intent = new Intent(context, PlaceOrderProductActivity.class);
        if (null != bean) {
            intent.putExtra("placeOrderProduct", bean);
        }
        context.startActivity(intent);
    }


    /**
     * findViewById here depends on the layout already set by initViews; the fields found here are
     * used later by renderBlocks and initData.
     */
    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_place_order));

        orderDesc = findViewById(R.id.tvOrderDes);
        blockContainer = findViewById(R.id.layoutExpand);
    }

    /**
     * Removes all existing cards first, so a second call replaces the content rather than
     * appending to it.
     */
    public void renderBlocks() {
        // The singular description is chosen only when orderTotal is exactly 1; any other count,
        // including 0, uses the plural string.
        if(orderItem.orderTotal == 1){
            orderDesc.setText(HtmlTextUtils.fromHtmlSafe(getString(R.string.shopping_cart_order_detail_single_des, orderItem.orderTotal + "")));
        } else{
            orderDesc.setText(HtmlTextUtils.fromHtmlSafe(getString(R.string.shopping_cart_order_detail_des, orderItem.orderTotal + "")));
        }

        blockContainer.removeAllViews();

        int blockLength = orderItem.blockList.size();
        // getDimension gives a float that is truncated by the cast, while getDimensionPixelOffset
        // already returns a truncated int; both values feed the product divider indent.
        int baseMargin = (int) getResources().getDimension(R.dimen.dp_12);
        int imageWidth = getResources().getDimensionPixelOffset(R.dimen.place_order_product_width);
        List<PlaceOrderBean.SelectItem> productItems = new ArrayList<>();

        View blockOrderItem;
        TextView tvOrderNo;
        LinearLayout layoutBuyItems;
        View layoutDispatch, divider, layoutShippingTime;
        TextView tvWarehouse;
        TextView tvTime;

        for (int i = 0; i < blockLength; i++) {
            PlaceOrderBean.BlockListItem item = orderItem.blockList.get(i);

            blockOrderItem = View.inflate(mContext, R.layout.item_shopcart_orders1, null);
            tvOrderNo = (TextView)blockOrderItem.findViewById(R.id.tvOrderName);
            layoutBuyItems = (LinearLayout)blockOrderItem.findViewById(R.id.layoutBuyItems);
            layoutDispatch = blockOrderItem.findViewById(R.id.layoutDispatch);

            divider = blockOrderItem.findViewById(R.id.bottomLine);
            layoutShippingTime = blockOrderItem.findViewById(R.id.layoutShippingTime);
            tvWarehouse = (TextView) blockOrderItem.findViewById(R.id.tvWarehouse);
            tvTime = (TextView)blockOrderItem.findViewById(R.id.tvTime);

            // The shipping-time row and the warehouse label are shown or hidden together,
            // depending only on whether warehouseShipday is non-empty.
            if(!TextUtils.isEmpty(item.warehouseShipday)) {
                tvTime.setText(" " + item.warehouseShipday);
                tvWarehouse.setText(mContext.getString(R.string.shopping_cart_ship_from) + " "+ item.warehouseName);

                layoutShippingTime.setVisibility(View.VISIBLE);
                tvWarehouse.setVisibility(View.VISIBLE);
            } else {
                layoutShippingTime.setVisibility(View.GONE);
                tvWarehouse.setVisibility(View.GONE);
            }

            // Blocks are numbered from 1, so the block at i = 2 is labelled with "3", followed by
            // its item count in parentheses.
            tvOrderNo.setText(getString(R.string.shopping_cart_order, (i + 1) + "") + " ("+ getString(R.string.order_detail_product_list_items,
                    item.itemTotal) +")");

            // The dispatch row appears only when the block is a preorder package and also has tip
            // text; if either condition fails, it stays hidden.
            if (item.isPreorderPackage && !TextUtils.isEmpty(item.preorderShipTips)) {
                layoutDispatch.setVisibility(View.VISIBLE);

                bindPreorderTips(item, (ImageView)blockOrderItem.findViewById(R.id.ivDispatchHint),
                        (TextView)blockOrderItem.findViewById(R.id.tvDispatch));
            } else {
                layoutDispatch.setVisibility(View.GONE);
            }

            // Every card except the last shows a bottom divider, so three blocks give dividers
            // under the first two.
            if (i != blockLength - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            int productLength = item.productList.size();
            for (int j = 0; j < productLength; j++) {
                PlaceOrderBean.SelectItem productItem = item.productList.get(j);
                View productView = createProductView(productItem);
                layoutBuyItems.addView(productView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Dividers go only between rows, so a block with n products gets n - 1 dividers.
                if (j < productLength - 1) {
                    // 1px divider between products, indented past the product image
                    View productSpace = new View(mContext);
                    productSpace.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_line_color));

                    LinearLayout.LayoutParams paramsTotal = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The indent skips the image plus two margins; for example, an 80px image and
                    // a 12px margin give a 104px start margin. The height is then forced to 1px,
                    // overriding WRAP_CONTENT.
                    paramsTotal.setMarginStart(imageWidth + 2 * baseMargin);
                    paramsTotal.height = 1;
                    productSpace.setLayoutParams(paramsTotal);
                    layoutBuyItems.addView(productSpace);
                }
                productItems.add(productItem);
            }

            LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            blockContainer.addView(blockOrderItem, itemLayoutParam);
        }
    }


    @Override
    protected void init() {
        // Both the presence and the type of the extra are checked. Returning after finish keeps
        // renderBlocks from running with a null orderItem.
        if(getIntent().hasExtra("placeOrderProduct") && getIntent().getSerializableExtra("placeOrderProduct") instanceof PlaceOrderBean.OrderItem) {
            orderItem = (PlaceOrderBean.OrderItem)getIntent().getSerializableExtra("placeOrderProduct");
        } else {
            // Nothing to show without an order
            finish();
            return;
        }

        renderBlocks();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base class handles the click first, and the click is recorded afterwards.
        super.onClick(v);
        ClickTracker.trackViewClick(v);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_place_order_product);

    }

    @Override
    protected void initData() {
        // toolbar must already have been assigned by initListeners; the navigation button closes
        // the screen and then records the click.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                ClickTracker.trackViewClick(view);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Accepts any posted event type on the main thread and ignores it.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }
}
