package popwindow;

import android.content.Context;

import com.telmetix.client.module.coupon.bean.CouponBean;

import java.util.List;

import app.gift.CouponAdapter;

/**
 * The coupons that a product can be bought with.
 */
public class CouponDialog extends ProductSheetDialog {

    public CouponDialog(Context context) {
        super(context);
    }

    public void setCoupons(List<CouponBean> coupons) {
        showList(new CouponAdapter(getContext()), coupons);
    }
}
