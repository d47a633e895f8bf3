package service;

import java.util.HashMap;

/**
 * Sends the user's notification tags (Analytics.getApiService(), app.tracking3.AlertTracker).
 */
public interface AlertService {

    /**
     * With skipSameAsStored, nothing is sent when every value equals what the last successful
     * send stored.
     */
    void sendParams(HashMap<String, String> params, boolean skipSameAsStored);

    void sendPromotionAlerts(String promotion, String shoppingCartAlerts, String orderAlerts, String wishlistAlerts,
                             String couponAlerts, boolean skipSameAsStored);
}
