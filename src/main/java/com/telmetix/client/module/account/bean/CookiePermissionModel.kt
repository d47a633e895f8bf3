/*
 * Serializable cookie permission entry with an id, a title, a description and chosen and forced
 * flags; the companion holds the four category codes as zero-padded strings.
 */
package com.telmetix.client.module.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CookiePermissionModel : Serializable {
    companion object {
        const val STRICTLY_NECESSARY_COOKIES = "001"
        const val STATISTICS_COOKIES = "002"
        const val PREFERENCES_COOKIES = "003"
        const val MARKETING_COOKIES = "004"
    }

    var permissionId: String = ""
    var isChoose = false
    var forceChoose: Boolean = false

    /**
     * The JSON keys permissionTitle and permissionContent fill permissionName and permissionDesc.
     */
    @SerializedName("permissionTitle")
    var permissionName: String = ""

    @SerializedName("permissionContent")
    var permissionDesc: String = ""
}
