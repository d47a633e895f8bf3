/*
 * Builds and runs the checkout list of payment methods as a vertical LinearLayout.
 * setPaymentMethodList inflates one row per PaymentMethod and files its row view, select icon and
 * method under the method code. It also adopts the item flagged selected, keeping it only if that
 * method is enabled. A tap on an enabled row goes through selectPaymentMethod, which saves the
 * inputs of the old choice, marks the new method (and optionally a bank), tells the
 * PaymentListener, and may open a bank-info dialog or bank popup. Boleto tax IDs and India PAN
 * fields live in the row views, and saveInputValues and restoreInputValues copy them to and from
 * inputValues. Before submitting, the host calls validateInputs and then setExtraParams to turn
 * the selection into request parameters.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import image.ImageLoader2;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.SpannableTextBuilder;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ResourceUtils;
import app.util.HtmlTextUtils;
import app.util.CollectionUtils2;
import app.util.ToastUtils;
import app.util.DialogUtils;
import app.util.ScreenUtils;

import app.tracking4.GaEventTracker;
import app.config.AppConstants;
import app.logging.Logger;
import store.PaymentStore;
import formatter.MaskFormatter;
import maskformat.PatternMaskFormatter;
import maskpattern.AlternativePatternMask;
import app.maskinput.MaskTextWatcher;
import vat.BankInfoDialog;
import app.decoration.GridEdgeDecoration;
import app.recycler.footer.BaseRecyclerAdapter;
import app.shop.list.InterestTableAdapter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PaymentLayout extends LinearLayout{
    /**
     * Receives selection, PayPal switch, remove-account and save-account events. Every call site
     * checks it for null, so events are dropped until setPaymentListener has run.
     */
    private PaymentListener                 listener;
    /**
     * Created on the first showBankList call and reused for later shows.
     */
    private PaymentBankPopup bankDialog;

    /**
     * Maps each payment code to the ivSelect image of its row. It is cleared and refilled by
     * setPaymentMethodList, and refreshSelectedIcons walks it to mark only the selected code.
     */
    private HashMap<String,ImageView>       selectIcons = new HashMap<>();

    /**
     * Current choice. It is null before anything is chosen, and setPaymentMethodList also sets it
     * to null when the chosen code is not enabled in the new list.
     */
    private PaymentMethod                   selectedMethod = null;
    /**
     * Code of the chosen bank from the method's bankList, or "" for none. setExtraParams only
     * sends it as bankCode when it is non-empty.
     */
    private String                          selectedBankCode = "";

    /**
     * Row views and method objects keyed by payment code. They are refilled only when a non-empty
     * list is set. When two methods share a code, the later one overwrites the earlier.
     */
    private HashMap<String,View>            paymentViews = new HashMap<>();
    private HashMap<String,PaymentMethod>   paymentMethods = new HashMap<>();

    /**
     * Codes of methods whose enable flag is set in the current list. It decides whether a
     * selection survives a reload.
     */
    private HashSet<String>                 enabledCodes = new HashSet<>();

    /**
     * Typed values saved per method, keyed by payment code plus input view id as built by
     * putInputValue.
     */
    private HashMap<String,String>          inputValues;
    /**
     * In second pay the boleto CPF/CNPJ block can appear, the one-touch remove button is hidden,
     * and the India PAN is sent as "cpf" instead of "x_cpf".
     */
    private boolean                         secondPay = false;
    /**
     * Last known state of the save-account switch, as reported by isPaypalSwitchOn.
     */
    private boolean                         paypalSwitchOn = false;
    /**
     * True only while setPaypalSwitchState changes the switch itself, so the checked-change
     * listener does not send onPaypalSwitched back to the host.
     */
    private boolean                         switchUpdating = false;
    /**
     * Toggle of the save-account row bound most recently. It is reset to null on each list
     * rebuild.
     */
    private CompoundButton                  paypalSwitch;
    /**
     * True when the current list contains a braintree_paypal_one_touch method. In second pay this
     * hides the save-account row of braintree_paypal.
     */
    private boolean                         oneTouchPaypal = false;
    /**
     * Holds the very list passed to setPaymentMethodList, whose items selectPaymentMethod marks
     * selected or not.
     */
    private ArrayList<PaymentMethod> methodList = new ArrayList<>();

    public interface PaymentListener {
        void onPaymentSelected(PaymentMethod paymentMethod);
        void onPaypalSwitched(Boolean enable);
        void onRemoveAccount(PaymentMethod paymentMethod);
        void onSaveAccountChanged(PaymentMethod paymentMethod);
    }

    /**
     * The only constructor is the two-argument one that layout inflation uses.
     */
    public PaymentLayout(Context context, AttributeSet attrs){
        super(context,attrs);

        // The map starts empty here. saveInputValues also recreates it if it is ever null.
        this.inputValues = new HashMap<>();

        initOrientation();
    }

    /**
     * The single mask watcher now attached to the boleto input. validateInputs and setExtraParams
     * skip the boleto checks and parameters while it is null.
     */
    private MaskTextWatcher maskWatcher;
    private TaxInfo taxInfo;

    /**
     * Click handler for enabled rows. The row tag holds its PaymentMethod, and no bank is passed,
     * so a method with a bank list goes on to open the bank popup.
     */
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            PaymentMethod paymentMethod = (PaymentMethod)v.getTag();
            selectPaymentMethod(paymentMethod, null);
            ClickTracker.trackClick(v);
        }
    };

    /**
     * Click handler for disabled rows. It never selects anything. Only for the two
     * cash-on-delivery codes does it show the HTML hint in an info dialog, and only when the
     * parsed hint is not empty. The click is tracked in every case.
     */
    private View.OnClickListener codHintListener = (v) -> {
        PaymentMethod paymentMethod = (PaymentMethod)v.getTag();
        if("cod_payment".equals(paymentMethod.code) || "sea_cod_payment".equals(paymentMethod.code)) {
            Spanned spanned = HtmlTextUtils.fromHtmlSafe(paymentMethod.hint);
            if (!TextUtils.isEmpty(spanned)) {
                DialogUtils.showInfoDialogCharSequence(getContext(),getContext().getString(R.string.dialog_info),spanned,
                        getContext().getString(R.string.dialog_got_it),null);
            }
        }
        ClickTracker.trackClick(v);
    };

    /**
     * Shows the logo of the bank-info item whose id equals bankID. When nothing matches the image
     * is left as it was, and each matching item starts its own load. It is called by the
     * PaymentStore observer set up for each row.
     */
    private void loadBankLogo(PaymentMethod paymentMethod, ImageView bankImage, String bankID) {
        if (paymentMethod.bankInfo != null && paymentMethod.bankInfo.hasBankList()) {
            for (PaymentMethod.BankInfoItem bankInfoItem : paymentMethod.bankInfo.items) {
                if (bankInfoItem.id.equals(bankID)) {
                    ImageLoader2.load(getContext(), bankInfoItem.logo, bankImage);
                }
            }
        }
    }

    /**
     * Opens the bank-info dialog for the currently selected method, whichever row's edit label was
     * tapped.
     */
    @SensorsDataInstrumented
    private void onEditBankClick(View view){
        showBankInfoDialog();
        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    private void openHelper(PaymentMethod paymentMethod, View view){
        WebViewActivity.launchUrl(getContext(),paymentMethod.helper.url);
        ClickTracker.trackClick(view);
    }

    /**
     * Used when the note content contains URL spans, so the links can be shown in an
     * HtmlContentDialog. Plain notes go to showNoteAlert instead.
     */
    @SensorsDataInstrumented
    private static void showNoteDialog(PaymentMethod paymentMethod, View view) {
        HtmlContentDialog dialog = new HtmlContentDialog(view.getContext());
        dialog.setContent(paymentMethod.noteAlert.title, paymentMethod.noteAlert.content);
        dialog.show();
        ClickTracker.trackClick(view);
    }

    /**
     * Shows the note title and content as a plain info dialog with an OK button.
     */
    @SensorsDataInstrumented
    private static void showNoteAlert(PaymentMethod paymentMethod, View view) {
        DialogUtils.showInfoDialogString(view.getContext(),paymentMethod.noteAlert.title,
            paymentMethod.noteAlert.content,view.getContext().getString(R.string.dialog_ok),null);
        ClickTracker.trackClick(view);
    }

    /**
     * Shows the method's accepted-card icons together with the note text, which is "" when the
     * method has no note alert.
     */
    @SensorsDataInstrumented
    private static void showAcceptIcons(PaymentMethod paymentMethod, String note, View view) {
        PaymentAcceptDialog dialog = new PaymentAcceptDialog(view.getContext());
        dialog.setAcceptData(paymentMethod.accept_icons, note);
        dialog.show();
        ClickTracker.trackClick(view);
    }

    /**
     * The view tag is set to the row's DeliveryRange in setPaymentMethodList. Any other tag shows
     * nothing, but the click is still tracked.
     */
    @SensorsDataInstrumented
    private void showDeliveryRange(View view) {
        if(view.getTag() instanceof PaymentMethod.DeliveryRange) {
            PaymentMethod.DeliveryRange deliveryRange = (PaymentMethod.DeliveryRange)view.getTag();
            DialogUtils.showInfoDialogString(getContext(),deliveryRange.title,
                deliveryRange.content,getContext().getString(R.string.dialog_got_it),null);
        }
        ClickTracker.trackClick(view);
    }

    /**
     * Stores the picked bank-info id under the selected method's code in PaymentStore, then
     * reports the selection again so the host can react to the new bank. selectedMethod must be
     * non-null here, which holds because the dialog is only opened from showBankInfoDialog.
     */
    private void onBankInfoPicked(String code) {
        PaymentStore.saveValue(selectedMethod.code, code);
        if(listener != null) {
            listener.onPaymentSelected(selectedMethod);
        }
    }

    /**
     * type is the checked radio button id. For CPF or CNPJ the field is cleared and gets a
     * matching hint and digit mask. CPF groups 3+3+3+2 = 11 digits and CNPJ groups 2+3+3+4+2 = 14
     * digits. Any other id leaves maskWatcher null.
     */
    private void setupInputFormat(EditText inputEditText, int type) {
        MaskFormatter inputMask = null;

        switch (type) {
            case R.id.rbBoletoCPF:
                inputEditText.setText("");
                inputEditText.setHint("000.000.000.00");
                inputMask = new PatternMaskFormatter("999 999 999 99");
                inputMask.setAlternative(new AlternativePatternMask(inputEditText.getHint().toString()));
                break;

            case R.id.rbBoletoCNPJ:
                inputEditText.setText("");
                inputEditText.setHint("00.000.000/0000-00");
                inputMask = new PatternMaskFormatter("99 999 999 9999 99");
                inputMask.setAlternative(new AlternativePatternMask(inputEditText.getHint().toString()));

                break;
        }

        // The old watcher must come off first. Without this, a switch from CPF to CNPJ would leave
        // both masks formatting the same field.
        if(maskWatcher != null) {
            inputEditText.removeTextChangedListener(maskWatcher);
            maskWatcher = null;
        }

        if(inputMask != null) {
            maskWatcher = new MaskTextWatcher(inputMask,inputEditText);
            inputEditText.addTextChangedListener(maskWatcher);
        }
    }

    /**
     * Returns without showing anything for a null method or an empty or null bank list.
     */
    private void showBankList(PaymentMethod paymentMethod){
        if (paymentMethod == null) {
            return;
        }
        ArrayList<PaymentMethod.Bank> banlkList = paymentMethod.bankList;
        if (banlkList == null || banlkList.size() == 0){
            return;
        }
        // The popup is created once and reused. Its bank list and callback are replaced on each show.
        if (bankDialog == null) {
            bankDialog = new PaymentBankPopup(getContext());
        }
        // The callback is replaced on each show, so a pick always selects the method whose banks
        // are on screen, together with the picked bank.
        bankDialog.setOnBankSelectedListener(new PaymentBankPopup.OnBankSelectedListener() {
            @Override
            public void onBankSelected(PaymentMethod.Bank bank) {
                selectPaymentMethod(paymentMethod, bank);
            }
        });
        bankDialog.setBanks(paymentMethod.bankList);
        bankDialog.show();

        GaEventTracker.trackChooseShipMethodClick();
    }

    /**
     * Resets the flag before scanning, so a list without one-touch clears the state left by the
     * previous list. Null entries are skipped, and a null or empty list leaves the flag false.
     */
    private void updateOneTouchState(ArrayList<PaymentMethod> paymentMethods) {
        oneTouchPaypal = false;
        if (CollectionUtils2.isNotEmpty(paymentMethods)) {
            for (PaymentMethod paymentMethod : paymentMethods) {
                if (paymentMethod  != null && "braintree_paypal_one_touch".equals(paymentMethod.code)) {
                    oneTouchPaypal = true;
                    break;
                }
            }
        }
    }

    /**
     * Returns the code of the first bank flagged selected, or "" when the list is null, empty or
     * has no flagged bank. With banks A (not flagged), B (flagged) and C (flagged) the result is
     * B's code. The method itself must not be null.
     */
    public static String getSelectedBankCode(PaymentMethod paymentMethod) {
        ArrayList<PaymentMethod.Bank> banlkList = paymentMethod.bankList;
        String defaultSelectedBankCode = "";
        if(banlkList != null && banlkList.size() > 0){
            for (int i = 0; i < paymentMethod.bankList.size(); i++){
                if (paymentMethod.bankList.get(i).selected){
                    defaultSelectedBankCode = paymentMethod.bankList.get(i).code;
                    break;
                }
            }
        }
        return  defaultSelectedBankCode;
    }

    /**
     * Asks the parent to bring the field into view before focusing it. Validation uses this to
     * point at the failing field.
     */
    private void setEditTextFocus(EditText editText){
        editText.getParent().requestChildFocus(editText, editText);

        editText.requestFocus();
    }

    /**
     * Only acts for braintree_paypal_one_touch. It reveals the account block, shows the label plus
     * the stored email, and wires the remove button. Without an email the account text is left as
     * the layout has it.
     */
    private void bindOneTouchAccount(View itemView, PaymentMethod paymentMethod) {
        if ("braintree_paypal_one_touch".equals(paymentMethod.code)) {
            ConstraintLayout accountLayout = itemView.findViewById(R.id.cl_account);
            accountLayout.setVisibility(View.VISIBLE);

            TextView accountText = itemView.findViewById(R.id.tv_account);

            String accountLabel = getContext().getString(R.string.pp_account);
            if (!TextUtils.isEmpty(paymentMethod.mOneTouchEmail)) {
                String account = TextUtils.concat(accountLabel, paymentMethod.mOneTouchEmail).toString();
                SpannableStringBuilder sb = new SpannableStringBuilder(account);
                UnderlineSpan underlineSpan = new UnderlineSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getContext().getResources().getColor(R.color.highlight_email_color));
                        ds.setUnderlineText(true);
                    }
                };
                // With a label of length L, the span runs from L to the end, so only the email
                // part is colored and underlined.
                sb.setSpan(underlineSpan, accountLabel.length(), account.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                accountText.setText(sb);
            }

            TextView removeButton = itemView.findViewById(R.id.btn_remove);
            // The remove button is hidden in second pay and shown otherwise.
            removeButton.setVisibility(secondPay ? View.GONE : View.VISIBLE);
            bindRemoveButton(accountText, removeButton, paymentMethod);
        }
    }

    /**
     * Only acts for braintree_paypal. The save-account row appears only on the selected method,
     * and then either when mShowSelect is set or when second pay is on, there is no one-touch
     * method in the list and userCanShowSaveAccountInfo holds.
     */
    private void bindSaveAccount(View itemView, PaymentMethod paymentMethod) {
        if ("braintree_paypal".equals(paymentMethod.code)) {
            ConstraintLayout saveAccountLayout = itemView.findViewById(R.id.cl_save_account);

            SwitchCompat toggle = itemView.findViewById(R.id.save_toggle);
            TextView saveText = itemView.findViewById(R.id.tv_save_account_hint);

            // For example, with secondPay true, oneTouchPaypal false, userCanShowSaveAccountInfo
            // true and selected true, the row is shown. With selected false it stays hidden
            // whatever the other flags are.
            boolean canShow = ((secondPay && !oneTouchPaypal && paymentMethod.userCanShowSaveAccountInfo())
                || paymentMethod.mShowSelect) && paymentMethod.selected;
            if (canShow) {
                saveAccountLayout.setVisibility(View.VISIBLE);
                paypalSwitchOn = paymentMethod.isSwitchOn();
                // The checked state is set before bindSaveAccountSwitch attaches the listener, so
                // this first setChecked does not report a switch change to the host.
                toggle.setChecked(paypalSwitchOn);
                paypalSwitch = toggle;
                bindSaveAccountSwitch(saveText, toggle, paymentMethod);
            }
        }
    }

    /**
     * The tag carries the method so onRemoveClick can pass it to the listener. The paint flags are
     * set to underline only.
     */
    private void bindRemoveButton(TextView accountText, TextView removeButton, PaymentMethod paymentMethod) {
        removeButton.setTag(paymentMethod);
        removeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        removeButton.setOnClickListener((view) -> onRemoveClick(view));
    }
    private void bindSaveAccountSwitch(TextView saveText, SwitchCompat toggle, PaymentMethod paymentMethod) {
        saveText.setTag(paymentMethod);
        toggle.setTag(paymentMethod);
        // The hint text is the save-account tip in grey, followed by a hint icon.
        saveText.setText(new SpannableTextBuilder()
                .addText(getContext().getString(R.string.save_account_tip), ResourceUtils.getColor(R.color.common_black_99_color))
                .addImage(getContext().getResources().getDrawable(R.drawable.ico_hint_black))
                .build());

        // A tap on the hint text reports onSaveAccountChanged with the tagged method.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    PaymentMethod paymentMethod = (PaymentMethod)v.getTag();
                    listener.onSaveAccountChanged(paymentMethod);
                }
                ClickTracker.trackClick(v);
            }
        });

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
                // Changes made by setPaypalSwitchState are ignored here through switchUpdating. A
                // user toggle writes "1" or "0" into mSelectOn, records the switch and its state,
                // and tells the host. Nothing is recorded when no listener is set.
                if (listener != null && !switchUpdating) {
                    PaymentMethod paymentMethod = (PaymentMethod) toggle.getTag();
                    paymentMethod.mSelectOn = isChecked ? "1" : "0";
                    paypalSwitch = toggle;
                    paypalSwitchOn = isChecked;
                    listener.onPaypalSwitched(isChecked);
                }
                ClickTracker.trackClick(toggle);
            }
        });
    }

    @SensorsDataInstrumented
    private void onRemoveClick(View v){
        if (listener != null) {
            PaymentMethod paymentMethod = (PaymentMethod)v.getTag();
            listener.onRemoveAccount(paymentMethod);
        }
        ClickTracker.trackClick(v);
    }

    public void setPaypalSwitchState(boolean isChecked) {
        Logger.debug("onSwitchPaypalStateChange " + isChecked);

        // paypalSwitch is the switch of the shown save-account row, so this does nothing when no
        // such row is shown. It also does nothing when the state already matches.
        if (paypalSwitch != null && paypalSwitch.isChecked() != isChecked) {
            // The flag makes the checked-change listener skip its body, so this host-driven change
            // does not call onPaypalSwitched and leaves mSelectOn as it was.
            switchUpdating = true;
            paypalSwitchOn = isChecked;
            paypalSwitch.setChecked(isChecked);
            switchUpdating = false;
        }
    }

    /**
     * Writes saved values back into the selected method's row only. The boleto block is restored
     * only in second pay with show_cpf, and the India PAN field for the three dlocal India codes.
     * It does nothing when nothing was saved.
     */
    public void restoreInputValues(){
        if(inputValues == null || inputValues.size() == 0){
            return;
        }

        if(selectedMethod != null && paymentViews.containsKey(selectedMethod.code)){
            View view = paymentViews.get(selectedMethod.code);

            if("astropay_boleto".equals(selectedMethod.code)  || "Dlocal_installment Redirect".equals(selectedMethod.code) || "ebanx_boleto".equals(selectedMethod.code)  || "paypal".equals(selectedMethod.code)){
                PaymentMethod itemMethod = paymentMethods.get(selectedMethod.code);
                if(secondPay  && itemMethod != null && itemMethod.show_cpf){
                    RadioGroup radioGroup = view.findViewById(R.id.sgBoletoType);
                    // The radio is checked before the text is set. A change of radio re-runs
                    // setupInputFormat, which clears the field. The radio id was stored as a
                    // decimal string, so it is parsed back with Integer.parseInt.
                    if(inputValues.containsKey(selectedMethod.code + R.id.sgBoletoType)){
                        radioGroup.check(Integer.parseInt(getInputValue(selectedMethod.code, R.id.sgBoletoType)));
                    }
                    EditText boletoInput = view.findViewById(R.id.etBoletoAccount);
                    boletoInput.setText(getInputValue(selectedMethod.code, R.id.etBoletoAccount));
                }
            }else if("dlocal_cc_in".equals(selectedMethod.code) || "dlocal_upi_in".equals(selectedMethod.code) || "dlocal_netbanking_in".equals(selectedMethod.code)){
                EditText indiaPANInput = view.findViewById(R.id.etIndiaPAN);
                indiaPANInput.setText(getInputValue(selectedMethod.code, R.id.etIndiaPAN));
            }
        }
    }

    /**
     * The change block only runs for a new method code, or for a bank different from
     * selectedBankCode. Tapping the already selected method with no bank skips it, so the listener
     * is not called again. Icons are refreshed and inputs restored in both cases, except on the
     * bank-info early return.
     */
    public void selectPaymentMethod(PaymentMethod paymentMethod, PaymentMethod.Bank bank){
        // Saving must happen before selectedMethod is replaced, because the row whose values are
        // saved is found through the old selectedMethod.
        saveInputValues();
        if(selectedMethod == null || !paymentMethod.code.equals(selectedMethod.code)
                ||  (bank != null && !bank.code.equals(selectedBankCode))){
            // Flags are matched by code on the methodList entries, so exactly the entries with the
            // chosen code end up selected.
            for(PaymentMethod itemPaymentMethod : methodList){
                itemPaymentMethod.selected = false;
                if(paymentMethod.code.equals(itemPaymentMethod.code)){
                    itemPaymentMethod.selected = true;
                }
            }
            selectedMethod = paymentMethod;
            // When a bank is given, only that bank in the method's list stays flagged selected,
            // matched by code. Otherwise the first already flagged bank is taken.
            if (bank != null) {
                selectedBankCode = bank.code;
                for (int i = 0; i < paymentMethod.bankList.size(); i++){
                    PaymentMethod.Bank bankItem = paymentMethod.bankList.get(i);
                    if (bankItem.code.equals(bank.code)) {
                        bankItem.selected = true;
                    } else {
                        bankItem.selected = false;
                    }
                }
            } else {
                selectedBankCode = getSelectedBankCode(paymentMethod);
            }
            if(listener != null) {
                listener.onPaymentSelected(paymentMethod);
            }
            // A method with bank info but no stored pick opens the bank-info dialog and returns
            // early. This skips refreshSelectedIcons and restoreInputValues for this call, while
            // the listener has already been told.
            if (PaymentStore.getValue(paymentMethod.code) == null && paymentMethod.bankInfo != null) {
                showBankInfoDialog();
                return;
            } else {
                ArrayList<PaymentMethod.Bank> bankList = paymentMethod.bankList;
                // A bank list with no bank given opens the popup. A pick there calls back into
                // this method with the bank, which runs the change block again.
                if(bank == null && bankList != null && bankList.size()>0){
                    showBankList(paymentMethod);
                }
            }
        }
        refreshSelectedIcons();
        restoreInputValues();
    }

    /**
     * Needs a non-null selectedMethod. The dialog opens only when the method has bank-info items,
     * and it preselects the id stored in PaymentStore.
     */
    public void showBankInfoDialog() {
        if (selectedMethod.bankInfo != null && selectedMethod.bankInfo.items != null && selectedMethod.bankInfo.items.size() > 0) {
            new BankInfoDialog(getContext(), selectedMethod.bankInfo.items)
                    .setOnItemPicked(this::onBankInfoPicked)
                    .setSelectedCode(PaymentStore.getValue(selectedMethod.code))
                    .show();
        }
    }

    /**
     * Mirror of restoreInputValues. It copies the selected row's boleto radio id and text, or its
     * India PAN text, into inputValues under code plus view id.
     */
    public void saveInputValues(){
        if(inputValues == null){
            inputValues = new HashMap<>();
        }

        if(selectedMethod != null && paymentViews.containsKey(selectedMethod.code)){
            View view = paymentViews.get(selectedMethod.code);

            if("astropay_boleto".equals(selectedMethod.code) || "Dlocal_installment Redirect".equals(selectedMethod.code)|| "ebanx_boleto".equals(selectedMethod.code) || "paypal".equals(selectedMethod.code)){
                PaymentMethod itemMethod = paymentMethods.get(selectedMethod.code);
                if(secondPay  && itemMethod != null && itemMethod.show_cpf){
                    RadioGroup radioGroup = view.findViewById(R.id.sgBoletoType);
                    // The radio id is stored as a decimal string so restoreInputValues can parse
                    // it back. When no radio is checked, RadioGroup reports -1.
                    putInputValue(selectedMethod.code, R.id.sgBoletoType, "" + radioGroup.getCheckedRadioButtonId());
                    EditText boletoInput = view.findViewById(R.id.etBoletoAccount);
                    putInputValue(selectedMethod.code, R.id.etBoletoAccount, boletoInput.getText().toString());
                }
            }else if("dlocal_cc_in".equals(selectedMethod.code) || "dlocal_upi_in".equals(selectedMethod.code) || "dlocal_netbanking_in".equals(selectedMethod.code)){
                EditText indiaPANInput = view.findViewById(R.id.etIndiaPAN);
                putInputValue(selectedMethod.code, R.id.etIndiaPAN, indiaPANInput.getText().toString());
            }
        }
    }

    /**
     * Marks only the icon whose code equals the selected code. All icons are cleared when nothing
     * is selected, and a null key is treated as not selected.
     */
    public void refreshSelectedIcons(){
        Set<String> ids = selectIcons.keySet();
        for(String code : ids){
            if(selectedMethod == null || code == null || !code.equals(selectedMethod.code)){
                selectIcons.get(code).setSelected(false);
            }else{
                selectIcons.get(code).setSelected(true);
            }
        }
    }

    /**
     * Fills the boleto block in every boleto-type row, not only the selected one, when second pay
     * is on and show_cpf is set. A null taxInfo does nothing.
     */
    public void applyTaxInfo(TaxInfo taxInfo){
        if(taxInfo != null){
            Set<String> ids = paymentViews.keySet();
            for(String code : ids){
                View view = paymentViews.get(code);
                PaymentMethod paymentMethod = paymentMethods.get(code);

                if(view != null && paymentMethod != null &&
                        ("astropay_boleto".equals(paymentMethod.code) || "Dlocal_installment Redirect".equals(paymentMethod.code)
                                || "ebanx_boleto".equals(paymentMethod.code) || "paypal".equals(paymentMethod.code))){
                    if(secondPay && paymentMethod.show_cpf){
                        view.findViewById(R.id.llBoleto);

                        RadioGroup sgBoletoType = view.findViewById(R.id.sgBoletoType);
                        EditText etBoletoAccount = view.findViewById(R.id.etBoletoAccount);

                        // The type is upper-cased before it is compared, so "cnpj" or "Cnpj" picks
                        // the CNPJ radio. Any other value, or an empty one, picks CPF. The radio
                        // is checked before the text is set, because a radio change can re-run
                        // setupInputFormat, which clears the field.
                        if(!TextUtils.isEmpty(taxInfo.taxType) && taxInfo.taxType.toUpperCase().equals("CNPJ")){
                            sgBoletoType.check(R.id.rbBoletoCNPJ);
                        }else{
                            sgBoletoType.check(R.id.rbBoletoCPF);
                        }
                        etBoletoAccount.setText(taxInfo.taxNumber);

                        // The applied values also go into inputValues, so restoreInputValues can
                        // bring them back after a reselection or a reload.
                        putInputValue(paymentMethod.code,R.id.sgBoletoType,"" + sgBoletoType.getCheckedRadioButtonId());
                        putInputValue(paymentMethod.code,R.id.etBoletoAccount, etBoletoAccount.getText().toString());
                    }
                }
            }
        }
    }

    /**
     * Returns false on the first failed rule, after focusing the failing field and showing a
     * toast. Rows that are not in paymentViews, or methods with no extra input, pass.
     */
    public boolean validateInputs(){
        if(selectedMethod == null){
            ToastUtils.showLongToastApp(getContext().getString(R.string.shopping_cart_select_payment));
            return false;
        }

        if(paymentViews.containsKey(selectedMethod.code)){
            View view = paymentViews.get(selectedMethod.code);
            if("astropay_boleto".equals(selectedMethod.code)|| "Dlocal_installment Redirect".equals(selectedMethod.code) || "ebanx_boleto".equals(selectedMethod.code) || "paypal".equals(selectedMethod.code)){
                PaymentMethod itemMethod = paymentMethods.get(selectedMethod.code);
                if(secondPay && itemMethod != null && itemMethod.show_cpf){
                    RadioGroup radioGroup = view.findViewById(R.id.sgBoletoType);
                    EditText boletoInput = view.findViewById(R.id.etBoletoAccount);

                    if(radioGroup != null && maskWatcher != null){
                        // CPF has 11 digits, CNPJ has 14
                        int textLength = maskWatcher.getFormattedText().length();
                        // Empty input is checked first, so it gets its own message before the CPF
                        // or CNPJ length rules apply.
                        if(textLength == 0){
                            setEditTextFocus(boletoInput);
                            ToastUtils.showLongToastApp(getContext().getString(R.string.shopping_cart_boleto_account_empty));
                            return false;
                        }else if(radioGroup.getCheckedRadioButtonId() == R.id.rbBoletoCPF && textLength != 11){
                            setEditTextFocus(boletoInput);
                            ToastUtils.showLongToastApp(getContext().getString(R.string.shopping_cart_boleto_cpf_invalid));
                            return  false;
                        }else if(radioGroup.getCheckedRadioButtonId() == R.id.rbBoletoCNPJ && textLength != 14){
                            setEditTextFocus(boletoInput);
                            ToastUtils.showLongToastApp(getContext().getString(R.string.shopping_cart_boleto_cnpj_invalid));
                            return  false;
                        }
                    }
                }
            }else if("dlocal_cc_in".equals(selectedMethod.code) || "dlocal_upi_in".equals(selectedMethod.code) || "dlocal_netbanking_in".equals(selectedMethod.code)){
                EditText indiaPANInput = view.findViewById(R.id.etIndiaPAN);
                // The PAN must be exactly 10 characters: 0 gives the empty toast, and 9 or 11 give
                // the invalid toast.
                int panLength = indiaPANInput.getText().length();
                if(panLength == 0){
                    setEditTextFocus(indiaPANInput);
                    ToastUtils.showLongToastApp(getContext().getString(R.string.shopping_cart_india_pan_empty));
                    return false;
                }
                if(panLength != 10){
                    setEditTextFocus(indiaPANInput);
                    ToastUtils.showLongToastApp(getContext().getString(R.string.shopping_cart_india_pan_invalid));
                    return  false;
                }
            }
        }

        return true;
    }

    /**
     * Returns "" when nothing is selected or the selected code is empty, never null.
     */
    public String getPaymentMethodCode(){
        if(selectedMethod == null || TextUtils.isEmpty(selectedMethod.code)){
            return "";
        }
        return selectedMethod.code;
    }

    /**
     * Adds entries to the map the caller passes in.
     */
    public void setExtraParams(HashMap<String, String> extraParams) {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        // limitNum is added only for stripe, and only when App.useSettingsHost is set.
        if(App.useSettingsHost
                && selectedMethod != null && "stripe".equals(selectedMethod.code)) {
            extraParams.put("limitNum", AppConstants.limitNum + "");
        }
        // bankCode is sent only when a bank is chosen.
        if (!TextUtils.isEmpty(selectedBankCode)) {
            extraParams.put("bankCode", selectedBankCode);
        }
        if(selectedMethod != null && paymentViews.containsKey(selectedMethod.code)){
            View view = paymentViews.get(selectedMethod.code);

            if("astropay_boleto".equals(selectedMethod.code)  || "Dlocal_installment Redirect".equals(selectedMethod.code) || "ebanx_boleto".equals(selectedMethod.code) || "paypal".equals(selectedMethod.code)){
                PaymentMethod itemMethod = paymentMethods.get(selectedMethod.code);
                if(secondPay  && itemMethod != null && itemMethod.show_cpf){
                    RadioGroup radioGroup = view.findViewById(R.id.sgBoletoType);
                    EditText boletoInput = view.findViewById(R.id.etBoletoAccount);
                    // The boleto parameters are sent only while a mask is active. cpf holds the
                    // field text as shown, and boletoType is "CPF" or "CNPJ" from the radio, left
                    // out when neither is checked.
                    if(radioGroup != null && maskWatcher != null){
                        extraParams.put("cpf",boletoInput.getText().toString());
                        if(radioGroup.getCheckedRadioButtonId() == R.id.rbBoletoCPF){
                            extraParams.put("boletoType","CPF");
                        }else if(radioGroup.getCheckedRadioButtonId() == R.id.rbBoletoCNPJ){
                            extraParams.put("boletoType","CNPJ");
                        }
                    }
                }
            }else if("dlocal_cc_in".equals(selectedMethod.code) || "dlocal_upi_in".equals(selectedMethod.code) || "dlocal_netbanking_in".equals(selectedMethod.code)){
                EditText indiaPANInput = view.findViewById(R.id.etIndiaPAN);
                // The same PAN text is sent under "cpf" in second pay and under "x_cpf" otherwise.
                if(secondPay){
                    extraParams.put("cpf", indiaPANInput.getText().toString());
                }else{
                    extraParams.put("x_cpf", indiaPANInput.getText().toString());
                }
            }
        }
    }

    /**
     * Rebuilds every row from the given list. selectedMethod is not cleared first. It is replaced
     * by any item flagged selected, and then kept only if its code is enabled in the new list. So
     * an earlier choice whose code is still enabled survives a reload even when no item is
     * flagged.
     */
    public void setPaymentMethodList(ArrayList<PaymentMethod> paymentMethodList) {
        methodList = paymentMethodList;

        selectIcons.clear();
        enabledCodes.clear();
        removeAllViews();
        // With the reference dropped, setPaypalSwitchState does nothing until bindSaveAccount
        // binds a new save-account row.
        paypalSwitch = null;

        setVisibility(VISIBLE);
        selectedBankCode = "";
        // The one-touch flag must be computed before the rows are bound, because bindSaveAccount
        // reads it.
        updateOneTouchState(paymentMethodList);

        if(paymentMethodList != null && paymentMethodList.size() > 0){
            paymentViews.clear();
            paymentMethods.clear();

            for(PaymentMethod itemPaymentMethod : paymentMethodList){
                // Inflated without a parent and added with addView at the end of the loop, so rows
                // appear in list order.
                View view = View.inflate(getContext(), R.layout.item_shopcart_payment_method, null);

                View llSelect = view.findViewById(R.id.rlPaymentWay);
                ImageView ivSelect = view.findViewById(R.id.ivSelect);
                TextView tvPaymentName = view.findViewById(R.id.tvPaymentName);
                TextView tvPaymentDiscount = view.findViewById(R.id.tvPaymentDiscount);
                LinearLayout llPaymentIcons = view.findViewById(R.id.llPaymentIcons);

                bindSaveAccount(view, itemPaymentMethod);
                bindOneTouchAccount(view, itemPaymentMethod);

                View llInstallment = view.findViewById(R.id.layoutInstallment);
                TextView tv_edit = view.findViewById(R.id.tvEdit);
                ImageView iv_bank_img = view.findViewById(R.id.iv_bank_img);

                ivSelect.setSelected(itemPaymentMethod.selected);
                // When several items are flagged selected, the last one wins.
                if(itemPaymentMethod.selected){
                    selectedMethod = itemPaymentMethod;
                    selectedBankCode = getSelectedBankCode(itemPaymentMethod);
                }

                if(itemPaymentMethod.enable){
                    enabledCodes.add(itemPaymentMethod.code);
                }

                if(!TextUtils.isEmpty(itemPaymentMethod.paymentDiscount)){
                    tvPaymentDiscount.setVisibility(VISIBLE);
                    tvPaymentDiscount.setText(itemPaymentMethod.paymentDiscount);
                }else{
                    tvPaymentDiscount.setVisibility(GONE);
                }

                tvPaymentName.setText(itemPaymentMethod.description);
                tvPaymentName.setTextColor(ContextCompat.getColor(getContext(),R.color.common_black_33_color));

                // One icon view is inflated per icon URL. Child i then loads payIcons entry i, and
                // children that are not ImageViews are skipped.
                if(itemPaymentMethod.payIcons != null && itemPaymentMethod.payIcons.size() > 0){
                    for(int i = 0; i < itemPaymentMethod.payIcons.size(); i ++){
                        View.inflate(getContext(), R.layout.item_shopcart_payment_icon, llPaymentIcons);
                    }
                }

                int childCount = llPaymentIcons.getChildCount();
                for(int i = 0; i < childCount; i ++){
                    View itemView = llPaymentIcons.getChildAt(i);
                    if(itemView instanceof ImageView){
                        ImageView ivIcon = (ImageView)llPaymentIcons.getChildAt(i);
                        ImageLoader2.loadWithSkeleton(getContext(), itemPaymentMethod.payIcons.get(i), ivIcon);
                    }
                }

                TextView tvPaymentHint = view.findViewById(R.id.tvPaymentHint);
                if (TextUtils.isEmpty(itemPaymentMethod.hint)) {
                    tvPaymentHint.setVisibility(View.GONE);
                } else {
                    tvPaymentHint.setVisibility(View.VISIBLE);
                    tvPaymentHint.setText(HtmlTextUtils.fromHtmlSafe(itemPaymentMethod.hint));
                }
                // Each row registers an observer that reloads its bank logo when a stored
                // bank-info id changes, for example after onBankInfoPicked.
                PaymentStore.observe((code) -> loadBankLogo(itemPaymentMethod, iv_bank_img, code));
                // bankID is the bank-info id stored for this code, or null when none was picked.
                // The matching item's logo is shown and its id stored again. The edit label reads
                // Edit when something is stored and Select otherwise, and both the label and the
                // logo show only on the selected row.
                String bankID = PaymentStore.getValue(itemPaymentMethod.code);
                if (itemPaymentMethod.bankInfo != null && itemPaymentMethod.bankInfo.hasBankList()) {
                    for (PaymentMethod.BankInfoItem bankInfoItem : itemPaymentMethod.bankInfo.items) {
                        if (bankInfoItem.id.equals(bankID)) {
                            ImageLoader2.loadWithSkeleton(getContext(), bankInfoItem.logo, iv_bank_img);
                            PaymentStore.saveValue(itemPaymentMethod.code, bankInfoItem.id);
                        }
                    }
                    if (bankID != null) {
                        tv_edit.setText(getResources().getString(R.string.action_edit));
                    } else {
                        tv_edit.setText(getResources().getString(R.string.product_select));
                    }
                    if (itemPaymentMethod.selected) {
                        tv_edit.setVisibility(View.VISIBLE);
                        iv_bank_img.setVisibility(View.VISIBLE);
                    } else {
                        tv_edit.setVisibility(View.GONE);
                        iv_bank_img.setVisibility(View.GONE);
                    }
                } else {
                    tv_edit.setVisibility(View.GONE);
                    iv_bank_img.setVisibility(View.GONE);
                }
                setEditListence(tv_edit);

                // Shows the name of the first flagged bank. Tapping it opens the bank popup for
                // this row's method.
                TextView moreBank = view.findViewById(R.id.tvBankName);
                moreBank.setTag(itemPaymentMethod);
                if (itemPaymentMethod.bankList != null && itemPaymentMethod.bankList.size() > 0) {
                    moreBank.setVisibility(View.VISIBLE);
                    for(int i = 0; i < itemPaymentMethod.bankList.size(); i++){
                        if (itemPaymentMethod.bankList.get(i).selected){
                            moreBank.setText(itemPaymentMethod.bankList.get(i).name);
                            break;
                        }
                    }
                    moreBank.setOnClickListener(new OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            PaymentMethod paymentMethod = (PaymentMethod)v.getTag();
                            showBankList(paymentMethod);
                            ClickTracker.trackClick(v);
                        }
                    });
                }else {
                    moreBank.setVisibility(View.GONE);
                }

                // The hint icon first opens the helper URL if there is one, otherwise a note
                // alert. For the listed boleto and installment codes that have accept icons, the
                // accept-icon dialog replaces whichever handler was set before, because it is set
                // last.
                ImageView ivPaymentHint = view.findViewById(R.id.ivPaymentHint);
                ivPaymentHint.setVisibility(GONE);
                if(itemPaymentMethod.helper != null && !TextUtils.isEmpty(itemPaymentMethod.helper.url)){
                    ivPaymentHint.setVisibility(VISIBLE);
                    ivPaymentHint.setOnClickListener((byView) -> {
                        openHelper(itemPaymentMethod, byView);
                    });
                } else if (itemPaymentMethod.noteAlert != null && !TextUtils.isEmpty(itemPaymentMethod.noteAlert.content)) {
                    ivPaymentHint.setVisibility(View.VISIBLE);
                    if (HtmlTextUtils.hasUrlSpans(itemPaymentMethod.noteAlert.content)) {
                        ivPaymentHint.setOnClickListener((byView) -> {
                            showNoteDialog(itemPaymentMethod, byView);
                        });
                    } else {
                        ivPaymentHint.setOnClickListener((byView) -> {
                            showNoteAlert(itemPaymentMethod, byView);
                        });
                    }
                }

                if ("astropay_boleto".equals(itemPaymentMethod.code)
                        || "Dlocal_installment Redirect".equals(itemPaymentMethod.code) || "ebanx_installment_mx_direct".equals(itemPaymentMethod.code)
                        || "ebanx_installment_br".equals(itemPaymentMethod.code) || "ebanx_boleto".equals(itemPaymentMethod.code)
                        || "ebanx_installment_mx".equals(itemPaymentMethod.code)  || "adyen_alfamart".equals(itemPaymentMethod.code)) {
                    String note = itemPaymentMethod.noteAlert != null ? itemPaymentMethod.noteAlert.content : "";
                    if (itemPaymentMethod.accept_icons != null && itemPaymentMethod.accept_icons.size() > 0) {
                        ivPaymentHint.setVisibility(VISIBLE);
                        ivPaymentHint.setOnClickListener((byView) -> {
                            showAcceptIcons(itemPaymentMethod, note, byView);
                        });
                    }
                }

                // The installment table shows only on a selected installment method with a
                // non-empty interest list. It is a three-column grid with 1dp dividers.
                llInstallment.setVisibility(View.GONE);
                if("Dlocal_installment Redirect".equals(itemPaymentMethod.code) || "ebanx_installment_br".equals(itemPaymentMethod.code) || "ebanx_installment_mx_direct".equals(itemPaymentMethod.code)
                        || "afterpay_installment_platform".equals(itemPaymentMethod.code) || "ebanx_installment_mx".equals(itemPaymentMethod.code)){
                    UltimateRecyclerView rv_table = view.findViewById(R.id.rv_table);
                    rv_table.setNestedScrollingEnabled(false);
                    if (itemPaymentMethod.selected){
                        if (itemPaymentMethod.list != null && itemPaymentMethod.list.size() > 0){
                            llInstallment.setVisibility(View.VISIBLE);
                            BaseRecyclerAdapter<PaymentMethod.Interest> adapter = new InterestTableAdapter(getContext());
                            rv_table.setLayoutManager(new GridLayoutManagerFixed(getContext(), 3, GridLayoutManager.VERTICAL, false));
                            rv_table.setAdapter(adapter);
                            GridEdgeDecoration dividerItemDecoration = new GridEdgeDecoration(getContext(), getContext().getResources().getColor(R.color.common_black_e5_color), ScreenUtils.dipToPxWithContext(getContext(), 1.0F));
                            rv_table.addItemDecoration(dividerItemDecoration);
                            adapter.setItems(itemPaymentMethod.list);
                        }
                    }
                }

                // Cash-on-delivery rows get an underlined delivery-range link when a range is
                // given. The tag carries the range for showDeliveryRange.
                if("cod_payment".equals(itemPaymentMethod.code) || "sea_cod_payment".equals(itemPaymentMethod.code)){
                    TextView tvCashOnDeliveryRange = view.findViewById(R.id.tvCashOnDeliveryRange);
                    tvCashOnDeliveryRange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    if(itemPaymentMethod.deliveryRange != null) {
                        tvCashOnDeliveryRange.setVisibility(View.VISIBLE);
                        tvCashOnDeliveryRange.setText(itemPaymentMethod.deliveryRange.title);
                        tvCashOnDeliveryRange.setTag(itemPaymentMethod.deliveryRange);
                        tvCashOnDeliveryRange.setOnClickListener((v) -> {
                            showDeliveryRange(v);
                        });
                    }else{
                        tvCashOnDeliveryRange.setVisibility(View.GONE);
                    }
                }else if("astropay_boleto".equals(itemPaymentMethod.code)  || "Dlocal_installment Redirect".equals(itemPaymentMethod.code) || "ebanx_boleto".equals(itemPaymentMethod.code)  || "paypal".equals(itemPaymentMethod.code)){
                    // The boleto block appears only on the selected row in second pay with
                    // show_cpf. It starts in CPF mode, which clears the field, and
                    // restoreInputValues after the loop puts saved text back.
                    if(itemPaymentMethod.selected && secondPay && itemPaymentMethod.show_cpf){
                        View llBoleto = view.findViewById(R.id.llBoleto);
                        SegmentedGroup sgBoletoType = view.findViewById(R.id.sgBoletoType);
                        EditText etBoletoAccount = view.findViewById(R.id.etBoletoAccount);

                        llBoleto.setVisibility(VISIBLE);
                        setupInputFormat(etBoletoAccount,R.id.rbBoletoCPF);
                        sgBoletoType.setOnCheckedChangeListener((group, checkedId) -> onBoletoTypeChanged(etBoletoAccount, group, checkedId));
                    }
                }else if("dlocal_cc_in".equals(itemPaymentMethod.code) || "dlocal_upi_in".equals(itemPaymentMethod.code) || "dlocal_netbanking_in".equals(itemPaymentMethod.code)){
                    // The India PAN block is shown only on the selected row.
                    if(itemPaymentMethod.selected){
                        view.findViewById(R.id.llIndia).setVisibility(VISIBLE);
                    }
                }

                llSelect.setTag(itemPaymentMethod);

                // Disabled rows get the COD hint handler and the unable icon. Only enabled rows
                // can be selected by a tap.
                if(!itemPaymentMethod.enable){
                    llSelect.setOnClickListener(codHintListener);
                    ivSelect.setImageResource(R.drawable.ico_circle_unable);
                }else{
                    llSelect.setOnClickListener(selectListener);
                }

                selectIcons.put(itemPaymentMethod.code, ivSelect);
                paymentViews.put(itemPaymentMethod.code, view);
                paymentMethods.put(itemPaymentMethod.code, itemPaymentMethod);

                addView(view);
            }

            // Runs once every row exists, so the selected row's fields get their saved values back
            // after the rebuild.
            restoreInputValues();
        }

        // Clears the choice and the bank code unless the selected code is enabled in this list.
        // For a null or empty list, enabledCodes is empty, so the choice is always cleared.
        if(!(selectedMethod != null && enabledCodes.contains(selectedMethod.code))){
            selectedMethod = null;
            selectedBankCode = "";
        }
    }

    @SensorsDataInstrumented
    private void onBoletoTypeChanged(EditText input, RadioGroup group, int checkedId){
        setupInputFormat(input,checkedId);
        ClickTracker.trackCheckedChanged(group, checkedId);
    }

    private void setEditListence(TextView tv){
        // Every edit label opens the dialog for the selected method, not for the row it sits in.
        tv.setOnClickListener((view) -> {
            onEditBankClick(view);
        });
    }

    private void initOrientation(){
        setOrientation(VERTICAL);
    }

    // Values are keyed by payment code followed by the input view id
    public void putInputValue(String paymentCode,int id,String value){
        // For example, code "paypal" with view id 123 is stored under "paypal123".
        inputValues.put(paymentCode + id, value);
    }

    /**
     * Returns the same value as getPaymentMethod, which is null when nothing is selected.
     */
    public PaymentMethod getDefaultPaymentMethod() {
        if(selectedMethod != null){
            return selectedMethod;
        }
        return null;
    }

    /**
     * Drops the bank picked in the layout and not yet confirmed, before the methods are loaded
     * again.
     */
    public void resetSelection() {
        selectedBankCode = "";
    }

    /**
     * Returns "" when no bank is chosen.
     */
    public String getPaymentBankCode(){

        return  selectedBankCode;
    }

    public PaymentMethod getPaymentMethod(){
        return selectedMethod;
    }

    /**
     * Returns the list last passed to setPaymentMethodList, whose selected flags
     * selectPaymentMethod keeps updating.
     */
    public ArrayList<PaymentMethod> getPaymentMethodList(){
        return methodList;
    }

    /**
     * Returns null when nothing was saved for that code and id.
     */
    public String getInputValue(String paymentCode,int id){
        return inputValues.get(paymentCode + id);
    }

    public void setPaymentListener(PaymentListener paymentListener){
        listener = paymentListener;
    }

    /**
     * The flag is read while rows are bound, so it must be set before setPaymentMethodList to take
     * effect in the built rows.
     */
    public void setSecondPay(boolean secondPay){
        this.secondPay = secondPay;
    }

    public void setTaxInfo(TaxInfo taxInfo){
        this.taxInfo = taxInfo;
    }

    /**
     * Returns the state from the latest binding, user toggle or setPaypalSwitchState call.
     */
    public boolean isPaypalSwitchOn() {
        return paypalSwitchOn;
    }

     /**
      * An inner class, so each instance needs an enclosing PaymentLayout. A taxType of "CNPJ", in
      * any case, selects CNPJ in applyTaxInfo, and taxNumber becomes the boleto field text.
      */
     public class TaxInfo{
        public String taxType;
        public String taxNumber;
    }
}
