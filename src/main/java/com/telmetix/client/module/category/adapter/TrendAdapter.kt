/*
 * Shows a list of trends as a single-choice row and keeps the chosen item in step with the
 * mSelected flags on the items. setItems has to run first: it stores the list and picks up the
 * flagged trend. Each bound TrendViewHolder then sends its taps to internalListener. That listener
 * finds the old and new indices by trend id and product id, moves the flag through
 * updateSelection, rebinds both rows, and tells the outer listener only when the selection
 * actually moved.
 */
package com.telmetix.client.module.category.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmetix.client.R
import com.telmetix.client.module.home.bean.TrendResult
import adapter.BaseListAdapter

class TrendAdapter(private val context: Context, private val onTrendItemClickListener: TrendClickListener) : BaseListAdapter<TrendResult.Trend>() {
    /**
     * Holds the item whose mSelected flag is set. updateSelection clears the flag on this object
     * before flagging the new one, so at most one item it touches stays flagged.
     */
    private var selectedTrend: TrendResult.Trend? = null
    // Text and image clicks both move the selection and are reported to the outer listener as image clicks.
    private val internalListener = object : TrendClickListener {
        // The position argument from the holder is ignored, since the holder always sends -1. The
        // index is worked out again from the trend's ids, so a tap on the row that is already
        // selected gives equal positions and does nothing.
        override fun onTrendTextClick(trend: TrendResult.Trend?, position: Int) {
            val oldPosition: Int = indexOfTrend(selectedTrend)
            val newPosition: Int = indexOfTrend(trend)
            updateSelection(trend, oldPosition, newPosition)
            if (oldPosition != newPosition) {
                onTrendItemClickListener.onTrendImageClick(trend, newPosition)
            }
        }

        override fun onTrendImageClick(trend: TrendResult.Trend?, position: Int) {
            val oldPosition: Int = indexOfTrend(selectedTrend)
            val newPosition: Int = indexOfTrend(trend)
            updateSelection(trend, oldPosition, newPosition)
            if (oldPosition != newPosition) {
                onTrendItemClickListener.onTrendImageClick(trend, newPosition)
            }
        }

    }

    /**
     * Returns the last flagged index, or -1 if none; items must have been set.
     */
    fun selectedIndex(): Int {
        var index = -1
        for (i in items!!.indices) {
            if (items!![i].mSelected) {
                index = i
            }
        }
        return index
    }

    override fun setItems(datas: MutableList<TrendResult.Trend>?) {
        super.setItems(datas)
        // Cleared first so that a list with no flagged item leaves nothing selected. If several
        // items are flagged, the last one becomes selectedTrend, which matches what selectedIndex
        // returns.
        selectedTrend = null
        datas?.let {
            for (trend in it) {
                if (trend.mSelected) {
                    selectedTrend = trend
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is TrendViewHolder) {
            viewHolder.bind(items!![position])
            // The same internalListener is handed to every holder, so all rows share one selection
            // state held in this adapter.
            viewHolder.setClickListener(internalListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_trend, parent, false)
        return TrendViewHolder(context, view)
    }

    /**
     * Items match on both trend id and product id; TextUtils.equals counts two nulls as equal. The
     * last match wins, and the result is -1 when nothing matches or items is null.
     */
    private fun indexOfTrend(trend: TrendResult.Trend?): Int {
        var index = -1
        items?.mapIndexed { i, freeProduct->
                if(TextUtils.equals(freeProduct.mTrendId, trend?.mTrendId) && TextUtils.equals(freeProduct.mProductId, trend?.mProductId)) {
                    index = i
                }
        }
        return index
    }

    private fun updateSelection(trend: TrendResult.Trend?, oldPosition: Int, newPosition: Int) {
        // A null trend never becomes selected, but the rows are still notified below when the two
        // positions differ.
        if (trend != null && oldPosition != newPosition) {
            selectedTrend?.let {
                it.mSelected = false
            }
            selectedTrend = trend
            trend.mSelected = true
        }
        // Example: row 2 is selected and row 5 is tapped. Row 2 loses its flag, row 5 gains it,
        // and both rows are rebound so their font and selected state are redrawn.
        if (oldPosition != newPosition) {
            notifyItemChangedSafe(oldPosition)
            notifyItemChangedSafe(newPosition)
        }
    }

    private fun notifyItemChangedSafe(position: Int) {
        // Skips -1, which comes up when nothing was selected before or when the trend is not found
        // in the list.
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }
}
