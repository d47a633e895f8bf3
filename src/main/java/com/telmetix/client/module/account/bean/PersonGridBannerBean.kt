/*
 * Serializable data holder for one grid banner; Gson fills title, image and url from snake_case
 * JSON keys, while bannersRes and type have no annotation, so Gson matches them by their own field
 * names.
 */
package com.telmetix.client.module.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PersonGridBannerBean(@SerializedName("banners_title")
                                var bannersTitle: String? = null,
                                @SerializedName("banners_image")
                                var bannersImage: String? = null,
                                var bannersRes: Int = 0,
                                var type: Int = 0,
                                @SerializedName("banners_url")
                                var bannersUrl: String? = null) : Serializable
