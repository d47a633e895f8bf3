/*
 * Shows the signed-in user's profile and lets the user edit it. The screen loads the user detail
 * from the server and binds it into rows for avatar, nickname, phone, email, gender and birthday,
 * plus a saved-card row. Tapping a row opens a dialog, a date picker or a web page. Nickname,
 * phone, gender and birthday edits are first written into views and fields. saveProfile then reads
 * them back and sends one update only when their hash differs from the signature of the last
 * loaded or saved profile. Avatar changes take a separate path: the photo picker callbacks lead to
 * an upload that updates the stored user and posts an event.
 */
package com.telmetix.client.module.account.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.uitl.TakePhotoHelper;
import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.account.bean.UserDetailBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.webview.utils.WebType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.FileNameUtils;
import app.util.HtmlTextUtils;
import app.util.DialogUtils;
import app.util.EventTracker;
import app.util.ImageFileUtils;
import app.util.StorageHelper;
import app.util.StringUtils2;
import app.util.ToastUtils;
import app.util.DeviceInfoUtil;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.api.ImageUploader;
import renveno.visualanalytics.ClickTracker;
import card.CardPrefs;
import app.config.AppConstants;
import app.config.AppState;
import app.config.ServerConfig;
import app.dialog3.ChoiceDialog;
import app.dialog3.InputDialog;
import dialog.DialogItem;
import app.dialog3.ListDialog;
import event.UserInfoChangedEvent;
import event.AvatarUpdateEvent;
import app.tracking4.GaEventTracker;
import apiresult.ApiResult;
import callback.RequestCallback;
import image.ImageLoader2;
import app.logging.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EditProfileActivity extends BaseUploadActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Hash of nickname, gender, birthday, phone and avatar URL for the profile last loaded or
     * saved. It is null until bindProfile runs, and while null, saveProfile sends nothing.
     */
    private String lastSignature;
    /**
     * Phone number sent on save. It is kept apart from phoneView because that row can show a
     * subscription description instead of the number.
     */
    private String telephone;
    /**
     * Gender code as "s", "f" or "m". bindProfile sets it to "s" when the server sends none.
     */
    private String gender;
    /**
     * Only feeds the change signature; updateProfile does not send it.
     */
    private String avatarUrl;
    /**
     * Set by bindProfile and passed to deleteSavedCards. It is still null before the first
     * successful load.
     */
    private String customerId;
    /**
     * Built on the first gender tap and reused afterwards; onGenderSelected dismisses it.
     */
    private ChoiceDialog genderDialog;

    private PullToRefreshStatusView statusView;
    private Toolbar toolbar;

    private TextView expTipsView;
    private ImageView avatarView;
    private View editHeadLayout;
    private TextView nicknameView;
    private View nicknameLayout;
    private TextView phoneView;
    private View phoneLayout;
    private View birthDateLayout;
    private TextView birthDateView;
    private View genderLayout;
    private TextView genderView;
    private View emailLayout;
    private TextView emailView;
    private View sizeInfoLayout;
    private View preferenceLayout;
    private TextView licenseView;
    private View deleteCardLayout;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_profile);
    }

    /**
     * Routes every row tap to onClick and both status-view buttons to a fresh load. It
     * dereferences the view fields, so those must already have been looked up in initListeners.
     */
    @Override
    protected void initData() {
        nicknameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        editHeadLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthDateLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        sizeInfoLayout.setOnClickListener(this);
        preferenceLayout.setOnClickListener(this);
        licenseView.setOnClickListener(this);
        deleteCardLayout.setOnClickListener(this);

        statusView.setRefreshOnListener(this::onRetryLoad);
        statusView.setReconnectOnListener(this::onReconnect);
    }

    /**
     * Besides setting up the toolbar, this is where every view field is found. The back arrow only
     * finishes the activity.
     */
    @Override
    protected void initListeners() {
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_edit_profile));

        statusView = findViewById(R.id.ptrStatus);

        expTipsView = findViewById(R.id.tvProfilePoint);
        avatarView = findViewById(R.id.ivEditHead);
        editHeadLayout = findViewById(R.id.layoutEditHead);

        nicknameView = findViewById(R.id.tvNickname);
        nicknameLayout = findViewById(R.id.layoutNickname);
        phoneView = findViewById(R.id.tvPhone);
        phoneLayout = findViewById(R.id.layoutPhone);
        birthDateLayout = findViewById(R.id.layoutBirthDate);
        birthDateView = findViewById(R.id.tvBirthDate);
        genderLayout = findViewById(R.id.layoutGender);
        genderView = findViewById(R.id.tvGender);
        emailLayout = findViewById(R.id.layoutEmail);
        emailView = findViewById(R.id.tvEmail);
        sizeInfoLayout = findViewById(R.id.layoutSizeInfo);
        preferenceLayout = findViewById(R.id.layoutPreference);
        licenseView = findViewById(R.id.tvLicense);
        deleteCardLayout = findViewById(R.id.layoutDeleteCard);
    }

    /**
     * The licensing link is shown only when the GDPR state says EU, after its cookies are loaded.
     * Then the first profile load starts in the LOADING state.
     */
    @Override
    protected void init() {
        AppState.getInstance().loadGdprCookies();
        if (AppState.getInstance().gdprIsEu) {
            licenseView.setVisibility(View.VISIBLE);
            licenseView.setText(HtmlTextUtils.fromHtmlSafe(getString(R.string.gdpr_lincensing)));
        }

        loadProfile(PullToRefreshResultType.LOADING);
    }

    /**
     * When isClickable is false the tap is only tracked, not handled. Every handled branch also
     * reaches the trackClick at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!isClickable) {
            ClickTracker.trackClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.layoutNickname:
                showNicknameDialog();
                GaEventTracker.trackChangeNicknameClick();
                break;
            case R.id.layoutPhone:
                onPhoneClicked();
                GaEventTracker.trackChangeTelephoneClick();
                break;
            case R.id.layoutEditHead:
                showAvatarDialog();
                GaEventTracker.trackChangePhotoClick();
                break;
            case R.id.layoutBirthDate:
                showBirthdayPicker();
                GaEventTracker.trackChangeBirthClick();
                break;
            case R.id.layoutGender:
                showGenderDialog();
                GaEventTracker.trackChangeGenderClick();
                break;
            case R.id.layoutEmail:
                // Passes the address currently shown, which stays empty when bindProfile hid the
                // email row.
                ChangeEmailActivity.start(mContext, emailView.getText().toString());
                GaEventTracker.trackChangeEmailClick();
                break;
            case R.id.layoutDeleteCard:
                String tip = getString(R.string.shopping_cart_delete_all_save_card);
                // Only the OK action deletes cards; the cancel action is null, so it just closes
                // the dialog.
                DialogUtils.showConfirmDialogWithButtons(mContext, getString(R.string.dialog_warn), tip, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new Runnable() {
                    @Override
                    public void run() {
                        deleteSavedCards();
                    }
                }, null);
                break;
            case R.id.layoutSizeInfo:
                WebViewActivity.launchWeb(
                        mContext
                        , getString(R.string.edit_profile_size_info)
                        , ServerConfig.buildMobileUrl("/account/setSizeInfo.html")
                        , "");
                GaEventTracker.trackSizeInfoMenuClick();
                break;
            case R.id.layoutPreference:
                WebViewActivity.launchWeb(
                        mContext
                        , getString(R.string.edit_profile_preference)
                        , ServerConfig.buildMobileUrl("/account/peference-categories.html")
                        , "");
                GaEventTracker.trackPreferenceMenuClick();
                break;
            case R.id.tvLicense:
                WebViewActivity.launchWithType(mContext, getString(R.string.settings_privacy_policy)
                        , ServerConfig.buildMobileUrl("/index.php?com=help&t=help_policy_app")
                        , "", WebType.WEB);
                break;
            default:
                break;
        }
        ClickTracker.trackClick(v);
    }

    /**
     * Code 100 is the one onPhoneClicked passes to launchForResult, so coming back from the phone
     * web page reloads the profile. The reload starts in LOAD_SUCCESS rather than LOADING.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            loadProfile(PullToRefreshResultType.LOAD_SUCCESS);
        }
    }

    /**
     * Rejects null or empty text and anything shorter than 5 characters, showing a toast for each
     * case. For example, "abcd" fails and "abcde" passes. The 30-character cap is set on the input
     * dialog, not here.
     */
    private boolean isNicknameValid(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShortToast(getString(R.string.edit_profile_nickname_empty));
            return false;
        } else if (nickname.length() < 5) {
            ToastUtils.showShortToast(getString(R.string.edit_profile_nickname_limit));
            return false;
        }

        return true;
    }

    /**
     * Checks only for a minimum length of 3. For example, "12" is rejected and "123" passes.
     */
    private boolean isPhoneValid(String phone) {
        if (phone.length() < 3) {
            ToastUtils.showShortToast(getString(R.string.edit_profile_phone_limit));
            return false;
        }

        return true;
    }

    /**
     * On success this bumps a counter in CardPrefs and reloads the profile, so a false hasCard
     * hides the delete row. On failure it shows the server's extraInfo as a toast.
     */
    private void deleteSavedCards() {
        // The progress dialog stays up until onStart, which dismisses it on success and on
        // failure.
        mDialogHelper.show();

        ApiRequests.deleteSavedCards(mContext, customerId,
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data, ApiResult apiResult) {
                        CardPrefs cardPrefs = new CardPrefs(mContext);
                        // Worked values: a stored count of 0 gives num 1 and leaves the prefs
                        // enabled. A stored 1 gives num 2 and disables them. A stored 2 gives num
                        // 3 and only stores the count.
                        int num = 1 + cardPrefs.getCount();
                        if (num == 2) {
                            cardPrefs.setEnabled(false);
                        }
                        cardPrefs.setCount(num);

                        loadProfile(PullToRefreshResultType.LOADING);
                    }

                    @Override
                    public void onStart(ApiResult apiResult) {
                        mDialogHelper.dismiss();
                    }

                    @Override
                    public void onFailure(ApiResult apiResult, Throwable e) {
                        ToastUtils.showShortToast(apiResult.extraInfo);
                    }
                });
    }

    /**
     * Splits the stored "year-month-day" text on "-" and formats the parts through a string
     * resource. For example, "1990-7-15" gives 1990, 7, 15, and "1990" alone gives 1990, 1, 1 from
     * the defaults. Empty input leaves the row unchanged.
     */
    private void showBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return;
        }

        String[] birthdayArray = birthday.split("-");
        int year = 1980;
        int monthOfYear = 1;
        int dayOfMonth = 1;
        if (birthdayArray.length > 0) {
            year = StringUtils2.objectToInt(birthdayArray[0]);
        }
        if (birthdayArray.length > 1) {
            monthOfYear = StringUtils2.objectToInt(birthdayArray[1]);
        }
        if (birthdayArray.length > 2) {
            dayOfMonth = StringUtils2.objectToInt(birthdayArray[2]);
        }

        String birth = getString(R.string.edit_profile_birthday, year, monthOfYear, dayOfMonth);
        // The tag keeps the raw server-style string, and saveProfile sends the tag rather than the
        // formatted text.
        birthDateView.setTag(birthday);
        birthDateView.setText(birth);
    }

    /**
     * Puts the status view into the given state, then fetches the user detail. A result that
     * arrives after the context is no longer alive is dropped before any view is touched.
     */
    private void loadProfile(PullToRefreshResultType resultType) {
        statusView.updateState(resultType);
        ApiRequests.getUserDetail(mContext,
                new RequestCallback<UserDetailBean>() {
                    @Override
                    public void onSuccess(UserDetailBean data, ApiResult apiResult) {
                        if (!DeviceInfoUtil.isContextAlive(mContext)) {
                            return;
                        }

                        statusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
                        bindProfile(data);
                    }

                    @Override
                    public void onStart(ApiResult apiResult) {

                    }

                    @Override
                    public void onFailure(ApiResult apiResult, Throwable e) {
                        statusView.setFailureMessage(apiResult.extraInfo);
                        statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
                        // Besides showing the failure state, this status also clears the logged-in
                        // flag and opens the login screen.
                        if (apiResult.httpStatus == 20001) {
                            new UserPrefs(mContext).setLoggedIn(false);
                            LoginActivity.launch(mContext);
                        }
                    }
                });
    }

    /**
     * startCropPhoto and startPhotoNoCrop pass the same 250 by 250 arguments and differ only in
     * the final boolean.
     */
    private void startCropPhoto() {
        TakePhotoHelper.initTakePhoto(getTakePhoto(), 250, 250, 1, true);
    }

    private void startPhotoNoCrop() {
        TakePhotoHelper.initTakePhoto(getTakePhoto(), 250, 250, 1, false);
    }

    private void onRetryLoad() {
        loadProfile(PullToRefreshResultType.LOADING);
    }

    private void onReconnect() {
        loadProfile(PullToRefreshResultType.LOADING);
    }

    /**
     * Position 0 is the take-photo entry added first in showAvatarDialog and uses the crop setup.
     * Any other position (choose) uses the no-crop setup. The dialog is dismissed in both cases.
     */
    private void onAvatarSourceSelected(final ListDialog listDialog, View view, int pos, DialogItem dialogItem) {
        if (pos != 0) {
            startPhotoNoCrop();
        } else {
            startCropPhoto();
        }
        listDialog.dismiss();
    }

    /**
     * Positions follow the item order in showGenderDialog: 0 is secrecy "s", 1 is female "f", and
     * any other value is male "m". The choice is saved immediately.
     */
    private void onGenderSelected(View view, int pos, DialogItem dialogItem) {
        switch (pos) {
            case 0:
                gender = "s";
                break;
            case 1:
                gender = "f";
                break;
            default:
                gender = "m";
                break;
        }
        showGenderText(gender);

        saveProfile();
        genderDialog.dismiss();
        GaEventTracker.trackChangeGenderSuccess();
    }

    /**
     * Invalid text leaves the row untouched and nothing is saved. Valid text is written into
     * nicknameView first, because saveProfile reads the nickname back from that view.
     */
    private void saveNickname(String nickname) {
        if (isNicknameValid(nickname)) {
            nicknameView.setText(nickname);
            saveProfile();
            GaEventTracker.trackChangeNicknameSuccess();
        }
    }

    /**
     * Sets the telephone field as well as the row, because saveProfile reads telephone rather than
     * phoneView.
     */
    private void savePhone(String phone) {
        if (isPhoneValid(phone)) {
            phoneView.setText(phone);
            telephone = phone;
            saveProfile();
            GaEventTracker.trackChangeTelephoneSuccess();
        }
    }

    /**
     * The item order here fixes the positions that onAvatarSourceSelected checks.
     */
    private void showAvatarDialog() {
        final ListDialog listDialog = new ListDialog(mContext);
        listDialog.setTitle(getString(R.string.edit_profile_change_photo));
        List<DialogItem> items = new ArrayList<>();
        items.add(new DialogItem(getString(R.string.contact_us_take_photo)));
        items.add(new DialogItem(getString(R.string.contact_us_choose)));
        listDialog.setItems(
                items
                , (view, pos, dialogItem) -> onAvatarSourceSelected(listDialog, view, pos, dialogItem)
        );
        listDialog.show();
    }

    /**
     * Collects the current edits: the nickname from its view, the phone from the telephone field
     * (null becomes ""), and the birthday from the birth row's tag. The local gender shadows the
     * field with the same value. avatarUrl enters the signature but is not sent.
     */
    private void saveProfile() {
        String nickname = nicknameView.getText().toString().trim();
        String phone = telephone != null ? telephone.trim() : "";
        String gender = this.gender;
        String birthday = "";
        if (birthDateView.getTag() != null) {
            birthday = birthDateView.getTag().toString();
        }

        String signature = buildProfileSignature(nickname, gender, birthday, phone, avatarUrl);
        // Profile saves are skipped until a profile has loaded, because lastSignature stays null
        // until then. They are also skipped when the fields hash to the same signature as the
        // last saved profile. lastSignature is set in bindProfile and after each accepted save.
        if (TextUtils.isEmpty(lastSignature) || lastSignature.equals(signature)) {
            return;
        }

        ApiRequests.updateProfile(mContext, nickname, phone, gender, birthday, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data, ApiResult apiResult) {
                // The baseline moves only after success. A failed save keeps the old signature, so
                // repeating the same edit will try again.
                lastSignature = signature;
                // Stores the saved nickname under "user_username" and posts UserInfoChangedEvent.
                new UserPrefs(mContext).putString("user_username", nickname);
                EventBus.getDefault().post(new UserInfoChangedEvent());
                // The server's tip is parsed as JSON, and a non-empty "result" string is shown as
                // a toast. A parse error is only logged and does not undo the save.
                try {
                    JSONObject jsonObject = new JSONObject(apiResult.tip);
                    String message = jsonObject.optString("result");
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast(message);
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onStart(ApiResult apiResult) {

            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable e) {
                ToastUtils.showShortToast(apiResult.extraInfo);
            }
        });
    }

    /**
     * Any value other than "f" or "m", including null, is shown as the secrecy text.
     */
    private void showGenderText(String gender) {
        if ("f".equals(gender)) {
            genderView.setText(getString(R.string.settings_female));
        } else if ("m".equals(gender)) {
            genderView.setText(getString(R.string.settings_male));
        } else {
            genderView.setText(getString(R.string.settings_secrecy));
        }
    }

    /**
     * A null detail changes nothing, so lastSignature keeps its previous value. The signature is
     * computed from the raw server values, before gender gets its "s" default.
     */
    private void bindProfile(UserDetailBean data) {
        if (data == null) {
            return;
        }
        customerId = data.customer;
        lastSignature = buildProfileSignature(data.nickname, data.gender, data.customers_dob, data.telephone, data.avatar_url);
        telephone = data.telephone;
        nicknameView.setText(data.nickname);

        // A stored "user_set_email" of 1 hides the email row entirely.
        int isSetEmail = new UserPrefs(mContext).getInt("user_set_email");
        if (isSetEmail == 1) {
            emailLayout.setVisibility(View.GONE);
        } else {
            emailView.setText(data.email_address);
            emailLayout.setVisibility(View.VISIBLE);
        }
        //desc toast url status
        if (data.smsSubscribe != null) {
            phoneView.setTag(data.smsSubscribe);
            // Row text cases: with status on and a URL, it shows the phone, or desc if the phone
            // is empty. With status off and a URL, it shows desc, or the phone if desc is empty.
            // Without a URL, it always shows the phone. For example, status off, URL set and desc
            // "Subscribe" shows "Subscribe" even when a phone exists.
            if (data.smsSubscribe.status) {
                if (!TextUtils.isEmpty(data.smsSubscribe.url)) {
                    if (!TextUtils.isEmpty(data.telephone)) {
                        phoneView.setText(data.telephone);
                    } else {
                        phoneView.setText(data.smsSubscribe.desc);
                    }
                } else {
                    phoneView.setText(data.telephone);
                }
            } else {
                if (!TextUtils.isEmpty(data.smsSubscribe.url)) {
                    if (!TextUtils.isEmpty(data.smsSubscribe.desc)) {
                        phoneView.setText(data.smsSubscribe.desc);
                    } else {
                        phoneView.setText(data.telephone);
                    }
                } else {
                    phoneView.setText(data.telephone);
                }
            }
        } else {
            phoneView.setText(data.telephone);
        }

        avatarUrl = data.avatar_url;
        gender = data.gender;
        if (TextUtils.isEmpty(gender)) {
            gender = "s";
        }

        showGenderText(gender);
        showBirthday(data.customers_dob);

        // Only the value 1 shows the tips line; any other value hides it.
        if (data.isShowEXPTips == 1) {
            expTipsView.setVisibility(View.VISIBLE);
        } else {
            expTipsView.setVisibility(View.GONE);
        }

        if (data.hasCard) {
            deleteCardLayout.setVisibility(View.VISIBLE);
        } else {
            deleteCardLayout.setVisibility(View.GONE);
        }

        // The same default drawable is used for all three placeholder slots.
        ImageLoader2.loadWithPlaceholders(this, data.avatar_url, avatarView
                , R.drawable.ico_avatar_default, R.drawable.ico_avatar_default, R.drawable.ico_avatar_default);
    }

    /**
     * Parses the birth row's displayed text on "-" to preselect a date, falling back to 1980, 1, 1
     * when the text is empty. The picker's maximum is the current time, so future dates cannot be
     * chosen.
     */
    private void showBirthdayPicker() {
        String birthText = birthDateView.getText().toString();
        int yearSelection = 1980;
        int monthSelection = 1;
        int dayOfMonthSelection = 1;

        if (!TextUtils.isEmpty(birthText)) {
            String[] selected = birthText.split("-");
            if (selected.length > 0) {
                yearSelection = StringUtils2.objectToInt(selected[0]);
            }
            if (selected.length > 1) {
                monthSelection = StringUtils2.objectToInt(selected[1]);
            }
            if (selected.length > 2) {
                dayOfMonthSelection = StringUtils2.objectToInt(selected[2]);
            }
        }

        Calendar selected = Calendar.getInstance();
        selected.set(Calendar.YEAR, yearSelection);
        selected.set(Calendar.DAY_OF_MONTH, dayOfMonthSelection);
        // Calendar months are zero-based, so month 7 becomes 6 (July). The picker receives the
        // adjusted value.
        selected.set(Calendar.MONTH, monthSelection - 1);

        DatePickerDialog dialog = new DatePickerDialog(mContext, this
                , selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        Calendar now = Calendar.getInstance();
        dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        dialog.show();
    }

    /**
     * The picker's month is zero-based and is incremented with no zero padding. For example,
     * (2001, 0, 9) becomes "2001-1-9", which showBirthday stores in the tag before the save.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String text = year + "-" + (++month) + "-" + dayOfMonth;
        showBirthday(text);

        saveProfile();
        GaEventTracker.trackChangeBirthSuccess();
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new ChoiceDialog(mContext);
            genderDialog.setupDialog(
                    getString(R.string.edit_profile_select_gender)
                    , ""
                    , getString(R.string.dialog_ok)
                    , getString(R.string.dialog_cancel)
                    , null
                    , null
            );
        }

        List<DialogItem> items = new ArrayList<>();
        items.add(new DialogItem(getString(R.string.settings_secrecy)));
        items.add(new DialogItem(getString(R.string.settings_female)));
        items.add(new DialogItem(getString(R.string.settings_male)));

        // Preselects the current gender. "s", null and any unknown code all land on position 0.
        int pos = 0;
        if ("f".equals(gender)) {
            pos = 1;
        } else if ("m".equals(gender)) {
            pos = 2;
        }
        // The dialog object is reused, but its items and selection are set again on every open.
        genderDialog.setItems(items, pos, (view, pos1, dialogItem) -> onGenderSelected(view, pos1, dialogItem));
        genderDialog.show();
    }

    /**
     * The dialog is prefilled with the current nickname. Its save action goes through
     * saveNickname, so the text is validated before it is shown or sent.
     */
    private void showNicknameDialog() {
        InputDialog inputDialog = new InputDialog(mContext);
        inputDialog.setMaxLength(30);
        String tip = nicknameView.getText().toString().trim();
        inputDialog.setInput(
                tip
                , getString(R.string.edit_input_nickname)
                , InputType.TYPE_CLASS_TEXT
                , text -> saveNickname(text)
        );
        inputDialog.setupDialog(getString(R.string.edit_profile_nickname)
                , ""
                , getString(R.string.dialog_save)
                , getString(R.string.dialog_cancel)
                , null
                , null
        );
        inputDialog.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless phoneView's tag holds an SmsSubscribe, which bindProfile sets only when
     * the detail carries one. A URL always opens the web page with request code 100. With no URL,
     * status on shows the toast text if present, and status off opens a phone input capped at 15
     * characters.
     */
    private void onPhoneClicked() {

        if (phoneView.getTag() instanceof UserDetailBean.SmsSubscribe) {
            UserDetailBean.SmsSubscribe smsSubscribe = (UserDetailBean.SmsSubscribe) phoneView.getTag();
            if (smsSubscribe.status) {
                if (!TextUtils.isEmpty(smsSubscribe.url)) {
                    WebViewActivity.launchForResult(this, smsSubscribe.url, 100);
                } else {
                    if (!TextUtils.isEmpty(smsSubscribe.toast)) {
                        ToastUtils.showShortToast(smsSubscribe.toast);
                    }
                }
            } else {
                //show dialog mean not success
                if (!TextUtils.isEmpty(smsSubscribe.url)) {
                    WebViewActivity.launchForResult(this, smsSubscribe.url, 100);
                } else {
                    InputDialog inputDialog = new InputDialog(mContext);
                    inputDialog.setMaxLength(15);
                    String phone = phoneView.getText().toString().trim();
                    inputDialog.setInput(
                            phone
                            , getString(R.string.edit_input_phone)
                            , InputType.TYPE_CLASS_PHONE
                            , text -> savePhone(text)
                    );
                    inputDialog.setupDialog(getString(R.string.edit_profile_phone)
                            , ""
                            , getString(R.string.dialog_save)
                            , getString(R.string.dialog_cancel)
                            , null
                            , null
                    );
                    inputDialog.show();
                }
            }
        }
    }

    /**
     * Restores the photo helper from savedInstanceState before the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Saves the photo helper's state alongside the activity's own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Prefers the compressed image path and falls back to the original path when the compressed
     * one is empty.
     */
    @Override
    public void takeSuccess(TResult result) {
        String avatarUrl = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = result.getImage().getOriginalPath();
        }
        Logger.debug("TResult", avatarUrl);
        uploadAvatar(avatarUrl);
    }

    /**
     * Parses the tip as JSON and reads its "result" object. When status is true, the new avatar
     * URL goes into the stored user, the avatarUrl field, an AvatarUpdateEvent and the image view,
     * and then the avatar cache is cleared. When status is false, the server message is shown and
     * the method returns early. A missing result object is logged as an HTTP error.
     */
    private void uploadAvatar(final String path) {
        mDialogHelper.show();
        ImageUploader.uploadAvatar(mContext, path,
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data, ApiResult apiResult) {
                        try {
                            JSONObject jsonObject = new JSONObject(apiResult.tip);
                            JSONObject resultJsonObject = jsonObject.optJSONObject("result");
                            if (resultJsonObject != null) {
                                boolean result = resultJsonObject.optBoolean("status", false);
                                if (result) {
                                    String newAvatarUrl = resultJsonObject.optString("avatar_url");
                                    UserPrefs userPrefs = new UserPrefs(mContext);
                                    UserBean userBean = userPrefs.loadUser();
                                    userBean.avatar_url = newAvatarUrl;
                                    new UserPrefs(mContext).saveUser(userBean);
                                    avatarUrl = userBean.avatar_url;

                                    AvatarUpdateEvent avatarChangedEvent = new AvatarUpdateEvent();
                                    avatarChangedEvent.value = userBean.avatar_url;
                                    EventBus.getDefault().post(avatarChangedEvent);
                                    ImageLoader2.loadWithPlaceholders(EditProfileActivity.this, userBean.avatar_url, avatarView
                                            , R.drawable.ico_avatar_default, R.drawable.ico_avatar_default, R.drawable.ico_avatar_default);
                                    clearAvatarCache();
                                } else {
                                    String errMessage = resultJsonObject.optString("message");
                                    ToastUtils.showShortToast(errMessage);
                                    return;
                                }
                            } else {
                                EventTracker.logHttpError(ServerConfig.apiBaseUrl + "/api/account/uploadAvatars/", "", getClass().getSimpleName()
                                        + ":uploadAvatar:resultJsonObject is null");
                            }
                            // Reached after a successful update and also after the missing-result
                            // log, but not after a false status, which returned early.
                            GaEventTracker.trackChangePhotoSuccess();
                        } catch (Exception e) {
                            // Exceptions from JSON parsing or user storage are logged and
                            // reported, and the screen is left unchanged.
                            EventTracker.logCatchExceptionLog(getClass().getSimpleName(), e.toString());
                            Logger.error(e.toString());
                        }
                    }

                    @Override
                    public void onStart(ApiResult apiResult) {
                        // As in deleteSavedCards, the progress dialog is closed from onStart.
                        mDialogHelper.dismiss();
                    }

                    @Override
                    public void onFailure(ApiResult apiResult, Throwable e) {
                        ToastUtils.showShortToast(apiResult.extraInfo);
                    }
                });
    }

    /**
     * Failures and cancels from the photo picker are only logged, with no message to the user.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        Logger.debug("TokePhoto", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Logger.debug("TokePhoto", getResources().getString(R.string.msg_operation_canceled));
    }

    /**
     * When the permission check answers WAIT, the request is kept in the inherited invokeParam
     * field. Other results are only returned.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this),
                invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * The five values are joined with no separator and then hashed. A null part becomes the text
     * "null" through string concatenation.
     */
    private String buildProfileSignature(String nickname, String gender, String birth, String phone, String photo) {
        return FileNameUtils.hash(nickname + gender + birth + phone + photo);
    }

    protected void clearAvatarCache() {
        // Builds the avatar directory under the app cache path and removes it or its contents.
        File file = new File(StorageHelper.getCachePath(this) + AppConstants.avatarDir);
        ImageFileUtils.deleteFileOrContents(file);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
