/*
 * Shows the customer-service contact screen. init fills the phone text from resources, adjusts
 * rows by channel and locale, and starts a request whose response may overwrite the phone,
 * live-chat and Messenger descriptions. Clicks on the phone, live-chat and Messenger rows go
 * through onClick, which dials, opens live chat after an optional login, or hands off to
 * openMessenger. The static openMessenger tries the installed Messenger app first and falls back
 * to a web page. onCreate sets the data binding, and init, initData and the request callback all
 * read it.
 */
package com.telmetix.client.module.settings.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.settings.bean.AfterSalesBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import app.databinding.ContactUsBinding2;
import callback.RequestCallback;
import app.config.AppState;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.feed.LiveChatLauncher;
import app.feed.ToolbarUtil;
import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import chat.ContactIntent;
import app.tracking4.GaEventTracker;
import app.util.CollectionUtils2;
import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opened through start or startWithOrderNumber; only the second sets the "orderNumber" extra that
 * init reads back.
 */
public class CustomerServiceActivity extends BaseActivity {

    private ContactUsBinding2 binding;
    private String orderNumber = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        context.startActivity(intent);
    }

    public static void startWithOrderNumber(Context context, String number) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        intent.putExtra("orderNumber", number);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        ToolbarUtil.setupToolbarTitleRes(this, R.string.title_customer_service);

        String phoneNumber = getString(R.string.contact_phone_number);
        String phoneTime = getString(R.string.contact_us_phone_time);
        // The default phone text is the number and the hours on two lines; loadAfterSalesInfo
        // replaces it only when the response yields non-empty content.
        String contactPhoneContext = phoneNumber + "\n" + phoneTime;
        binding.companyPhoneDescText.setText(contactPhoneContext);

        Intent intent = getIntent();
        // May be null; the submit-message branch sends "" unless StringUtils2.isNullOrEmpty reports it
        // non-empty.
        orderNumber = intent.getStringExtra("orderNumber");

        // The Messenger row is hidden only when the lowercased channel equals "playstore"; the
        // submit-message row is hidden in every case.
        String channel = "AppGallery".toLowerCase();
        if(channel.equals("playstore")){
            binding.messengerLayout.setVisibility(View.GONE);
        }else{
            binding.messengerLayout.setVisibility(View.VISIBLE);
        }
        binding.submitLayout.setVisibility(View.GONE);

        // The top tip is made visible only when AppState holds non-empty hint text; otherwise the
        // view keeps its layout visibility.
        if (!TextUtils.isEmpty(AppState.getInstance().hintInfo)) {
            binding.serviceTopTipText.setVisibility(View.VISIBLE);
            binding.serviceTopTipText.setText(AppState.getInstance().hintInfo);
        }

        // Outside the en-IN and en-GB locales the phone row is greyed out and disabled; a disabled
        // view does not deliver clicks, so the dial branch of onClick is not reached from it.
        if (!(AppState.getInstance().locale.equals("en-IN")
                || AppState.getInstance().locale.equals("en-GB"))) {
            binding.callIcon.setImageResource(R.drawable.ico_contactus_phone_disable);
            binding.companyPhoneText.setTextColor(ContextCompat.getColor(this, R.color.common_black_cc_color));
            binding.companyPhoneDescText.setTextColor(ContextCompat.getColor(this, R.color.common_black_cc_color));
            binding.callArrowIcon.setImageResource(R.drawable.icon_arrow_disable);
            binding.companyPhoneLayout.setEnabled(false);
        }

        loadAfterSalesInfo();

    }

    @Override
    protected void initData() {
        // The activity itself listens on these three rows, so each of their clicks lands in
        // onClick below.
        binding.liveChatLayout.setOnClickListener(this);
        binding.companyPhoneLayout.setOnClickListener(this);
        binding.messengerLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // isClickable comes from the base class; when it is false the click is still reported to
        // the tracker but nothing else runs.
        super.onClick(v);
        if (!isClickable) {
            ClickTracker.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.layoutCompanyPhone:
                // startActivity throws when no app handles ACTION_DIAL; the catch shows a warning
                // dialog instead, and the call-us event is tracked on both paths.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:+15555550123"));
                    startActivity(intent);
                } catch (Exception e) {
                    String alertDes = getString(R.string.contact_us_phone_restriction);
                    DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_warn), alertDes, getString(R.string.dialog_ok), null);
                }
                GaEventTracker.trackCallUsClick();
                break;
            case R.id.layoutLiveChat:
                GaEventTracker.trackLiveChatClick();
                // Logged-out users go through the login flow first, and live chat opens only from
                // onSuccess, so it stays closed until login reports success.
                if (!AppState.getInstance().isLoggedIn()) {
                    ChatIntent intent = new ChatIntent(mContext);
                    LoginManager2 loginManager2 = LoginManager2.getInstance();
                    LoginCallback loginCallback = new LoginCallback() {
                        @Override
                        public void onSuccess(LoginUnit unt) {
                            LiveChatLauncher.openLiveChat(mContext);
                        }
                    };
                    ChatErrorHandler errorHandler = new ChatErrorHandler(mContext);
                    loginManager2.login(intent, loginCallback, errorHandler);
                } else {
                    LiveChatLauncher.openLiveChat(mContext);
                }
                break;
            case R.id.layout_messenger:
                openMessenger(mContext);
                break;
            case R.id.layoutSubmitMessage:
                String orderStr = "";
                if (!StringUtils2.isNullOrEmpty(orderNumber)) {
                    orderStr = orderNumber;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("orderNumber", orderStr);

                // The contact screen's class name and the order number are handed to the login
                // manager; this method does not start ContactActivity itself.
                ContactIntent intent = new ContactIntent(mContext, ContactActivity.class.getCanonicalName());
                LoginManager2 loginManager2 = LoginManager2.getInstance();
                // The submit-message event is tracked in onSuccess, after the login flow
                // finishes.
                LoginCallback loginCallback = new LoginCallback() {
                    @Override
                    public void onSuccess(LoginUnit unt) {
                        GaEventTracker.trackSubmitMessageClick();
                    }
                };
                ChatErrorHandler errorHandler = new ChatErrorHandler(mContext);
                loginManager2.loginWithParams(intent, loginCallback, params, errorHandler);
                break;
            default:
        }
        // Reached after every case that breaks out of the switch, including ids with no case.
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Static and needs only a Context, not this activity's state; the app path runs only when the
     * package named by the resource string is installed.
     */
    public static void openMessenger(Context context) {
        boolean opened = false;
        String packageName = context.getString(R.string.package_name_messenger);
        if (DeviceInfoUtil.isPackageInstalled(context, packageName)) {
            try {
                String fbMessengerUrl = "fb-messenger://user/";
                long userId = 1691776254387133L;
                // withAppendedId adds the numeric id as the last path segment of the base URI
                // before the view intent is sent.
                Uri uri = ContentUris.withAppendedId(Uri.parse(fbMessengerUrl), userId);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                opened = true;

            } catch (Exception e) {
                // A failed launch shows a toast and leaves opened false, so the web fallback below
                // still runs as well.
                String error = context.getString(R.string.product_share_not_installed, context.getString(R.string.share_messenger));
                ToastUtils.showLongToastApp(error);
            }
        }
        // Fall back to the web page when the Messenger app could not be opened
        if (!opened) {
            // The Messenger click is tracked only from onLinkResolved, once the link has actually been
            // opened.
            UrlLauncher.openUrlWithCallback(context, "https://www.messenger.com/t/ExampleStore", new LinkCallback() {
                @Override
                public void onLinkResolved(DeepLinkRequest request) {
                    GaEventTracker.trackContactMessengerClick();
                }
            });
        }
    }

    /**
     * Shows loading until onStart, which comes last. Errors are ignored, so the resource text set in init stays.
     */
    private void loadAfterSalesInfo() {
        mDialogHelper.show();
        ApiRequests.getAfterSalesInfo(mContext, new RequestCallback<AfterSalesBean>() {
            @Override
            public void onSuccess(AfterSalesBean data, ApiResult result) {
                // The live-chat and Messenger descriptions replace the layout text only when the
                // response value is non-empty.
                if (!StringUtils2.isNullOrEmpty(data.liveChat.des)) {
                    binding.liveChatDescText.setText(data.liveChat.des);
                }

                if (!StringUtils2.isNullOrEmpty(data.facebookMessenger.des)) {
                    binding.fbMessengerText.setText(data.facebookMessenger.des);
                }

                if (data.callUs != null) {
                    // Builds the phone text: phone and timeDes each end with a newline, then the
                    // timeMsg entries are joined by newlines with none after the last. For phone
                    // P, timeDes T and timeMsg [a, b] the text is P\nT\na\nb; with only phone P it
                    // is P\n.
                    StringBuilder content = new StringBuilder();
                    if (!StringUtils2.isNullOrEmpty(data.callUs.phone)) {
                        content.append(data.callUs.phone);
                        content.append("\n");
                    }
                    if (!StringUtils2.isNullOrEmpty(data.callUs.timeDes)) {
                        content.append(data.callUs.timeDes);
                        content.append("\n");
                    }
                    if (CollectionUtils2.isNotEmpty(data.callUs.timeMsg)) {
                        for (int i = 0; i < data.callUs.timeMsg.size(); i++) {
                            content.append(data.callUs.timeMsg.get(i));
                            if (i < data.callUs.timeMsg.size() - 1) {
                                content.append("\n");
                            }
                        }
                    }
                    // An empty builder leaves the text set in init in place.
                    if (content.length() > 0) {
                        binding.companyPhoneDescText.setText(content);
                    }


                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable apiThrowable) {
            }

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // binding is assigned before super.onCreate, so it is already set if the base class calls
        // init or initData from there; both dereference it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_customer_service);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
