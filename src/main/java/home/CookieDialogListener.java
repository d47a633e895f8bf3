package home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;

/**
 * The home screen's cookie consent step, kept across configuration changes. The settings
 * presenter asks it either to show the consent dialog (a guest without stored consent) or to send
 * a signed-in user's consent to the server; the home tab observes both outcomes.
 */
public class CookieDialogListener extends AndroidViewModel {

    private final MutableLiveData<Boolean> cookieDialogEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> consentEvent = new MutableLiveData<>();

    public CookieDialogListener(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getCookieDialogEvent() {
        return cookieDialogEvent;
    }

    public LiveData<Boolean> getConsentEvent() {
        return consentEvent;
    }

    public void showCookieDialog() {
        cookieDialogEvent.postValue(true);
    }

    /** Records the consent of a signed-in user; the analytics consent follows once it is stored. */
    public void syncCookieConsent() {
        ApiRequests.setGdprAgree(getApplication(), "1", new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult apiResult) {
            }

            @Override
            public void onSuccess(String result, ApiResult apiResult) {
                consentEvent.postValue(true);
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
            }
        });
    }
}
