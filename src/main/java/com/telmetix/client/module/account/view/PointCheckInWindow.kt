/*
 * Shows a daily check-in popup with a tip and the points earned, and closes it automatically after
 * a short delay. Like the coupon popup, it caches its views in setupPopup and sets a fade-center
 * animation and a translucent backdrop in initBuilder.
 */
package com.telmetix.client.module.account.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.popup.BasePopup
import app.popup.PopupWindowHelper
import com.telmetix.client.R
import com.telmetix.client.module.account.bean.CheckInBean
import com.telmetix.client.views.popwindow.PopAnimation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PointCheckInWindow(context: Context,
                         decorView: View,
                         private var checkInBean: CheckInBean) : BasePopup(context, R.layout.popwindow_point_check_dayliy, decorView) {

    private var checkInTipsView: TextView? = null
    private var checkPointView: TextView? = null

    override fun setupPopup(popupHelper: PopupWindowHelper) {
        checkInTipsView = popupHelper.findView(R.id.tv_check_in_tips) as TextView?
        checkPointView = popupHelper.findView(R.id.tv_check_point) as TextView?
    }

    override fun initBuilder(builder: PopupWindowHelper.Builder) {
        builder.setDuration(context.resources.getInteger(R.integer.transcation_anim_duration_short))
            .setBgColor(ContextCompat.getColor(context, R.color.common_translucence_black_60))
            .setClickable(true)
            .setPopAnimation(PopAnimation.FADE_OUT_CENTER)
    }

    /**
     * Text is filled after super.show(), from views cached in setupPopup.
     */
    override fun show() {
        super.show()
        checkInTipsView?.text = checkInBean.checkinTip
        checkPointView?.text = checkInBean.checkInPoint
        // Close the popup on its own after two seconds
        Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { dismiss() }
    }
}
