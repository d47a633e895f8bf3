/*
 * Shows an inflated layout inside a full-screen PopupWindow whose root FrameLayout acts as the
 * tinted background, and animates the content in and out. The Builder collects the background
 * color, clickability, focus, duration and animation style, and build hands the Builder itself to
 * the constructor. The init block inflates the content, sets its gravity to match the animation,
 * and wires background taps and the back key to dismiss. show opens the window and plays the enter
 * animation. dismiss notifies the listener and plays the exit animation; the window itself closes
 * only when that animation's end callback runs.
 */
package app.popup

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import renveno.visualanalytics.ClickTracker
import com.telmetix.client.R
import com.telmetix.client.views.popwindow.PopAnimation
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * This class control PopupWindow.
 */
class PopupWindowHelper(
    val context: Context,
    layoutId: Int,
    builder: Builder
) {

    /**
     * Duration of every enter and exit animation, in milliseconds, passed to
     * ObjectAnimator.setDuration; the Builder default is 500.
     */
    private val animDuration: Int = builder.duration
    private val popAnimation: PopAnimation = builder.popAnimation
    /**
     * The PopupWindow's entire content: it fills the window, carries the background color and
     * receives taps outside contentView, which is its only child.
     */
    private val backgroundLayout: FrameLayout
    private val bgPopupWindow: PopupWindow
    private val contentView: View
    private var dismissListener // dismiss listener
            : DismissListener? = null
    private var outSideClickListener // click outside listener
            : OutsideClickListener? = null
    /**
     * Shared by both exit animations, so the window stays open while the content animates out and
     * is dismissed only when the animation ends.
     */
    private val animatorListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            if (context is Activity) {
                val activity = context
                // If the host Activity is already finishing or destroyed when the animation ends,
                // the window is not dismissed here.
                if (activity.isFinishing || activity.isDestroyed) return
            }
            bgPopupWindow.dismiss()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    val isShowing: Boolean
        get() = bgPopupWindow.isShowing

    /**
     * set dismiss listener
     */
    fun setDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    /**
     * set click outside listener
     */
    fun setOutSideClickListener(outSideClickListener: OutsideClickListener) {
        this.outSideClickListener = outSideClickListener
    }

    /**
     * show PopupWindow
     *
     * @param anchor anchorView
     */
    fun show(anchor: View) {
        // A second show while open is ignored, as is an anchor not attached to a window;
        // PopupWindow needs the anchor's window token to show.
        if (bgPopupWindow.isShowing || anchor.windowToken == null) {
            return
        }
        // The anchor supplies only the window token: with CENTER gravity, zero offsets and
        // MATCH_PARENT size, the window covers the screen wherever the anchor sits.
        bgPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        // contentView was left GONE in init, so it must be made visible before it is animated in.
        contentView.visibility = View.VISIBLE
        // FADE_OUT_CENTER grows the content from zero size and fades the background in;
        // POP_FROM_BOTTOM slides the content up 200 px while fading only the content in. Any other
        // value shows the content without animation.
        if (popAnimation === PopAnimation.FADE_OUT_CENTER) {
            scaleIn(contentView)
            fade(backgroundLayout, true)
        } else if (popAnimation === PopAnimation.POP_FROM_BOTTOM) {
            slideIn(contentView)
        }
    }

    /**
     * dismiss PopupWindow
     */
    fun dismiss() {
        // Nothing happens while the window is closed, so the listener is not notified in that
        // case.
        if (!bgPopupWindow.isShowing) {
            return
        }
        // The listener fires when dismissal begins, before the exit animation, not when the window
        // has actually closed.
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
        if (popAnimation === PopAnimation.FADE_OUT_CENTER) {
            scaleOut(contentView, animatorListener)
            fade(backgroundLayout, false)
        } else if (popAnimation === PopAnimation.POP_FROM_BOTTOM) {
            slideOutWithFade(contentView, animatorListener)
        }
    }

    /**
     * The cast is unchecked: the caller picks T, and a wrong type fails with ClassCastException
     * where the result is used. An id that is not found yields null.
     */
    fun <T : View?> findView(id: Int): T {
        return contentView.findViewById<View>(id) as T
    }

    private fun slideOutWithFade(rootView: View, listener: Animator.AnimatorListener) {
        // The content moves from its resting position down to 200 px below it, and at the same
        // time alpha goes from 1 to 0.
        val slideOutY = PropertyValuesHolder.ofFloat("translationY", 0f, 200f)
        val alphaAnim = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(rootView, alphaAnim, slideOutY).setDuration(animDuration.toLong())
        animator.addListener(listener)
        animator.start()
    }

    /**
     * Used only for backgroundLayout, and only with FADE_OUT_CENTER; this animation has no
     * listener, so closing the window depends on the content's exit animation.
     */
    private fun fade(rootView: View, fadeIn: Boolean) {
        val fadeInAlpha = if (fadeIn) {
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        } else {
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        }
        ObjectAnimator.ofPropertyValuesHolder(rootView, fadeInAlpha).setDuration(animDuration.toLong()).start()
    }

    /**
     * Scaling runs around the view's pivot, which defaults to its center, so the content grows
     * outward from the middle.
     */
    private fun scaleIn(rootView: View) {
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        ObjectAnimator.ofPropertyValuesHolder(rootView, alpha, scaleX, scaleY).setDuration(animDuration.toLong()).start()
    }

    private fun scaleOut(rootView: View, listener: Animator.AnimatorListener) {
        val alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(rootView, alpha, scaleX, scaleY).setDuration(animDuration.toLong())
        animator.addListener(listener)
        animator.start()
    }

    private fun slideIn(rootView: View) {
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        // The content starts 200 px below its final position and rises into place while fading in.
        val slideInY = PropertyValuesHolder.ofFloat("translationY", 200f, 0f)
        ObjectAnimator.ofPropertyValuesHolder(rootView, alpha, slideInY).setDuration(animDuration.toLong()).start()
    }

    /***
     * builder
     */
    class Builder(private val context: Context, private val layoutId: Int) {
        /**
         * Color int applied to backgroundLayout; the default 0 is fully transparent.
         */
        var bgColor = 0
            private set

        @get:JvmName("isFocusable")
        var focusable = true
            private set

        // clickable ,default false
        @get:JvmName("isClickable")
        var clickable = false
            /**
             * Read live by onBackgroundClick on every tap, so a change made after build still
             * takes effect.
             */
            private set

        // default animation time
        var duration = 500
            /**
             * In milliseconds, copied into animDuration when the helper is built.
             */
            private set

        // animation
        var popAnimation = PopAnimation.FADE_OUT_CENTER
            private set

        fun setPopAnimation(popAnimation: PopAnimation): Builder {
            this.popAnimation = popAnimation
            return this
        }

        fun setBgColor(bgColor: Int): Builder {
            this.bgColor = bgColor
            return this
        }

        /**
         * @param clickable True if the popup window should be clickable. False otherwise.
         */
        fun setClickable(clickable: Boolean): Builder {
            this.clickable = clickable
            return this
        }

        /**
         * @param focus True if the popup can get focus, false otherwise.
         */
        fun setFocusable(focus: Boolean): Builder {
            focusable = focus
            return this
        }

        /**
         * @param dur duration
         */
        fun setDuration(dur: Int): Builder {
            duration = dur
            return this
        }

        /**
         * Builds the popup helper from this builder.
         */
        fun build(): PopupWindowHelper {
            // The constructor copies duration and popAnimation once, but keeps a reference to this
            // Builder for the background click handler.
            return PopupWindowHelper(context, layoutId, this)
        }
    }

    companion object {
        /***
         * dismiss popupWindow
         */
        @SensorsDataInstrumented
        private fun onBackgroundClick(builder: Builder, helper: PopupWindowHelper, view: View?) {
            // With clickable true, a background tap notifies the outside listener and then
            // dismisses; with false, the tap is only tracked.
            if (builder.clickable) {
                if (helper.outSideClickListener != null) {
                    helper.outSideClickListener!!.onOutsideClick()
                }
                helper.dismiss()
            }
            ClickTracker.trackClick(view)
        }

        /***
         * Handle back button press.
         */
        private fun onBackKey(helper: PopupWindowHelper, v: View?, keyCode: Int, event: KeyEvent): Boolean {
            // Only the ACTION_DOWN of BACK triggers dismiss, so one press dismisses once rather
            // than once for DOWN and again for UP.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                helper.dismiss()
            }
            // Returning false leaves every key event unconsumed, so other handlers still receive
            // it.
            return false
        }
    }

    /***
     * init method
     *
     * @param context context
     * @param layoutId layout of the content view
     * @param builder Builder
     */
    init {
        val inflater = LayoutInflater.from(context)
        backgroundLayout = FrameLayout(context)
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_translucence_black_50))
        bgPopupWindow = PopupWindow(backgroundLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Inflating with backgroundLayout as parent but attachToRoot false gives contentView
        // FrameLayout.LayoutParams from its layout attributes, which the cast below relies on; the
        // view is then attached explicitly by addView.
        contentView = inflater.inflate(layoutId, backgroundLayout, false)
        // This replaces the color set three lines above, so the background ends up as
        // builder.bgColor.
        backgroundLayout.setBackgroundColor(builder.bgColor)
        backgroundLayout.isClickable = builder.clickable
        val params= contentView.layoutParams as FrameLayout.LayoutParams
        // popAnimation is already assigned here because its property initializer appears above
        // this init block, and Kotlin runs initializers in order.
        if (popAnimation === PopAnimation.FADE_OUT_CENTER) {
            params.gravity = Gravity.CENTER
        } else if (popAnimation === PopAnimation.POP_FROM_BOTTOM) {
            params.gravity = Gravity.BOTTOM
        }
        contentView.setLayoutParams(params)
        contentView.visibility = View.GONE
        backgroundLayout.addView(contentView)
        // setOnClickListener makes the layout clickable again, so background taps are always
        // consumed and tracked whatever builder.clickable says.
        backgroundLayout.setOnClickListener(View.OnClickListener { v: View? -> onBackgroundClick(builder, this@PopupWindowHelper, v) })
        bgPopupWindow.isFocusable = builder.focusable
        // ADJUST_RESIZE lets the popup window resize when the soft keyboard opens.
        bgPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        backgroundLayout.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            onBackKey(this, v, keyCode, event)
        }
    }
}
