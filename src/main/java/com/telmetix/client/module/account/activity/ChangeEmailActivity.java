/*
 * Screen that shows the account email passed in by start and lets the user request an email
 * change. The request is sent from the toolbar submit action or from a tvSetEmail click, and both
 * paths go through submitEmail. On success the "result" text is read out of the response's tip
 * JSON, shown as a toast, and a success event is tracked. On failure the server's extraInfo is
 * toasted. Every handled click is also reported to ClickTracker.
 */
package com.telmetix.client.module.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.PersonInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import apiresult.ApiResult;

import app.api.ApiRequests;

import app.tracking4.GaEventTracker;

import app.util.ToastUtils;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import app.logging.Logger;

import org.json.JSONObject;

public class ChangeEmailActivity extends BaseActivity {

    private Toolbar toolbar;
    private AppCompatTextView emailView;

    /**
     * The change request carries only the context, with no extra parameters. The progress dialog
     * shown here is dismissed from the callback's onStart.
     */
    private void submitEmail(){
        mDialogHelper.show();
        ApiRequests.sendChangeEmail(mContext, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String data, ApiResult apiResult) {
                // tip is parsed as JSON, so a tip of {"result":"Sent"} toasts "Sent". A missing
                // key gives an empty toast, and a parse error is only logged.
                try{
                    JSONObject json = new JSONObject(apiResult.tip);
                    String msg = json.optString("result");
                    ToastUtils.showLongToastApp(msg);
                }catch (Exception e){
                    Logger.error(e.toString());
                }
                // Tracked even when the tip could not be parsed.
                GaEventTracker.trackChangeEmailSuccess();
            }

            @Override
            public void onFailure(ApiResult ret, Throwable e) {
                ToastUtils.showLongToastApp(ret.extraInfo);
            }
        });
    }

    /**
     * The "email" extra key must match the one read in init.
     */
    public static void start(Context cxt,String email){
        Intent intent = new Intent(cxt,ChangeEmailActivity.class);
        intent.putExtra("email",email);
        cxt.startActivity(intent);
    }


    /**
     * Assigns toolbar and emailView, which init and initData use afterwards, so this must run
     * before them.
     */
    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_change_email));

        emailView = findViewById(R.id.tvEmail);
    }


    @Override
    protected void init() {
        // Null if the activity was launched without the "email" extra, for example not through
        // start.
        String email = getIntent().getStringExtra("email");
        emailView.setText(email);
    }


    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(v -> finishActivity(v));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_email);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_email,menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit consumes the event and returns true. Any other item goes to the base class. Both
        // branches track the click.
        if (item.getItemId() == R.id.actionSubmit){
            submitEmail();
            ClickTracker.trackMenuItemClick(this, item);
            return true;
        }else {
            boolean handled = super.onOptionsItemSelected(item);
            ClickTracker.trackMenuItemClick(this, item);
            return handled;
        }
    }

    /**
     * Always true, so the inflated menu is shown unchanged.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base handler runs first; this method only adds the submit action for tvSetEmail.
        super.onClick(v);
        if (v.getId() == R.id.tvSetEmail){
            submitEmail();
        }
        // Reported for every click, not only for tvSetEmail.
        ClickTracker.trackViewClick(v);
    }

    @SensorsDataInstrumented
    private void finishActivity(View v){
        finish();
        ClickTracker.trackViewClick(v);
    }
}
