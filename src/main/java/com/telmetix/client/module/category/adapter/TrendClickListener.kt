/*
 * Callbacks for taps on a trend's text or image, carrying the trend and a position.
 */
package com.telmetix.client.module.category.adapter

import com.telmetix.client.module.home.bean.TrendResult

interface TrendClickListener {
    fun onTrendTextClick(trend: TrendResult.Trend?, position: Int)
    fun onTrendImageClick(trend: TrendResult.Trend?, position: Int)
}
