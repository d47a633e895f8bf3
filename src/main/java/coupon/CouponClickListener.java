/*
 * Login callback that CouponCenterPresenter hands to LoginManager2 on the my-coupons click,
 * holding that presenter.
 */
package coupon;

import login.LoginCallback;
import login.LoginUnit;

class CouponClickListener extends LoginCallback {
    final CouponCenterPresenter presenter;

    CouponClickListener(CouponCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(LoginUnit unit) {

    }
}
