/*
 * Shows a satisfaction-survey prompt greeting the signed-in user by nickname, with join, later and
 * close controls wired to listeners supplied by the caller. setupPopup looks up the views and
 * stores them in nullable fields. The other hooks reach those views through safe calls, so they do
 * nothing for any view that has not been found yet.
 */
package com.telmetix.client.module.account.view

import app.account.UserPrefs
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import renveno.visualanalytics.ClickTracker
import com.telmetix.client.R
import com.telmetix.client.views.popwindow.PopAnimation
import app.popup.BasePopup
import app.popup.DismissListener
import app.popup.OutsideClickListener
import app.popup.PopupWindowHelper

class SatisfactionSurveyPopup(
    private val mContext: Context,
    decorView: View,
    private val url: String,
    onJoinListener: View.OnClickListener,
    onCloseListener: View.OnClickListener,
    outSideClickListener: OutsideClickListener,
    dismissListener: DismissListener
) : BasePopup(mContext, R.layout.popwindow_layout_satisfaction_survey, decorView) {

    private var tipContentTv: TextView? = null
    private var joinNowTv: TextView? = null
    private var laterTv: TextView? = null
    private var closeIv: ImageView? = null

    private val joinListener = onJoinListener
    private val closeListener = onCloseListener
    private val outsideClickListener = outSideClickListener
    private val dismissListener = dismissListener

    private fun setupJoinButton() {
        // The survey URL rides on the button's tag, so the caller's join listener can read it from
        // the view it receives.
        joinNowTv?.tag = url
        joinNowTv?.setOnClickListener { view ->
            joinListener.onClick(joinNowTv)
            // The caller's listener runs first, then the popup closes, and the click is recorded
            // last.
            dismiss()
            ClickTracker.trackViewOnClick(view)
        }
    }

    override fun onBeforeShow() {
        setupJoinButton()
        // Later and the close icon share one listener, so the caller cannot tell them apart.
        laterTv?.setOnClickListener(closeListener)
        closeIv?.setOnClickListener(closeListener)
        setOnDismissListener(dismissListener)
        setOutSideClickListener(outsideClickListener)
    }

    override fun setupPopup(popupHelper: PopupWindowHelper) {
        tipContentTv = popupHelper.findView<TextView>(R.id.tip_content_tv)
        joinNowTv = popupHelper.findView<TextView>(R.id.join_now_tv)
        laterTv = popupHelper.findView<TextView>(R.id.later_tv)
        closeIv = popupHelper.findView<ImageView>(R.id.close_iv)
    }

    override fun onPreShow() {
        // The nickname is read from stored prefs on each call, so a changed profile shows on the
        // next display.
        val nickname=UserPrefs(context).loadUser().nickname
        val msg = context.resources.getString(R.string.satisfaction_content)
        // String.format fills the resource's format specifier with the nickname.
        tipContentTv?.text=String.format(msg,nickname)
    }

    override fun initBuilder(builder: PopupWindowHelper.Builder) {
        builder.setDuration(200)
            .setBgColor(context.resources.getColor(R.color.common_translucence_black_60))
            .setClickable(true)
            .setPopAnimation(PopAnimation.FADE_OUT_CENTER)
    }
}
