/*
 * Stores cookie and tracking consent in the COOKIE_PERMISSION preferences and forwards consent
 * choices to the AppsFlyer SDK. hasConsent is true once acceptAllCookies has set its flag, or for
 * three calendar months after saveCookiePermissionId stamps the current time. saveConsent both
 * stores the two integer flags and pushes them to AppsFlyer, while applyAppsFlyerConsent only
 * pushes values taken from a map.
 */
package app.account

import android.content.Context
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerLib
import java.util.Calendar
import java.util.Date
import prefs.PrefsHelper

class CookiePermissionPrefs(private val context: Context) : PrefsHelper(context, "COOKIE_PERMISSION") {
    companion object {

    }

    /**
     * 是否已有 Cookie 授权：已全部接受，或授权记录未超过三个月
     */
    fun hasConsent(): Boolean {
        // The accept-all flag never expires; otherwise consent lapses three months after the last
        // saveCookiePermissionId call.
        return isAcceptAllCookie() || isWithinThreeMonths(
            getLong(
                "cookie_permission_recorder_time"
            )
        )
    }

    /**
     * Save the agreed id
     */
    fun saveCookiePermissionId(ids: String) {
        putString("cookie_permission_id", ids)
        // Saving ids also restarts the three-month window that hasConsent checks.
        putLong("cookie_permission_recorder_time", System.currentTimeMillis())
    }

    fun getCookiePermissionId(): String {
        return getString("cookie_permission_id")
    }

    /**
     * Record the consent values and pass them to AppsFlyer
     */
    fun saveConsent(dataUsage: Int, personalization: Int) {
        setDataUsageConsent(dataUsage)
        setPersonalizationConsent(personalization)

        // Only the value 1 counts as consent; 0, 2 or any other number is sent as false.
        val consent = AppsFlyerConsent.forGDPRUser(
            dataUsage == 1,        // Consent for data usage
            personalization == 1   // Consent for ads personalization
        )
        AppsFlyerLib.getInstance().setConsentData(consent)
    }

    fun acceptAllCookies() {
        putBoolean("accept_all_cookie", true)
    }

    fun setDataUsageConsent(value: Int) {
        putInt("af_consent_for_data_usage", value)
    }

    fun setPersonalizationConsent(value: Int) {
        putInt("af_consent_for_personalization", value)
    }

    fun getPersonalizationConsent(): Int {
        return getInt("af_consent_for_personalization", 0)
    }

    fun getDataUsageConsent(): Int {
        return getInt("af_consent_for_data_usage", 0)
    }

    private fun isAcceptAllCookie(): Boolean {
        return getBoolean("accept_all_cookie")
    }

    private fun isWithinThreeMonths(timestamp: Long): Boolean {
        // A zero or negative time means nothing was recorded, so there is no consent.
        if (timestamp <= 0) return false

        val target = Calendar.getInstance()
        target.time = Date(timestamp)
        // Adding calendar months rather than a fixed number of days makes the window 89 to 92 days
        // long, depending on the months crossed.
        target.add(Calendar.MONTH, 3)
        return System.currentTimeMillis() < target.timeInMillis
    }

    fun applyAppsFlyerConsent(map: Map<String, Int>) {
        // Missing keys default to 0 and are sent as no consent; nothing from the map is written to
        // preferences.
        val dataUsage = map["af_consent_for_data_usage"] ?: 0
        val personalization = map["af_consent_for_personalization"] ?: 0

        val consent = AppsFlyerConsent.forGDPRUser(
            dataUsage == 1, // Consent for data usage
            personalization == 1 // Consent for ads personalization
        )

        AppsFlyerLib.getInstance().setConsentData(consent)
    }

}
