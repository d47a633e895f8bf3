/*
 * Holds final references to the views of an account form layout so callers can reach each view
 * without looking it up, and declares three abstract setters for the form's error message,
 * remembered flag and loading state. The constructor passes the binding component, root view and
 * local field count to ViewDataBinding, then stores each view argument in the field of the same
 * name. A concrete subclass supplies the setter bodies. This class only declares the setters and
 * the protected fields that can hold their values.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

public abstract class AccountFormBinding extends ViewDataBinding {

    /**
     * Callers must pass the parameters in this exact order. Many of them share a type, such as the
     * AppCompatEditText and TextInputLayout groups, so swapping two neighbours still compiles but
     * silently ties the wrong view to a field.
     */
    protected AccountFormBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, AppCompatEditText emailEdit, AppCompatEditText passwordEdit, AppCompatEditText confirmPasswordEdit, AppCompatEditText firstNameEdit, AppCompatEditText lastNameEdit, AppCompatEditText phoneEdit, AppCompatEditText addressEdit, AppCompatEditText cityEdit, AppCompatEditText stateEdit, AppCompatEditText zipEdit, AppCompatEditText countryEdit, AppCompatEditText companyEdit, AppCompatEditText noteEdit, TextInputLayout emailLayout, ImageView closeIcon, AppCompatImageView searchIcon, ImageView eyeIcon, ImageView clearIcon, ImageView helpIcon, ImageView backIcon, AppCompatImageView menuIcon, ImageView infoIcon, LinearLayout topLayout, LinearLayout bottomLayout, RelativeLayout headerLayout, LinearLayout contentLayout, LinearLayout footerLayout, LinearLayout buttonLayout, LinearLayout optionLayout, RelativeLayout toolbarLayout, ConstraintLayout rootLayout, View divider, ConstraintLayout formLayout, FrameLayout progressContainer, LinearLayout socialLayout, View dividerTop, View dividerBottom, LinearLayout genderLayout, LinearLayout dateLayout, LinearLayout shippingLayout, RadioButton maleRadio, RadioButton femaleRadio, SegmentedGroup genderGroup, ScrollView formScroll, TextInputLayout firstNameLayout, TextInputLayout lastNameLayout, TextInputLayout phoneLayout, TextInputLayout addressLayout, TextInputLayout cityLayout, TextInputLayout stateLayout, TextInputLayout zipLayout, TextInputLayout countryLayout, TextInputLayout companyLayout, TextInputLayout noteLayout, TextInputLayout passwordLayout, TextInputLayout confirmLayout, AppCompatTextView forgotText, TextView signupText, AppCompatTextView termsText, TextView errorText, TextView hintText, TextView labelText, AppCompatTextView submitText, TextView cancelText, TextView linkText, TextView resendText, TextView statusText, AppCompatTextView footerText, TextView helperText) {
        // The superclass must be initialised before any field is touched. It receives the binding
        // component, the root view of the layout and the local field count unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        // Every view field is final, so each one must be assigned exactly once here. Adding a view
        // means adding a field, a constructor parameter and an assignment together, or the class
        // will not compile.
        this.titleView = titleView;
        this.emailEdit = emailEdit;
        this.passwordEdit = passwordEdit;
        this.confirmPasswordEdit = confirmPasswordEdit;
        this.firstNameEdit = firstNameEdit;
        this.lastNameEdit = lastNameEdit;
        this.phoneEdit = phoneEdit;
        this.addressEdit = addressEdit;
        this.cityEdit = cityEdit;
        this.stateEdit = stateEdit;
        this.zipEdit = zipEdit;
        this.countryEdit = countryEdit;
        this.companyEdit = companyEdit;
        this.noteEdit = noteEdit;
        this.emailLayout = emailLayout;
        this.closeIcon = closeIcon;
        this.searchIcon = searchIcon;
        this.eyeIcon = eyeIcon;
        this.clearIcon = clearIcon;
        this.helpIcon = helpIcon;
        this.backIcon = backIcon;
        this.menuIcon = menuIcon;
        this.infoIcon = infoIcon;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.buttonLayout = buttonLayout;
        this.optionLayout = optionLayout;
        this.toolbarLayout = toolbarLayout;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.formLayout = formLayout;
        this.progressContainer = progressContainer;
        this.socialLayout = socialLayout;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.genderLayout = genderLayout;
        this.dateLayout = dateLayout;
        this.shippingLayout = shippingLayout;
        this.maleRadio = maleRadio;
        this.femaleRadio = femaleRadio;
        this.genderGroup = genderGroup;
        this.formScroll = formScroll;
        this.firstNameLayout = firstNameLayout;
        this.lastNameLayout = lastNameLayout;
        this.phoneLayout = phoneLayout;
        this.addressLayout = addressLayout;
        this.cityLayout = cityLayout;
        this.stateLayout = stateLayout;
        this.zipLayout = zipLayout;
        this.countryLayout = countryLayout;
        this.companyLayout = companyLayout;
        this.noteLayout = noteLayout;
        this.passwordLayout = passwordLayout;
        this.confirmLayout = confirmLayout;
        this.forgotText = forgotText;
        this.signupText = signupText;
        this.termsText = termsText;
        this.errorText = errorText;
        this.hintText = hintText;
        this.labelText = labelText;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.linkText = linkText;
        this.resendText = resendText;
        this.statusText = statusText;
        this.footerText = footerText;
        this.helperText = helperText;
    }

    /**
     * Abstract, so the concrete binding decides how a new message reaches the views. This class
     * only keeps a protected field of the same name.
     */
    public abstract void setErrorMessage(String errorMessage);

    /**
     * Takes a boxed Boolean, so null is a possible argument distinct from false. Any
     * implementation has to decide how it treats null.
     */
    public abstract void setRemembered(Boolean remembered);

    /**
     * Also takes a boxed Boolean. Callers can pass null as well as true or false.
     */
    public abstract void setLoadingState(Boolean loading);

    /**
     * Nothing in this class assigns this field, so it stays null until subclass code sets it.
     */
    protected Boolean isRemembered;

    protected Boolean isLoading;

    /**
     * Starts as null. Only subclass code can change it.
     */
    protected String errorMessage;

    @NonNull
    public final TextView titleView;
    @NonNull
    public final AppCompatEditText emailEdit;
    @NonNull
    public final AppCompatEditText passwordEdit;
    @NonNull
    public final AppCompatEditText confirmPasswordEdit;
    @NonNull
    public final AppCompatEditText firstNameEdit;
    @NonNull
    public final AppCompatEditText lastNameEdit;
    @NonNull
    public final AppCompatEditText phoneEdit;
    @NonNull
    public final AppCompatEditText addressEdit;
    @NonNull
    public final AppCompatEditText cityEdit;
    @NonNull
    public final AppCompatEditText stateEdit;
    @NonNull
    public final AppCompatEditText zipEdit;
    @NonNull
    public final AppCompatEditText countryEdit;
    @NonNull
    public final AppCompatEditText companyEdit;
    @NonNull
    public final AppCompatEditText noteEdit;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final ImageView closeIcon;
    /**
     * searchIcon and menuIcon are AppCompatImageView while the other icons are plain ImageView.
     * Each field's declared type must stay identical to its constructor parameter's type.
     */
    @NonNull
    public final AppCompatImageView searchIcon;
    @NonNull
    public final ImageView eyeIcon;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final ImageView helpIcon;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final AppCompatImageView menuIcon;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout formLayout;
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final LinearLayout socialLayout;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final LinearLayout genderLayout;
    @NonNull
    public final LinearLayout dateLayout;
    @NonNull
    public final LinearLayout shippingLayout;
    /**
     * The two radio buttons are exposed alongside their SegmentedGroup container, so callers can
     * work with either a single button or the whole group.
     */
    @NonNull
    public final RadioButton maleRadio;
    @NonNull
    public final RadioButton femaleRadio;
    @NonNull
    public final SegmentedGroup genderGroup;
    @NonNull
    public final ScrollView formScroll;
    @NonNull
    public final TextInputLayout firstNameLayout;
    @NonNull
    public final TextInputLayout lastNameLayout;
    @NonNull
    public final TextInputLayout phoneLayout;
    @NonNull
    public final TextInputLayout addressLayout;
    @NonNull
    public final TextInputLayout cityLayout;
    @NonNull
    public final TextInputLayout stateLayout;
    @NonNull
    public final TextInputLayout zipLayout;
    @NonNull
    public final TextInputLayout countryLayout;
    @NonNull
    public final TextInputLayout companyLayout;
    @NonNull
    public final TextInputLayout noteLayout;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final TextInputLayout confirmLayout;
    /**
     * Text fields mix AppCompatTextView and TextView. As with the icons, a field's type and its
     * constructor parameter must change together.
     */
    @NonNull
    public final AppCompatTextView forgotText;
    @NonNull
    public final TextView signupText;
    @NonNull
    public final AppCompatTextView termsText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final AppCompatTextView submitText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final TextView resendText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final TextView helperText;
}
