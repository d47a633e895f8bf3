/*
 * Contract for acting on a validation response and its JWT using an Android Context.
 */
package payment.validation;

import android.content.Context;

import com.solretix.cardinalmobilesdk.models.ValidateResponse;

public interface ValidationHandler {

    void handleResponse(Context context, ValidateResponse validateResponse, String jwt);

}
