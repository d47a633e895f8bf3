/*
 * Shows a dialog where the user enters a phone number to be reminded about a product through
 * WhatsApp. The constructor inflates the views and builds the message with an inline icon.
 * setupDialog must run before show, because it stores the product id, fills the prefix and number,
 * and attaches the click handlers and the text binding. Submitting sends the product id, country
 * code and number to the subscribe endpoint. An empty field or a server failure shows an inline
 * error; success disables the view given to setSubmitView and closes the dialog.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.SelectCountryPhoneActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.feed.ProgressDialogHelper;
import app.tracking4.GaEventTracker;
import app.util.ToastUtils;
import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;
import rx.binding.RxTextView;

public class RemindMeDialog {

  protected Context context;
  protected AlertDialog dialog;
  protected ProgressDialogHelper loading;
  private String productId;
  private TextView cancelView;
  private TextView okView;
  private TextView contentView;
  private TextView verifyErrorView;
  private TextView phoneHeadView;
  private EditText phoneInput;
  private View phoneLayout;
  /**
   * Turns true on the first text change, so the phone-field event is tracked once per dialog
   * instance.
   */
  private boolean phoneChecked = false;
  /**
   * Sent with the request and passed to the country picker. The prefix shown in phoneHeadView is
   * built separately, from countryId and phoneAreaCode.
   */
  private String countryCode;
  private View submitView;

  public RemindMeDialog(Context context) {
    this.context = context;
    loading = new ProgressDialogHelper(context);
    initViews();
  }

  @SensorsDataInstrumented
  private void onSubmitClicked(View view) {
    submitRemindMe();
    GaEventTracker.trackSendToWhatsAppClick ();
    ClickTracker.trackViewClick(view);
  }

  @SensorsDataInstrumented
  private void onCancelClicked(View view) {
    dialog.dismiss();
    GaEventTracker.trackCancelWhatsAppClick ();
    ClickTracker.trackViewClick(view);
  }

  @SensorsDataInstrumented
  private void onCountryClicked(View view) {
    // Starts the picker with the current code. No result is read here, so the new prefix has to
    // come back through setCountry.
    SelectCountryPhoneActivity.start(view.getContext(), countryCode);
    GaEventTracker.trackIsoCodeClick ();
    ClickTracker.trackViewClick(view);
  }

  /**
   * Returns false only for empty text; any non-empty input counts as valid.
   */
  private Boolean validatePhone(CharSequence charSequence) throws Exception {
    // Only the first edit of the phone field is tracked
    if(!phoneChecked) {
      GaEventTracker.trackPhoneNumClick ();
      phoneChecked = true;
    }
    if (TextUtils.isEmpty(charSequence) || charSequence.length() < 0) {
      return false;
    }
    return true;
  }

  /**
   * Only a true value changes the views. It restores the normal background and hides the error,
   * which clears an error left by submitRemindMe as soon as the user types. A false value leaves
   * the views untouched.
   */
  private void showPhoneValid(Boolean phoneValid) throws Exception {
    if (phoneValid) {
      phoneLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_black_f3_color));
      verifyErrorView.setVisibility(View.INVISIBLE);
      return;
    }
    return;
  }

  private void bindPhoneInput() {

    RxTextView.textChanges(phoneInput)

        .map(this::validatePhone)
        .subscribe(this::showPhoneValid);
  }

  private void submitRemindMe() {
    String phoneNumber = phoneInput.getText().toString();
    String countryCodeInfo = phoneHeadView.getText().toString();
    // Empty input is caught locally and sends no request; the error background and hint text are
    // shown instead.
    if(TextUtils.isEmpty(phoneNumber)) {
      phoneLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_remind_me_error));
      verifyErrorView.setVisibility(View.VISIBLE);
      verifyErrorView.setText(context.getText(R.string.shopping_cart_phone_number_hint));
      return;
    }
    loading.show();
    // The request uses the stored countryCode, not the text in the prefix view.
    ApiRequests.subscribeWhatsApp(context,productId, countryCode, phoneNumber, new RequestCallback<String>() {
      @Override
      public void onStart(ApiResult apiResult) {
        loading.dismiss();
      }

      @Override
      public void onSuccess(String data, ApiResult apiResult) {
        verifyErrorView.setVisibility(View.INVISIBLE);
        phoneLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_black_f3_color));
        // Disables the view passed to setSubmitView before the dialog closes.
        submitView.setEnabled(false);
        GaEventTracker.trackSubscripSuccessShow();
        ToastUtils.showLongToast(context, context.getString(R.string.shopping_cart_remind_me_success));
        dismiss();
      }

      @Override
      public void onFailure(ApiResult apiResult, Throwable throwable) {
        // A server failure shows the result's message in the inline error view rather than a
        // toast.
        verifyErrorView.setText(apiResult.extraInfo);
        verifyErrorView.setVisibility(View.VISIBLE);
        phoneLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_remind_me_error));
      }
    });
  }

  protected void initViews() {
    View view = LayoutInflater.from(context).inflate(R.layout.layout_remind_me_dialog, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view);
    contentView = view.findViewById(R.id.tvContent);
    phoneLayout = view.findViewById(R.id.layoutPhone);
    cancelView = view.findViewById(R.id.tvCancel);
    okView = view.findViewById(R.id.tvOk);
    verifyErrorView = view.findViewById(R.id.tvVerifyError);
    phoneHeadView = view.findViewById(R.id.tvCodPhoneHead);
    phoneInput = view.findViewById(R.id.etCodPhone);
    dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    });
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ico_whatsapp_remind);
    if (drawable != null) {
      // Replace the <img> placeholder with the WhatsApp icon
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      // The bounds set just above give the icon its intrinsic size; a drawable's bounds start
      // empty. ALIGN_BOTTOM lines the icon up with the bottom of the text line.
      ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
      // The marker is appended after the message with a space. For example, "Notify me" becomes
      // "Notify me <img>", and the span covers those five marker characters. It has no regex
      // metacharacters, so it matches literally.
      String imgRegex = "<img>";
      String htmlStr = context.getString(R.string.shopping_cart_whatsapp_remind) + " " + imgRegex;
      SpannableString spannableStr = new SpannableString(htmlStr);
      Pattern p = Pattern.compile(imgRegex);
      Matcher m = p.matcher(htmlStr);
      while (m.find()) {
        spannableStr.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      contentView.setText(spannableStr);
    } else {
      // Without the drawable, the plain message is shown with no marker text.
      contentView.setText(context.getString(R.string.shopping_cart_whatsapp_remind));
    }
  }

  /**
   * phoneNumber may be null or empty; the cursor moves to the end only when there is text. The
   * 20-character filter is set after setText, so it does not shorten a longer prefilled number,
   * only later edits.
   */
  public void setupDialog(String productId, String countryCode, String countryId, String phoneAreaCode, String phoneNumber) {
    this.productId = productId;
    setCountry(countryCode, countryId, phoneAreaCode);
    phoneInput.setText(phoneNumber);
    if (!TextUtils.isEmpty(phoneNumber)) {
      phoneInput.setSelection(phoneNumber.length());
    }
    phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    okView.setOnClickListener(view -> onSubmitClicked(view));
    cancelView.setOnClickListener(view -> onCancelClicked(view));
    phoneHeadView.setOnClickListener(view -> onCountryClicked(view));
    bindPhoneInput();
  }

  public void setCountry(String countryCode, String countryId, String phoneAreaCode) {
    this.countryCode = countryCode;
    // Joins countryId and phoneAreaCode with a plus, so "AB" and "12" display as "AB+12".
    phoneHeadView.setText(countryId + "+" + phoneAreaCode);
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public void setSubmitView(View submitView) {
    this.submitView = submitView;
  }

  public void show() {
    dialog.show();
  }
}
