package com.telmetix.client.module.coupon.activity

import android.content.Context
import android.content.Intent
import com.telmetix.client.module.account.activity.MyCouponsActivity

/**
 * My coupons, under the name that the account page, links and gift screens open: the screen of
 * MyCouponsActivity, with its unused, expired and used tabs.
 */
class MyCouponsAct : MyCouponsActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCouponsAct::class.java))
        }
    }
}
