package contract;

import android.content.Context;

import com.telmetix.client.module.detail.adapterbean.BundleData;

import page.AppContext;

/**
 * The screen that a bundle controller drives: its loading state, the bundle's saving tip and
 * the result of adding the bundle to the bag.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showSaveTip(BundleData.SaveTip saveTip);

    void onResult(boolean success, String msg);

    Context getContext();

    AppContext getAppContext();
}
