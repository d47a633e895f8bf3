/*
 * Turns a payment error code string into a localized message for the user, read from the app's
 * string resources. errorMessage does all the work. It rejects null or empty input, switches on
 * the exact code text, and hands the matching resource id to resolveString, which asks the
 * Context's Resources for the text. Many codes share one resource. The class holds no state, so
 * results depend only on the code and the Context's current resources.
 */
package app.payment.errors;

import android.content.Context;

import com.telmetix.client.R;

/**
 * Static-only helper with no fields; nothing in it needs an instance.
 */
public class ErrorMessages {

    /**
     * Returns the message for code, or an empty string when code is null or empty, when context is
     * null, or when the code has no case below. For example errorMessage("expired_card", ctx)
     * falls through to the expiration_date_invalid resource, while errorMessage("Expired_Card",
     * ctx) matches nothing and returns "", so callers can test isEmpty() to decide whether to show
     * anything.
     */
    public static String errorMessage(String code, Context context) {
        // The null check on code must come before the switch, because switching on a null String
        // throws NullPointerException; a null context would fail later inside resolveString. An
        // empty code would reach default anyway, but returns early here.
        if(code == null|| code.equals("") || context == null)
            return "";

        // A String switch compares with equals, so matching is exact and case-sensitive, and
        // nothing is trimmed: " card_declined" with a leading space falls to default. A label may
        // appear only once in the switch, so moving a code to another group means deleting its old
        // label.
        switch (code) {
            // Codes without a dedicated message fall back to a generic one
            case "charge_invalid_parameter":
            // Every label down to order_required_settings falls through to the single return that
            // follows, so adding a code anywhere in this run gives it the invalid_transaction
            // text.
            case "intent_invalid_state":
            case "resource_already_exists":
            case "rate_limit":
            case "out_of_inventory":
            case "order_status_invalid":
            case "parameter_missing":
            case "payment_method_unactivated":
            case "token_in_use":
            case "parameters_exclusive":
            case "setup_intent_invalid_parameter":
            case "payment_intent_unexpected_state":
            case "customer_max_payment_methods":
            case "invalid_source_usage":
            case "invoice_no_customer_line_items":
            case "tls_version_unsupported":
            case "platform_api_key_expired":
            case "payment_intent_mandate_invalid":
            case "invoice_not_editable":
            case "state_unsupported":
            case "transfers_not_allowed":
            case "payment_intent_invalid_parameter":
            case "invoice_payment_intent_requires_action":
            case "upstream_order_creation_failed":
            case "charge_exceeds_source_limit":
            case "payment_intent_action_required":
            case "idempotency_key_in_use":
            case "invalid_characters":
            case "platform_account_required":
            case "billing_invalid_mandate":
            case "invoice_no_subscription_line_items":
            case "payment_intent_incompatible_payment_method":
            case "parameter_invalid_empty":
            case "setup_intent_unexpected_state":
            case "parameter_invalid_integer":
            case "intent_verification_method_missing":
            case "token_already_used":
            case "payouts_not_allowed":
            case "secret_key_required":
            case "livemode_mismatch":
            case "missing":
            case "acss_debit_session_incomplete":
            case "parameter_invalid_string_blank":
            case "parameter_invalid_string_empty":
            case "terminal_location_country_unsupported":
            case "parameter_unknown":
            case "setup_attempt_failed":
            case "payment_method_unexpected_state":
            case "invoice_upcoming_none":
            case "payment_method_invalid_parameter":
            case "invoice_no_payment_method_types":
            case "order_creation_failed":
            case "not_allowed_on_standard_account":
            case "payment_intent_payment_attempt_failed":
            case "country_unsupported":
            case "payment_intent_payment_attempt_expired":
            case "lock_timeout":
            case "order_required_settings":
                return resolveString(context , R.string.invalid_transaction);
            case "payment_intent_authentication_failure":
                return resolveString(context , R.string.payment_intent_authentication_failure);
            case "email_invalid":
                return resolveString(context , R.string.email_invalid);
            // Both codes share the card_not_support_purchase_type text, so the bank account
            // decline is shown with card wording.
            case "invalid_card_type":
            case "bank_account_declined":
                return resolveString(context , R.string.card_not_support_purchase_type);
            case "routing_number_invalid":
                return resolveString(context , R.string.routing_number_invalid);
            case "payment_method_bank_account_already_verified":
                return resolveString(context , R.string.payment_method_bank_account_already_verified);
            // card_declined and five bank account codes all resolve to bank_declined, so a card
            // decline and a failed bank verification look the same to the user.
            case "bank_account_exists":
            case "card_declined":
            case "bank_account_unverified":
            case "bank_account_unusable":
            case "account_number_invalid":
            case "bank_account_verification_failed":
                return resolveString(context , R.string.bank_declined);
            case "product_inactive":
                return resolveString(context , R.string.product_inactive);
            case "charge_disputed":
                return resolveString(context , R.string.charge_disputed);
            case "tax_id_invalid":
                return resolveString(context , R.string.tax_id_invalid);
            case "card_decline_rate_limit_exceeded":
                return resolveString(context , R.string.card_decline_rate_limit_exceeded);
            case "shipping_calculation_failed":
                return resolveString(context , R.string.shipping_calculation_failed);
            // A bad expiry month, a bad expiry year and an expired card all produce the same
            // expiration_date_invalid message.
            case "invalid_expiry_month":
            case "invalid_expiry_year":
            case "expired_card":
                return resolveString(context , R.string.expiration_date_invalid);
            // invalid_cvc and incorrect_cvc share incorrect_cvc; likewise incorrect_number and
            // invalid_number below share incorrect_number.
            case "invalid_cvc":
            case "incorrect_cvc":
                return resolveString(context , R.string.incorrect_cvc);
            case "customer_max_subscriptions":
                return resolveString(context , R.string.customer_max_subscriptions);
            case "bitcoin_upgrade_required":
                return resolveString(context , R.string.bitcoin_upgrade_required);
            case "incorrect_number":
            case "invalid_number":
                return resolveString(context , R.string.incorrect_number);
            case "account_country_invalid_address":
                return resolveString(context , R.string.account_country_invalid_address);
            case "account_error_country_change_requires_additional_steps":
                return resolveString(context , R.string.account_error_country_change_requires_additional_steps);
            case "sepa_unsupported_account":
                return resolveString(context , R.string.sepa_unsupported_account);
            case "taxes_calculation_failed":
                return resolveString(context ,R.string.taxes_calculation_failed);
            case "payment_method_unsupported_type":
                return resolveString(context , R.string.payment_method_unsupported_type);
            case "amount_too_large":
                return resolveString(context , R.string.amount_too_large);
            case "amount_too_small":
                return resolveString(context ,R.string.amount_too_small);
            case "processing_error":
                return resolveString(context , R.string.processing_error);
            case "testmode_charges_only":
                return resolveString(context , R.string.testmode_charges_only);
            case "invalid_charge_amount":
                return resolveString(context , R.string.invalid_charge_amount);
            case "charge_already_refunded":
                return resolveString(context , R.string.charge_already_refunded);
            case "postal_code_invalid":
                return resolveString(context , R.string.postal_code_invalid);
            case "incorrect_address":
                return resolveString(context , R.string.incorrect_address);
            case "alipay_upgrade_required":
                return resolveString(context , R.string.alipay_upgrade_required);
            case "clearing_code_unsupported":
                return resolveString(context ,R.string.clearing_code_unsupported);
            // Both timeout codes share the generic request_timeout text.
            case "order_upstream_timeout":
            case "payment_method_provider_timeout":
                return resolveString(context ,R.string.request_timeout);
            case "cardholder_phone_number_required":
                return resolveString(context , R.string.cardholder_phone_number_required);
            case "authentication_required":
                return resolveString(context ,R.string.authentication_required);
            case "charge_already_captured":
                return resolveString(context , R.string.charge_already_captured);
            case "account_invalid":
                return resolveString(context , R.string.account_invalid);
            case "charge_expired_for_capture":
                return resolveString(context , R.string.charge_expired_for_capture);
            case "country_code_invalid":
                return resolveString(context , R.string.country_code_invalid);
            case "payment_method_microdeposit_verification_timeout":
                return resolveString(context , R.string.payment_method_microdeposit_verification_timeout);
            case "balance_insufficient":
                return resolveString(context ,R.string.balance_insufficient);
            case "payment_method_microdeposit_verification_amounts_invalid":
                return resolveString(context , R.string.payment_method_microdeposit_verification_amounts_invalid);
            // The resource name differs from the code here: coupon_expired shows the
            // invalid_coupon text.
            case "coupon_expired":
                return resolveString(context , R.string.invalid_coupon);
            case "payment_method_microdeposit_verification_amounts_mismatch":
                return resolveString(context ,R.string.payment_method_microdeposit_verification_amounts_mismatch);
            case "setup_intent_authentication_failure":
                return resolveString(context ,R.string.setup_intent_authentication_failure);
            case "sku_inactive":
                return resolveString(context , R.string.sku_inactive);
            case "resource_missing":
                return resolveString(context , R.string.resource_missing);
            case "payment_method_microdeposit_verification_attempts_exceeded":
                return resolveString(context ,R.string.payment_method_microdeposit_verification_attempts_exceeded);
            case "url_invalid":
                return resolveString(context , R.string.url_invalid);
            case "incorrect_zip":
                return resolveString(context ,R.string.incorrect_zip);
            // api_key_expired has its own message, while platform_api_key_expired in the first
            // group gets the generic invalid_transaction text.
            case "api_key_expired":
                return resolveString(context, R.string.api_key_expired);
            // Unknown codes return the same empty string as bad input, so a caller cannot tell the
            // two apart from the result.
            default:
                return "";
        }
    }

    /**
     * Looks the id up on the Context's Resources, so the text follows the device's current locale
     * and configuration; an id with no resource throws Resources.NotFoundException. context is
     * non-null here because errorMessage returns early on null before any call.
     */
    private static String resolveString(Context context ,int resId) {
        return context.getResources().getString(resId);
    }

}
