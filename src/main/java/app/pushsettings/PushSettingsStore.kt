/*
 * Keeps display counters and last-shown timestamps in a preferences file for three prompts, and
 * turns them into show/don't-show decisions. Each shouldShow property combines a count limit with
 * a 30-day cooldown read live from storage, so results change as soon as something is written.
 * Callers should check a shouldShow property, show the prompt, then call the matching onXShown
 * method so that the count and timestamp both advance. The personal page also requires the flag
 * written by markNotFirstLaunch.
 */
package app.pushsettings

import android.content.Context
import prefs.PrefsHelper

class PushSettingsStore(private val context: Context) : PrefsHelper(context, PREFS_NAME) {

    /**
     * Reads false until markNotFirstLaunch has stored true, so shouldShowPersonalPage stays false
     * before that call.
     */
    private val isFirstLaunch: Boolean
        get() = getBoolean(IS_FIRST_LAUNCH_KEY, false)

    fun markNotFirstLaunch() {
        putBoolean(IS_FIRST_LAUNCH_KEY, true)
    }

    /**
     * At most two showings, each at least 30 whole days after the previous one.
     */
    val shouldShowOpenNcNotify: Boolean
        get() = openNcNotifyShowCount < 2 && isNcNotifyCooldownOver

    /**
     * Same as the Nc prompt but with a limit of three showings.
     */
    val shouldShowOpenSystemNotify: Boolean
        get() = openSystemNotifyShowCount < 3 && isSystemNotifyCooldownOver

    val shouldShowPersonalPage: Boolean
        get() = isFirstLaunch && personalPageShowCount < 2 && isPersonalPageCooldownOver

    private val openNcNotifyShowCount: Int
        get() = getInt(OPEN_NC_NOTIFY_SHOW_COUNT_KEY)

    private val openSystemNotifyShowCount: Int
        get() = getInt(OPEN_SYSTEM_NOTIFY_SHOW_COUNT_KEY, 0)

    private val personalPageShowCount: Int
        get() = getInt(PERSONAL_PAGE_SHOW_COUNT_KEY, 0)

    private val isSystemNotifyCooldownOver: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            val lastShowTime = openSystemNotifyLastShowTime
            // Integer division by 1000, 24 and 3600 gives whole elapsed days, rounded down: shown
            // 29.9 days ago gives 29, which fails the check. A stored time of 0, meaning never
            // shown, gives a very large value and passes. A stored time later than now gives a
            // negative value and fails.
            val daysDifference = (currentTime - lastShowTime) / 1000 / 24 / 3600

            return daysDifference >= 30
        }

    private val isPersonalPageCooldownOver: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            val lastShowTime = personalPageLastShowTime
            val daysDifference = (currentTime - lastShowTime) / 1000 / 24 / 3600

            return daysDifference >= 30
        }

    private val isNcNotifyCooldownOver: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            val lastShowTime = openNcNotifyLastShowTime
            val daysDifference = (currentTime - lastShowTime) / 1000 / 24 / 3600

            return daysDifference >= 30
        }

    private fun setOpenNcNotifyLastShowTime() {
        putLong(
            OPEN_NC_NOTIFY_LAST_SHOW_TIME_KEY,
            System.currentTimeMillis()
        )
    }

    private fun setOpenSystemNotifyLastShowTime() {
        putLong(
            OPEN_SYSTEM_NOTIFY_LAST_SHOW_TIME_KEY,
            System.currentTimeMillis()
        )
    }

    private fun setPersonalPageLastShowTime() {
        putLong(
            PERSONAL_PAGE_LAST_SHOW_TIME_KEY,
            System.currentTimeMillis()
        )
    }

    /**
     * A default of 0 makes the cooldown count as over when nothing has been recorded yet.
     */
    private val openNcNotifyLastShowTime: Long
        get() = getLong(OPEN_NC_NOTIFY_LAST_SHOW_TIME_KEY, 0)

    private val openSystemNotifyLastShowTime: Long
        get() = getLong(OPEN_SYSTEM_NOTIFY_LAST_SHOW_TIME_KEY, 0)

    private val personalPageLastShowTime: Long
        get() = getLong(PERSONAL_PAGE_LAST_SHOW_TIME_KEY, 0)

    private fun incrementOpenNcNotifyShowCount() {
        putInt(
            OPEN_NC_NOTIFY_SHOW_COUNT_KEY,
            openNcNotifyShowCount + 1
        )
    }

    /**
     * Increments the count and stamps the current time; the count limit and the cooldown depend on
     * both writes.
     */
    fun onOpenNcNotifyShown() {
        incrementOpenNcNotifyShowCount()
        setOpenNcNotifyLastShowTime()
    }

    private fun incrementOpenSystemNotifyShowCount() {
        putInt(
            OPEN_SYSTEM_NOTIFY_SHOW_COUNT_KEY,
            openSystemNotifyShowCount + 1
        )
    }

    fun onOpenSystemNotifyShown() {
        incrementOpenSystemNotifyShowCount()
        setOpenSystemNotifyLastShowTime()
    }

    private fun incrementPersonalPageShowCount() {
        putInt(
            PERSONAL_PAGE_SHOW_COUNT_KEY,
            personalPageShowCount + 1
        )
    }

    fun onPersonalPageShown() {
        incrementPersonalPageShowCount()
        setPersonalPageLastShowTime()
    }

    companion object {
        private const val PREFS_NAME = "PushSettingPreferences"
        private const val OPEN_NC_NOTIFY_SHOW_COUNT_KEY = "OpenNCNotifyShowCount"
        private const val OPEN_NC_NOTIFY_LAST_SHOW_TIME_KEY = "OpenNCNotifyLastShowTime"
        private const val OPEN_SYSTEM_NOTIFY_SHOW_COUNT_KEY = "OpenSystemNotifyShowCount"
        private const val OPEN_SYSTEM_NOTIFY_LAST_SHOW_TIME_KEY = "OpenSystemNotifyLastShowTime"
        private const val PERSONAL_PAGE_SHOW_COUNT_KEY = "PersonalPageShowCount"
        private const val PERSONAL_PAGE_LAST_SHOW_TIME_KEY = "PersonalPageLastShowTime"
        private const val IS_FIRST_LAUNCH_KEY = "IsFirstLaunch"
    }
}
