package listing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.r_2

/**
 * Holds a single loading flag that starts as false.
 */
class LoadingStateViewModel : ViewModel() {
    val loading: r_2<Boolean> = r_2<Boolean>(false)
}
