/*
 * Informational popup about saving an account, with a got-it button and a close icon. Both only
 * dismiss the popup, and nothing is reported back to the caller. A view that findView does not
 * return is left without a handler.
 */
package com.telmetix.client.module.shopcart.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.popup.BasePopup
import app.popup.PopupWindowHelper
import com.telmetix.client.R
import com.telmetix.client.views.popwindow.PopAnimation

class SaveAccountPopWindow(mContext: Context, decorView: View) :
    BasePopup(mContext, R.layout.layout_save_account_info_win, decorView) {

    private val mContext: Context = mContext

    override fun initBuilder(builder: PopupWindowHelper.Builder) {
        // Same builder settings as DeleteAccountPopWindow, except that setClickable receives true
        // here.
        builder.setDuration(200).setBgColor(context.resources.getColor(R.color.common_translucence_black_60)).setClickable(true).setPopAnimation(PopAnimation.FADE_OUT_CENTER)
    }

    override fun setupPopup(popupHelper: PopupWindowHelper) {
        val getItView: TextView? = popupHelper.findView(R.id.get_it_btn)
        val closeView: ImageView? = popupHelper.findView(R.id.close_iv)

        if (getItView != null) {
            getItView.setOnClickListener { onGetItClick(this@SaveAccountPopWindow, it) }
        }
        if (closeView != null) {
            closeView.setOnClickListener { onCloseClick(this@SaveAccountPopWindow, it) }
        }
    }

    companion object {
        private fun onGetItClick(popWindow: SaveAccountPopWindow, itemView: View) {
            popWindow.dismiss()
        }

        private fun onCloseClick(popWindow: SaveAccountPopWindow, itemView: View) {
            popWindow.dismiss()
        }
    }
}
