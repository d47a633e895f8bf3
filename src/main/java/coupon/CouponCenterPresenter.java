/*
 * Sets up a coupon-center screen. bind builds two lists inside the binding's tabContent: a
 * vertical hot-coupon list and a horizontal points-redeem list, both spaced by the dp_8 gap. It
 * also hooks up the my-coupons entry. render then pushes one CouponCenterBean into those adapters
 * and shows or hides each section by whether its list has entries. bind must run before render,
 * since render reads the adapter and binding fields that bind assigns.
 */
package coupon;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.HomeBinding2;
import app.decoration.GridDividerDecoration;
import app.gift.GiftItemDecoration;

import renveno.visualanalytics.ClickTracker;

import chat.ChatErrorHandler;
import chat.ContactIntent;

import com.telmetix.client.R;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.coupon.adapter.CouponCenterHotCouponAdapter;
import com.telmetix.client.module.coupon.adapter.PointCouponAdapter;
import com.telmetix.client.module.coupon.bean.CouponCenterBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import login.LoginManager2;

public class CouponCenterPresenter {

    /**
     * Used for resources, colors and adapter construction, and handed to the login intent and
     * error handler on click.
     */
    private Context context;

    private CouponCenterHotCouponAdapter hotCouponAdapter;
    private PointCouponAdapter pointCouponAdapter;

    private HomeBinding2 binding;

    public CouponCenterPresenter(Context context) {
        this.context = context;
    }

    public void bind(HomeBinding2 binding) {
        this.binding = binding;

        // Created here rather than in the constructor, so calling render before bind would find no
        // adapter.
        hotCouponAdapter = new CouponCenterHotCouponAdapter(context);
        //-----------list布局
        LinearLayoutManager couponLayoutManager = new LinearLayoutManager(context);
        // The same gap spaces both lists; it is truncated to int when passed to each decoration.
        float gap = context.getResources().getDimension(R.dimen.dp_8);
        // A transparent color makes the divider act as pure spacing between items.
        GridDividerDecoration couponDecoration = new GiftItemDecoration(
                context, ContextCompat.getColor(context, android.R.color.transparent),
                (int) gap);

        binding.tabContent.rvCoupon.addItemDecoration(couponDecoration);

        binding.tabContent.rvCoupon.setLayoutManager(couponLayoutManager);
        binding.tabContent.rvCoupon.setAdapter(hotCouponAdapter);
        binding.tabContent.rvCoupon.setHasFixedSize(true);


        pointCouponAdapter = new PointCouponAdapter(context);
        LinearLayoutManager linearLayoutManagerHor = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        binding.tabContent.rvRedeemCoupon.setLayoutManager(linearLayoutManagerHor);
        // Orientation is set horizontal to match the point list.
        GiftItemDecoration redeemDecoration = new GiftItemDecoration(
                context, ContextCompat.getColor(context, android.R.color.transparent),
                (int) gap);
        redeemDecoration.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.tabContent.rvRedeemCoupon.addItemDecoration(redeemDecoration);
        binding.tabContent.rvRedeemCoupon.setAdapter(pointCouponAdapter);

        // Each click goes to onMyCouponsClick, which starts the login flow.
        binding.tabContent.tvMyCoupon.setOnClickListener(v-> onMyCouponsClick(v));
    }

    @SensorsDataInstrumented
    private void onMyCouponsClick(View v) {
        // The intent names MyCouponsAct by canonical class name; CouponClickListener receives the
        // login result and ChatErrorHandler receives errors.
        LoginManager2.getInstance().login(new ContactIntent(context, MyCouponsAct.class.getCanonicalName()), new CouponClickListener(this), new ChatErrorHandler(context));
        // Tracking runs after the login call is issued, on every click whatever the login outcome.
        ClickTracker.trackClick(v);
    }

    public void render(CouponCenterBean bean) {
        //背景色 start
        CouponCenterHotCouponAdapter.CouponCenterBackgroundAll background = hotCouponAdapter.new CouponCenterBackgroundAll();
        HashMap<String, CouponCenterBean.CouponCenterBackground> backgrounds_map = bean.background_section;
        if (backgrounds_map != null && backgrounds_map.size() > 0) {
            // Each of six fixed keys fills one background image slot; a missing key leaves that
            // slot at its default in the new object.
            if (bean.background_section.get("28228") != null) {
                background.beforeLeftData = bean.background_section.get("28228").img_url;
            }
            if (bean.background_section.get("29381") != null) {
                background.beforeRightData = bean.background_section.get("29381").img_url;
            }
            if (bean.background_section.get("28229") != null) {
                background.afterLeftData = bean.background_section.get("28229").img_url;
            }
            if (bean.background_section.get("29382") != null) {
                background.afterRightData = bean.background_section.get("29382").img_url;
            }
            if (bean.background_section.get("28230") != null) {
                background.endLeftData = bean.background_section.get("28230").img_url;
            }
            if (bean.background_section.get("29385") != null) {
                background.endRightData = bean.background_section.get("29385").img_url;
            }
            // Applied only when the map has entries, so a null or empty map keeps whatever
            // background the adapter already holds.
            hotCouponAdapter.setBackgroundAll(background);
        }
        //背景色 end

        ArrayList<CouponCenterBean.CouponBean> coupons = bean.centercoupon_section;
        if (coupons != null && coupons.size() > 0) {
            binding.tabContent.layoutBanner.setVisibility(View.VISIBLE);
        } else {
            binding.tabContent.layoutBanner.setVisibility(View.GONE);
        }
        // Passed even when null or empty, so the hot list is replaced on every render while only
        // its visibility follows the count.
        hotCouponAdapter.setItems(bean.centercoupon_section);

        ArrayList<CouponCenterBean.CouponCenterPoint> points = bean.pointcoupon_section;
        if (points != null && points.size() > 0) {
            binding.tabContent.layoutRedeemCoupon.setVisibility(View.VISIBLE);
            // Items are set only when points exist; with none the section is hidden and the
            // adapter keeps its previous items.
            pointCouponAdapter.setItems(bean.pointcoupon_section);
        } else {
            binding.tabContent.layoutRedeemCoupon.setVisibility(View.GONE);
        }
    }
}
