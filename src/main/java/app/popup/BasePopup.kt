/*
 * Base for popups built on PopupWindowHelper. During construction, a subclass first configures the
 * builder in initBuilder, and then receives the built helper in setupPopup. show runs the
 * onPreShow and onBeforeShow hooks in that order and then opens the popup against the decorView
 * given at construction. Creation, show and dismiss are each logged through TrackLogManager.
 */
package app.popup

import android.content.Context
import android.view.View
import cat.ereza.customactivityoncrash.TrackLogManager

abstract class BasePopup(val context: Context, layoutId: Int,
                         private val decorView: View) {
    private val builder: PopupWindowHelper.Builder = PopupWindowHelper.Builder(context, layoutId)
    private val popupHelper: PopupWindowHelper

    init {
        // Both abstract methods are called from the superclass init, before a subclass's own
        // property initializers have run, so overrides must not rely on subclass fields.
        initBuilder(builder)
        popupHelper = builder.build()
        setupPopup(popupHelper)
        TrackLogManager.getInstance().addTrack(javaClass.simpleName + " create")
    }

    protected open fun onPreShow() {
        // Override by children.
    }

    protected open fun onBeforeShow() {
        // Override by children.
    }

    protected abstract fun initBuilder(builder: PopupWindowHelper.Builder)

    protected abstract fun setupPopup(popupHelper: PopupWindowHelper)

    fun getPopupHelper(): PopupWindowHelper {
        return popupHelper
    }

    fun isShowing(): Boolean {
        return popupHelper.isShowing
    }

    fun setOnDismissListener(listener: DismissListener) {
        popupHelper.setDismissListener(listener)
    }

    fun setOutSideClickListener(listener: OutsideClickListener) {
        popupHelper.setOutSideClickListener(listener)
    }

    open fun show() {
        onPreShow()
        onBeforeShow()
        TrackLogManager.getInstance().addTrack(javaClass.simpleName + " show")
        // The helper ignores this call if the popup is already showing or decorView has no window
        // token, but the hooks and the log entry above still run.
        popupHelper.show(decorView)
    }

    fun dismiss() {
        TrackLogManager.getInstance().addTrack(javaClass.simpleName + " dismiss")
        popupHelper.dismiss()
    }
}
