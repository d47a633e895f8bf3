/*
 * Shows a login screen whose pager has a sign-up page and a sign-in page, and which handles the
 * results of Google, VK and saved-credential flows. initListeners finds the tab layout and pager,
 * init builds the tab list and fills the pager, and initData adds the page listener; setupTabs
 * needs both views and tabBeans before it runs. Page changes post events on EventBus and update
 * lastTabType and the router's page tag. Activity results go to the VK SDK first, then to the
 * current page's fragment, then through the credential request-code checks. A LoginSuccessEvent
 * closes the screen with RESULT_OK, and onDestroy disconnects Google and calls logout.
 */
package com.telmetix.client.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.eventbus.LoginPageScrollStateEvent;
import com.telmetix.client.eventbus.LoginPageSelectEvent;
import com.telmetix.client.eventbus.RetrieveCredentialsSuccess;
import com.telmetix.client.eventbus.ThirdPartLoginEvent;
import com.telmetix.client.module.login.bean.LoginTabBean;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import app.util.ToastUtils;
import app.util.EventTracker;
import app.util.CrashReporter;

import java.util.ArrayList;
import java.util.List;

import app.tracking4.GaEventTracker;

import event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.base.SignInFragment;
import app.login.base.SignUpFragment;

import app.tabs.TabViewCreator;

import views.TrackedPages;

import login.LoginManager2;

import renveno.visualanalytics.ClickTracker;

import app.logging.Logger;

public class LoginActivity extends BaseActivity {

    private SmartTabLayout tabLayout;
    public GoogleApiClient googleApiClient;
    private ViewPager viewPager;
    /**
     * Sent with LoginPageScrollStateEvent when a drag starts; it starts at 1, and each page
     * selection sets it to 1 for page 0 and to 0 for any other page.
     */
    private int lastTabType = 1;

    /**
     * Starts the activity with no extras, so the pager always opens on page 0.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds one page per tab bean and puts the bean's type in its arguments under "tab_type":
     * type 1 becomes SignInFragment and type 0 SignUpFragment, while any other type adds no page.
     * With the list from buildTabBeans, page 0 is sign-up and page 1 is sign-in.
     */
    private void setupTabs() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        for (LoginTabBean bean : tabBeans) {
            Bundle b = new Bundle();
            int type = bean.getType();
            b.putInt("tab_type", type);
            if (type == 1) {
                pages.add(FragmentPagerItem.of(bean.getName(), SignInFragment.class, b));
            } else if (type == 0) {
                pages.add(FragmentPagerItem.of(bean.getName(), SignUpFragment.class, b));
            }
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        TabViewCreator tabViewCreator = new TabViewCreator(mContext, R.layout.item_common_tab_black);
        // The custom tab view is set before setViewPager, so the tabs made when the pager is
        // attached use the black tab layout.
        tabLayout.setCustomTabView(tabViewCreator);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Null until init fills it; setupTabs iterates it, so it must be built first.
     */
    private List<LoginTabBean> tabBeans;

    /**
     * List order is page order: sign-up with type 0 first, sign-in with type 1 second.
     */
    private List<LoginTabBean> buildTabBeans() {
        List<LoginTabBean> list = new ArrayList<>();
        list.add(new LoginTabBean(getResources().getString(R.string.sign_sign_up), 0));
        list.add(new LoginTabBean(getResources().getString(R.string.sign_sign_in), 1));
        return list;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login_new);
    }

    @Override
    protected void initListeners() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                ClickTracker.trackViewOnClick(v);
            }
        });
        getSupportActionBar().setTitle(R.string.app_name);
        // mutate() gives this icon its own drawable state, so the black filter does not tint other
        // drawables loaded from the same resource.
        Drawable navIcon = ContextCompat.getDrawable(this, R.drawable.ico_login_close).mutate();
        navIcon.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navIcon);

        // These views are used later by setupTabs and by the page listener added in initData.
        tabLayout = findViewById(R.id.stl_login_in);
        viewPager = findViewById(R.id.vp_login);
    }

    @Override
    protected void init() {
        tabBeans = buildTabBeans();
        setupTabs();
        GaEventTracker.trackEnterSignUpPage();
        // The router tag starts as SignUpFragment to match page 0, the page shown on open.
        getRouter().setPageTag("SignUpFragment").setNavTransformer("cube");
    }

    @Override
    protected void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection posts LoginPageSelectEvent before lastTabType and the router tag
                // change. For example, selecting page 1 sets lastTabType to 0 and the tag to
                // SignInFragment.
                EventBus.getDefault().post(new LoginPageSelectEvent());
                if (position == 0) {
                    lastTabType = 1;
                    getRouter().setPageTag("SignUpFragment").setNavTransformer("cube");
                } else {
                    lastTabType = 0;
                    getRouter().setPageTag("SignInFragment").setNavTransformer("cube");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state, so the event fires when a drag begins and
                // carries the value left by the last selection.
                if (state == 1) {
                    EventBus.getDefault().post(new LoginPageScrollStateEvent(lastTabType));
                }
            }
        });
    }

    /**
     * Shows the progress dialog, builds the Google client on the first call, and connects it if it
     * is not already connected. enableAutoManage ties the client to this activity. A connection
     * failure is tracked and logged, a toast is shown and the dialog is dismissed; any exception
     * thrown here also dismisses the dialog.
     */
    public void connectGoogle() {
        try {
            mDialogHelper.show();
            // The client is kept across calls; disconnectGoogle sets it back to null, so the next
            // call builds a new one.
            if (googleApiClient == null) {
                GoogleSignInOptions gso = new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.server_client_id))
                        .requestEmail()
                        .requestProfile()
                        .build();
                googleApiClient = new GoogleApiClient
                        .Builder(this)
                        .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                GaEventTracker.trackThirdPartAuthorizeFail("google");
                                EventTracker.logLoginEvent("ThirdPartAuthorizeFail", "google" + connectionResult.getErrorMessage(), "google");
                                ToastUtils.showLongToastApp(getResources().getString(R.string.login_google_fail));
                                mDialogHelper.dismiss();
                            }
                        })
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            }

            if (!googleApiClient.isConnected()) {
                googleApiClient.connect();
            }
        } catch (Exception e) {
            Logger.logException(e);
            CrashReporter.recordException(e);
            mDialogHelper.dismiss();
        }
    }

    /**
     * Acts only on a connected client: it stops auto-management, disconnects, and drops the
     * reference. A null client or one that is not connected is left as it is, and exceptions are
     * only logged.
     */
    public void disconnectGoogle() {
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.stopAutoManage(this);
                googleApiClient.disconnect();
                googleApiClient = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult returns false when the result is not a VK login, and only then
        // does the result go to the current page's fragment; the credential request codes below
        // are checked in either case.
        super.onActivityResult(requestCode, resultCode, data);

        // vk login
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(final VKAccessToken res) {
                // The VK token, user id, email and secret go into the event, and empty strings
                // fill its two remaining text fields.
                EventBus.getDefault().post(new ThirdPartLoginEvent(res.accessToken, res.userId, res.email, "", "", "vk", res.secret));
                GaEventTracker.trackThirdPartAuthorizeSuccess("vk");
                // The user id and email are added to the log only when App.useSettingsHost is set;
                // otherwise the detail is just "vk".
                EventTracker.logLoginEvent("ThirdPartAuthorizeSuccess", "vk" + (App.useSettingsHost ? "userId:" + res.userId + "  email:" + res.email : ""), "vk");
            }

            @Override
            public void onError(VKError error) {
                // On error
                ToastUtils.showLongToastApp(getResources().getString(R.string.login_vk_fail));
                // A null error leaves errStr empty, so only "vk" is logged as the detail.
                String errStr = "";
                if (error != null) {
                    errStr = error.toString();
                    Logger.log("VK Login Fail = " + errStr);
                }
                GaEventTracker.trackThirdPartAuthorizeFail("vk");
                EventTracker.logLoginEvent("ThirdPartAuthorizeFail", "vk" + errStr, "vk");
            }
        })) {
            // not a VK result: hand it to the fragment of the current page
            Fragment fragment = getSupportFragmentManager().getFragments().get(viewPager.getCurrentItem());
            // The fragment is found by the pager's current position in the manager's fragment
            // list; a null entry skips the forward.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Going by the logged messages, request code 1 is a credential save result and code 3 a
        // credential read result.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                EventTracker.logSmartLockEvent("LoginActivity", "Credentials saved successfully");
            } else {
                EventTracker.logSmartLockEvent("LoginActivity", "Credentials saved Canceled by user");
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // The credential is read from the result intent only on RESULT_OK and then posted
                // on EventBus for subscribers.
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                EventBus.getDefault().post(new RetrieveCredentialsSuccess(credential));
                EventTracker.logSmartLockEvent("LoginActivity", "Credentials read successfully");
            } else {
                EventTracker.logSmartLockEvent("LoginActivity", "Credential Read: NOT OK");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records this screen's simple class name with TrackedPages on each creation.
        TrackedPages.getInstance().addPage(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The Google client is disconnected first, then logout runs on every destroy, whether or
        // not a login succeeded.
        disconnectGoogle();

        LoginManager2.getInstance().logout();
    }

    /**
     * Subscribes to Object, so once registered it receives every posted event on the main thread;
     * only LoginSuccessEvent has an effect, returning RESULT_OK with an empty intent and
     * finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof LoginSuccessEvent) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
