/*
 * Fly-to-cart animation listener for a ProductDetailBottom. When the animation finishes, it
 * refreshes that bar's cart badge from the AppState cart count and then calls the bar's action
 * listener's onLoaded, if one is set. Start events are ignored.
 */
package com.telmetix.client.module.detail.view;

import app.config.AppState;

import app.feed.BadgeUtil;

import app.product.util.FlyToCartAnimator;

class ImageLoadCallback implements FlyToCartAnimator.AnimationListener {

    @Override
    public void onAnimationStarted() {
    }

    @Override
    public void onAnimationFinished() {
        // The badge count is read when the animation ends, so it reflects any cart change made
        // while the animation ran.
        BadgeUtil.updateBadgeCount(bottom.shopcartBadge, AppState.getInstance().getCartCount());
        if (bottom.actionListener != null) {
            bottom.actionListener.onLoaded();
        }
    }

    final ProductDetailBottom bottom;

    ImageLoadCallback(ProductDetailBottom bottom) {
        this.bottom = bottom;

    }
}
