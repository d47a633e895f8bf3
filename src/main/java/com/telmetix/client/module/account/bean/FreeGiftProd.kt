/*
 * Serializable free gift product whose snake_case JSON keys map to an image, a price text and a
 * product id.
 */
package com.telmetix.client.module.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FreeGiftProd(
    @SerializedName("image_url")
    var image: String = "",
    @SerializedName("format_final_price")
    var price: String = "",
    @SerializedName("products_id")
    var pid: String = ""
) : Serializable
