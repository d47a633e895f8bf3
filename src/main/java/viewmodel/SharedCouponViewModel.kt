package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Held by the screen that shows the coupon tabs: whether one of its lists is refreshing.
 */
class SharedCouponViewModel : ViewModel() {
    val refreshing = MutableLiveData<Boolean>()
}
