/*
 * Holds one loading flag, starting false, that callers set directly.
 */
package listing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class LoadingStateViewModel : ViewModel() {
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
}
