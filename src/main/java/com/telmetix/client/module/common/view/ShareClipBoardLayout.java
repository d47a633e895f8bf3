/*
 * A banner that turns a product SKU copied to the clipboard into a product preview. getData pulls
 * the SKU digits out of the clipboard text and runs a product search, and the first hit becomes
 * currentItem, filling in the name, price and image and making the banner visible. Tapping the
 * banner or its view button opens that product's detail page, while the clear button empties the
 * clipboard; both hide the banner and drop currentItem. Replies that arrive after the view has
 * left the window are ignored through the attached flag.
 */
package com.telmetix.client.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.CategoryListBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.util.ClipboardUtils;
import app.util.ImageUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import image.ImageLoader2;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareClipBoardLayout extends LinearLayout{

    private Button clearButton, viewButton;
    private ImageView itemImage;
    private TextView nameText, priceText;

    private String keyword;
    private HomeListBean currentItem;
    /**
     * Group 1 captures only the digits that follow the SKU:SKU prefix.
     */
    private Pattern skuPattern = Pattern.compile("SKU:SKU([0-9]+)");

    private boolean attached = false;


    public ShareClipBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With this as root, the layout is attached to and returned as this LinearLayout, so the
        // padding below lands on the banner itself.
        View view = View.inflate(getContext(), R.layout.layout_share_clipboard, this);
        setOrientation(VERTICAL);
        int padding = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        view.setPadding(padding, padding, padding, padding);

        clearButton = (Button) findViewById(R.id.btnClear);
        viewButton = (Button) findViewById(R.id.btnView);
        itemImage = (ImageView) findViewById(R.id.ivItem);
        nameText = (TextView) findViewById(R.id.tvName);
        priceText = (TextView) findViewById(R.id.tvOrigPrice);

        clearButton.setOnClickListener(clickListener);
        viewButton.setOnClickListener(clickListener);
        // The whole banner shares the listener, so a tap outside the two buttons acts like the
        // view button.
        setOnClickListener(clickListener);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            if (v.getId() ==  R.id.btnClear) {
                ClipboardUtils.clearClipboard(getContext());
                setVisibility(GONE);
                currentItem = null;
            } else{
                // Without a current item, either before any search hit or after clearing, a tap
                // only records the click.
                if (currentItem != null) {
                    ProductHistoryBean.fromHomeList(currentItem);
                    ProductDetailActivity.start(getContext(), currentItem.products_id);
                    currentItem = null;
                    setVisibility(GONE);
                }
            }
            ClickTracker.trackView(v);
        }
    };


    /**
     * Searches with the SKU number found in the clipboard ("SKU:SKU1005" gives "1005"), or with
     * no keyword when there is none. The results arrive in searchCallback.
     */
    protected void getData() {
        Matcher matcher = skuPattern.matcher(ClipboardUtils.getClipboardText(getContext()));
        // find scans the whole text and takes the first match, so the SKU may sit inside a longer
        // pasted message.
        keyword = matcher.find() ? matcher.group(1) : null;

        ApiRequests.searchProducts(
                getContext(),
                "",
                "/api/search/display/",
                "",
                0,
                null,
                keyword,
                1,
                searchCallback)
                .submit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set here and cleared on detach, so that searchCallback.onSuccess can tell whether the
        // view is still in a window.
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    RequestCallback<CategoryListBean> searchCallback = new RequestCallback<CategoryListBean>() {
        @Override
        public void onStart(ApiResult apiResult) {
            // If an item from an earlier search is still held, a new search shows it again, fading
            // it in from alpha 0 to 1 over 500 ms before the new result arrives.
            if (currentItem != null) {
                nameText.setText(currentItem.products_name);
                priceText.setText(currentItem.format_final_price);
                ImageLoader2.loadWithSkeleton(getContext(), ImageUtils.toViewUrl(currentItem.image_url), itemImage);
                ShareClipBoardLayout.this.setAlpha(0);
                setVisibility(VISIBLE);
                ShareClipBoardLayout.this.animate().alpha(1).setDuration(500);
            }

        }
        
        @Override
        public void onSuccess(CategoryListBean data, ApiResult apiResult) {

            // A reply for a banner already removed from the window is dropped, leaving currentItem
            // unchanged.
            if (!attached) {
                return;
            }
            if (data != null && data.list != null && data.list.size() > 0) {
                // Only the first item of the list is used; an empty or null list leaves both the
                // banner and currentItem as they were.
                currentItem = data.list.get(0);
                nameText.setText(currentItem.products_name);
                priceText.setText(currentItem.format_final_price);
                ImageLoader2.loadWithSkeleton(getContext(), ImageUtils.toViewUrl(currentItem.image_url), itemImage);
                setVisibility(VISIBLE);
            }
        }

        // A failure changes nothing, so any item already shown stays shown.
        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {

        }
    };

}
