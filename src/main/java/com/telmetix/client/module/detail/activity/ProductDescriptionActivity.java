/*
 * Displays a product's description sections in a sheet over a see-through root, opened without a
 * window transition. init flattens the description sections into one item list for
 * DescriptionAdapter and then creates ShoppingCartSheetAnimator as the view-click helper. The
 * first onResume after init runs the helper's entry calls on the root and content views. The close
 * icon, a tap on the background and the back key all run the helper's closing calls instead of
 * finishing directly.
 */
package com.telmetix.client.module.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.detail.adapterbean.IntValueHolder;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.product.adapter.DescriptionAdapter;

import app.decoration.HalfSpacingDecoration;

import app.ui.listener.DialogHost;
import app.ui.listener.ViewClickListener;

import cart.ShoppingCartSheetAnimator;

import renveno.visualanalytics.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情介绍页面
 */
public class ProductDescriptionActivity extends BaseActivity implements DialogHost {
    private ImageView close_iv;
    private LinearLayout rootContent;
    private FrameLayout rootLayout;
    private FrameLayout containerLayout;
    private TextView title_tv;
    private LinearLayoutManager layoutManager;
    private UltimateRecyclerView recyclerView;
    private DescriptionAdapter adapter;
    private ViewClickListener helper;
    /**
     * Set at the end of init and cleared on the first onResume, so the entry calls run once and
     * not on every later resume.
     */
    private boolean initialized = false;
    /**
     * Starts empty, so the loop in init runs zero times when no descriptions extra was passed.
     */
    ArrayList<ProductInfoBean.DescriptionList> descriptions = new ArrayList<>();

    /**
     * Needs an Activity context, because the context is cast to Activity to turn off the
     * transition animation.
     */
    public static void start(Context context, String productId, ArrayList<ProductInfoBean.DescriptionList> descriptions) {
        Intent intent = new Intent(context, ProductDescriptionActivity.class);
        intent.putExtra("descriptions", descriptions);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void initViews() {
        // The orientation is locked before the layout is inflated.
        lockOrientation();
        setContentView(R.layout.activity_product_description);
    }

    @Override
    protected void lockOrientation() {
        // Portrait is requested on every API level except 26; on 26 the orientation is left as it
        // is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public Context getContext() {
        return ProductDescriptionActivity.this;
    }

    @Override
    protected void initListeners() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        close_iv = (ImageView) findViewById(R.id.close_iv);
        close_iv.setOnClickListener(this);
        // The title comes from an optional "title" extra, which start does not set; without it the
        // default description title is used.
        String title_str = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title_str)) {
            title_tv.setText(title_str);
        } else {
            title_tv.setText(getString(R.string.product_description));
        }
        rootLayout = (FrameLayout) findViewById(R.id.rlRootLayout);
        // Taps on the root background close the sheet in the same way as the close icon.
        rootLayout.setOnClickListener(this);
        rootContent = (LinearLayout) findViewById(R.id.llRoot);
        containerLayout = (FrameLayout) findViewById(R.id.container_layout);
        // The list is created in code and added to the container at full width with wrap-content
        // height, so it takes only the height its items need.
        recyclerView = new UltimateRecyclerView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(params);
        containerLayout.addView(recyclerView);
        adapter = new DescriptionAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        HalfSpacingDecoration decor = new HalfSpacingDecoration(mContext, ContextCompat.getColor(mContext, android.R.color.transparent), 0);
        recyclerView.addItemDecoration(decor);
    }

    @Override
    public void dismiss() {
        // Finishes with no exit animation, to match the zero-animation entry in start.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        if (getIntent().hasExtra("descriptions")) {
            descriptions = (ArrayList<ProductInfoBean.DescriptionList>) getIntent().getSerializableExtra("descriptions");
        }
        if (getIntent().hasExtra("product_id")) {
            getRouter().setProductId(getIntent().getStringExtra("product_id"));
        }

        List<Object> values = new ArrayList<>();
        // The first list item is an IntValueHolder carrying a 10dp top spacing.
        IntValueHolder intValueHolder = new IntValueHolder(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10)); //top spacing
        values.add(intValueHolder);
        for (ProductInfoBean.DescriptionList descriptionList : descriptions) {
            // A section of type "is" with a non-empty list is flattened: its entries are added
            // directly, followed by a plain Object as a marker item. Every other section is added
            // whole. For example, one "is" section with 3 entries plus one other section gives 6
            // items: the spacer, 3 entries, the marker and the other section.
            if ("is".equals(descriptionList.type) && descriptionList.list != null && descriptionList.list.size() > 0) {
                values.addAll(descriptionList.list);
                values.add(new Object());
            } else {
                values.add(descriptionList);
            }
        }
        adapter.setItems(values);
        initialized = true;
        // The helper is created here, after initialized is set, and onResume, hideContent and the
        // back key all depend on it existing.
        helper = new ShoppingCartSheetAnimator(ProductDescriptionActivity.this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.close_iv
                || id == R.id.rlRootLayout) {
            hideContent();
        }
        ClickTracker.track(v);
    }

    private void hideContent() {
        // Closing runs the secondary call on the root and then the close call on the content.
        helper.onSecondaryClick(rootLayout);
        helper.onCloseClick(rootContent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is consumed here and runs the closing calls instead of the default finish.
            case KeyEvent.KEYCODE_BACK:
                hideContent();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (initialized) {
            initialized = false;
            // The entry calls run on the root and then on the content, only on the first resume
            // after init.
            helper.onPrimaryClick(rootLayout);
            helper.onTertiaryClick(rootContent);
        }
    }
}
