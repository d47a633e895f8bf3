/*
 * Shows one list of coupons in a pull-to-refresh recycler, with a CouponViewModel doing all
 * loading and this fragment only mirroring its state. initView wires the adapter, layout and pull
 * or load-more callbacks into the widget, and initListeners then sets up the empty view, observes
 * the view model's refreshing flag, list, page status and footer status, and starts the first
 * refresh. The widget's callbacks and two event bus events call back into the view model. The view
 * model's integer status codes are turned into widget states here. createContentView must run
 * before initView because the binding is lateinit.
 */
package com.telmetix.client.module.coupon.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import ui.fragment.BaseFragment
import com.telmetix.client.R
import com.telmetix.client.module.coupon.activity.CouponCenterActivity
import com.telmetix.client.module.coupon.adapter.CouponAdapter
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus
import app.databinding.RecyclerPageBinding
import app.decoration.GridEdgeDecoration
import event.CouponChangedEvent
import app.model.holder.ThirdPartySignedInEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import refresh.EmptyViewConfig
import refresh.LoadMoreListener
import refresh.RefreshListener
import viewmodel.CouponViewModel
import viewmodel.MyCouponsViewModelFactory
import viewmodel.SharedCouponViewModel

class MyCouponsFragment : BaseFragment(), RefreshListener, LoadMoreListener {

    companion object {
        /**
         * A mutable companion value, so every instance reads whatever it was last set to.
         */
        var typeKey = "type"
    }

    private lateinit var _binding: RecyclerPageBinding

    /**
     * The activity-scoped SharedCouponViewModel is resolved first so its refreshing value can be
     * passed to the fragment-scoped factory, which means every fragment of the same activity
     * receives that same object. The first access calls requireActivity, so it throws if the
     * fragment is not yet attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(SharedCouponViewModel::class.java).run {
            ViewModelProvider(this@MyCouponsFragment,
                    MyCouponsViewModelFactory(requireActivity().application, this@MyCouponsFragment, refreshing, arguments)).get(CouponViewModel::class.java)
        }
    }

    private lateinit var couponAdapter: CouponAdapter

    private val emptyViewConfig = object : EmptyViewConfig() {
        // Coupon type 0 is the unused-coupon list, which has its own empty layout
        override fun getLayoutId(): Int {
            // Read on each call, so the first call may be what creates the view model.
            return if (viewModel.couponType == 0) R.layout.layout_coupon_unuse_empty
            else R.layout.layout_coupon_empty
        }

        override fun getButtonId(): Int {
            return R.id.btnRefresh
        }

        override fun getMessageId(): Int {
            return R.id.tvMessage
        }

    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false because the returned root is added to the container by the
        // fragment host.
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coupons, container, false)
        return _binding.root
    }

    override fun initView(rootView: View?) {
        couponAdapter = CouponAdapter(viewModel)
        _binding.ptrRecycler.recyclerView.adapter = couponAdapter
        _binding.ptrRecycler.recyclerView.layoutManager = LinearLayoutManager(context)
        val color = ContextCompat.getColor(context, android.R.color.transparent)
        _binding.ptrRecycler.recyclerView.addItemDecoration(GridEdgeDecoration(context, color, 1))
        _binding.ptrRecycler.setRefreshOnListener(this)
        _binding.ptrRecycler.setLoadMoreListener(this)
        _binding.ptrRecycler.clearAdapterExtras()
        // Load-more is bound after refresh, following clearAdapterExtras, as the existing calls
        // order them.
        _binding.ptrRecycler.bindRefresh()
        _binding.ptrRecycler.bindLoadMore()
    }

    override fun initListeners() {
        initEmptyView()
        observeRefreshing()
        observeList()
        observePageStatus()
        observeFooterStatus()
        // The first load starts only after every observer is registered.
        viewModel.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(obj: Any) {
        when (obj) {
            is ThirdPartySignedInEvent, is CouponChangedEvent ->
                viewModel.refresh()
        }
    }

    private fun observeFooterStatus() {
        viewModel.footerStatus.observe(this, Observer {
            // For example, 3 gives FOOTER_END_EMPTY, while an unlisted code such as 0 or 5 falls
            // back to FOOTER_DEFAULT.
            val status = when (it) {
                2 -> UltimateRecyclerAdapterFooterStatus.FOOTER_END
                3 -> UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY
                1 -> UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH
                4 -> UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE
                else -> UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT
            }
            _binding.ptrRecycler.setFooterStatus(status)
        })
    }

    private fun initEmptyView() {
        // Only the unused-coupon list leads to the coupon center from its empty view
        _binding.ptrRecycler.applyEmptyView(emptyViewConfig, getString(R.string.coupon_empty)) {
            // For any other type the button callback does nothing.
            if (viewModel.couponType == 0) {
                CouponCenterActivity.start(context)
            }
        }
    }

    private fun observeList() {
        viewModel.listData.observe(this, Observer {
            // Each emission replaces the adapter's items with the whole new list.
            couponAdapter.setItems(it)
        })
    }

    private fun observePageStatus() {
        viewModel.pageStatus.observe(this, Observer {
            // Only 0 and 3 are singled out, so any other code, such as 1 or 2, shows the list as
            // loaded.
            val type = when (it) {
                0 -> PullToRefreshResultType.LOADING
                3 -> PullToRefreshResultType.EMPTY
                else -> PullToRefreshResultType.LOAD_SUCCESS
            }
            _binding.ptrRecycler.setState(type)
        })
    }


    private fun observeRefreshing() {
        viewModel.refreshing.observe(this, Observer {
            // A null emission throws here, so the flag must always hold a value.
            _binding.ptrRecycler.setRefreshStatus(it!!)
        })
    }

    /**
     * Called by the widget on a pull, taking the same path as the first load and the bus events.
     */
    override fun refresh() {
        viewModel.refresh()
    }

    /**
     * Called by the widget when the list is scrolled to its end.
     */
    override fun onLoadMore() {
        viewModel.loadMore()
    }

}
