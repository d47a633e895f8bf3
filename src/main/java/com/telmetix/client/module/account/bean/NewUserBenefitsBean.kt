/*
 * Serializable new-user benefits block with a title, a description, a button text, a link and
 * optional free gift products.
 */
package com.telmetix.client.module.account.bean

import java.io.Serializable

class NewUserBenefitsBean(var title: String? = "", var desc: String? = "", var btnText: String? = "", var url: String? = "", var list: ArrayList<FreeGiftProd>? = null) : Serializable
