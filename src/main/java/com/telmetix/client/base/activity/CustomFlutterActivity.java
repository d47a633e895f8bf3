/*
 * Hosts a Flutter screen inside a native activity. onCreate adds a FlutterFragment with a new
 * engine, whose initial route is a URL made from the subclass's route path plus JSON of device and
 * locale settings. onPostCreate then opens a method channel and an event channel on that engine,
 * with this activity handling both. Host lifecycle events are passed on to the fragment, and a
 * close-page call from Flutter finishes the activity.
 */
package com.telmetix.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmetix.client.R;
import com.telmetix.client.flutter.NcConstant;
import com.telmetix.client.flutter.model.RouteParams;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.config.AppState;
import app.logging.Logger;
import app.util.JsonUtils;
import app.util.LanguageUtils;

public abstract class CustomFlutterActivity extends BaseActivity implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    private FlutterFragment flutterFragment;

    /**
     * Runs from onPostCreate, after onCreate has added the fragment, because both channels need
     * the messenger of the fragment's engine.
     */
    private void registerChannels() {
        MethodChannel methodChannel = new MethodChannel(getBinaryMessenger(), "com.dallatix.flutter/methodsChannel");
        methodChannel.setMethodCallHandler(this);
        EventChannel eventChannel = new EventChannel(getBinaryMessenger(), "com.dallatix.flutter/eventChannel");
        eventChannel.setStreamHandler(this);
    }

    /**
     * Returns null while the fragment or its engine does not exist yet, so it must not be used
     * before the engine is attached.
     */
    protected BinaryMessenger getBinaryMessenger() {
        if (flutterFragment != null && flutterFragment.getFlutterEngine() != null) {
            return flutterFragment.getFlutterEngine().getDartExecutor()
                    .getBinaryMessenger();
        }
        return null;
    }

    /**
     * cn and client_lang both take the country derived from the current locale, and dvt is set to
     * the Android code. For a route path of "home", the result is the host, then
     * /home?common_params= followed by the JSON of these fields.
     */
    protected String buildFlutterUrl() {
        RouteParams routeParams = new RouteParams();
        AppState appConfig = AppState.getInstance();
        routeParams.client_lang = LanguageUtils.getCountry(appConfig.locale);
        routeParams.device_number = appConfig.deviceUuid;
        routeParams.dvt = RouteParams.PLATFORM_ANDROID;
        routeParams.cn = LanguageUtils.getCountry(appConfig.locale);
        routeParams.lang = appConfig.languageCode;
        routeParams.ver = appConfig.appVersion;
        Logger.log("hostServer", routeParams.toString());
        String params = JsonUtils.toJson(routeParams);
        String url = String.format("%s/%s?common_params=%s", "https://android.store.example", getRoutePath(), params);
        Logger.log("hostServer", url);
        return url;
    }

    /**
     * This is read inside this class's onCreate, so a subclass must be able to answer before its
     * own setup after super.onCreate runs.
     */
    protected abstract String getRoutePath();

    @Override
    protected void init() {
        super.init();
    }

    /**
     * This override and the ones below hand each event to the fragment, which needs its host to
     * forward them.
     */
    @Override
    public void onBackPressed() {
        flutterFragment.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_flutter);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag first lets a recreated activity reuse the fragment the
        // FragmentManager restored, instead of adding a second one with another engine.
        flutterFragment = (FlutterFragment) fragmentManager.findFragmentByTag("flutter_fragment");
        if (flutterFragment == null) {
            FlutterFragment.NewEngineFragmentBuilder builder = FlutterFragment.withNewEngine();
            builder.initialRoute(buildFlutterUrl());
            flutterFragment = builder.build();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment, flutterFragment, "flutter_fragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        flutterFragment.onNewIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        registerChannels();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        flutterFragment.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        flutterFragment.onTrimMemory(level);
    }

    @Override
    public void onUserLeaveHint() {
        flutterFragment.onUserLeaveHint();
    }

    /**
     * Only the close-page method name is acted on; any other method name does nothing here.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (TextUtils.equals(call.method, NcConstant.ChannelAction.close_page)) {
            finish();
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {

    }

    @Override
    public void onCancel(Object arguments) {

    }
}
