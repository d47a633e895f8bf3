package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import apiresult.ApiResult
import app.api.ApiRequests
import app.util.ToastUtils
import callback.RequestCallback
import com.telmetix.client.module.coupon.bean.CouponBean

/**
 * The coupons of one tab of my coupons, loaded 16 a page: couponType 0 unused, 1 used, 3 expired,
 * and 4 the hot coupons. The last page of the unused list ends with a "more coupons" entry.
 *
 * pageStatus: 0 loading, 1 loaded, 3 empty. footerStatus: 0 none, 1 more to load, 2 end,
 * 3 end of an empty list, 4 loading more.
 */
class CouponViewModel(application: Application,
                      val refreshing: MutableLiveData<Boolean>,
                      val couponType: Int) : AndroidViewModel(application) {

    val listData = MutableLiveData<List<Any?>>()
    val pageStatus = MutableLiveData<Int>()
    val footerStatus = MutableLiveData<Int>()

    private val items = ArrayList<Any?>()
    private var page = 1
    private var loading = false
    private var lastPage = false

    /**
     * The tab's coupon type, which the coupon rows use to pick their look and action.
     */
    fun getStatus(): Int? = couponType

    fun refresh() {
        if (loading) return
        page = 1
        lastPage = false
        refreshing.value = true
        if (items.isEmpty()) pageStatus.value = 0
        load()
    }

    fun loadMore() {
        if (loading || lastPage) return
        page += 1
        footerStatus.value = 4
        load()
    }

    private fun load() {
        loading = true
        val params = hashMapOf(
                "type" to couponType.toString(),
                "page" to page.toString(),
                "pageSize" to PAGE_SIZE.toString())
        val callback = object : RequestCallback<ArrayList<CouponBean>> {
            override fun onStart(result: ApiResult<*>) {
                loading = false
                refreshing.value = false
            }

            override fun onFailure(data: ApiResult<*>, t: Throwable?) {
                ToastUtils.showLongToastApp(data.extraInfo)
                if (page > 1) page -= 1
                pageStatus.value = if (items.isEmpty()) 3 else 1
                footerStatus.value = if (items.isEmpty()) 3 else 1
            }

            override fun onSuccess(dataBean: ArrayList<CouponBean>?, result: ApiResult<*>) {
                if (page == 1) items.clear()
                items.addAll(dataBean ?: emptyList())
                val info = result.errorInfo
                lastPage = info == null || info.currentPage >= info.totalPages || (dataBean?.size ?: 0) < PAGE_SIZE
                if (couponType == 0 && lastPage && items.isNotEmpty()) items.add(MoreCoupons)
                listData.value = ArrayList(items)
                pageStatus.value = if (items.isEmpty()) 3 else 1
                footerStatus.value = when {
                    items.isEmpty() -> 3
                    lastPage -> 2
                    else -> 1
                }
            }
        }
        val dispatcher = if (couponType == 4) {
            ApiRequests.getHotCoupons(getApplication(), params, callback, null)
        } else {
            ApiRequests.getCoupons(getApplication(), params, callback, null)
        }
        dispatcher.submit()
    }

    /**
     * The list entry that leads to the coupon center.
     */
    object MoreCoupons

    companion object {
        private const val PAGE_SIZE = 16
    }
}
