/*
 * Serializable model for the cookie consent dialog: its texts plus the cookie permissions, read
 * from the JSON key cookieList.
 */
package com.telmetix.client.module.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CookiePermissionConfirmModel : Serializable {
    var dialogTitle: String = ""
    var dialogSummaryDesc: String = ""
    var dialogDesc: String = ""
    var dialogCookieListTitle: String = ""

    @SerializedName("cookieList")
    var cookiePermissionList: MutableList<CookiePermissionModel> = ArrayList(1)
}
