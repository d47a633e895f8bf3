package com.solretix.challenge;

import com.solretix.cardinalmobilesdk.models.ValidateResponse;

/**
 * Interface definition for callback to be invoked when a transaction is
 * validated.
 */
public interface ValidationCallback extends BaseValidationListener {

    /**
     * Called with the result of the validation.
     *
     * @param validateResponse
     *            response from the validation
     * @param serverJWT
     *            JWT string accompanying the response
     */
    void onValidated(ValidateResponse validateResponse, String serverJWT);
}
