/*
 * Tracks, per logged-in customer, when a satisfaction prompt was last shown, keyed by
 * customers_id, so isRecentlyPrompted can hold back repeats within seven days.
 */
package app.account

import android.content.Context
import com.telmetix.client.module.account.bean.UserBean
import prefs.PrefsHelper

class SatisfactionPrefs(private val context: Context) :
    PrefsHelper(context, "Satisfaction_Preferences") {
    companion object {
    }

    fun isRecentlyPrompted(): Boolean {
        val user: UserBean? = UserPrefs(context).loadUser()
        // 未登录时视为已提示过
        if (user == null || !user.isLogin) return true
        val customerId = user.customers_id
        val now = System.currentTimeMillis()

        val lastTime = getLong(customerId, 0L)
        return if (lastTime > 0) {
            // Whole days, truncated: a gap of 7 days 23 hours gives 7 and still counts as recent,
            // while a gap of 8 days does not.
            val diffDays = (now - lastTime) / 1000 / 24 / 3600
            diffDays <= 7
        } else {
            false
        }
    }

    fun recordPromptTime() {
        val user = UserPrefs(context).loadUser()
        val customerId = if (user != null && user.isLogin) user.customers_id else ""
        putLong(customerId, System.currentTimeMillis())
    }
}
