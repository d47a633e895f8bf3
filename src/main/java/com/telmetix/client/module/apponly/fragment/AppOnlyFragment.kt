/*
 * Shows a two-column staggered product grid with a sort header, pull-to-refresh, load-more and a
 * bottom bar, all fed by a CategoryViewModel built from the fragment arguments. createContentView
 * inflates the binding that every later step reads. initView wires the list, the bottom bar and
 * the refresh/load-more callbacks. initListeners attaches the LiveData observers and then requests
 * the first page, so the list, the header, the footer and the page state all follow the
 * ViewModel's emissions. Sort choices, refreshes and load-more requests all go back through the
 * ViewModel.
 */
package com.telmetix.client.module.apponly.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.databinding.RecyclerBottomBarBinding
import app.decoration.HalfSpacingDecoration
import app.feed.BottomBarScrollListener
import app.tracking2.Analytics
import com.telmetix.client.R
import com.telmetix.client.module.common.view.BottomBarLayout
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus
import app.logging.Logger
import exposure2.ExposureTracker
import listing.CategoryViewModel
import listing.LoadingStateViewModel
import productlist.AppOnlyAdapter
import productlist.SortItemListener
import sortbar.SortPopup
import ui.fragment.BaseFragment
import factory.ViewModelFactory
import refresh.EmptyViewConfig
import refresh.LoadMoreListener
import refresh.RefreshListener

/**
 * App only 商品列表 Fragment，带排序头部和底部工具栏 BottomBarLayout。
 */

class AppOnlyFragment : BaseFragment(), RefreshListener, LoadMoreListener,
    SortItemListener.Listener {
    companion object

    /**
     * Built lazily on first use with the activity's application, this fragment and its arguments,
     * so it cannot be touched before the fragment is attached to an activity.
     */
    private val appOnlyFragViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(requireActivity().application, this, arguments)
        ).get(CategoryViewModel::class.java)
    }
    /**
     * Scoped to the activity rather than the fragment, so other fragments in the same activity
     * that ask for LoadingStateViewModel get this same instance.
     */
    private val shareViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoadingStateViewModel::class.java)
    }

    /**
     * Assigned in createContentView; every method that reads it must run after that call, or a
     * lateinit access error is thrown.
     */
    private lateinit var _binding: RecyclerBottomBarBinding
    private lateinit var layoutManager: StaggeredGridLayoutManager
    /**
     * Also sizes the array in the scroll listener, which reads only indices 0 and 1, so changing
     * this value means changing that comparison too.
     */
    private val spanCount = 2
    private var sortPopup: SortPopup? = null
    private lateinit var appOnlyAdapter: AppOnlyAdapter

    /**
     * Sort ids that trackSortClick compares against; any other id is applied to the list but sends
     * no analytics event.
     */
    private val recommendSortId = "16"

    private val lowPriceSortId = "6"

    private val bigDiscountSortId = "8"

    /**
     * Sends one analytics request per known sort id with fixed category, is_jump and site params;
     * unmatched ids fall through the when and send nothing.
     */
    private fun trackSortClick(sortId: String) {
        when {
            TextUtils.equals(recommendSortId, sortId) -> {
                Analytics.createRequest("21222223231", requestManager)
                    .addParam("category", "app only")
                    .addParam("is_jump", "0")
                    .addParam("site", "Android")
                    .setAction("middle_recommend_button_and_20210812")
                    .send()
            }
            TextUtils.equals(lowPriceSortId, sortId) -> {
                Analytics.createRequest("21222223233", requestManager)
                    .addParam("category", "app only")
                    .addParam("is_jump", "0")
                    .addParam("site", "Android")
                    .setAction("middle_low_price_button_and_20210812")
                    .send()
            }
            TextUtils.equals(bigDiscountSortId, sortId) -> {
                Analytics.createRequest("21222223232", requestManager)
                    .addParam("category", "app only")
                    .addParam("is_jump", "0")
                    .addParam("site", "Android")
                    .setAction("middle_big_discount_button_and_20210812")
                    .send()
            }
        }
    }

    private fun initBottomBar() {
        _binding.bottomBarLayout.setMode(3)
        _binding.bottomBarLayout.setBottomBarListener(object : BottomBarLayout.BottomBarListener {
            override fun onGotoHome() {
            }

            override fun onShopcart() {
            }

            // Scrolls only when the top button is visible, but the shared loading flag is set to
            // true on every tap.
            override fun onGotoTop() {
                //返回顶部
                if (_binding.bottomBarLayout.isTopVisible) {
                    _binding.ptrRecycler.recyclerView.scrollToPosition(0)
                }
                shareViewModel.loading.value = true
            }

        })
    }

    /**
     * Must run before any scroll happens, because scrollListener uses layoutManager and
     * appOnlyAdapter, which are only assigned here.
     */
    private fun initRecyclerView() {
        layoutManager = StaggeredGridLayoutManager(spanCount, GridLayoutManager.VERTICAL)
        _binding.ptrRecycler.recyclerView.layoutManager = layoutManager
        appOnlyAdapter = AppOnlyAdapter(requireActivity())
        _binding.ptrRecycler.recyclerView.adapter = appOnlyAdapter

        val bgColor = ContextCompat.getColor(requireContext(), R.color.white)
        // The 12dp spacing and white background go to HalfSpacingDecoration, which applies the
        // spacing between the grid cells.
        val spacing = requireContext().resources.getDimensionPixelSize(R.dimen.dp_12)
        val decor = HalfSpacingDecoration(requireContext(), bgColor, spacing)
        _binding.ptrRecycler.recyclerView.addItemDecoration(decor)

        // Two listeners run side by side: this one toggles the top button by position, and
        // BottomBarScrollListener reacts to the bottom bar on scroll.
        _binding.ptrRecycler.recyclerView.addOnScrollListener(scrollListener)
        _binding.ptrRecycler.recyclerView.addOnScrollListener(BottomBarScrollListener(_binding.bottomBarLayout))
    }

    // 商品数超过 10 时，按最后可见位置切换返回顶部按钮
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Runs only when the scroll state changes, not on every scrolled pixel, so the button
        // updates when a fling or drag starts or stops.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // With 10 items or fewer the button is left in whatever state it already has.
            if (appOnlyAdapter.items.size <= 10) return
            val lastVisibleItemPositions = IntArray(spanCount)
            layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
            // Takes the larger of the two columns' last visible positions; for example [9, 11]
            // gives 11.
            val lastVisibleItemPosition = if (lastVisibleItemPositions[0] > lastVisibleItemPositions[1]) {
                lastVisibleItemPositions[0]
            } else {
                lastVisibleItemPositions[1]
            }
            // Position 11 is above 8, so the top button is shown; [5, 8] gives 8 and hides it.
            if (lastVisibleItemPosition > 8) {
                _binding.bottomBarLayout.showTopView()
            } else {
                _binding.bottomBarLayout.hideTopView()
            }
        }
    }

    /**
     * Clears any adapter extras before binding refresh and load-more, then installs the empty view
     * with the app-only message and a no-op click action.
     */
    override fun initView(view: View) {
        initRecyclerView()
        initBottomBar()
        with(_binding.ptrRecycler) {
            setRefreshOnListener(this@AppOnlyFragment)
            setLoadMoreListener(this@AppOnlyFragment)
            clearAdapterExtras()
            bindRefresh()
            bindLoadMore()
            applyEmptyView(EmptyStateConfig(), getString(R.string.app_only_empty)) { }
        }
        // Attaches exposure tracking to the recycler under the AppOnlyProductList key.
        ExposureTracker.trackExposure(_binding.ptrRecycler.recyclerView, requestManager, "AppOnlyProductList")
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_app_only_layout, container, false)
        return _binding.root
    }

    /**
     * The observers are attached before refresh() so that the first page's emissions reach the
     * adapter, footer and page state.
     */
    override fun initListeners() {
        Logger.i("baseFragment", "init  ${appOnlyFragViewModel.getCategoryId()}")
        initProductListObserver()
        initRefreshingObserver()
        initPageStatusObserver()
        initFooterStatusObserver()
        appOnlyFragViewModel.refresh()
    }

    /**
     * The ViewModel gets the new sort before the popup is dismissed and the click is tracked.
     */
    override fun onSortSelected(sortId: String) {
        appOnlyFragViewModel.changeSortId(sortId)
        sortPopup?.dismiss()
        trackSortClick(sortId)
    }

    /**
     * Refreshes the cart badge each time the fragment becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        _binding.bottomBarLayout.refreshCartBadge()
    }

    /**
     * Called from the pull-to-refresh listener; the reload itself is done by the ViewModel.
     */
    override fun refresh() {
        Logger.i("baseFragment", "refresh list ${appOnlyFragViewModel.getCategoryId()}")
        appOnlyFragViewModel.refresh()
    }

    private fun initFooterStatusObserver() {
        viewModelFooterObserve()
    }

    private fun viewModelFooterObserve() {
        // For example, state 4 gives the loading-more footer; 0 or any unlisted code gives the
        // default footer.
        appOnlyFragViewModel.dataState.observe(viewLifecycleOwner) { loadMoreState ->
            // 将 ViewModel 的状态码映射为列表底部状态
            val pageType = when (loadMoreState) {
                1 -> UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH
                4 -> UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE
                2 -> UltimateRecyclerAdapterFooterStatus.FOOTER_END
                3 -> UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY
                else -> UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT
            }
            _binding.ptrRecycler.setFooterStatus(pageType)
        }
    }

    private fun initPageStatusObserver() {
        // Only 0 (loading) and 3 (empty) are special; every other value, including errors if any
        // are emitted, is shown as a successful load.
        appOnlyFragViewModel.loadingState.observe(viewLifecycleOwner) { loadState ->
            val state = when (loadState) {
                0 -> PullToRefreshResultType.LOADING
                3 -> PullToRefreshResultType.EMPTY
                else -> PullToRefreshResultType.LOAD_SUCCESS
            }
            _binding.ptrRecycler.setState(state)
        }
    }

    private fun initProductListObserver() {
        // Each emission holds one page of products that is appended to the list; the list is
        // replaced only when isFirstData is true.
        appOnlyFragViewModel.homeList.observe(viewLifecycleOwner) { products ->
            Logger.i("AppOnlyFragment", "product list observer : ${products.size}  current category type ${appOnlyFragViewModel.getCategoryId()}  isFirstPage : ${appOnlyFragViewModel.isFirstData}")
            // On a first page the adapter is cleared, a new SortPopup is built from the current
            // sortList and added as the header, and then the products are appended below it.
            if (appOnlyFragViewModel.isFirstData) {
                appOnlyAdapter.resetAll()
                appOnlyAdapter.notifyDataSetChanged()
                sortPopup = SortPopup(requireContext(), appOnlyFragViewModel.sortList)
                sortPopup?.setOnSortItemClickListener(this)
                appOnlyAdapter.addHeaderView(sortPopup)
            }
            appOnlyAdapter.appendItems(products)
        }
    }

    private fun initRefreshingObserver() {
        // The non-null assertion makes a null emission on isEnd throw instead of being ignored.
        appOnlyFragViewModel.isEnd.observe(viewLifecycleOwner) { isRefreshing ->
            _binding.ptrRecycler.setRefreshStatus(isRefreshing!!)
        }
    }

    /**
     * The ViewModel decides what to load next; its result comes back through homeList and
     * dataState.
     */
    override fun onLoadMore() {
        appOnlyFragViewModel.loadMore()
    }


    /**
     * Points the shared empty-view helper at the app-only empty layout and at its message and
     * refresh button ids.
     */
    private class EmptyStateConfig : EmptyViewConfig() {
        override fun getLayoutId(): Int {
            return R.layout.layout_app_only_empty
        }

        override fun getMessageId(): Int {
            return R.id.tvMessage
        }

        override fun getButtonId(): Int {
            return R.id.btnRefresh
        }
    }
}
