/*
 * Shows the user's orders on five status tabs, each an OrderListFragment given the tab's status id
 * as "orderType". An optional "orderType" intent extra picks the tab to open on. The unpaid tab's
 * badge starts from a stored count and is later switched by UnpaidCountEvent on the event bus. On
 * opening, the screen asks the server whether to show an out-of-stock waiting popup, and Back
 * closes that popup before it leaves the screen. A RecyclerExposureTracker created in init is
 * shared with callers through getRequestHolder and cleared in onDestroy.
 */
package com.telmetix.client.module.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.model.holder.UnpaidCountEvent;
import app.order.OrderListFragment;
import app.order.popup.OutStockWaitTimeOutPopup;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import app.util.StringUtils2;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import exposure2.ExposureConfig;
import exposure3.RecyclerExposureTracker;
import org.greenrobot.eventbus.Subscribe;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.OrderCountBean;
import com.telmetix.client.module.account.bean.OutStockWaitTimeOutBean;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity {

    private Toolbar toolbar;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private View rootView;

    /**
     * Status id of the tab to open on; 0 selects the all-orders tab unless the intent carries
     * another value.
     */
    private int orderType = 0;

    /**
     * Null until init runs, so getRequestHolder returns null before then.
     */
    private RecyclerExposureTracker requestHolder;

    /**
     * Created on the first server response that asks for it, then reused for the life of the
     * activity.
     */
    private OutStockWaitTimeOutPopup outStockDialog;

    private void dismissOutStockDialog() {
        if (outStockDialog != null && outStockDialog.isShowing()) {
            outStockDialog.dismiss();
        }
    }

    /**
     * Builds the tab model in display order, with status ids 0 to 4 equal to their positions. Only
     * the unpaid tab gets a count: a stored count of 3 becomes "3" and shows the badge, while 0
     * becomes "0" and hides it.
     */
    private List<OrderCountBean> buildOrderCounts(int unpaidCount) {
        List<OrderCountBean> tabs = new ArrayList<>();
        tabs.add(new OrderCountBean(getString(R.string.order_all), 0, ""));
        tabs.add(new OrderCountBean(getString(R.string.order_unpaid), 1, unpaidCount + ""));
        tabs.add(new OrderCountBean(getString(R.string.order_processing), 2, ""));
        tabs.add(new OrderCountBean(getString(R.string.order_shipped), 3, ""));
        tabs.add(new OrderCountBean(getString(R.string.order_closed), 4, ""));
        return tabs;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * The type should be one of the status ids 0 to 4. Any other value matches no tab, and the
     * screen opens on the first one.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("orderType", type);
        context.startActivity(intent);
    }

    /**
     * Adds one page per count entry and remembers the position whose status id equals orderType.
     * With orderType 3 the loop ends with currentPager 3, the shipped tab.
     */
    private void setupPager(List<OrderCountBean> counts) {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        int i = 0, currentPager = 0;
        while (i < counts.size()) {
            OrderCountBean bean = counts.get(i);
            Bundle cdts = new Bundle();
            cdts.putInt("orderType", bean.status_id);
            pages.add(FragmentPagerItem.of(bean.status_name, OrderListFragment.class, cdts));
            if (bean.status_id == orderType)
                currentPager = i;
            i++;
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        // Gets the same list used for the pages, so a tab's position also indexes its count in the
        // creator.
        OrderTabViewCreator vc = new OrderTabViewCreator(this, counts);
        tabLayout.setCustomTabView(vc);
        viewPager.setAdapter(adapter);
        // The page is selected before the tab strip is attached, so the strip starts on the chosen
        // tab.
        viewPager.setCurrentItem(currentPager);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rootView = findViewById(R.id.layout_orders_root);
        tabLayout = (SmartTabLayout) findViewById(R.id.stlOrder);
        viewPager = (ViewPager) findViewById(R.id.vpOrder);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_my_orders));

        orderType = getIntent().getIntExtra("orderType", 0);
        // Its config always reports enabled.
        requestHolder = new RecyclerExposureTracker(new ExposureConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });

        // The unpaid badge starts from the stored user_unpaid_count, read as an int.
        UserPrefs mUserPrefs = new UserPrefs(mContext);
        setupPager(buildOrderCounts(mUserPrefs.getInt("user_unpaid_count")));

        // Runs after the pager exists, so the popup can anchor to rootView over the loaded tabs.
        checkOutStockTimeout();
    }


    /**
     * While the out-of-stock popup is showing, Back only dismisses it; the next Back leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (outStockDialog != null && outStockDialog.isShowing()) {
            outStockDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        ClickTracker.trackClick(v);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_orders);
    }

    public RecyclerExposureTracker getRequestHolder() {
        return requestHolder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because requestHolder is null if init never ran.
        if (requestHolder != null)
            requestHolder.clear();
        dismissOutStockDialog();
    }

    /**
     * Receives any bus event but acts only on UnpaidCountEvent. Its number toggles the unpaid badge on
     * tab 1. The null checks cover tabs or badge views that have not been created yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof UnpaidCountEvent) {
            int count = ((UnpaidCountEvent) event).number;
            if (null != tabLayout.getTabAt(1) && null != tabLayout.getTabAt(1).findViewById(R.id.ivCount)) {
                if (count > 0) {
                    tabLayout.getTabAt(1).findViewById(R.id.ivCount).setVisibility(View.VISIBLE);
                } else {
                    tabLayout.getTabAt(1).findViewById(R.id.ivCount).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_order_list, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens SearchActivity but is not consumed. It still goes to the base
        // class, and the base result is returned.
        if (item.getItemId() == R.id.actionSearch) {
            SearchActivity.start(mContext);
        }
        boolean isTrack = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItemClick(this, item);
        return isTrack;
    }

    /**
     * Shows the popup only when the response's isNeedShow is the string "1". Comparing from the
     * literal side keeps a null field from throwing. A failed request, or any other value, leaves
     * the screen unchanged.
     */
    private void checkOutStockTimeout() {
        ApiRequests.getOutstockCoupon(mContext, new RequestCallback<OutStockWaitTimeOutBean>() {
            @Override
            public void onStart(ApiResult result) {

            }

            @Override
            public void onSuccess(OutStockWaitTimeOutBean data, ApiResult result) {
                if (data != null && "1".equals(data.isNeedShow)) {

                    if (outStockDialog == null) {
                        // Built from the first response's data and anchored to rootView. Later
                        // calls reuse this instance, so they do not pass it newer data.
                        outStockDialog = new OutStockWaitTimeOutPopup(mContext, rootView, data);
                    }
                    outStockDialog.show();
                }


            }

            @Override
            public void onFailure(ApiResult result, Throwable t) {

            }
        });
    }

    /**
     * Builds each order tab from item_order_tab: a title, a badge image and a clickable area sized
     * to the title text.
     */
    private class OrderTabViewCreator implements SmartTabLayout.TabProvider {

        private final LayoutInflater inflater;

        /**
         * Measures titles at 14sp independently of the TextView's own paint, so it must match the
         * text size used in item_order_tab for the widths to fit.
         */
        private Paint textPaint;

        private List<OrderCountBean> orderCounts;

        private OrderTabViewCreator(Context context, List<OrderCountBean> orderCounts) {
            this.inflater = LayoutInflater.from(context);
            this.orderCounts = orderCounts;

            textPaint = new Paint();
            // Converts 14sp to pixels with the current display metrics, so the measured width
            // follows the user's font scale.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    14, context.getResources().getDisplayMetrics()));
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            View layout = inflater.inflate(R.layout.item_order_tab, container, false);
            TextView titleView = (TextView) layout.findViewById(R.id.tvTitle);
            ImageView countView = (ImageView) layout.findViewById(R.id.ivCount);
            View layoutTab = layout.findViewById(R.id.layoutTab);

            // Get Title
            CharSequence title = adapter.getPageTitle(position);
            Rect rect = new Rect();
            textPaint.getTextBounds(title.toString(), 0, title.length(), rect);
            int textWidth = rect.width();
            // getDimension returns pixels; the cast drops the fraction. A 56px title with dp_20 at
            // 40px gives a tab 56 + 2 × 40 = 136px wide.
            int dp20 = (int) mContext.getResources().getDimension(R.dimen.dp_20);
            layoutTab.getLayoutParams().width = textWidth + 2 * dp20;

            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(position));
            }

            //显示数字
            String showNum = orderCounts.get(position).count;
            // Only positive numbers show the badge; an empty string, as on every tab except
            // unpaid, hides it. INVISIBLE rather than GONE keeps the badge's space, so the layout
            // does not shift.
            if (!TextUtils.isEmpty(showNum) && StringUtils2.objectToInt(showNum) > 0) {
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.INVISIBLE);
            }

            // Resolves the theme's selectableItemBackground to a resource id, following
            // references, to give each tab the theme's press feedback.
            TypedValue value = new TypedValue();
            MyOrderActivity.this.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            layoutTab.setBackgroundResource(value.resourceId);
            return layout;
        }
    }
}
