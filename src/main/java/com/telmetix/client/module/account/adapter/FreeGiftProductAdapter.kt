/*
 * Renders FreeGiftProd items through BaseQuickAdapter with data binding: getDefItemViewType
 * returns the item layout id, onCreateDefViewHolder inflates that id into a FreeGiftBaseBinding,
 * and convert binds the product and sets each item's root width to one third of the screen width
 * less 64dp.
 */
package com.telmetix.client.module.account.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmetix.client.R
import com.telmetix.client.base.adapter.BindingViewHolder
import com.telmetix.client.module.account.bean.FreeGiftProd
import app.databinding.FreeGiftBaseBinding
import app.util.ResourceUtils

class FreeGiftProductAdapter : BaseQuickAdapter<FreeGiftProd, BindingViewHolder<FreeGiftBaseBinding>>(R.layout.item_person_new_user_benefits_product) {

    override fun convert(holder: BindingViewHolder<FreeGiftBaseBinding>, item: FreeGiftProd) {
        val context = holder.binding.root.context
        holder.binding.freeGift = item
        val allWidth = context.resources.displayMetrics.widthPixels - ResourceUtils.dpToPx(64f)
        // Integer division drops the remainder; if dpToPx(64f) returns 192, a 1080px screen gives
        // (1080 - 192) / 3 = 296px per item.
        val itemWidth = allWidth / 3
        val layoutParams = holder.binding.rootLayout.layoutParams
        layoutParams.width = itemWidth
        holder.binding.rootLayout.layoutParams = layoutParams
    }

    /**
     * viewType is the layout id from getDefItemViewType, so it goes straight to inflate as the
     * layout resource.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<FreeGiftBaseBinding> {
        val binding = DataBindingUtil.inflate<FreeGiftBaseBinding>(
            LayoutInflater.from(parent.context),
            viewType, parent, false
        )
        return BindingViewHolder(binding)
    }

    override fun getDefItemViewType(position: Int): Int {
        return R.layout.item_person_new_user_benefits_product
    }
}
