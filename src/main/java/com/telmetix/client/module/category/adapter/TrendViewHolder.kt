/*
 * Binds one trend row: an image loaded from the trend's URL, and a name whose font and selected
 * state show whether the trend is flagged. Views and fonts are looked up lazily on first use. The
 * click handlers are set once in init and read the trend and clickListener fields, which bind and
 * setClickListener replace as the holder is recycled. As a result, a tap always reports the trend
 * that is currently bound.
 */
package com.telmetix.client.module.category.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoader2
import renveno.visualanalytics.ClickTracker
import com.telmetix.client.R
import com.telmetix.client.module.home.bean.TrendResult

class TrendViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mTrendIv: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.iv_trend)!!
    }
    private val mTrendTv: TextView by lazy {
        itemView.findViewById<TextView>(R.id.tv_trend)!!
    }
    /**
     * The heavy font marks the selected row and the roman font marks the others. Either may be
     * null if the resource cannot be loaded.
     */
    private val selectTextFont: Typeface? by lazy {
        ResourcesCompat.getFont(context, R.font.avenir_heavy)
    }
    private val normalTextFont: Typeface? by lazy {
        ResourcesCompat.getFont(context, R.font.avenir_roman)
    }
    private var trend: TrendResult.Trend? = null
    private var clickListener: TrendClickListener? = null


    init {
        // The position is sent as -1, and the receiving adapter works out the index from the trend
        // itself.
        mTrendIv.setOnClickListener { view ->
            clickListener?.onTrendImageClick(trend, -1)
            ClickTracker.trackViewClick(view)
        }
        mTrendTv.setOnClickListener { view ->
            clickListener?.onTrendTextClick(trend, -1)
            ClickTracker.trackViewClick(view)
        }
    }

    fun bind(trend: TrendResult.Trend?) {
        this.trend = trend
        // The image is loaded when the URL is non-empty, or when it equals the tag stored by the
        // previous bind. Otherwise the image is cleared. Either way, the tag is updated to the new
        // URL.
        if(!TextUtils.isEmpty(trend?.mImageUrl) || mTrendIv.tag == trend?.mImageUrl) {
            ImageLoader2.loadWithTransform(context, trend?.mImageUrl, mTrendIv, 0, 0, 0, null)
            mTrendIv.tag = trend?.mImageUrl
        } else {
            mTrendIv.setImageDrawable(null)
            mTrendIv.tag = trend?.mImageUrl
        }
        mTrendTv.text = trend?.mTrendName
        // A null trend or a null flag counts as not selected.
        updateSelectedState(trend?.mSelected == true)
    }

    private fun updateSelectedState(selected: Boolean) {
        mTrendIv.isSelected = selected
        mTrendTv.isSelected = selected
        mTrendTv.typeface = if (selected) selectTextFont else normalTextFont
    }

    fun setClickListener(clickListener: TrendClickListener) {
        this.clickListener = clickListener
    }
}
