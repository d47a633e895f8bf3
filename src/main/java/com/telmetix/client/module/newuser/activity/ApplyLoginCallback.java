/*
 * Login callback for the free-gift apply flow: when login reports a result it reloads the
 * activity's gift data, and on success it requests product info for the chosen product.
 */
package com.telmetix.client.module.newuser.activity;

import login.LoginCallback;
import login.LoginUnit;

class ApplyLoginCallback extends LoginCallback {
    final FreeGiftInviteActivity activity;
    final String productId;

    ApplyLoginCallback(FreeGiftInviteActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onResult(LoginUnit loginUnit) {
        activity.loadData();
    }

    @Override
    public void onSuccess(LoginUnit loginUnit) {
        activity.requestApply(productId);
    }
}
