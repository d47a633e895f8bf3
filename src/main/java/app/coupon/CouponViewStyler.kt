/*
 * Styles a coupon's views from its status, vetType and restriction strings. applyCouponStyle
 * drives one TextView through visibility, text colour, background and label, while
 * setCouponBackground and setStatusLayoutVisibility style the surrounding layouts separately.
 * Restriction colours share one precedence: a non-empty restrict2Products wins over
 * restrict2Categories, which wins over holidays, with orange as the fallback.
 */
package app.coupon

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telmetix.client.R

object CouponViewStyler {
    /**
     * 设置判断优惠券的样式
     */
    @JvmStatic
    fun applyCouponStyle(
        textView: TextView,
        restrict2Products: String,
        restrict2Categories: String,
        holidays: String,
        status: Int,
        vetType: Int
    ) {
        // setCouponButtonText assigns text in exactly the cases where setCouponVisibility shows
        // the view, so a visible button always gets a label, and hidden ones keep whatever text
        // they had.
        setCouponVisibility(textView, status, vetType)
        setCouponTextColor(textView, restrict2Products, restrict2Categories, holidays,status, vetType)
        setCouponButtonBackground(textView, status, vetType)
        setCouponButtonText(textView, status, vetType)
    }

    @JvmStatic
    fun setCouponBackground(layoutRight: LinearLayout, restrict2Products: String, restrict2Categories: String, holidays: String, status: Int) {
        when {
            // Statuses 1 and 3 are checked first, so a used or expired coupon gets the e5
            // background even when restrictions are set; otherwise, products and holidays both
            // non-empty pick green.
            status == 3 || status == 1 -> {
                layoutRight.setBackgroundResource(R.drawable.bg_coupon_black_e5)
            }
            !TextUtils.isEmpty(restrict2Products) -> {
                layoutRight.setBackgroundResource(R.drawable.bg_coupon_green)
            }
            !TextUtils.isEmpty(restrict2Categories) -> {
                layoutRight.setBackgroundResource(R.drawable.bg_coupon_purple)
            }
            !TextUtils.isEmpty(holidays) -> {
                layoutRight.setBackgroundResource(R.drawable.bg_coupon_blue)
            }
            else -> {
                layoutRight.setBackgroundResource(R.drawable.bg_coupon_orange)
            }
        }
    }


    /**
     * 设置状态标签的显示状态
     */
    @JvmStatic
    fun setStatusLayoutVisibility(layoutStatus: RelativeLayout, status: Int, vetType: Int) {
        // Shown for statuses 1 and 3 whatever vetType is, and for 4 or 6 only when vetType is 1.
        val statusFlag =
            status == 3 || status == 1 || (status == 4 && vetType == 1) || (status == 6 && vetType == 1)
        layoutStatus.visibility = if (statusFlag) View.VISIBLE else View.GONE
    }


    /**
     * 获取优惠券颜色
     */
    fun getCouponColorForRestriction(
        context: Context,
        restrict2Products: String,
        restrict2Categories: String,
        holidays: String
    ): Int {
        return when {
            !TextUtils.isEmpty(restrict2Products) -> ContextCompat.getColor(
                context,
                R.color.coupon_green
            )

            !TextUtils.isEmpty(restrict2Categories) -> ContextCompat.getColor(
                context,
                R.color.coupon_purple
            )

            !TextUtils.isEmpty(holidays) -> ContextCompat.getColor(
                context,
                R.color.coupon_blue
            )

            else -> ContextCompat.getColor(context, R.color.coupon_orange)
        }
    }

    /**
     * 设置背景
     */
    fun setCouponButtonBackground(
        textView: TextView,
        status: Int,
        vetType: Int
    ) {
        when {
            // && binds tighter than ||, so this reads status 0, or status 4 with vetType 1; status
            // 4 with vetType 0 gets the bordered background.
            status == 0 || vetType == 1 && status == 4 -> {
                textView.setBackgroundResource(R.drawable.btn_coupon_white)
            }

            else -> {
                textView.setBackgroundResource(R.drawable.btn_coupon_white_border)
            }
        }
    }

    /**
     * 设置文本颜色
     */
    fun setCouponTextColor(
        textView: TextView,
        restrict2Products: String,
        restrict2Categories: String,
        holidays: String,
        status: Int,
        vetType: Int
    ) {
        // With vetType 0, statuses 4 and 6 use white text; everything else, including used or
        // expired coupons, uses the restriction colour.
        if (vetType == 0 && (status == 4 || status == 6)) {
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.white))
        } else {
            textView.setTextColor(
                getCouponColorForRestriction(
                    textView.context, restrict2Products, restrict2Categories, holidays
                )
            )
        }
    }

    /**
     * 设置文本
     */
    fun setCouponButtonText(
        textView: TextView,
        status: Int,
        vetType: Int
    ) {
        when {
            status == 0 -> {
                textView.text = textView.context.getString(R.string.coupon_use_it)
            }

            status == 4 -> {
                // A vetType other than 0 or 1 leaves the text unchanged, as do statuses outside 0,
                // 4 and 6 and status 6 with vetType 1.
                when (vetType) {
                    0 -> textView.text = textView.context.getString(R.string.coupon_get_it)
                    1 -> textView.text = textView.context.getString(R.string.coupon_use_it)
                }
            }

            status == 6 && vetType == 0 -> {
                textView.text = textView.context.getString(R.string.coupon_get_it)
            }
        }
    }

    /**
     * 检查按钮是否需要显示
     */
    fun setCouponVisibility(textView: TextView, status: Int, vetType: Int) {
        // For example, status 6 with vetType 0 is shown, while status 6 with vetType 1, or status
        // 1 or 3, hides the button.
        val shouldHide = !(
                (status == 0) ||
                        (status == 4 && (vetType == 1 || vetType == 0)) ||
                        (status == 6 && vetType == 0)
                )

        textView.visibility = if (shouldHide) View.GONE else View.VISIBLE

    }
}
