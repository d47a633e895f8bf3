/*
 * Loads one page of app-only products and publishes the results as LiveData: product list, end
 * time, categories and sort tabs. loadData builds the query from the page, pageSize and categoryId
 * fields and submits it with a callback and a params processor. The dispatcher can use the
 * processor to rebuild the same map when the request is sent. The callback then updates the
 * LiveData fields, and failures are shown as a toast.
 */
package listing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import apiresult.ApiResult
import app.api.ApiRequests
import app.network2.RequestDispatcher
import app.util.ToastUtils
import callback.RequestCallback
import com.telmetix.client.module.apponly.bean.AppOnlyBean
import com.telmetix.client.module.home.bean.HomeListBean

class AppOnlyViewModel(context: Application) : AndroidViewModel(context) {
    private val application = context
    private val _categories = MutableLiveData<List<AppOnlyBean.Category>>()
    val categories: LiveData<List<AppOnlyBean.Category>> = _categories
    private val _sortList = MutableLiveData<ArrayList<AppOnlyBean.SortList>>(ArrayList())
    val sortList: LiveData<ArrayList<AppOnlyBean.SortList>> = _sortList
    /**
     * page and categoryId are never changed in this class, so every request asks for page 1 of
     * category 0.
     */
    private var page = 1
    private val pageSize = 16
    private var categoryId = 0
    private val _homeList = MutableLiveData<ArrayList<HomeListBean>>()
    val homeList: LiveData<ArrayList<HomeListBean>> = _homeList
    private val _initList = MutableLiveData<Boolean>(false)
    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = _loading
    private val _endTime = MutableLiveData<Long>()
    val endTime: LiveData<Long> = _endTime

    /**
     * Gives the dispatcher a hook that refills whatever map it passes with the current page, size
     * and category values.
     */
    private val paramsProcessor = RequestDispatcher.ParamsProcessor { params ->
        applySearchParams(params)
    }

    /**
     * A null map gets a new HashMap, while a given map is cleared and reused. With the defaults
     * the map ends up as {page=1, pageSize=16, categories_id=0}.
     */
    private fun applySearchParams(params: HashMap<String, String>?): HashMap<String, String> {
        val finalParams = params ?: HashMap()
        finalParams.clear()
        finalParams["page"] = page.toString()
        finalParams["pageSize"] = pageSize.toString()
        finalParams["categories_id"] = categoryId.toString()
        return finalParams
    }

    fun getCategoryId(): Int = categoryId

    fun loadData() {
        // Set before the request is submitted; onStart sets it back to false.
        _loading.setValue(true)
        val params = applySearchParams(null)
        val request =
            ApiRequests.getAppOnlyProducts(application, params, responseCallback, paramsProcessor)
        request.submit()
    }

    private val responseCallback: RequestCallback<AppOnlyBean> =
        object : RequestCallback<AppOnlyBean> {
            override fun onStart(apiResult: ApiResult<*>?) {
                _loading.setValue(false)
            }

            override fun onSuccess(data: AppOnlyBean?, apiResult: ApiResult<*>?) {
                data?.let {
                    (it.list as? ArrayList<HomeListBean>)?.let { list -> _homeList.setValue(list) }
                    // The raw value is multiplied by 1000 before it is published, so 60 becomes
                    // 60000.
                    _endTime.setValue(it.end_timeplace * 1000)
                    _categories.setValue(it.allCategoryNew)
                    val sortList = it.sortList as? ArrayList<AppOnlyBean.SortList>
                    if (sortList != null) {
                        for (mSortList in sortList) {
                            // Only entries whose sortID equals the response's sort are marked
                            // selected; every other entry is cleared.
                            mSortList.selectedStatus = it.sort == mSortList.sortID
                        }
                        // Entries replace those of the existing sort list on each successful
                        // load; the list is kept, as the tabs hold it.
                        _sortList.getValue()?.clear()
                        _sortList.appendItems(sortList)
                    }
                }
            }

            override fun onFailure(response: ApiResult<*>, t: Throwable) {
                // Only a toast is shown; the LiveData fields keep their earlier values.
                ToastUtils.showLongToastApp(response.extraInfo)
            }
        }

    /**
     * Starts from getValue(), or from an empty list when that is null. A non-null list is grown in place
     * before being passed to setValue.
     */
    fun <T> MutableLiveData<
            ArrayList<T>>.appendItems(items: ArrayList<T>) {
        val currentList = this.getValue() ?: ArrayList()
        currentList.addAll(items)
        this.setValue(currentList)
    }
}
