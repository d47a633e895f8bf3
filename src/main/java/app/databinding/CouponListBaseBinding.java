/*
 * Abstract binding holder for a coupon list layout. It exposes a banner area, the my-coupon and
 * hot-coupon labels with their recycler, and a redeem section with its own label and recycler, all
 * as public final fields. CouponListBinding supplies these views in constructor order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public abstract class CouponListBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutBanner;
    @NonNull
    public final LinearLayout layoutRedeemCoupon;
    @NonNull
    public final UltimateRecyclerView rvCoupon;
    @NonNull
    public final UltimateRecyclerView rvRedeemCoupon;
    @NonNull
    public final TextView tvHotCouponLabel;
    @NonNull
    public final TextView tvMyCoupon;
    @NonNull
    public final TextView tvRedeemCoupon;

    /**
     * Parameters are stored as given; several share a type, so passing views in the wrong order
     * compiles but binds the wrong view.
     */
    protected CouponListBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout layoutBanner
            , LinearLayout layoutRedeemCoupon
            , UltimateRecyclerView rvCoupon
            , UltimateRecyclerView rvRedeemCoupon
            , TextView tvHotCouponLabel
            , TextView tvMyCoupon
            , TextView tvRedeemCoupon
           ) {
        super(bindingComponent,root, localFieldCount);
        this.layoutBanner = layoutBanner;
        this.layoutRedeemCoupon = layoutRedeemCoupon;
        this.rvCoupon = rvCoupon;
        this.rvRedeemCoupon = rvRedeemCoupon;
        this.tvHotCouponLabel = tvHotCouponLabel;
        this.tvMyCoupon = tvMyCoupon;
        this.tvRedeemCoupon = tvRedeemCoupon;
    }
}
