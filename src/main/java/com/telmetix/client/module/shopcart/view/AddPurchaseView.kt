/*
 * Binds a horizontal strip of add-on purchase products for the cart, capped at seven, followed by
 * a trailing view-more tile. bindData sets the bean on the binding, builds a mixed list of
 * SelectItem and ViewMoreBean entries, and installs a fresh AddPurchaseAdapter. That adapter
 * chooses a holder type by checking whether each entry is a SelectItem. Product holders pass taps
 * to the single listener given through setListener, with the item carried in the view's tag. The
 * listener is read only when a click happens, so it can be set before or after bindData. The
 * view-more tile and viewMoreText both open ChooseAndBuyActivity.
 */
package com.telmetix.client.module.shopcart.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AddPurchaseBinding
import app.databinding.CartItemBaseBinding
import app.databinding.TitleIconBinding
import adapter.BaseListAdapter
import com.telmetix.client.R
import com.telmetix.client.module.shopcart.activity.ChooseAndBuyActivity
import com.telmetix.client.module.shopcart.bean.AddPurchaseBean
import com.telmetix.client.module.shopcart.bean.SelectItem
import com.telmetix.client.module.shopcart.bean.ViewMoreBean
import views.ViewHelper

class AddPurchaseView(val context: Context, rootView: View) {

    companion object {
        private const val TYPE_PRODUCT = 1
        private const val TYPE_VIEW_MORE = 2
        /**
         * Upper limit on product entries; the view-more tile is added on top of this count.
         */
        private const val MAX_SHOWN_PRODUCTS = 7

        fun getProductType(): Int {
            return TYPE_PRODUCT
        }

        fun getViewMoreType(): Int {
            return TYPE_VIEW_MORE
        }
    }

    private lateinit var binding: AddPurchaseBinding
    private var listener: View.OnClickListener? = null
    private lateinit var addPurchaseAdapter: AddPurchaseAdapter

    init {
        // Binding happens once here, so rootView must already hold the AddPurchaseBinding layout;
        // a null result throws.
        binding = DataBindingUtil.bind<AddPurchaseBinding>(rootView)!!
        binding.addPurchaseRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    fun bindData(addPurchaseBean: AddPurchaseBean) {
        binding.setBean(addPurchaseBean)
        val items = ArrayList<Any>()
        val productList = addPurchaseBean.productList
        if (productList != null) {
            val size = productList.size
            // For example, 10 products give entries 0 to 6 plus the view-more tile, 8 in total.
            // Three products give 4 entries, and a null list gives only the tile.
            if (size > MAX_SHOWN_PRODUCTS) {
                items.addAll(productList.subList(0, MAX_SHOWN_PRODUCTS))
            } else {
                items.addAll(productList)
            }
        }
        items.add(ViewMoreBean())
        // Each call replaces the previous adapter, so repeated bindData calls do not stack items
        // onto an earlier list.
        addPurchaseAdapter = AddPurchaseAdapter()
        binding.addPurchaseRecycler.adapter = addPurchaseAdapter
        addPurchaseAdapter.appendItems(items)

        binding.viewMoreText.setOnClickListener {
            ChooseAndBuyActivity.start(context, true)
        }
    }

    fun getRootView(): View {
        return binding.root
    }

    inner class ProductViewHolder(private val binding: CartItemBaseBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SelectItem, isFirst: Boolean) {
            binding.setItem(item)
            // Only the first product gets the dp_12 start margin. The else branch resets it to 0
            // because a recycled holder may still carry the first item's margin.
            val margin = context.resources.getDimensionPixelOffset(R.dimen.dp_12)
            if (isFirst) {
                (binding.getRoot().layoutParams as ViewGroup.MarginLayoutParams).marginStart = margin
            } else {
                (binding.getRoot().layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
            }
            // Tags and click listeners are set only when addbuy_status is 1 and cleared otherwise.
            // The tag carries the item to the shared listener. list_type is written onto the item
            // itself.
            if (item.addbuy_status == 1) {
                item.list_type = 24
                binding.root.tag = item
                binding.root.setOnClickListener {
                    listener?.onClick(it)
                }
                binding.addbuyIcon.
tag = item
                binding.addbuyIcon.
setOnClickListener {
                    listener?.onClick(it)
                }
            } else {
                // Clearing is needed because a recycled holder may still hold the previous item's
                // tag and click listener.
                binding.root.tag = null
                binding.root.setOnClickListener(null)
                binding.addbuyIcon.tag = null
                binding.addbuyIcon.setOnClickListener(null)
            }

        }
    }

    inner class ViewMoreViewHolder(private val binding: TitleIconBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.root.setOnClickListener { openChooseAndBuyPage() }
        }

    }

    inner class AddPurchaseAdapter : BaseListAdapter<Any>() {
        override fun getDataViewType(position: Int): Int {
            // Any entry that is not a SelectItem, here only ViewMoreBean, maps to the view-more
            // type.
            return if (items[position] is SelectItem) getProductType() else getViewMoreType()
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == getProductType()) {
                val viewDataBinding: CartItemBaseBinding =
                    DataBindingUtil.inflate<CartItemBaseBinding>(LayoutInflater.from(parent.context),
                                                                 R.layout.add_purchase_products_item_layout,
                                                                 parent, false)
                return ProductViewHolder(viewDataBinding)
            } else {
                val viewDataBinding: TitleIconBinding =
                    DataBindingUtil.inflate<TitleIconBinding>(LayoutInflater.from(parent.context),
                                                              R.layout.add_purchase_view_more,
                                                              parent, false)
                return ViewMoreViewHolder(viewDataBinding)
            }
        }

        override fun bindDataItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is ProductViewHolder) {
                val item: SelectItem = items[position] as SelectItem
                // position == 0 marks the first product, since products always come before the
                // view-more tile in the list.
                viewHolder.bind(item, position == 0)
                // Tags the item view with the product id, plus a tracked-text flag named
                // AddPurchaseItem, for ViewHelper to use.
                views.ViewHelper.setProductsTag(
                    viewHolder.itemView, item.products_id
                )
                ViewHelper.setTrackedTextFlag(viewHolder.itemView, "AddPurchaseItem", true)

            } else if (viewHolder is ViewMoreViewHolder) {
                viewHolder.bind()
            }
        }
    }

    /**
     * Goes to the same destination as the viewMoreText handler set in bindData.
     */
    private fun openChooseAndBuyPage() {
        ChooseAndBuyActivity.start(context, true)
    }
}
