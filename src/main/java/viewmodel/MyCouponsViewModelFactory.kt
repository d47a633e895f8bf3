package viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the CouponViewModel of one coupon tab; the tab's arguments give its coupon type under
 * "type" (0 when absent).
 */
class MyCouponsViewModelFactory(private val application: Application,
                                owner: LifecycleOwner,
                                private val refreshing: androidx.lifecycle.MutableLiveData<Boolean>,
                                private val arguments: Bundle?) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CouponViewModel(application, refreshing, arguments?.getInt("type", 0) ?: 0) as T
    }
}
