/*
 * Shows a review form and sends it. init picks one of two requests: with a products_id it checks
 * whether that product may be reviewed and builds a one-product form; otherwise it loads the
 * order's unreviewed products. Either way showForm hands the rows to WaitReviewListAdapter. The
 * adapter calls onReviewItemClick to pick a photo for one product, which is copied into the cache
 * and added to that product's selectToPost list, and calls onSubmit when the form is sent.
 * onSubmit uploads each photo that has no imageName yet, and sendReview posts the form once
 * pendingUploads reaches zero.
 */
package com.telmetix.client.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.common.bean.PostImageBean;
import com.telmetix.client.module.order.adapter.WaitReviewListAdapter;
import com.telmetix.client.module.order.bean.MultiItemBean;
import com.telmetix.client.module.order.bean.SubmitCommentParams;
import com.telmetix.client.module.order.bean.UnCommendProductBean;
import com.telmetix.client.module.order.bean.UnCommentBean;
import com.telmetix.client.module.review.bean.ReviewCheckBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apiresult.ApiResult;
import app.api.ApiRequests;
import app.api.ImageUploader;
import app.logging.Logger;
import app.util.ToastUtils;
import callback.RequestCallback;
import event.ReviewRefreshEvent;

/**
 * Writes reviews: of one product (from its review list, checked with product/canWriteReview/) or
 * of the products of one order not yet reviewed (account/orderComment/). The form rows come from
 * WaitReviewListAdapter; picked photos are uploaded to review/uploadReviewImage/ before the whole
 * form goes to review/appSubmitReview/. A sent review makes the review lists load again.
 */
public class UnReviewListActivity extends BaseActivity implements WaitReviewListAdapter.ReviewSubmitListener {
    /**
     * Request code for the photo chooser; onActivityResult ignores any other result.
     */
    private static final int REQUEST_PICK_IMAGE = 2001;

    private WaitReviewListAdapter adapter;
    private String productId;
    private String orderId;
    /**
     * The product whose form asked for a photo; it is set in onReviewItemClick and read when the
     * chooser answers.
     */
    private UnCommentBean photoTarget;
    /**
     * Photo uploads of the current submit that have not answered yet; the form is sent when this
     * falls to zero.
     */
    private int pendingUploads;

    /**
     * Any of the three extras may be null. init reads them back under the same keys, and a
     * non-empty products_id chooses the single-product path.
     */
    public static void start(Context context, String productId, String from, String orderId) {
        Intent intent = new Intent(context, UnReviewListActivity.class);
        intent.putExtra("products_id", productId);
        intent.putExtra("from", from);
        intent.putExtra("orders_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_unreview_list);
    }

    @Override
    protected void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.product_write_review);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rvReviewForm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is both the adapter's context and its listener, so photo taps and the
        // submit button arrive in onReviewItemClick and onSubmit.
        adapter = new WaitReviewListAdapter(this);
        adapter.setSubmitListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void init() {
        productId = getIntent().getStringExtra("products_id");
        orderId = getIntent().getStringExtra("orders_id");
        String from = getIntent().getStringExtra("from");
        // A non-empty from is recorded as the router's page source.
        if (!TextUtils.isEmpty(from)) {
            getRouter().setPageSource(from);
        }
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orders_id", orderId);
        }
        // The loading dialog is dismissed in the onStart of whichever callback answers.
        mDialogHelper.show();
        // orders_id goes with either request when it is known. Example: products_id "12" with
        // orders_id "34" sends both to the product check, and orders_id alone loads that order's
        // products.
        if (!TextUtils.isEmpty(productId)) {
            params.put("products_id", productId);
            ApiRequests.checkCanWriteReview(mContext, params, checkCallback, null).submit();
        } else {
            ApiRequests.getUncommentedProducts(mContext, params, orderCallback, null).submit();
        }
    }

    private final RequestCallback<ReviewCheckBean> checkCallback = new RequestCallback<ReviewCheckBean>() {
        @Override
        public void onStart(ApiResult result) {
            mDialogHelper.dismiss();
        }

        @Override
        public void onFailure(ApiResult result, Throwable t) {
            // The server's extraInfo text is shown and the screen closes, since there is no form
            // to show.
            ToastUtils.showLongToastApp(result.extraInfo);
            finish();
        }

        @Override
        public void onSuccess(ReviewCheckBean bean, ApiResult result) {
            // A missing answer, a false status or no product detail all mean the product can't be
            // reviewed here.
            if (bean == null || !bean.status || bean.detail == null) {
                ToastUtils.showLongToastApp(getString(R.string.product_review_not_allowed));
                finish();
                return;
            }
            // The checked product is copied into the same UnCommentBean shape that the order path
            // gets, with the order id from the intent, so showForm and the adapter handle both
            // paths alike.
            UnCommentBean comment = new UnCommentBean();
            comment.products_id = bean.detail.products_id;
            comment.products_name = bean.detail.products_name;
            comment.products_image = bean.detail.image_url;
            comment.format_products_price = bean.detail.format_final_price;
            comment.orders_id = orderId;
            comment.poa = bean.detail.poa;
            comment.product_type = bean.detail.product_type;
            comment.canShowLicense = bean.canShowLicense;
            comment.clothing_option_size = bean.clothing_option_size;
            comment.clothing_default = bean.clothing_default;
            List<UnCommentBean> products = new ArrayList<>();
            products.add(comment);
            showForm(products, bean.rating);
        }
    };

    private final RequestCallback<UnCommendProductBean> orderCallback = new RequestCallback<UnCommendProductBean>() {
        @Override
        public void onStart(ApiResult result) {
            mDialogHelper.dismiss();
        }

        @Override
        public void onFailure(ApiResult result, Throwable t) {
            ToastUtils.showLongToastApp(result.extraInfo);
            finish();
        }

        @Override
        public void onSuccess(UnCommendProductBean bean, ApiResult result) {
            // An empty list means nothing in the order is left to review.
            if (bean == null || bean.getList().isEmpty()) {
                ToastUtils.showLongToastApp(getString(R.string.product_review_not_allowed));
                finish();
                return;
            }
            showForm(bean.getList(), bean.getRating());
        }
    };

    /**
     * Service ratings first (when the shop asks for them), then one form per product, then the
     * submit row.
     */
    private void showForm(List<UnCommentBean> products, UnCommendProductBean.ServiceRating rating) {
        List<MultiItemBean> rows = new ArrayList<>();
        // With no rating, the three service rows are left out and the product forms get no quality
        // rating.
        if (rating != null) {
            rows.add(new MultiItemBean(230, null, rating.getLogisticsServices(), getString(R.string.product_review_logistics)));
            rows.add(new MultiItemBean(231, null, rating.getCustomerServices(), getString(R.string.product_review_customer_service)));
            rows.add(new MultiItemBean(232, null, null, ""));
        }
        for (UnCommentBean product : products) {
            // Each product row carries the quality rating when there is one and is titled with the
            // product name.
            rows.add(new MultiItemBean(233, product, rating == null ? null : rating.getQualityServices(), product.products_name));
        }
        rows.add(new MultiItemBean(234, null, null, ""));
        adapter.setItems(rows);
    }

    @Override
    public void onReviewItemClick(View view, MultiItemBean item) {
        // The tapped row's product is kept because the chooser answers later, in onActivityResult.
        photoTarget = item.getData();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(Intent.createChooser(pick, getString(R.string.product_review_add_photo)), REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, an empty result or no target product adds
        // nothing.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null || photoTarget == null) {
            return;
        }
        String path = copyToCache(data.getData());
        if (path == null) {
            return;
        }
        PostImageBean image = new PostImageBean();
        image.local_image_uri = path;
        image.fileName = new File(path).getName();
        // The new photo has no imageName yet, which is what makes onSubmit upload it; the redraw
        // shows it in the form.
        photoTarget.selectToPost.add(image);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the picked content to a cache file named by the current time, so that the upload can
     * read it from a file path. It returns null when the stream can't be opened or the copy
     * throws, and the pick is then dropped.
     */
    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "review_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
    }

    /**
     * Photos not yet uploaded go up one by one; the form is sent once the last upload answered.
     */
    @Override
    public void onSubmit(SubmitCommentParams params) {
        mDialogHelper.show();
        // All uploads are collected before any starts, so pendingUploads holds the full total
        // before the first answer can lower it. Example: two products with two new photos and one
        // new photo give 3, and the third answer sends the form. Photos that kept an imageName
        // from an earlier try are not uploaded again.
        List<Runnable> uploads = new ArrayList<>();
        for (UnCommentBean comment : params.getReview_data()) {
            for (PostImageBean image : comment.selectToPost) {
                if (TextUtils.isEmpty(image.imageName)) {
                    uploads.add(() -> upload(params, comment, image));
                }
            }
        }
        pendingUploads = uploads.size();
        if (uploads.isEmpty()) {
            sendReview(params);
        } else {
            for (Runnable upload : uploads) {
                upload.run();
            }
        }
    }

    private void upload(SubmitCommentParams params, UnCommentBean comment, PostImageBean image) {
        // Uploads are filed under the product's order id when it has one, else under its product
        // id: orders_id "34" uses "34", and an empty orders_id uses the products_id.
        String owner = TextUtils.isEmpty(comment.orders_id) ? comment.products_id : comment.orders_id;
        ImageUploader.uploadReviewImage(mContext, owner, image.local_image_uri, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                // Every answer counts down here in onStart; the answer that brings the count to
                // zero sends the form.
                if (--pendingUploads == 0) {
                    sendReview(params);
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable t) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }

            @Override
            public void onSuccess(String data, ApiResult result) {
                try {
                    // The uploaded name is read from the "result" object of the raw reply in
                    // result.tip. Only a non-empty imageName is stored: on the image, so it is not
                    // uploaded again, and in comment.img for the form.
                    JSONObject uploaded = new JSONObject(result.tip).optJSONObject("result");
                    if (uploaded != null && !TextUtils.isEmpty(uploaded.optString("imageName"))) {
                        image.imageName = uploaded.optString("imageName");
                        image.image = uploaded.optString("image");
                        comment.img.add(image.imageName);
                    }
                } catch (Exception e) {
                    // A reply that isn't valid JSON is logged and leaves the photo without a name.
                    Logger.error(e.toString());
                }
            }
        });
    }

    private void sendReview(SubmitCommentParams params) {
        ApiRequests.submitReview(mContext, params, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable t) {
                // The adapter added the product forms to the params; a new try adds them again.
                params.getReview_data().clear();
                ToastUtils.showLongToastApp(result.extraInfo);
            }

            @Override
            public void onSuccess(String data, ApiResult result) {
                ToastUtils.showLongToastApp(getString(R.string.product_review_sent));
                // Posted before finish so that review lists still open behind this screen load
                // again.
                EventBus.getDefault().post(new ReviewRefreshEvent());
                finish();
            }
        });
    }
}
