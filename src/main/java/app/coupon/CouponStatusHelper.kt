/*
 * Maps a coupon's integer status to its label and colours: statuses 1 and 3 use the used and
 * expired strings and the common_black_99 colour, and every other status is treated as received.
 */
package app.coupon

import android.content.Context
import androidx.core.content.ContextCompat
import com.telmetix.client.R

object CouponStatusHelper {
    /**
     * 获取优惠券状态
     */
    @JvmStatic
    fun getCouponStatusText(context: Context, status: Int): String {
        return when (status) {
            1 -> context.getString(R.string.coupon_used)
            3 -> context.getString(R.string.coupon_expired)
            else -> context.getString(R.string.coupon_received)
        }
    }

    /**
     * 获取文本颜色
     */
    @JvmStatic
    fun getCouponTextColor(                             context: Context,
        restrict2Products: String,
        restrict2Categories: String,
        holidays: String,
        status: Int,
        ): Int {
        return when (status) {
            // Active coupons take the restriction colour from CouponViewStyler, so products, then
            // categories, then holidays decide it.
            1, 3 ->  ContextCompat.getColor(context, R.color.common_black_99_color)
            else -> {
                CouponViewStyler.getCouponColorForRestriction(
                    context, restrict2Products, restrict2Categories, holidays
                )
            }
        }
    }

    /**
     * 获取优惠的状态颜色
     */
    @JvmStatic
    fun getStatusColor(context: Context, status: Int): Int {
        return when (status) {
            // Matches getCouponTextColor for statuses 1 and 3; other statuses get common_black_33
            // whatever their restrictions are.
            1, 3 -> ContextCompat.getColor(context, R.color.common_black_99_color)
            else -> ContextCompat.getColor(context, R.color.common_black_33_color)
        }
    }

}
