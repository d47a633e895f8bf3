/*
 * Popup that asks the user to confirm removing a saved account. setupPopup wires the close, delete
 * and later views found in the popup layout, and each of them dismisses the popup. Only delete
 * then calls onConfirmDelete on the listener passed in at construction. A view that findView does
 * not return gets no handler.
 */
package com.telmetix.client.module.shopcart.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import account.AccountActionListener
import app.popup.BasePopup
import app.popup.PopupWindowHelper
import com.telmetix.client.R
import com.telmetix.client.views.popwindow.PopAnimation

class DeleteAccountPopWindow(mContext: Context, decorView: View, confirmDeletePaypalAccountListener: AccountActionListener
) :
    BasePopup(mContext, R.layout.layout_delete_account_info_window, decorView) {

    private val mContext: Context = mContext
    private val confirmDeleteListener = confirmDeletePaypalAccountListener

    override fun initBuilder(builder: PopupWindowHelper.Builder) {
        // Uses the translucent black background and a centre fade animation. Unlike
        // SaveAccountPopWindow, it passes false to setClickable.
        builder.setDuration(200).setBgColor(context.resources.getColor(R.color.common_translucence_black_60)).setClickable(false).setPopAnimation(PopAnimation.FADE_OUT_CENTER)
    }

    override fun setupPopup(popupHelper: PopupWindowHelper) {
        val closeView : ImageView? = popupHelper.findView(R.id.close_iv)
        val deleteView : TextView? = popupHelper.findView(R.id.delete_tv)
        val laterView : TextView? = popupHelper.findView(R.id.later_btn)

        if (closeView != null) {
            closeView.setOnClickListener { onCloseClick(this@DeleteAccountPopWindow, it) }
        }
        if (deleteView != null) {
            deleteView.setOnClickListener { onDeleteClick(this@DeleteAccountPopWindow, it) }
        }
        if (laterView != null) {
            laterView.setOnClickListener { onLaterClick(this@DeleteAccountPopWindow, it) }
        }
    }

    companion object {
        private fun onCloseClick(popWindow: DeleteAccountPopWindow, itemView: View) {
            popWindow.dismiss()
        }

        private fun onDeleteClick(popWindow: DeleteAccountPopWindow, itemView: View) {
            // Dismisses first and then notifies the listener, so the popup is already closing when
            // onConfirmDelete runs.
            popWindow.dismiss()
            popWindow.confirmDeleteListener.onConfirmDelete()
        }

        private fun onLaterClick(popWindow: DeleteAccountPopWindow, itemView: View) {
            popWindow.dismiss()
        }
    }

}
