/*
 * Shows a list of new-customer coupons as rows of one data-binding layout, and convert sets each
 * row's bean variable to its item. The view type is the layout id itself: getDefItemViewType
 * returns it and onCreateDefViewHolder inflates it.
 */
package com.telmetix.client.module.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmetix.client.R
import com.telmetix.client.base.adapter.BindingViewHolder
import com.telmetix.client.module.home.bean.NewCustomerCouponDetailBean

import app.databinding.NewCustomerCouponBinding

class NewUserCouponAdapter : BaseQuickAdapter<NewCustomerCouponDetailBean, BindingViewHolder<NewCustomerCouponBinding>>(
    R.layout.item_new_user_coupon2) {

    override fun convert(holder: BindingViewHolder<NewCustomerCouponBinding>, item: NewCustomerCouponDetailBean) {
        holder.binding.bean = item
    }


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<NewCustomerCouponBinding> {

        // viewType is the layout resource id from getDefItemViewType. It is inflated with attach
        // set to false so that the list adds the row itself.
        val binding: NewCustomerCouponBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        return BindingViewHolder(binding)
    }

    override fun getDefItemViewType(position: Int): Int {
        return R.layout.item_new_user_coupon2
    }


}
