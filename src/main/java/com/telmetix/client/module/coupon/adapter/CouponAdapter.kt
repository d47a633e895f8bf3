/*
 * Lists coupons in a RecyclerView, with any other entries shown as a "get more" row; the row type
 * is chosen from each item's class. bindDataItem and createDataViewHolder dispatch on that type.
 * CouponViewHolder data-binds the coupon and the view model, while MoreViewHolder opens the coupon
 * center. The view model's status decides whether a coupon's code text gets a click handler at
 * all, and that handler asks for a login before it acts.
 */
package com.telmetix.client.module.coupon.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import login.LoginCallback
import login.LoginManager2
import login.LoginUnit
import renveno.visualanalytics.ClickTracker
import chat.ChatErrorHandler
import chat.ChatIntent
import app.recycler.footer.BaseRecyclerAdapter
import com.telmetix.client.R
import com.telmetix.client.module.category.activity.TabContentActivity
import com.telmetix.client.module.coupon.activity.CouponCenterActivity
import com.telmetix.client.module.coupon.bean.CouponBean
import viewmodel.CouponViewModel
import app.deeplink.UrlLauncher
import app.tracking4.GaEventTracker
import app.databinding.CouponBinding
import app.databinding.MoreCouponBinding

class CouponAdapter(private val viewModel: CouponViewModel) : BaseRecyclerAdapter<Any?>() {
    private var cachedStatus: Int? = viewModel.getStatus()

    override fun bindDataItem(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (viewHolder is CouponViewHolder) {
            viewHolder.bind(viewModel, items[position] as CouponBean)
        } else if (viewHolder is MoreViewHolder) {
            viewHolder.bind()
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_COUPON gets a MoreViewHolder.
        return if (viewType == ITEM_COUPON) CouponViewHolder.create(parent) else MoreViewHolder.create(parent)
    }

    /**
     * The id is the row position, so it changes whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getDataCount(): Int {
        return items?.size ?: 0
    }

    override fun getDataViewType(position: Int): Int {
        // Any item that is not a CouponBean, including null, is shown as the more row.
        return if (items[position] is CouponBean) ITEM_COUPON else ITEM_MORE
    }

    internal class CouponViewHolder(private var itemViewBinding: CouponBinding) : RecyclerView.ViewHolder(itemViewBinding.root) {

        fun bind(viewModel: CouponViewModel, couponBean: CouponBean) {
            itemViewBinding.setCoupon(couponBean)
            itemViewBinding.setPresenter(viewModel)
            val context = itemViewBinding.getRoot().getContext()
            val status = viewModel.getStatus()
            // The status is read from the view model on each bind. Only a status of 0 installs a
            // click handler here; any other value leaves the code text's listener unchanged.
            if (status != null && status == 0) {
                // Login runs first; the coupon action happens only inside onSuccess.
                itemViewBinding.codeText.setOnClickListener { view ->
                    LoginManager2.getInstance().login(ChatIntent(itemViewBinding.getRoot().getContext()),
                            object : LoginCallback() {
                                override fun onSuccess(loginUnit: LoginUnit) {
                                    // After login, only a coupon the user has already received
                                    // (user_has_received is 1) does anything. It opens the
                                    // coupon's URL, or opens the new arrivals tab when the URL is
                                    // empty, and then logs the use event.
                                    if (couponBean.user_has_received == 1) {
                                        val url = couponBean.url
                                        if (!TextUtils.isEmpty(url)) {
                                            UrlLauncher.openUrlSilently(context, url)
                                        } else {
                                            TabContentActivity.startTabContent(context, "", context.getString(R.string.title_new_arrivals), 109)
                                        }
                                        GaEventTracker.trackUseItMyCouponClick()
                                    }
                                }
                            },
                            ChatErrorHandler(context))
                    // The view click is tracked on every tap, whether or not the login later
                    // succeeds.
                    ClickTracker.trackViewClick(view)
                }
            }
        }

        companion object {
            /**
             * Inflates item_coupon through data binding without attaching it to the parent,
             * because RecyclerView adds the row itself.
             */
            fun create(parent: ViewGroup): CouponViewHolder {
                val binding: CouponBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                        R.layout.item_coupon, parent, false)
                return CouponViewHolder(binding)
            }
        }
    }

    internal class MoreViewHolder(private var binding: MoreCouponBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // Each bind replaces the root's listener. A tap opens the coupon center and logs both
            // the get-more event and the view click.
            binding.root.setOnClickListener { view ->
                CouponCenterActivity.start(view.context)
                GaEventTracker.trackGetMoreClick()
                ClickTracker.trackViewClick(view)
            }

        }

        companion object {
            fun create(parent: ViewGroup): MoreViewHolder {
                val binding: MoreCouponBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                        R.layout.item_coupon_more, parent, false)
                return MoreViewHolder(binding)
            }
        }
    }

    companion object {
        /**
         * Row type codes returned by getDataViewType and read by createDataViewHolder.
         */
        private const val ITEM_MORE = 2
        private const val ITEM_COUPON = 1
    }
}
