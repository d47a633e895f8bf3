/*
 * Shows a centered popup that announces a coupon gift earned by checking in, with buttons to use
 * the coupon or close. It builds on BasePopup with a fixed layout and the given decor view.
 * setupPopup caches the views found through PopupWindowHelper, and initBuilder sets the animation
 * duration, a translucent black backdrop, clickability and a fade-center animation. show() runs
 * the base show first and only then binds the gift's text and click handlers.
 */
package com.telmetix.client.module.account.view

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import renveno.visualanalytics.ClickTracker
import app.deeplink.UrlLauncher
import app.popup.BasePopup
import app.popup.PopupWindowHelper
import com.telmetix.client.R
import com.telmetix.client.module.account.bean.CheckInBean
import com.telmetix.client.views.popwindow.PopAnimation

class CheckInSuccessWindow(context: Context,
                           decorView: View,
                           private val couponGift: CheckInBean.CouponGift) : BasePopup(context, R.layout.popwindow_point_check_success, decorView) {

    /**
     * All view references are nullable, and every use goes through a safe call, so a view missing
     * from the layout is skipped rather than crashing.
     */
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var couponNameView: AppCompatTextView? = null
    private var couponDescView: TextView? = null
    private var tipsView: TextView? = null
    private var okView: TextView? = null
    private var cancelView: TextView? = null

    /**
     * Copies the gift's title, subtitle, message, expiry text and tips into the cached views, and
     * wires both buttons to dismiss the popup and report the click to ClickTracker.
     */
    private fun bindContent() {
        titleView?.text = couponGift.couponTitle
        subTitleView?.text = couponGift.couponSubTitle
        couponNameView?.text = couponGift.couponMsg
        // The coupon name auto-sizes between 18 and 25 sp in 2 sp steps, so long names shrink to
        // fit; the candidate sizes are 18, 20, 22 and 24 sp.
        couponNameView?.let {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(it, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it,18,25,2, TypedValue.COMPLEX_UNIT_SP)
        }
        couponDescView?.text = couponGift.couponExpiredDesc
        tipsView?.text = couponGift.receiveCouponTips
        // Opens the coupon's use URL before dismissing, so the link is launched with the popup's
        // context while it is still showing.
        okView?.setOnClickListener {
            val context = context
            UrlLauncher.openUrl(context, couponGift.couponUseUrl)
            dismiss()
            ClickTracker.trackClick(it)
        }
        cancelView?.setOnClickListener {
            dismiss()
            ClickTracker.trackClick(it)
        }
    }

    override fun setupPopup(popupHelper: PopupWindowHelper) {
        titleView = popupHelper.findView(R.id.tv_title) as TextView?
        subTitleView = popupHelper.findView(R.id.tv_sub_title) as TextView?
        couponNameView = popupHelper.findView(R.id.tv_coupon_name) as AppCompatTextView?
        couponDescView = popupHelper.findView(R.id.tv_coupon_desc) as TextView?
        tipsView = popupHelper.findView(R.id.tv_tips) as TextView?
        okView = popupHelper.findView(R.id.tv_ok) as TextView?
        cancelView = popupHelper.findView(R.id.tv_cancel) as TextView?
    }

    override fun initBuilder(builder: PopupWindowHelper.Builder) {
        builder.setDuration(context.resources.getInteger(R.integer.transcation_anim_duration_short))
            .setBgColor(ContextCompat.getColor(context, R.color.common_translucence_black_60))
            .setClickable(true)
            .setPopAnimation(PopAnimation.FADE_OUT_CENTER)
    }

    /**
     * Content is bound after super.show(), so it runs once the views cached by setupPopup are in
     * place; each call to show() binds again with the same gift.
     */
    override fun show() {
        super.show()
        bindContent()
    }
}
