/*
 * Shows a form for adding or editing a shipping address, checks it field by field and saves it
 * through ApiRequests. init reads the intent extras and calls loadAddress, which builds country,
 * zone, city and block beans from the passed AddressBean or a default country. loadAddress then
 * hands them to applyCountry, which sets field visibility, zip formatting and selector state.
 * Region picks arriving as SlotArrayHolder events, and results from the map screen, go back
 * through applyCountry in the same way. Country-specific tax and ID inputs are prepared by
 * refreshTaxFields. A save click runs validateForm, then submitAddress, whose request reports to
 * saveCallback; on success that callback posts EventBus events and finishes with RESULT_OK.
 */
package com.telmetix.client.module.address.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.KeyBoardBaseActivity;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.account.activity.SelectAreaActivity;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.address.bean.AddressErrorBean;
import com.telmetix.client.module.address.bean.BlockBean;
import com.telmetix.client.module.address.bean.CityBean;
import com.telmetix.client.module.address.bean.ContactTimeBean;
import com.telmetix.client.module.address.bean.CountryBean;
import com.telmetix.client.module.address.bean.ZoneBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.webview.utils.WebType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.FileNameUtils;
import app.util.HtmlTextUtils;
import app.util.ToastUtils;
import app.util.DialogUtils;
import app.util.EventTracker;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.tracking4.GaEventTracker;

import app.model.holder.CouponUpdatedEvent;
import app.model.holder.SlotArrayHolder;
import app.model.holder.AddressBookChangedEvent;
import app.model.holder.AddressChangedEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.maskinput.MaskTextWatcher;

import callback.RequestCallback;

import image.ImageLoader2;
import app.address.AddressFieldMapping;
import app.api.ApiRequests;
import app.config.AppState;
import app.config.ServerConfig;
import app.tracking2.Analytics;
import app.databinding.AccountFormBinding;
import app.feed.CountryDataCache;
import app.ui.dialog.AddressInputDialog;
import app.ui.dialog.IdentityBottomSheetDialog;
import apiresult.ApiResult;
import data.country.Region;
import data.country.Country;
import com.library.areaselectview.AreaUtils;
import renveno.visualanalytics.ClickTracker;
import formatter.MaskFormatter;
import maskformat.PatternMaskFormatter;
import maskpattern.AlternativePatternMask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.logging.Logger;

/**
 * The current location selection lives in the country, zone, city and block fields. loadAddress
 * and the region event both end by passing these beans through applyCountry, which derives the
 * per-country flags (isBrazil, isKorea, isGulfCountry and the others) that validateForm and
 * submitAddress read later.
 */
public class AddAddressActivity extends KeyBoardBaseActivity {
    /**
     * Read from the "payTemp" extra only when it really is a PayParams. When it is present and
     * quickPayment is set, submitAddress uses the quick-pay save request instead of the normal
     * one.
     */
    protected PayParams payParams;

    /**
     * 0:Country
     * 1:Province
     * 2:City
     * 3:Area
     */
    private static final String[] TAG = new String[]{"country_id", "zone", "city", "block"};
    /**
     * Stays null until a time comes back from ContactTimeSelectActivity. While it is null,
     * submitAddress sends contact time type 1.
     */
    private ContactTimeBean selectedContactTime;
    /**
     * The address being edited, taken from the "current_address" extra. It is null when adding and
     * is replaced by the result of the map screen. It supplies prefill values, latlng and
     * address_book_id.
     */
    private AddressBean address;
    /**
     * Read in initListeners from "no_address". A true value sends the save success path straight
     * to finishWithSuccess and picks the shopping-cart label in trackCancel.
     */
    private boolean noAddress;

    /**
     * Starts from address.isDefault() when editing, and is toggled by the iv_default_address
     * click. It is sent as "default" = "1"/"0". When true outside the place-order flow, a
     * successful save also replaces the global ship-to country.
     */
    private boolean isDefaultAddress;

    /**
     * Created in onCreate; every view access in this class goes through it.
     */
    private AccountFormBinding binding;

    /**
     * True exactly when an address extra was passed. It picks the edit title, ACTION_EDIT, and the
     * direct-finish path on success.
     */
    private boolean isEditing;
    /**
     * True when the intent's "action" extra is 1. After that, init overwrites the local action
     * with ACTION_EDIT or ACTION_ADD, so this flag is the only trace of the original value.
     */
    private boolean isSelectAction;

    /**
     * Read from "IsFromPlaceOrder". It chooses the save endpoint label for error logging, adds the
     * AddressChangedEvent and CouponUpdatedEvent posts, and enables cancel tracking.
     */
    private boolean isFromPlaceOrder = false;

    /**
     * ISO codes for which the map entry row (dateLayout) may be shown. init fills it before
     * loadAddress, because updateInfoBanner, called at the end of applyCountry, reads it.
     */
    private HashSet<String> supportedCountries = new HashSet<>();

    private CountryBean country;
    private ZoneBean zone;
    private CityBean city;
    private BlockBean block;
    /**
     * Zip chosen in ZipSelectActivity. It is sent back to that screen as the preselection on the
     * next open, and loadAddress resets it to "".
     */
    private String selectedZip;
    /**
     * Server-side error handed over by the launcher. showServerErrors uses it once to focus a
     * field and show its message.
     */
    private AddressErrorBean addressError;

    /**
     * True when the city has a positive numeric id. The city then comes from a picker
     * (contentLayout) rather than free text (firstNameEdit), and validateForm checks the city bean
     * instead of text length.
     */
    private boolean useCitySelector = false;
    /**
     * Mirrors whether the block row (bottomLayout) is shown. While true, validateForm rejects a
     * null block and openAreaSelect forwards the block.
     */
    private boolean blockSelected = false;
    /**
     * Mask watcher on companyEdit for the Brazilian tax id. validateForm reads its formatted text
     * length, and setupTaxIdFormatter replaces it whenever the CPF/CNPJ choice changes.
     */
    private MaskTextWatcher taxIdWatcher;
    /**
     * Mask watcher on the zip field, attached only for Brazil. applyCountry resets and detaches it
     * for any other country.
     */
    private MaskTextWatcher zipWatcher;
    private boolean isBrazil = false;
    private boolean isKorea = false;
    private boolean isIndonesia = false;
    private boolean hasIdNumber = false;

    /**
     * Set for SA, AE, OM, QA, BH and KW. For these countries applyCountry writes the
     * address_zip_code string into an empty or new zip field.
     */
    private boolean isGulfCountry = false;
    /**
     * Set for SA, AE and KW. For these countries validateForm never reports a zip error.
     */
    private boolean isSaudiLikeCountry = false;
    /**
     * Fetched lazily from AppState.codCountries on the first applyCountry call that has a country.
     * Countries in this list get the alternative phone row.
     */
    private List<String> countryCodes;

    /**
     * Rebuilt by collectVisibleFields. The order of views in each list decides which one is last;
     * styleFieldBackgrounds gives that last one the no-background drawable, or hides it.
     */
    private ArrayList<View> visibleFields = new ArrayList<>();
    private ArrayList<View> secondaryFields = new ArrayList<>();
    /**
     * Receives the result of either save request; mDialogHelper was shown by submitAddress before
     * the request started.
     */
    RequestCallback<String> saveCallback = new RequestCallback<String>() {
        @Override
        public void onStart(ApiResult apiResult) {
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // On failure the server's extraInfo is shown and logged with the endpoint path that
            // matches isFromPlaceOrder, and the dialog is closed; the form stays open for
            // correction.
            ToastUtils.showLongToastApp(apiResult.extraInfo);
            mDialogHelper.dismiss();
            EventTracker.logAddressError(
                    isFromPlaceOrder ? "/api/shopcart/saveAddress/" : "/api/account/addAddress/",
                    apiResult.tip,
                    apiResult.extraInfo
            );
        }

        @Override
        public void onSuccess(String response, ApiResult apiResult) {

            /*update shipto*/
            if (!isFromPlaceOrder) {
                // Only a default address saved outside the place-order flow changes the app-wide
                // ship-to country.
                if (isDefaultAddress) {
                    try {
                        // apiResult.tip is parsed as JSON and the result.defaultCountry fields are
                        // copied into a new CountryBean that replaces AppState's country. A parse
                        // error or a missing object is caught and logged, so the rest of onSuccess
                        // still runs.
                        JSONObject info = new JSONObject(apiResult.tip);
                        JSONObject result = info.optJSONObject("result");
                        JSONObject defaultCountries = result.optJSONObject("defaultCountry");
                        String countries_id = defaultCountries.optString("countries_id");
                        String countries_name = defaultCountries.optString("countries_name");
                        String countries_iso_code_2 = defaultCountries.optString("countries_iso_code_2");
                        String countries_phone_code = defaultCountries.optString("countries_phone_code");
                        CountryBean defaultCountryBean = new CountryBean();
                        defaultCountryBean.countries_id = countries_id;
                        defaultCountryBean.countries_name = countries_name;
                        defaultCountryBean.countries_iso_code_2 = countries_iso_code_2;
                        defaultCountryBean.countries_phone_code = countries_phone_code;
                        AppState.getInstance().country = defaultCountryBean;
                        // The EU shipping state is reloaded after the country is replaced, and
                        // only then is UpdateShipToEvent posted, so listeners see the new values.
                        AppState.getInstance().loadShipIsEu();


                        EventBus.getDefault().post(new UpdateShipToEvent());
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                }
            }




            if (isFromPlaceOrder) {
                EventBus.getDefault().post(new AddressChangedEvent());
            }

            // New first addresses, edits and select-action saves finish at once without reading
            // the response. Other adds parse result.data as an optional toast and finish only when
            // result.bool is true; when it is false the activity stays open.
            if (noAddress || isEditing || isSelectAction) {
                finishWithSuccess();
            } else {
                try {
                    JSONObject info = new JSONObject(apiResult.tip);
                    JSONObject result = info.optJSONObject("result");
                    String data = result.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        ToastUtils.showLongToastApp(data);
                    }

                    // A false or missing "bool" leaves the activity running, with only the dialog
                    // dismissed at the end of this branch.
                    if (result.optBoolean("bool")) {
                        EventBus.getDefault().post(new AddressBookChangedEvent());
                        if (isFromPlaceOrder) {
                            EventBus.getDefault().post(new CouponUpdatedEvent());
                        }
                        mDialogHelper.dismiss();
                        AddAddressActivity.this.setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                // Runs whether the parse succeeded or not, so the progress dialog never stays up
                // on this branch, even after a parse exception.
                mDialogHelper.dismiss();
            }

        }
    };

    private AddressInputDialog questionMarkDialog;

    /**
     * Reports a back action only in the place-order flow. noAddress picks the shopping-cart label
     * and its event id; otherwise the other label and id are sent.
     */
    private void trackCancel() {
        if (!isFromPlaceOrder) return;

        boolean isEmpty = noAddress;
        String label = isEmpty ? "placeOrder_address_shopcartback" : "placeOrder_address_noValidateback";
        String id = isEmpty ? "21314003548" : "21314003549";

        Analytics.createRequest(id, getRouter())
                .addParam("category", "address")
                .addParam("is jump", "1")
                .addParam("site", "Android")
                .setLabel(label)
                .report();
    }

    /**
     * Accepts any ID text that is non-empty after trimming; the result also sets or clears the
     * error on passwordLayout.
     */
    private boolean validateChileRut() {
        // 简化版本，只需要验证字符数大于0
        boolean isValid = !TextUtils.isEmpty(binding.noteEdit.getText() == null ? "" : binding.noteEdit.getText().toString().trim());
        String error = getString(R.string.address_chile_rut_limit_tips);
        binding.passwordLayout.setError(isValid ? "" : error);
        binding.passwordLayout.setErrorEnabled(!isValid);
        return isValid;
    }
    
    /**
     * Validates every field in screen order and returns whether the form may be saved. flag turns
     * false at the first failure: only that field takes focus and shows its error, and most later
     * failures clear their layout's error instead of showing one. The Korea PCCC, Indonesia NPWP
     * and Brazil tax id checks set their errors even after an earlier failure, so several errors
     * can show together. A bad alternative phone returns false at once.
     */
    private boolean validateForm() {
        String firstName = binding.lastNameEdit.getText().toString().trim();
        String lastName = binding.cityEdit.getText().toString().trim();
        String address = binding.countryEdit.getText().toString();
        String addressBackUp = binding.emailEdit.getText().toString();
        // Dashes are stripped before the length checks, so a Brazilian "01310-100" counts as 8
        // characters.
        String zipCode = StringUtils2.removeDashes(binding.passwordEdit.getText().toString());
        String phone = binding.zipEdit.getText().toString();
        String alterPhone = binding.confirmPasswordEdit.getText().toString();
        String landMark = binding.addressEdit.getText().toString();
        binding.companyEdit.getText().toString();

        boolean flag;

        // Trimmed first name must be 2 to 100 characters; "A" fails with address_first_name_limit
        // on phoneLayout.
        if (!TextUtils.isEmpty(firstName) && firstName.length() >= 2 && firstName.length() <= 100) {
            binding.phoneLayout.setError("");
            binding.phoneLayout.setErrorEnabled(false);
            flag = true;
        } else {
            binding.lastNameEdit.requestFocus();
            binding.phoneLayout.setErrorEnabled(true);
            binding.phoneLayout.setError(getString(R.string.address_first_name_limit));
            flag = false;
        }

        // Trimmed last name must be 2 to 50 characters. If the first name already failed, the
        // last-name error is cleared instead, so only one message shows.
        if (!TextUtils.isEmpty(lastName) && lastName.length() >= 2 && lastName.length() <= 50) {
            binding.cityLayout.setError("");
            binding.cityLayout.setErrorEnabled(false);
        } else if (flag) {
            binding.cityEdit.requestFocus();
            binding.cityLayout.setErrorEnabled(true);
            binding.cityLayout.setError(getString(R.string.address_last_name_limit));
            flag = false;
        } else {
            binding.cityLayout.setError("");
            binding.cityLayout.setErrorEnabled(false);
        }
        // A missing country, zone, city or block always blocks saving, but shows the toast and
        // moves focus only when no earlier field failed.
        if (country == null) {
            if (flag) {
                ToastUtils.showLongToastApp(getString(R.string.address_select_country_warning));
                binding.labelText.requestFocus();
            }
            flag = false;
        }
        if (zone == null) {
            if (flag) {
                ToastUtils.showLongToastApp(getString(R.string.address_select_zone_warning));
                binding.helperText.requestFocus();
            }
            flag = false;
        }
        if (useCitySelector) {
            if (city == null) {
                if (flag) {
                    ToastUtils.showLongToastApp(getString(R.string.address_select_city_warning));
                    binding.errorText.requestFocus();
                }
                flag = false;
            }
        } else {
            // Free-text city, used when there is no city picker, must be 2 to 100 characters,
            // untrimmed.
            String cityName = binding.firstNameEdit.getText().toString();
            if (!TextUtils.isEmpty(cityName) && cityName.length() >= 2 && cityName.length() <= 100)

            {
                binding.lastNameLayout.setError("");
                binding.lastNameLayout.setErrorEnabled(false);
            } else if (flag) {
                binding.firstNameEdit.requestFocus();
                binding.lastNameLayout.setErrorEnabled(true);
                binding.lastNameLayout.setError(getString(R.string.address_city_limit));
                flag = false;
            } else {
                binding.lastNameLayout.setError("");
                binding.lastNameLayout.setErrorEnabled(false);
            }
        }
        if (blockSelected && block == null) {
            if (flag) {
                ToastUtils.showLongToastApp(getString(R.string.address_select_block_warning));
                binding.signupText.requestFocus();
            }
            flag = false;
        }
        // Street is not trimmed and must be 7 to 255 characters; "12 Main" has exactly 7 and
        // passes.
        if (!TextUtils.isEmpty(address) && address.length() >= 7 && address.length() <= 255) {
            binding.countryLayout.setError("");
            binding.countryLayout.setErrorEnabled(false);
        } else if (flag) {
            binding.countryEdit.requestFocus();
            binding.countryLayout.setErrorEnabled(true);
            binding.countryLayout.setError(getString(R.string.address_address_limit));
            flag = false;
        } else {
            binding.countryLayout.setError("");
            binding.countryLayout.setErrorEnabled(false);
        }
        if (!TextUtils.isEmpty(addressBackUp)) {
            if (addressBackUp.length() < 2 || addressBackUp.length() > 96) {
                if (flag) {
                    binding.emailEdit.requestFocus();
                    binding.companyLayout.setErrorEnabled(true);
                    binding.companyLayout.setError(getString(R.string.address_address_back_up_limit));
                    flag = false;
                } else {
                    binding.companyLayout.setError("");
                    binding.companyLayout.setErrorEnabled(false);
                }
            }
        } else {
            binding.companyLayout.setError("");
            binding.companyLayout.setErrorEnabled(false);
        }
        if (!TextUtils.isEmpty(landMark)) {
            if (landMark.length() < 2 || landMark.length() > 50) {
                if (flag) {
                    binding.addressEdit.requestFocus();
                    binding.addressLayout.setErrorEnabled(true);
                    binding.addressLayout.setError(getString(R.string.address_land_mark_warnings));
                    flag = false;
                } else {
                    binding.addressLayout.setError("");
                    binding.addressLayout.setErrorEnabled(false);
                }
            }
        } else {
            binding.addressLayout.setError("");
            binding.addressLayout.setErrorEnabled(false);
        }


        // isZip first means the zip is acceptable: 2 to 10 characters in general, or exactly 8 for
        // Brazil. For example "1" fails everywhere, and "013101000" fails for Brazil with 9
        // characters.
        boolean isZip = true;
        int zipCodeLength = zipCode.length();
        if (zipCodeLength < 2 || zipCodeLength > 10) {
            isZip = false;
        }
        if (isBrazil) {
            isZip = zipCode.length() == 8;
        }

        // After this flip isZip means the zip is invalid, so the branch below shows the error.
        isZip = !isZip;
        // Saudi-like countries (SA, AE, KW) skip the zip error entirely. For the others the form
        // scrolls down before focusing, because the zip field sits low on the screen.
        if (isZip && flag && !isSaudiLikeCountry) {
            binding.formScroll.fullScroll(View.FOCUS_DOWN);

            binding.passwordEdit.requestFocus();
            String tip = getString(isBrazil ? R.string.address_postal_brazil : R.string.address_postal_limit);

            binding.confirmLayout.setError(tip);
            // The floating hint stays off while the current city has postcode_type 2.
            if (city != null) {
                binding.confirmLayout.setHintEnabled(!(city.postcode_type == 2));
            }
            binding.confirmLayout.setErrorEnabled(true);
            flag = false;
        } else {
            binding.confirmLayout.setError("");
            binding.confirmLayout.setErrorEnabled(false);
        }

        if (country != null && isKorea) {
            // PCCC is upper-cased, needs at least 2 characters, must start with "P" and must have
            // only digits after it. "p123" becomes "P123" and passes; "P" is too short and "PA12"
            // fails.
            String pccc = binding.stateEdit.getText().toString().toUpperCase();
            boolean isValid = false;
            if (StringUtils2.isNotBlank(pccc) && pccc.length() >= 2) {
                isValid = pccc.startsWith("P");
                Pattern pattern = Pattern.compile("[0-9]*");
                isValid = isValid && pattern.matcher(pccc.substring(1)).matches();
            }
            if (!isValid) {
                binding.stateEdit.requestFocus();
                binding.stateLayout.setErrorEnabled(true);
                binding.stateLayout.setError(getString(R.string.address_pccc_error));
                flag = false;
            } else {
                binding.stateLayout.setError("");
                binding.stateLayout.setErrorEnabled(false);
            }
        }

        // validate tax id
        if (country != null && isIndonesia) {
            // NPWP is optional: empty text passes, and any other text must be exactly 15 digits. A
            // failure shows both a toast and the emailLayout error.
            if (binding.phoneEdit.getText() == null) {

            } else {
                Pattern pattern = Pattern.compile("^\\d{15}$");
                String validTaxId = binding.phoneEdit.getText().toString();
                Matcher matcher = pattern.matcher(validTaxId);
                if (!matcher.find() && !TextUtils.isEmpty(validTaxId)) {
                    String tip = getString(R.string.npwp_format_tip);
                    ToastUtils.showLongToastApp(tip);
                    binding.phoneEdit.requestFocus();
                    binding.emailLayout.setErrorEnabled(true);
                    binding.emailLayout.setError(tip);
                    flag = false;
                } else {
                    binding.emailLayout.setError("");
                    binding.emailLayout.setErrorEnabled(false);
                }
            }
        }
        if (country != null && "BR".equals(country.countries_iso_code_2)) {
            // Brazilian tax id: an empty value is invalid. With CPF checked the formatted length
            // must be 11, and with CNPJ it must be 14. With neither radio checked any non-empty
            // value passes, and an empty one fails with an empty message.
            int taxIdLength = taxIdWatcher.getFormattedText().length();
            boolean taxIdValid = taxIdLength != 0;
            String error = "";

            if (binding.genderGroup.getCheckedRadioButtonId() == R.id.rbTaxIdCPF) {
                if (taxIdLength != 11) {
                    error = getString(R.string.address_tax_id_cpf_error);
                    taxIdValid = false;
                }
            } else if (binding.genderGroup.getCheckedRadioButtonId() == R.id.rbTaxIdCNPJ && taxIdLength != 14) {
                error = getString(R.string.address_tax_id_cnpj_error);
                taxIdValid = false;
            }
            if (!taxIdValid) {
                binding.companyEdit.requestFocus();
                binding.noteLayout.setErrorEnabled(true);
                binding.noteLayout.setError(error);
                flag = false;
            } else {
                binding.noteLayout.setError("");
                binding.noteLayout.setErrorEnabled(false);
            }
        }

        // Adds the national ID check for Turkey, South Africa, Peru or Chile. It only runs while
        // no earlier field has failed.
        flag = validateIdNumber(flag);
        // Phone checks use an empty country code when no country is selected.
        String countryCode = country != null ? country.countries_iso_code_2 : "";
        // The phone is required. An empty phone is reported only as the first failure; after an
        // earlier failure its error is cleared. A non-empty phone goes to
        // CountryDataCache.validatePhone, where an empty return means valid.
        if (TextUtils.isEmpty(phone)) {
            if (!flag) {
                binding.zipLayout.setError("");
                binding.zipLayout.setErrorEnabled(false);
            } else {
                binding.formScroll.fullScroll(View.FOCUS_DOWN);
                binding.zipEdit.requestFocus();
                binding.zipLayout.setErrorEnabled(true);
                binding.zipLayout.setError(getString(R.string.address_phone_warning));
                flag = false;
            }
        } else {
            // When the phone is invalid but an earlier field failed, zipLayout keeps whatever
            // error state it already had.
            String validationError = CountryDataCache.validatePhone(countryCode, phone);
            if (TextUtils.isEmpty(validationError)) {
                binding.zipLayout.setError("");
                binding.zipLayout.setErrorEnabled(false);
            } else if (flag) {
                binding.zipEdit.requestFocus();
                binding.zipLayout.setErrorEnabled(true);
                binding.zipLayout.setError(validationError);
                flag = false;
            }
        }
        // The alternative phone is optional and checked with the same rules. As the first failure
        // it returns false right away, skipping the final return.
        if (!TextUtils.isEmpty(alterPhone)) {
            String phoneError = CountryDataCache.validatePhone(countryCode, alterPhone);
            if (TextUtils.isEmpty(phoneError)) {
                binding.firstNameLayout.setError("");
                binding.firstNameLayout.setErrorEnabled(false);
            } else if (flag) {
                binding.confirmPasswordEdit.requestFocus();
                binding.firstNameLayout.setErrorEnabled(true);
                binding.firstNameLayout.setError(phoneError);
                return false;
            }
        }
        return flag;
    }

    /**
     * Peru: DNI must have 8 digits, RUC 11 digits.
     */
    private boolean validatePeruId() {
        boolean flag;
        String nicNumber = (binding.noteEdit.getText() == null ? "" : binding.noteEdit.getText().toString());
        // The document type shown in resendText picks the rule: DNI needs exactly 8 digits and RUC
        // exactly 11, for example "1234567" fails as DNI. Any other type passes.
        String docType = binding.resendText.getText().toString();
        String error = "";
        if ("DNI".equals(docType)) {
            Pattern pattern = Pattern.compile("^\\d{8}$");
            Matcher matcher = pattern.matcher(nicNumber);
            flag = matcher.find();
            error = getString(R.string.address_peru_dni_limit_tips);
        } else if ("RUC".equals(docType)) {
            Pattern pattern = Pattern.compile("^\\d{11}$");
            Matcher matcher = pattern.matcher(nicNumber);
            flag = matcher.find();
            error = getString(R.string.address_peru_ruc_limit_tips);

        } else {
            flag = true;
        }
        binding.passwordLayout.setError(flag ? "" : error);
        binding.passwordLayout.setErrorEnabled(!flag);
        return flag;
    }

    /**
     * A Turkish national id must be exactly 11 digits and end in an even digit. "12345678901"
     * passes the length test but fails the second one, which swaps in the even-ending message.
     */
    private boolean validateTurkeyId() {
        boolean flag;
        String nicNumber = (binding.noteEdit.getText() == null ? "" : binding.noteEdit.getText().toString());
        Pattern pattern = Pattern.compile("^\\d{11}$");
        Matcher matcher = pattern.matcher(nicNumber);
        flag = matcher.find();

        String error = getString(R.string.address_turkey_national_id_limit_tips);
        if (flag) {
            pattern = Pattern.compile("[02468]$");
            matcher = pattern.matcher(nicNumber);
            flag = matcher.find();

            error = getString(R.string.address_turkey_national_id_should_end_with_even);
        }
        binding.passwordLayout.setError(flag ? "" : error);
        binding.passwordLayout.setErrorEnabled(!flag);
        return flag;
    }

    /**
     * Takes the result so far. It returns it unchanged when formLayout is hidden or something
     * already failed; otherwise it returns the country-specific check result. A null country, or
     * one other than TR, ZA, PE or CL, makes the result false.
     */
    private boolean validateIdNumber(boolean flag) {
        if (binding.formLayout.getVisibility() == View.VISIBLE) {
            if (flag) {
                boolean isValid = false;
                if (country != null) {
                    if ("TR".equals(country.countries_iso_code_2)) {
                        // 土耳其国籍验证
                        isValid = validateTurkeyId();
                    } else if ("ZA".equals(country.countries_iso_code_2)) {
                        isValid = validateSouthAfricaId();
                    } else if ("PE".equals(country.countries_iso_code_2)) {
                        isValid = validatePeruId();
                    } else if ("CL".equals(country.countries_iso_code_2)) {
                        isValid = validateChileRut();
                    }
                }
                flag = isValid;
                // On failure the ID field takes focus; each country check has already set its own
                // passwordLayout error.
                if (!flag) {
                    binding.noteEdit.requestFocus();
                }
            }
        }
        return flag;
    }

    /**
     * A South African identity number must be exactly 13 digits, nothing else.
     */
    private boolean validateSouthAfricaId() {
        boolean flag;
        String nicNumber = (binding.noteEdit.getText() == null ? "" : binding.noteEdit.getText().toString());
        Pattern pattern = Pattern.compile("^\\d{13}$");
        Matcher matcher = pattern.matcher(nicNumber);
        flag = matcher.find();

        String error = getString(R.string.address_safrica_identity_number_limit_tips);


        binding.passwordLayout.setError(flag ? "" : error);
        binding.passwordLayout.setErrorEnabled(!flag);
        return flag;
    }

    /**
     * Hashes the plain concatenation of the location parts. loadAddress stores the key of the
     * loaded address, and submitAddress compares a fresh key against it to decide whether the
     * stored latlng still applies.
     */
    private String buildAddressKey(
            String country,
            String state,
            String city,
            String block,
            String street
    ) {
        return FileNameUtils.hashKey(
                country +
                        state +
                        city +
                        block +
                        street
        );
    }

    /**
     * Replaces a server error with local text for Korea (PCCC) and Brazil (the CPF or CNPJ message
     * matching the checked radio). Other countries, or no country, keep the server text.
     */
    private String getTaxIdErrorMessage(String originalMessage) {
        if (country == null) return originalMessage;
        String tip;
        switch (country.countries_iso_code_2) {
            case "KR":
                tip = getString(R.string.address_pccc_error);
                break;
            case "BR":
                if (binding.genderGroup.getCheckedRadioButtonId() == R.id.rbTaxIdCPF) {

                    tip = getString(R.string.address_tax_id_cpf_error);
                } else if (binding.genderGroup.getCheckedRadioButtonId() == R.id.rbTaxIdCNPJ) {

                    tip = getString(R.string.address_tax_id_cnpj_error);
                } else {
                    tip = originalMessage;
                }
                break;
            default:
                tip = originalMessage;
                break;
        }

        return tip;
    }

    /**
     * Adds the national-ID fields to the same map it returns. It does nothing when there is no
     * country or when noteEdit is GONE. submitAddress calls it after the Brazil, Korea, Indonesia
     * and city entries, so the keys it writes overwrite theirs.
     */
    private HashMap<String, String> putTaxIdParams(HashMap<String, String> params) {
        if (country == null) return params;

        if (binding.noteEdit.getVisibility() == View.GONE) return params;
        if (binding.noteEdit.getText() == null) return params;

        String idNumber = binding.noteEdit.getText().toString().trim();

        switch (country.countries_iso_code_2) {
            // Peru sends RUC as a tax id and clears cardnumber, or DNI as cardnumber and clears
            // both tax keys, so the server never gets both kinds.
            case "PE":
                if ("RUC".equals(binding.resendText.getText().toString())) {
                    params.put("tax_id_type", "PERUC");
                    params.put("tax_id_number", idNumber);
                    params.put("cardnumber", "");
                } else if ("DNI".equals(binding.resendText.getText().toString())) {
                    params.put("cardnumber", idNumber);
                    params.put("tax_id_type", "");
                    params.put("tax_id_number", "");
                }
                break;
            case "CL":
                params.put("tax_id_type", "CLRUT");
                params.put("tax_id_number", idNumber);
                break;
            // Turkey and South Africa send the number as cardnumber only.
            case "TR":
            case "ZA":
                params.put("cardnumber", idNumber);
                break;
        }

        return params;
    }

    /**
     * Shows the progress dialog, builds the request map from the form and the selected beans, and
     * sends it; saveCallback closes the dialog. It relies on validateForm having passed, which
     * guarantees a country and, with the city picker, a city.
     */
    private void submitAddress() {
        mDialogHelper.show();

        String firstName = binding.lastNameEdit.getText().toString();
        String lastName = binding.cityEdit.getText().toString();
        String address = binding.countryEdit.getText().toString();
        String addressBackUp = binding.emailEdit.getText().toString();
        // The alternative phone is sent only while its row (topLayout) is visible, which
        // applyCountry allows only for countries in the codCountries list.
        String alterPhone = binding.topLayout.getVisibility() == View.VISIBLE ? binding.confirmPasswordEdit.getText().toString() : "";
        String zip = StringUtils2.removeDashes(binding.passwordEdit.getText().toString());
        String blockId = block != null ? block.blocks_id : "";
        String landMark = binding.addressEdit.getText().toString();
        String phone = binding.zipEdit.getText().toString();
        String latlng = this.address != null ? this.address.latlng : "";
        String taxIdNumber = binding.companyEdit.getText().toString();
        String taxIdType = "";
        // The tax type comes from the checked radio only while a Brazil mask watcher exists; the
        // formatted text read here is not used.
        if (taxIdWatcher != null) {
            taxIdWatcher.getFormattedText();


            if (binding.genderGroup.getCheckedRadioButtonId() == R.id.rbTaxIdCPF) {
                taxIdType = "CPF";
            } else if (binding.genderGroup.getCheckedRadioButtonId() == R.id.rbTaxIdCNPJ) {
                taxIdType = "CNPJ";
            }
        }
        // Contact time type 1 is sent when the user never picked a time.
        int contactTimeType = selectedContactTime != null ? selectedContactTime.type : 1;


        HashMap<String, String> params = new HashMap<>();
        // address_id is present only for an existing address book entry, so its absence means a
        // new address.
        String addressBookId = this.address != null ? this.address.address_book_id : "";
        if (!TextUtils.isEmpty(addressBookId)) {
            params.put("address_id", addressBookId);
        }
        // Brazil sends its tax type and number only when each is non-empty. Korea (PCC) and
        // Indonesia (NPWP) write the same two keys from their own fields.
        if (country != null && "BR".equals(country.countries_iso_code_2)) {
            if (!TextUtils.isEmpty(taxIdType)) {
                params.put("tax_id_type", taxIdType);
            }
            if (!TextUtils.isEmpty(taxIdNumber)) {
                params.put("tax_id_number", taxIdNumber);
            }
        }
        if (country != null && isKorea) {
            params.put("tax_id_type", "PCC");
            params.put("tax_id_number", binding.stateEdit.getText().toString().toUpperCase());
        }
        if (country != null && isIndonesia && binding.phoneEdit.getText() != null) {
            params.put("tax_id_type", "NPWP");
            params.put("tax_id_number", binding.phoneEdit.getText().toString());
        }

        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("address", address);
        params.put("address2", addressBackUp);

        params.put("country_id", country.countries_id);

        String zoneName = "";
        if (zone != null) {
            if (!TextUtils.isEmpty(zone.zone_id)) {
                params.put("zone_id", zone.zone_id);
            }
            zoneName = zone.zone_name;

            params.put("zone_name", zoneName);
        }

        String blockName = "";
        // Block id and name are sent only when a block with a non-empty id is selected.
        if (!TextUtils.isEmpty(blockId)) {
            blockName = block.getName();
            params.put("entry_blocks", block.getName());
            params.put("entry_blocks_id", blockId);
        }
        if (!TextUtils.isEmpty(landMark)) {
            params.put("entry_landmark", landMark);
        }
        params.put("entry_phone", phone);

        if (!TextUtils.isEmpty(alterPhone)) {
            params.put("entry_alternative_phone", alterPhone);
        }

        params.put("entry_contact_time", contactTimeType + "");
        params.put("postcode", zip);

        params.put("default", isDefaultAddress ? "1" : "0");
        String cityName = "";
        // With the city picker, the city name and its id are sent and cardnumber is first cleared;
        // putTaxIdParams may set cardnumber again afterwards. In free-text mode only the typed
        // city is sent.
        if (useCitySelector) {
            String cityId = city.cityId;
            cityName = city.name;
            params.put("city", cityName);
            if (!TextUtils.isEmpty(cityId)) {
                params.put("cardnumber", "");
                params.put("city_id", cityId);
            }

        } else {
            cityName = binding.firstNameEdit.getText().toString();
            params.put("city", cityName);
        }

        putTaxIdParams(params);

        // The fresh key uses the same five parts as loadAddress, with the zone and block names as
        // selected now.
        String currentAddressKey = buildAddressKey(country.countries_name, zoneName, cityName, blockName, address);

        // 如果地址没有变，就传经纬度信息，否则就不传了，让服务器自己算
        if (!TextUtils.isEmpty(latlng)) {
            // addressKey exists only when an address was loaded. For example, picking a new city
            // gives a different key, so the old latlng is dropped.
            if (!TextUtils.isEmpty(addressKey)) {
                if (currentAddressKey.equals(addressKey)) {
                    params.put("latlng", latlng);
                }
            }
        }

        // Quick-pay saves add the usePPaddress flag, the pay token and a copy of the phone. They
        // return early so the normal save request is not sent as well.
        if (payParams != null) {
            if (payParams.quickPayment) {
                params.put("usePPaddress", "1");
                params.put("token", payParams.token);
                params.put("phone", phone);
                ApiRequests.saveQuickPayAddress(mContext, params, saveCallback);
                return;
            }
        }

        ApiRequests.saveAddress(mContext, isFromPlaceOrder, params, saveCallback);
    }

    /**
     * Starts the form with the given options. Only non-null optional objects are added as extras,
     * and init checks each one with hasExtra before reading it.
     */
    public static void launch(
            Context context,
            int action,
            AddressBean bean,
            boolean noAddress,
            boolean isFromPlaceOrder,
            PayParams payTemp,
            AddressErrorBean addressErrorBean
    ) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("no_address", noAddress);
        intent.putExtra("IsFromPlaceOrder", isFromPlaceOrder);
        if (bean != null) intent.putExtra("current_address", bean);
        if (addressErrorBean != null) intent.putExtra("address_error", addressErrorBean);
        if (payTemp != null) intent.putExtra("payTemp", payTemp);
        context.startActivity(intent);
    }

    /**
     * Same as launch, with no pay parameters and no server error.
     */
    public static void start(Context context, int action, AddressBean bean, boolean isNoAddress, boolean isFromPlaceOrder) {
        launch(context, action, bean, isNoAddress, isFromPlaceOrder, null, null);
    }

    /**
     * Hash of the loaded address's location, set in loadAddress; it stays null for a new address,
     * and then latlng is never sent.
     */
    private String addressKey;

    /**
     * Clears the whole selection, rebuilds it from the loaded address or from a default country,
     * fills the text fields, records addressKey and finally calls applyCountry with the given
     * action.
     */
    private void loadAddress(int action) {
        country = null;
        zone = null;
        city = null;
        block = null;
        selectedZip = "";
        selectedContactTime = null;

        // With no address, the app-wide country is copied. If AppState has none, a hardcoded US
        // country and Alabama zone are used instead.
        if (address == null) {
            // 无默认地址 均使用默认国家
            country = new CountryBean();
            CountryBean defaultCountry = AppState.getInstance().country;
            if (defaultCountry != null) {
                country.countries_name = defaultCountry.countries_name;
                country.countries_id = defaultCountry.countries_id;
                country.countries_iso_code_2 = defaultCountry.countries_iso_code_2;
                country.countries_phone_code = defaultCountry.countries_phone_code;
            } else {
                country.countries_name = "United States";
                country.countries_id = "223";
                country.countries_iso_code_2 = "US";
                country.countries_phone_code = "1";
                zone = new ZoneBean();
                zone.zone_name = "Alabama";

                zone.zone_id = "190";
                zone.zone_code = "AL";
            }
        } else {
            // For an existing address every location bean is rebuilt from its entry fields;
            // applyCountry later decides from the city id whether the city picker is used.
            country = new CountryBean();
            country.countries_name = address.countries_name;
            country.countries_id = address.entry_country_id;
            country.countries_iso_code_2 = address.countries_iso_code_2;
            country.countries_phone_code = address.countries_phone_code;
            zone = new ZoneBean();
            zone.zone_name = address.entry_state;
            zone.zone_id = address.entry_zone_id;


            city = new CityBean();
            city.cityId = address.entry_city_id;
            city.name = address.entry_city;
            city.countryId = address.entry_country_id;
            city.zoneId = address.entry_zone_id;
            city.postcode_type = address.postcode_type;
            city.block_num = address.block_num;

            // A block is restored only when both its id and its name are present.
            if (!TextUtils.isEmpty(address.entry_blocks_id) && !TextUtils.isEmpty(address.entry_blocks)) {
                block = new BlockBean();
                block.blocks_id = address.entry_blocks_id;
                block.blocks_name = address.entry_blocks;
            }

            // Any entry_city_id other than "0", including null, marks the zone as having cities.
            if (!"0".equals(address.entry_city_id)) {
                if (zone != null) {
                    zone.city_num = "1";
                }
            }

            if (!TextUtils.isEmpty(address.entry_alternative_phone)) {
                binding.confirmPasswordEdit.setText(address.entry_alternative_phone);
            }

            // The stored contact time must parse as an integer. Codes 2 to 5 show fixed time
            // ranges, and 1 or any other number shows the all-time text.
            if (!TextUtils.isEmpty(address.entry_contact_time)) {
                switch (Integer.parseInt(address.entry_contact_time)) {
                    case 1:
                        binding.hintText.setText(mContext.getResources().getString(R.string.address_all_time));
                        break;

                    case 2:
                        binding.hintText.setText("8AM-11AM");
                        break;

                    case 3:
                        binding.hintText.setText("12PM-14PM");
                        break;

                    case 4:
                        binding.hintText.setText("14PM-17PM");
                        break;

                    case 5:
                        binding.hintText.setText("18PM-20PM");
                        break;
                    default:
                        binding.hintText.setText(mContext.getResources().getString(R.string.address_all_time));
                        break;
                }
            }

            // Text fields are filled from the entry values, using the mismatched binding names
            // listed in validateForm.
            binding.lastNameEdit.setText(address.entry_firstname);
            binding.cityEdit.setText(address.entry_lastname);
            binding.countryEdit.setText(address.entry_street_address);
            binding.emailEdit.setText(address.entry_street_address2);
            binding.firstNameEdit.setText(address.entry_city);
            binding.passwordEdit.setText(address.entry_postcode);
            if (address.entry_landmark != null) {
                binding.addressEdit.setText(address.entry_landmark);
            }
            if (address.entry_phone != null) {
                binding.zipEdit.setText(address.entry_phone);
            }
            addressKey = buildAddressKey(
                    address.countries_name,
                    address.entry_state,
                    address.entry_city,
                    address.entry_blocks,
                    address.entry_street_address
            );
        }

        applyCountry(action, country, zone, city, block);
    }


    /**
     * Connects each input to the layout that shows its error, using the same pairs validateForm
     * writes to, so a stale message disappears once the field is edited or left.
     */
    private void bindFieldFocusListeners() {
        attachErrorClear(binding.lastNameEdit, binding.phoneLayout);
        attachErrorClear(binding.cityEdit, binding.cityLayout);
        attachErrorClear(binding.firstNameEdit, binding.lastNameLayout);
        attachErrorClear(binding.countryEdit, binding.countryLayout);
        attachErrorClear(binding.emailEdit, binding.companyLayout);
        attachErrorClear(binding.passwordEdit, binding.confirmLayout);
        attachErrorClear(binding.companyEdit, binding.noteLayout);
        attachErrorClear(binding.stateEdit, binding.stateLayout);
        attachErrorClear(binding.phoneEdit, binding.emailLayout);
        attachErrorClear(binding.zipEdit, binding.zipLayout);
        attachErrorClear(binding.confirmPasswordEdit, binding.firstNameLayout);
        attachErrorClear(binding.noteEdit, binding.passwordLayout);
    }

    /**
     * Looks up the input and layout ids for the server error code by resource name. It focuses the
     * input 300 ms later and shows the message, reworded for Korea or Brazil. Nothing happens
     * without an addressError or a known mapping.
     */
    private void showServerErrors() {
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (addressError == null) return;
        AddressFieldMapping.FieldPair fieldPair = AddressFieldMapping.getFieldPair(addressError.errorCode);
        if (fieldPair != null) {
            EditText field = (EditText) findViewById(getResources().getIdentifier(fieldPair.editTextId, "id", getPackageName()));
            field.postDelayed(new Runnable() {
                @Override
                public void run() {
                    field.requestFocus();
                }
            }, 300);
            // The field still gets focus when the message is empty; only the error text is
            // skipped.
            if (!TextUtils.isEmpty(addressError.errorMsg)) {
                TextInputLayout inputLayout = findViewById(getResources().getIdentifier(fieldPair.inputLayoutId, "id", getPackageName()));
                inputLayout.setErrorEnabled(true);

                inputLayout.setError(getTaxIdErrorMessage(addressError.errorMsg));
            }
        }
    }


    /**
     * 给输入框配置错误清除逻辑
     * @param editText 输入框控件
     * @param layout 对应的提示布局
     */
    private void attachErrorClear(AppCompatEditText editText, TextInputLayout layout) {
        // The error clears when the field loses focus, or when a text change leaves the field
        // non-empty. Clearing the text does not remove the error.
        editText.setOnFocusChangeListener((v, hasFocus) -> clearErrorOnFocus(layout, v, hasFocus));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    layout.setError("");
                    layout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Static so the listener lambda needs nothing from the activity; the view argument is not
     * used.
     */
    private static void clearErrorOnFocus(
            TextInputLayout layout,
            View v,
            boolean hasFocus
    ) {
        if (!hasFocus) {
            layout.setError("");
            layout.setErrorEnabled(false);
        }
    }

    /**
     * Posts the same events as a successful add, then closes with RESULT_OK. It does not dismiss
     * the progress dialog.
     */
    private void finishWithSuccess() {
        EventBus.getDefault().post(new AddressBookChangedEvent());

        if (isFromPlaceOrder) {
            EventBus.getDefault().post(new CouponUpdatedEvent());
        }

        AddAddressActivity.this.setResult(RESULT_OK);
        finish();
    }

    /**
     * Request codes for the zip, contact time and map screens. They start at 1000, so they never
     * clash with the 0 to 3 codes used by openAreaSelect, which onActivityResult does not handle.
     */
    private static final int ADDRESS_REQUEST_CODE = 1000;
    private static final int CONTACT_REQUEST_CODE = 1001;
    private static final int ADDRESS_MAP_REQUEST_CODE = 1002;

    /**
     * The text-input ids returned to KeyBoardBaseActivity through this override.
     */
    @Override
    public int[] getExcludedViewIds() {
        return new int[]{
                R.id.etFirstName,
                R.id.etLastName,
                R.id.etStreetAddress,
                R.id.etAddressBackUp,
                R.id.etAlterPhone,
                R.id.etCity,
                R.id.etAddressZip,
                R.id.etLandMark,
                R.id.etPhone,
                R.id.etTaxId,
                R.id.etPCCC
        };
    }

    /**
     * Picks the help text. The Peru document selector (rootLayout) takes priority, then Turkey or
     * South Africa, then Chile, and otherwise the NPWP text. The dialog is built once and reused,
     * and setContent runs after show so a reused instance gets the current texts.
     */
    public void showQuestionMarkDialog() {
        String title = getString(R.string.npwp_describe);
        String content = getString(R.string.npwp_describe);
        if (binding.rootLayout.getVisibility() == View.VISIBLE) {
            title = getString(R.string.settings_notification);
            content = getString(R.string.question_mark_dialog_reason_peru);
        } else if ("TR".equals(country.countries_iso_code_2)||"ZA".equals(country.countries_iso_code_2)) {
            title = getString(R.string.question_mark_dialog_title_turkey);
            content = getString(R.string.question_mark_dialog_reason_turkey);
        } else if ("CL".equals(country.countries_iso_code_2)) {
            title = getString(R.string.settings_notification);
            content = getString(R.string.question_mark_dialog_reason_chile);
        }
        if (questionMarkDialog == null) {
            questionMarkDialog = new AddressInputDialog(title, content);
        }
        questionMarkDialog.show(getSupportFragmentManager(), "QuestionMarkDialog");
        questionMarkDialog.setContent(title, content);
    }

    @Override
    protected void init() {
        // The intent's action only sets isSelectAction; the action used below is replaced by edit
        // or add.
        int action = getIntent().getIntExtra(KEY_ACTION, 0);

        if (getIntent().hasExtra("current_address")) {
            address = (AddressBean) getIntent().getSerializableExtra("current_address");
        }

        if (getIntent().hasExtra("address_error")) {
            addressError = (AddressErrorBean) getIntent().getSerializableExtra("address_error");
        }

        if (getIntent().hasExtra("payTemp")) {
            if (getIntent().getSerializableExtra("payTemp") instanceof PayParams) {
                payParams = (PayParams) getIntent().getSerializableExtra("payTemp");
            }
        }

        // Both flags must be set before the title and the default-address state below read them.
        isEditing = address != null;
        isSelectAction = action == 1;
        // The CEP link and the alternative-phone row start hidden; applyCountry shows them when
        // the country needs them.
        binding.termsText.setVisibility(View.GONE);
        binding.topLayout.setVisibility(View.GONE);

        getSupportActionBar().setTitle(getString(isEditing ? R.string.title_edit_address : R.string.title_add_address));
        binding.footerText.setText(getString(R.string.dialog_save));
        binding.bottomLayout.setVisibility(View.GONE);

        action = isEditing ? ACTION_EDIT : ACTION_ADD;
        if (isEditing) {
            isDefaultAddress = address.isDefault();
        }

        // searchIcon's selected state is the on-screen default-address toggle.
        binding.searchIcon.setSelected(isDefaultAddress);

        String[] supportedCountryCodes = new String[]{
                "IQ", "JO", "KW", "LB", "LY", "MR", "MA", "OM", "BH", "QA",
                "SA", "SO", "SD", "SY", "TN", "AE", "YE", "DZ", "KM", "EG"
        };
        // Filled before loadAddress, because applyCountry ends in updateInfoBanner, which checks
        // this set.
        supportedCountries = new HashSet<String>(Arrays.asList(supportedCountryCodes));
        // Country data and phone rules are loaded before the form is filled; validateForm later
        // checks phones through CountryDataCache.validatePhone.
        CountryDataCache.ensureCountriesLoaded();
        AreaUtils.clearCache();
        CountryDataCache.loadPhoneRules(mContext);
        loadAddress(action);


        AppState.getInstance().loadGdprCookies();
        if (AppState.getInstance().gdprIsEu) {
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(HtmlTextUtils.fromHtmlSafe(getString(R.string.gdpr_lincensing_no_color)));
        }


        // Every input gets the normal background first; collectVisibleFields then restyles the
        // last visible input of each group, so this order matters.
        resetFieldBackgrounds();
        // Tax fields are set up after loadAddress so the country is known, with isFirstTime true
        // so they prefill from the loaded address.
        refreshTaxFields(country, true);
        updateKoreaPccc(country);
        collectVisibleFields();

        // Runs last, after every field exists and has its final visibility.
        showServerErrors();

    }

    /**
     * Shows the PCCC row (toolbarLayout) only for Korea and prefills it from the address's
     * tax_id_number.
     */
    private void updateKoreaPccc(CountryBean country) {
        if (country != null && "KR".equals(country.countries_iso_code_2)) {
            binding.toolbarLayout.setVisibility(View.VISIBLE);
            if (address != null) {
                binding.stateEdit.setText(address.tax_id_number);

            }
        } else {
            binding.toolbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives every input the standard edit-text background.
     */
    private void resetFieldBackgrounds() {
        binding.lastNameEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.cityEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.emailEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.countryEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.addressEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.firstNameEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.passwordEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.companyEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.stateEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.zipEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
        binding.confirmPasswordEdit.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
    }

    /**
     * Appends the view only when the flag is set, for inputs whose visibility comes from a country
     * flag rather than a layout.
     */
    private void addIfVisible(boolean visible, View v) {
        if (visible) visibleFields.add(v);
    }

    /**
     * Prefills NPWP for Indonesia only, from the loaded address or with an empty string for a new
     * one.
     */
    private void fillTaxIdNumber() {
        if (!isIndonesia) return;
        String taxIdNumber = address != null ? address.tax_id_number : "";
        binding.phoneEdit.setText(taxIdNumber);
    }

    /**
     * Rebuilds the two groups of currently shown inputs in screen order and restyles them. For
     * example, with the Brazil tax layout shown and no PCCC, NPWP or ID field, companyEdit ends
     * the first group and loses its background.
     */
    private void collectVisibleFields() {
        visibleFields.clear();
        secondaryFields.clear();
        if (binding.dividerBottom.getVisibility() == View.VISIBLE) visibleFields.add(binding.dividerBottom);
        if (binding.lastNameLayout.getVisibility() == View.VISIBLE) visibleFields.add(binding.firstNameEdit);
        if (binding.bottomLayout.getVisibility() == View.VISIBLE) visibleFields.add(binding.dividerTop);

        if (binding.confirmLayout.getVisibility() == View.VISIBLE) visibleFields.add(binding.passwordEdit);
        if (binding.genderLayout.getVisibility() == View.VISIBLE) visibleFields.add(binding.companyEdit);
        if (binding.toolbarLayout.getVisibility() == View.VISIBLE) visibleFields.add(binding.stateEdit);
        addIfVisible(isIndonesia, binding.phoneEdit);
        addIfVisible(hasIdNumber, binding.noteEdit);
        if (binding.cityLayout.getVisibility() == View.VISIBLE) secondaryFields.add(binding.cityEdit);
        if (binding.zipLayout.getVisibility() == View.VISIBLE) secondaryFields.add(binding.zipEdit);
        if (binding.topLayout.getVisibility() == View.VISIBLE) secondaryFields.add(binding.confirmPasswordEdit);
        if (binding.footerLayout.getVisibility() == View.VISIBLE) secondaryFields.add(binding.footerLayout);
        styleFieldBackgrounds(visibleFields);
        styleFieldBackgrounds(secondaryFields);
    }

    /**
     * Brazil's section comes first, then the NPWP prefill, then the national-ID field.
     */
    private void refreshTaxFields(CountryBean country, boolean isFirstTime) {
        updateTaxIdSection(country, isFirstTime);
        fillTaxIdNumber();
        setupTaxIdField(country, isFirstTime);
    }


    /**
     * Every tappable row and icon routes to onClick, which dispatches on the view id.
     */
    @Override
    protected void initData() {
        binding.optionLayout.setOnClickListener(this);
        binding.statusText.setOnClickListener(this);
        binding.buttonLayout.setOnClickListener(this);
        binding.socialLayout.setOnClickListener(this);
        binding.footerText.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.termsText.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);
        binding.progressContainer.setOnClickListener(this);
        binding.menuIcon.setOnClickListener(this);
        binding.infoIcon.setOnClickListener(this);
        binding.eyeIcon.setOnClickListener(this);
        binding.searchIcon.setOnClickListener(this);
        binding.helpIcon.setOnClickListener(this);
        binding.backIcon.setOnClickListener(this);
        bindFieldFocusListeners();
    }

    /**
     * Shows the map entry row only when the map feature is enabled and the app country, the Arabic
     * locale or the form country qualifies. The show event is tracked every time the row ends up
     * visible.
     */
    private void updateInfoBanner() {
        if (!AppState.getInstance().addressMapEnabled) {
            binding.dateLayout.setVisibility(View.GONE);
        } else if (AppState.getInstance().country != null &&
                supportedCountries.contains(AppState.getInstance().country.countries_iso_code_2)) {
            binding.dateLayout.setVisibility(View.VISIBLE);
        } else if ("ar-AR".equals(AppState.getInstance().locale)) {
            binding.dateLayout.setVisibility(View.VISIBLE);
        } else if (country != null && supportedCountries.contains(country.countries_iso_code_2)) {
            binding.dateLayout.setVisibility(View.VISIBLE);
        } else {
            binding.dateLayout.setVisibility(View.GONE);
        }
        if (binding.dateLayout.getVisibility() == View.VISIBLE) {
            GaEventTracker.trackMapsShow();
        }
    }

    /**
     * For Brazil it shows the CPF/CNPJ radios, starts with the CPF mask and listens for type
     * changes. Changing the type rebuilds the mask and clears the number.
     */
    private void updateTaxIdSection(CountryBean country, boolean isFirstTime) {
        if (country != null && "BR".equals(country.countries_iso_code_2)) {
            binding.genderLayout.setVisibility(View.VISIBLE);
            setupTaxIdFormatter(binding.companyEdit, R.id.rbTaxIdCPF);

            binding.genderGroup.setOnCheckedChangeListener((group, checkedId) -> onTaxIdTypeChanged(group, checkedId));
        } else {
            binding.genderLayout.setVisibility(View.GONE);
        }
        // On the first setup for an existing address the radio follows tax_id_type (CNPJ, any
        // case, or else CPF). The number is written after the check, because a type change clears
        // the field through the listener.
        if (isFirstTime && address != null) {
            if (!TextUtils.isEmpty(address.tax_id_type)) {


                if (address.tax_id_type.toUpperCase().equals("CNPJ")) {
                    binding.genderGroup.check(R.id.rbTaxIdCNPJ);
                } else {
                    binding.genderGroup.check(R.id.rbTaxIdCPF);
                }
            } else {
                binding.genderGroup.check(R.id.rbTaxIdCPF);
            }
            String number = address.tax_id_number;
            binding.companyEdit.setText(number);
        }
    }

    /**
     * Stores the four location beans and brings the screen in line with them: country label and
     * flag, city picker or free text, country flags, zip mask and prefill, landmark, block row,
     * phone code and alternative phone row. It ends by updating the map banner.
     */
    private void applyCountry(int action, CountryBean country, ZoneBean zone, CityBean city, BlockBean block) {
        this.country = country;
        this.zone = zone;
        this.city = city;
        this.block = block;

        // The flag image and name come from the country; with no country the label asks the user
        // to select one.
        if (country != null) {
            ImageLoader2.loadWithSizes(mContext,
                    Uri.parse(country.getImgAsset()).toString(),
                    binding.closeIcon,
                    0, R.drawable.bg_empty
            );
            binding.labelText.setText(country.countries_name);
        } else {
            binding.labelText.setText(getString(R.string.address_select_country));
        }

        if (zone != null) {
            binding.helperText.setText(zone.zone_name);
        } else {
            binding.helperText.setText("");
            binding.helperText.setHint(getString(R.string.address_select_zone));
        }

        useCitySelector = false;
        if (city != null) {
            if (!TextUtils.isEmpty(city.getId()) && StringUtils2.objectToInt(city.getId()) > 0) {
                useCitySelector = true;
                binding.emailEdit.setNextFocusDownId(R.id.etAddressZip);
            } else {
                binding.emailEdit.setNextFocusDownId(R.id.etCity);
            }
        } else {
            binding.emailEdit.setNextFocusDownId(R.id.etCity);
        }

        binding.lastNameLayout.setVisibility(useCitySelector ? View.GONE : View.VISIBLE);
        binding.contentLayout.setVisibility(useCitySelector ? View.VISIBLE : View.GONE);
        binding.dividerBottom.setVisibility(useCitySelector ? View.VISIBLE : View.GONE);

        // With no country the flags below keep their previous values; only the landmark stays
        // hidden.
        boolean showLandMark = false;
        boolean isArabic = "ar-AR".equals(AppState.getInstance().locale);

        if (country != null) {
            // Gulf Country
            isGulfCountry = "SA".equals(country.countries_iso_code_2)
                    || "AE".equals(country.countries_iso_code_2)
                    || "OM".equals(country.countries_iso_code_2)
                    || "QA".equals(country.countries_iso_code_2)
                    || "BH".equals(country.countries_iso_code_2)
                    || "KW".equals(country.countries_iso_code_2);
            // Saudi-like countries are the ones whose zip is never checked in validateForm.
            isSaudiLikeCountry = "SA".equals(country.countries_iso_code_2) || "AE".equals(country.countries_iso_code_2) || "KW".equals(country.countries_iso_code_2);

            showLandMark = "SA".equals(country.countries_iso_code_2)
                    || "AE".equals(country.countries_iso_code_2)
                    || "OM".equals(country.countries_iso_code_2)
                    || "EG".equals(country.countries_iso_code_2)
                    || "BH".equals(country.countries_iso_code_2)
                    || "QA".equals(country.countries_iso_code_2)
                    || "KW".equals(country.countries_iso_code_2);

            // The per-country flags feed validateForm, submitAddress and collectVisibleFields.
            isBrazil = "BR".equals(country.countries_iso_code_2);
            isKorea = "KR".equals(country.countries_iso_code_2);
            isIndonesia = "ID".equalsIgnoreCase(country.countries_iso_code_2);
            hasIdNumber = hasIdNumberCountry();
            binding.setErrorMessage(country.countries_iso_code_2);

        }
        binding.setLoadingState(isKorea);
        binding.setRemembered(isIndonesia);
        // Forces the binding variables set above onto the views now, so the visibility checks
        // later in this pass see the new country.
        binding.executePendingBindings();
        if (city != null) {
            binding.passwordEdit.clearFocus();
        }
        // Brazil gets the underlined CEP lookup link and the zip mask; any other country loses the
        // link, and any zip mask is reset and removed.
        if (isBrazil) {
            binding.termsText.setVisibility(View.VISIBLE);
            binding.termsText.setPaintFlags(binding.termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            setupZipFormatter(binding.passwordEdit);
        } else {
            binding.termsText.setVisibility(View.GONE);
            if (zipWatcher != null) {
                zipWatcher.reset();
                binding.passwordEdit.removeTextChangedListener(zipWatcher);
            }
        }
        // The zip prefill depends on the action. A map result uses the address postcode, an edit
        // restores it, and add or select write the address_zip_code text into the zip field for
        // Gulf countries (select only when the field is empty).
        String zipCode = binding.passwordEdit.getText().toString();
        String zipCodeTip = getText(R.string.address_zip_code).toString();
        if (action == ACTION_MAP) {
            if (address != null && !TextUtils.isEmpty(address.entry_postcode)) {
                binding.passwordEdit.setText(address.entry_postcode);
            } else if (isGulfCountry) {
                binding.passwordEdit.setText(zipCodeTip);
            }
        } else if (action == ACTION_ADD) {
            if (isGulfCountry) {
                binding.passwordEdit.setText(zipCodeTip);
            }
        } else if (action == ACTION_EDIT) {
            if (address != null) {
                binding.passwordEdit.setText(address.entry_postcode);
            }
        } else if (action == ACTION_SELECT) {
            if (TextUtils.isEmpty(zipCode) && isGulfCountry) {
                binding.passwordEdit.setText(zipCodeTip);
            }
        }

        // A city with an id loads its zip list in the background; the callback shows or hides the
        // zip picker icons for it.
        if (city != null && !TextUtils.isEmpty(city.cityId)) {
            CountryDataCache.loadZipCodes(mContext, city, new Runnable() {
                @Override
                public void run() {
                    updatePostcodeVisibility();
                }
            });
        }
        if (showLandMark) {
            binding.addressLayout.setVisibility(View.VISIBLE);
        } else {
            binding.addressLayout.setVisibility(View.GONE);
        }

        // The Arabic locale always shows zipLayout.
        if (isArabic) {
            binding.zipLayout.setVisibility(View.VISIBLE);
        }


        // The city name goes to the picker label or to the free-text field. A city with blocks, or
        // an already chosen block, shows the block row and makes a block mandatory.
        if (city != null) {
            if (useCitySelector) {
                binding.errorText.setText(city.name);
            } else {
                binding.firstNameEdit.setText(city.name);
            }
            if (city.block_num > 0 || block != null) {
                binding.bottomLayout.setVisibility(View.VISIBLE);
                blockSelected = true;
                if (block != null) {
                    binding.signupText.setText(block.blocks_name);
                } else {
                    binding.signupText.setText("");
                    binding.signupText.setHint(getString(R.string.address_select_block));
                }
            } else {
                binding.bottomLayout.setVisibility(View.GONE);
                blockSelected = false;
            }
        } else {
            // Without a city both city displays are cleared and any shown block row is hidden.
            binding.firstNameEdit.setText("");
            binding.errorText.setText("");
            binding.errorText.setHint(getString(R.string.address_select_city));
            if (binding.bottomLayout.getVisibility() == View.VISIBLE) {
                binding.bottomLayout.setVisibility(View.GONE);
                blockSelected = false;
            }
        }
        // The phone code label shows iso code plus phone code, for example "US+1". Countries in
        // the codCountries list also show the alternative phone row with the same code; an empty
        // or missing list hides it.
        if (country != null) {
            binding.submitText.setText(StringUtils2.concat(country.countries_iso_code_2, "+", country.countries_phone_code));
            if (countryCodes == null) {
                countryCodes = AppState.getInstance().codCountries;
            }
            if (countryCodes != null && countryCodes.size() > 0) {
                if (countryCodes.contains(country.countries_iso_code_2)) {
                    binding.topLayout.setVisibility(View.VISIBLE);
                    binding.forgotText.setText(StringUtils2.concat(country.countries_iso_code_2, "+", country.countries_phone_code));
                    binding.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.topLayout.setVisibility(View.GONE);
                    binding.footerLayout.setVisibility(View.GONE);
                }
            } else {
                binding.topLayout.setVisibility(View.GONE);
                binding.footerLayout.setVisibility(View.GONE);
            }
        }
        // Hidden here; they reappear only through updatePostcodeVisibility once a zip list has
        // loaded.
        binding.menuIcon.setVisibility(View.GONE);
        binding.progressContainer.setVisibility(View.GONE);
        updateInfoBanner();
    }

    /**
     * Clears the field, sets the hint and attaches a mask for the chosen Brazilian type. The CNPJ
     * mask has 14 digit slots and the CPF mask 11, matching the lengths validateForm requires. An
     * unknown id leaves no mask.
     */
    private void setupTaxIdFormatter(EditText editText, int checkedId) {
        MaskFormatter formatter = null;
        switch (checkedId) {
            case R.id.rbTaxIdCNPJ:
                editText.setText("");
                editText.setHint(getString(R.string.address_tax_id_cnpj_hint));
                formatter = new PatternMaskFormatter("99 999 999 9999 99");
                formatter.setAlternative(new AlternativePatternMask("00.000.000/0000-00"));
                break;
            case R.id.rbTaxIdCPF:
                editText.setText("");
                editText.setHint(getString(R.string.address_tax_id_cpf_hint));
                formatter = new PatternMaskFormatter("999 999 999 99");
                formatter.setAlternative(new AlternativePatternMask("000.000.000.00"));
                break;
        }

        // The old watcher is removed first so only one mask formats the field.
        if (taxIdWatcher != null) {
            editText.removeTextChangedListener(taxIdWatcher);
            taxIdWatcher = null;
        }

        if (formatter != null) {
            editText.addTextChangedListener(taxIdWatcher = new MaskTextWatcher(formatter, editText));
        }
    }

    /**
     * Gives every view in the list the normal look except the last one. A last edit text or text
     * view gets the no-background drawable, and a last plain view such as a divider is hidden.
     * Edit texts are tested before TextView because they are TextViews too.
     */
    private void styleFieldBackgrounds(ArrayList<View> views) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            boolean shouldHide = i == views.size() - 1;
            if (view instanceof AppCompatEditText) {
                AppCompatEditText editText = (AppCompatEditText) view;
                if (!shouldHide) {
                    editText.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
                } else {
                    editText.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text_no_background));
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (!shouldHide) {
                    textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text));
                } else {
                    textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_text_no_background));
                }
            } else if (view instanceof LinearLayout) {

            } else {
                // Only views that are neither text nor LinearLayout get their visibility toggled
                // here.
                view.setVisibility(!shouldHide ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The Brazilian zip mask has 8 digit slots; once its dash is removed that matches the exact
     * length of 8 that validateForm requires.
     */
    private void setupZipFormatter(AppCompatEditText editText) {
        MaskFormatter formatter = new PatternMaskFormatter("99999 999");
        formatter.setAlternative(new AlternativePatternMask("00000-000"));
        if (zipWatcher != null) {
            editText.removeTextChangedListener(zipWatcher);
            zipWatcher = null;
        }
        editText.addTextChangedListener(zipWatcher = new MaskTextWatcher(formatter, editText));
    }

    /**
     * Values of the action argument passed to applyCountry, which decides how the zip field is
     * prefilled.
     */
    private static final String KEY_ACTION = "action";
    private static final int ACTION_MAP = 3;
    private static final int ACTION_ADD = 1;
    private static final int ACTION_EDIT = 2;
    private static final int ACTION_SELECT = 4;


    /**
     * Opens the region picker at the given level and passes along the current selection. City and
     * block are sent only while their picker rows are active. The level also serves as the request
     * code, and focus moves to the parent layout so no input keeps it.
     */
    private void openAreaSelect(int select_index) {
        Intent intent = new Intent(mContext, SelectAreaActivity.class);

        if (country != null) {
            intent.putExtra(TAG[0], country.countries_id);
        }

        if (zone != null) {
            intent.putExtra(TAG[1], zone);
        }

        if (city != null && useCitySelector) {
            intent.putExtra(TAG[2], city);
        }

        if (block != null && blockSelected) {
            intent.putExtra(TAG[3], block);
        }

        intent.putExtra("select_index", select_index);
        startActivityForResult(intent, select_index);
        findViewById(R.id.parent_linear).requestFocus();
    }

    /**
     * The action bar title is set later in init; here the toolbar's own title is disabled and the
     * place-order flags are read.
     */
    @Override
    protected void initListeners() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        noAddress = getIntent().getBooleanExtra("no_address", false);
        isFromPlaceOrder = getIntent().getBooleanExtra("IsFromPlaceOrder", false);

        // The toolbar back arrow tracks a cancel and finishes, the same as the hardware back key.
        toolbar.setNavigationOnClickListener(
                v -> onBackClicked(v)
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing. Each handled code returns after its own update.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The chosen zip is written into the field and its error cleared. selectedZip keeps it for
        // the next picker launch.
        if (requestCode == ADDRESS_REQUEST_CODE) {
            selectedZip = data.getStringExtra("select_zip");
            binding.passwordEdit.setText(selectedZip);
            binding.confirmLayout.setErrorEnabled(false);
            binding.passwordEdit.clearFocus();
            return;
        }

        if (requestCode == CONTACT_REQUEST_CODE) {
            if (data.hasExtra("select_contact_time")) {
                selectedContactTime = (ContactTimeBean) data.getSerializableExtra("select_contact_time");
                // A null result clears the chosen time and shows the "Contact Time" placeholder.
                if (selectedContactTime == null) {
                    binding.hintText.setText("");
                    binding.hintText.setHint("Contact Time");
                } else {
                    binding.hintText.setText(selectedContactTime.contactTime);
                }
            }

            return;
        }
        // A map result replaces the whole address and reloads the form through loadAddress with
        // ACTION_MAP, which resets the selection first.
        if (requestCode == ADDRESS_MAP_REQUEST_CODE) {
            AddressBean tempAddress = (AddressBean) data.getSerializableExtra("current_address");
            if (tempAddress != null) {
                address = tempAddress;
                loadAddress(ACTION_MAP);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // When clicks are blocked, only the click tracking runs.
        if(!isClickable){
            ClickTracker.trackClick(v);
            return;
        }
        int vId = v.getId();
        // The save click is tracked whether or not validation passes.
        if (vId == R.id.tvSave) {
            if (validateForm()) {
                submitAddress();
            }
            GaEventTracker.trackSaveAddressClick();
        } else if (vId == R.id.layoutGotoMap) {
            // onActivityResult reloads the address for ADDRESS_MAP_REQUEST_CODE.
            AddressMapActivity.start(mContext, address, ADDRESS_MAP_REQUEST_CODE);
            GaEventTracker.trackMapsClick();
        } else if (vId == R.id.layoutCountry) {
            openAreaSelect(0);
        } else if (vId == R.id.layoutZone) {
            openAreaSelect(1);
        } else if (vId == R.id.layoutCity) {
            openAreaSelect(2);
        } else if (vId == R.id.tvLicense) {
            WebViewActivity.launchWithType(mContext, this.getString(R.string.settings_privacy_policy), ServerConfig.buildMobileUrl("/index.php?com=help&t=help_policy_app"), "", WebType.WEB);
        } else if (vId == R.id.layoutBlock) {
            // The block picker needs country, zone and city; otherwise a no-data toast shows.
            if (country != null && zone != null && city != null) {
                openAreaSelect(3);
            } else {
                ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            }
        } else if (vId == R.id.layoutZipSelectLayer || vId == R.id.iv_select_zip) {
            // The zip picker gets the current zip and city, and its result comes back under
            // ADDRESS_REQUEST_CODE.
            Intent intent = new Intent(mContext, ZipSelectActivity.class);
            intent.putExtra("select_zip", selectedZip);
            intent.putExtra("TAG_CITY_BEAN", city);
            startActivityForResult(intent, ADDRESS_REQUEST_CODE);
        } else if (vId == R.id.tvCep) {
            WebViewActivity.launchWeb(mContext, mContext.getResources().getString(R.string.address_cep_search_code), "http://www.buscacep.correios.com.br/sistemas/buscacep/default.cfm", "");
        } else if (vId == R.id.layoutContactTime) {
            Intent intent = new Intent(mContext, ContactTimeSelectActivity.class);
            if (selectedContactTime != null) {
                intent.putExtra("select_contact_time", selectedContactTime);
            }
            startActivityForResult(intent, CONTACT_REQUEST_CODE);
        } else if (vId == R.id.ivTaxIdHint) {
            String tip = getString(R.string.address_tax_id_hint);
            DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info), tip, getString(R.string.dialog_iknow), null);
        } else if (vId == R.id.ivIdTaxIdHint) {
            String tip = getString(R.string.npwp_describe);
            DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info), tip, getString(R.string.dialog_iknow), null);
        } else if (vId == R.id.ivPcccTip) {
            String tip = getString(R.string.address_pccc_tip);
            DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info), tip, getString(R.string.dialog_iknow), null);
        } else if (vId == R.id.iv_default_address) {
            // Flips the default flag from the icon's selected state and stores it back, so the
            // icon and isDefaultAddress stay equal.
            isDefaultAddress = !binding.searchIcon.isSelected();
            binding.searchIcon.setSelected(isDefaultAddress);
        } else if (vId == R.id.ivQuestion) {
            showQuestionMarkDialog();

        }
        ClickTracker.trackClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is created before super.onCreate so it is already set for anything the base
        // class runs during creation.
        binding = (AccountFormBinding) DataBindingUtil.setContentView(this, R.layout.activity_add_address);
        super.onCreate(savedInstanceState);
    }

    /**
     * Turns a region selection into beans in level order: country, zone, city, block. It stops at
     * the first null slot. It reapplies the country without prefilling from the stored address,
     * then restyles the fields. A missing country slot leaves an empty CountryBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlotArrayHolder holder) {
        CountryBean country = new CountryBean();
        ZoneBean zone = null;
        CityBean city = null;
        BlockBean block = null;
        for (int i = 0; i < holder.slots.length; i++) {
            Region region = holder.slots[i];
            if (region == null) {
                break;
            }
            switch (i) {
                case 0: {
                    Country countryRegion = (Country) region;
                    country = new CountryBean();
                    country.countries_id = countryRegion.getId();
                    country.countries_iso_code_2 = countryRegion.getAbbr();
                    country.countries_name = countryRegion.getName();
                    country.countries_phone_code = countryRegion.getPhoneCode();
                }
                break;
                case 1: {
                    zone = new ZoneBean();
                    zone.zone_id = region.getId();
                    zone.zone_name = region.getName();
                    zone.zone_code = "";
                    // A zone with a next level gets city_num "1", and a city with one gets
                    // block_num 1, which opens the block row in applyCountry.
                    zone.city_num = String.valueOf(region.haveNextLevel() ? 1 : 0);
                }
                break;
                case 2: {
                    city = new CityBean();
                    city.cityId = region.getId();
                    city.name = region.getName();
                    city.block_num = region.haveNextLevel() ? 1 : 0;
                    // postcode_type is copied only when the region is really a CityBean; otherwise
                    // the failed cast is logged and the default value stays.
                    try {
                        city.postcode_type = ((CityBean) region).postcode_type;
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                }
                break;
                case 3: {
                    block = new BlockBean();
                    block.blocks_id = region.getId();
                    block.blocks_name = region.getName();
                }
                break;
            }
        }
        // ACTION_SELECT makes applyCountry keep a zip already typed, and fill the placeholder only
        // when the field is empty.
        applyCountry(ACTION_SELECT, country, zone, city, block);
        refreshTaxFields(country, false);
        collectVisibleFields();
    }

    /**
     * Tracks the back key as a cancel, then leaves normal handling to the superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            trackCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        trackCancel();
        finish();
        ClickTracker.trackClick(v);
    }

    /**
     * Rebuilds the Brazilian mask for the newly checked type, which also clears the number.
     */
    @SensorsDataInstrumented
    private void onTaxIdTypeChanged(RadioGroup group, int checkedId) {
        setupTaxIdFormatter(binding.companyEdit, checkedId);
        ClickTracker.trackCheckedChanged(group, checkedId);
    }

    /**
     * Runs after a city's zip list has loaded. With no zips both picker icons are hidden;
     * postcode_type 2 shows both, 3 shows only menuIcon, and any other type hides both.
     */
    void updatePostcodeVisibility() {
        if (CollectionUtils.isEmpty(city.mZipList)) {
            binding.progressContainer.setVisibility(View.GONE);
            binding.menuIcon.setVisibility(View.GONE);
            return;
        }
        switch (city.postcode_type) {
            case 2:
                binding.progressContainer.setVisibility(View.VISIBLE);
                binding.menuIcon.setVisibility(View.VISIBLE);
                break;

            case 3:
                binding.progressContainer.setVisibility(View.GONE);
                binding.menuIcon.setVisibility(View.VISIBLE);
                break;

            default:
                binding.menuIcon.setVisibility(View.GONE);
                binding.progressContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the country field, so applyCountry must store the new country before calling it.
     */
    private boolean hasIdNumberCountry() {
        // Peru, Turkey, South Africa, Chile
        return "PE".equals(country.countries_iso_code_2) || "TR".equals(country.countries_iso_code_2) ||"ZA".equals(country.countries_iso_code_2)|| "CL".equals(country.countries_iso_code_2);
    }

    /**
     * Starts Peru on RUC. On the first setup for an existing address a cardnumber or
     * nationalIdNumber (cardnumber first) switches to DNI; otherwise a stored tax number fills the
     * RUC field.
     */
    private void setupPeruTaxId(boolean isFirstTime) {
        binding.resendText.setText("RUC");
        binding.passwordLayout.setHint(getString(R.string.address_peru_ruc_input_hint));
        if (isFirstTime && address != null) {
            if (!TextUtils.isEmpty(address.cardnumber) || !TextUtils.isEmpty(address.nationalIdNumber)) {
                binding.resendText.setText("DNI");
                binding.passwordLayout.setHint(getString(R.string.address_peru_dni_input_hint));

                String value = !TextUtils.isEmpty(address.cardnumber) ? address.cardnumber : address.nationalIdNumber;
                binding.noteEdit.setText(value);

            } else if (!TextUtils.isEmpty(address.tax_id_number)) {
                binding.noteEdit.setText(address.tax_id_number);
            }
        }
        // Tapping the type row opens a DNI/RUC sheet preselected with the current type.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                List<String> data = new ArrayList<>();
                data.add("DNI");
                data.add("RUC");
                IdentityBottomSheetDialog dialog = new IdentityBottomSheetDialog(AddAddressActivity.this, data, binding.resendText.getText().toString());
                dialog.setOnSelectListener(new IdentityBottomSheetDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // Positions outside the two options are ignored.
                        if (position < 0 || position > data.size() - 1) {
                            return;
                        }
                        String nationalIDType = data.get(position);
                        // A new type clears the number and changes the hint. It revalidates only
                        // while an error is showing, so that error switches to the new type's rule
                        // at once.
                        if (!nationalIDType.equals(binding.resendText.getText().toString())) {
                            binding.resendText.setText(nationalIDType);
                            binding.noteEdit.setText("");
                            if ("DNI".equals(nationalIDType)) {
                                binding.passwordLayout.setHint(getString(R.string.address_peru_dni_input_hint));
                            } else {
                                binding.passwordLayout.setHint(getString(R.string.address_peru_ruc_input_hint));
                            }
                            if (binding.passwordLayout.isErrorEnabled()) {
                                validatePeruId();
                            }
                        }

                        binding.noteEdit.requestFocus();


                    }
                });

                dialog.show();
                ClickTracker.trackClick(v);
            }
        });
    }

    /**
     * Clears the ID field before any per-country prefill so a number from the previous country
     * does not remain. It fills the field only while passwordLayout is visible, after the iso code
     * has been passed to the binding again.
     */
    private void setupTaxIdField(CountryBean country, boolean isFirstTime) {
        if (country == null) return;


        binding.setErrorMessage(country.countries_iso_code_2);
        binding.noteEdit.setText("");
        if (binding.passwordLayout.getVisibility() == View.VISIBLE) {
            if ("PE".equals(country.countries_iso_code_2)) {
                setupPeruTaxId(isFirstTime);
            } else if ("TR".equals(country.countries_iso_code_2)) {
                setupTurkeyId(isFirstTime);
            } else if ("ZA".equals(country.countries_iso_code_2)) {
                setupSouthAfricaId(isFirstTime);
            } else if ("CL".equals(country.countries_iso_code_2)) {
                // Chile shows its hint and, on first setup, the stored tax number.
                binding.passwordLayout.setHint(getString(R.string.address_chile_input_hint));
                String taxId = "";
                if (isFirstTime && address != null) {
                    taxId = address.tax_id_number;
                }
                binding.noteEdit.setText(taxId);
            }
        }
    }

    /**
     * South Africa's hint gets a " *" marker. On first setup cardnumber is preferred, with
     * nationalIdNumber as fallback; later setups leave the field empty.
     */
    private void setupSouthAfricaId(boolean isFirstTime) {
        binding.passwordLayout.setHint(getString(R.string.address_safrica_identity_number_input_hint) + " *");
        if (isFirstTime && address != null) {
            String value = "";
            if (!TextUtils.isEmpty(address.cardnumber)) {
                value = address.cardnumber;
            }
            if (!TextUtils.isEmpty(value)) {
            } else if (!TextUtils.isEmpty(address.nationalIdNumber)) {
                value = address.nationalIdNumber;
            }
            binding.noteEdit.setText(value);
        } else {
            binding.noteEdit.setText("");
        }
    }

    /**
     * Turkey fills the ID field the same way as South Africa, with its own hint and no marker.
     */
    private void setupTurkeyId(boolean isFirstTime) {
        binding.passwordLayout.setHint(getString(R.string.address_turkey_input_hint));
        if (isFirstTime && address != null) {
            String value = "";
            if (!TextUtils.isEmpty(address.cardnumber)) {
                value = address.cardnumber;
            }
            if (!TextUtils.isEmpty(value)) {
            } else if (!TextUtils.isEmpty(address.nationalIdNumber)) {
                value = address.nationalIdNumber;
            }
            binding.noteEdit.setText(value);
        } else {
            binding.noteEdit.setText("");
        }
    }
}
