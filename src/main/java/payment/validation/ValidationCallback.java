package payment.validation;

import com.solretix.cardinalmobilesdk.models.ValidateResponse;

/**
 * Describes the interface for SDK Result Validation callback's
 */
public interface ValidationCallback {
    void onValidated(ValidateResponse validateResponse, String jwt);
    void onError(String reason);
}
