/*
 * Pages through the products of one category, given sort order, keyed by the category id passed in
 * saved state. The sort tabs and first product list are also taken from saved state when present.
 * loadData sends the page, pageSize, categories_id and sort values. onSuccess then sets
 * loadingState, dataState and homeList, and on page 1 it also syncs the sort tabs and sort value
 * with the response. loadMore advances the page. changeSortId and refresh restart from page 1.
 */
package listing

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import apiresult.ApiResult
import app.api.ApiRequests
import app.network2.RequestDispatcher
import app.util.ToastUtils
import callback.RequestCallback
import com.telmetix.client.module.apponly.bean.AppOnlyBean
import com.telmetix.client.module.home.bean.HomeListBean

class CategoryViewModel(context: Application, savedStateHandle: SavedStateHandle) :
    AndroidViewModel(context) {
    /**
     * When the key is missing this is null, and categoryId.toString() then sends the text "null"
     * as categories_id.
     */
    private val categoryId: Int? = savedStateHandle.get("category_type")
    private val application = context
    private val _loading = MutableLiveData<Boolean>(false)
    private val loading: LiveData<Boolean> = _loading
    private val _isEnd = MutableLiveData<Boolean>(false)
    val isEnd: LiveData<Boolean> = _isEnd
    private var page = 1
    private val pageSize = 16
    private val _loadingState = MutableLiveData<Int>(0)
    val loadingState: LiveData<Int> = _loadingState
    private val _dataState = MutableLiveData<Int>(1)
    val dataState: LiveData<Int> = _dataState
    val sortList: ArrayList<AppOnlyBean.SortList> =
        savedStateHandle.get("sort_list") ?: ArrayList<AppOnlyBean.SortList>()
    private val initHomeList: ArrayList<HomeListBean> =
        savedStateHandle.get("product_list") ?: ArrayList<HomeListBean>()
    private val _homeList = MutableLiveData<ArrayList<HomeListBean>>(initHomeList)
    val homeList: LiveData<ArrayList<HomeListBean>> = _homeList
    /**
     * True when saved state supplied a non-empty product list; onSuccess overwrites it with page
     * == 1.
     */
    var isFirstData = initHomeList.size > 0
    /**
     * Used until a first-page response or changeSortId replaces it.
     */
    private var sort = "16"
    private var isLoad = false

    private val paramsProcessor = RequestDispatcher.ParamsProcessor { params ->
        applySearchParams(params)
    }

    private fun applySearchParams(params: HashMap<String, String>?): HashMap<String, String> {
        val finalParams = params ?: HashMap()
        finalParams.clear()
        finalParams["page"] = page.toString()
        finalParams["pageSize"] = pageSize.toString()
        finalParams["categories_id"] = categoryId.toString()
        finalParams["sort"] = sort
        return finalParams
    }

    fun getCategoryId(): Int? = categoryId

    fun loadMore() {
        // The page is raised before the request, so page 1 becomes 2 and the next response is not
        // treated as first.
        page++
        _isEnd.setValue(false)
        _loading.setValue(true)
        loadData()
    }

    fun refresh() {
        if (isLoad && initHomeList.size > 0) {
            isLoad = false
            _loadingState.setValue(1)
        } else {
            // Going back to page 1 makes onSuccess treat the result as first data and resync the
            // sort tabs.
            page = 1
            _isEnd.setValue(true)
            _loading.setValue(false)
            loadData()
        }
    }

    fun loadData() {
        val params = applySearchParams(null)
        val request =
            ApiRequests.getAppOnlyProducts(application, params, responseCallback, paramsProcessor)
        request.submit()
    }

    private val responseCallback: RequestCallback<AppOnlyBean> =
        object : RequestCallback<AppOnlyBean> {
            override fun onStart(apiResult: ApiResult<*>?) {
                _isEnd.setValue(false)
            }

            override fun onSuccess(data: AppOnlyBean?, apiResult: ApiResult<*>?) {
                // A null body changes no state at all.
                if (data == null) return

                // 数据处理
                isFirstData = (page == 1)
                // Uses the paging info in apiResult, see determineLoadingStatus.
                _dataState.setValue(determineLoadingStatus(apiResult))

                // 1 means items arrived and 3 means the page was empty.
                if (data.list.size > 0) {
                    _loadingState.setValue(1)
                } else {
                    _loadingState.setValue(3)
                }

                // 更新UI
                if (isFirstData) {
                    _homeList.setValue(ArrayList())
                }
                // For later pages homeList holds that page's items only; they are not added to
                // earlier ones.
                _homeList.setValue(ArrayList(data.list))

                if (isFirstData) {
                    data.sortList?.forEach {
                        it.selectedStatus = it.sortID == data.sort
                    }
                    sort = data.sort.toString()
                    // Refilled in place, so any holder of the public sortList instance sees the
                    // new tabs.
                    this@CategoryViewModel.sortList.clear()
                    this@CategoryViewModel.sortList.addAll(data.sortList)
                }
            }

            override fun onFailure(response: ApiResult<*>, t: Throwable) {
                ToastUtils.showLongToastApp(response.extraInfo)
            }
        }

    /**
     * With errorInfo giving pageSize 16 and totalPage 3, page 1 returns 1 and page 3 returns 3. A
     * pageSize below 16, a null errorInfo or a null apiResult returns 0.
     */
    private fun determineLoadingStatus(apiResult: ApiResult<*>?): Int {
        if (apiResult == null) return 0

        val totalPage = apiResult.errorInfo?.totalPage ?: 0
        val currentPageSize = apiResult.errorInfo?.pageSize ?: 0
        val hasMoreData = apiResult.errorInfo != null && currentPageSize >= pageSize
        val isLastPage = hasMoreData && (totalPage == 1 || page >= totalPage)

        return if (!hasMoreData) {
            0
        } else if (isLastPage) {
            3
        } else {
            1
        }
    }

    /**
     * Tabs are matched by comparing their sortID as text with the new sort, and refresh then
     * reloads from page 1.
     */
    fun changeSortId(sortId: String) {
        sort = sortId
        sortList.forEach {
            it.selectedStatus = TextUtils.equals(it.sortID.toString(), sort)
        }
        refresh()
    }
}
