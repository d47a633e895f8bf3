/*
 * Lets the user pick a point on a map, turns it into an address through the server, and hands that
 * AddressBean back to the caller when confirm is tapped. init reads the optional incoming address,
 * works out the starting and fallback coordinates, and asks for the map. Once the map is ready,
 * setupMap requests the location permission, and permissionCallback then sets the location layer
 * and moves the camera. New points come from the device's last location (which may reuse
 * nearbyAddress instead), map clicks on type 2 kits, the place-search screen or a settings-host
 * menu dialog, and they go to requestAddress, whose reply replaces currentAddress.
 * setLoading(false), which enables confirm, is called only after a successful lookup or when the
 * screen opens at the incoming address.
 */
package com.telmetix.client.module.address.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.address.CountryLocations;
import app.api.ApiRequests;
import app.config.AppState;
import app.tracking4.GaEventTracker;
import app.util.DialogUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;
import apiresult.ApiResult;
import callback.RequestCallback;

import renveno.ghms.BgGhmsKit;
import renveno.ghms.kit.location.GhmsMap;
import renveno.ghms.kit.location.GhmsMapFragment;
import renveno.ghms.kit.location.LocationKit;
import renveno.ghms.kit.location.PlacesKit;
import renveno.ghms.kit.location.model.BgLatLng;
import renveno.ghms.kit.location.model.BgMarker;
import renveno.ghms.kit.location.model.PlaceDetail;
import renveno.ghms.kit.location.model.PlaceStatus;
import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.utils.permission.PermissionCallback;
import com.telmetix.client.utils.permission.PermissionHost;
import com.telmetix.client.utils.permission.PermissionName;
import com.telmetix.client.utils.permission.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logging.Logger;

import org.greenrobot.eventbus.ThreadMode;

import app.util.CrashReporter;

//地址选择界面
public class AddressMapActivity  extends BaseActivity {
    public interface AddressSaveCallback {

    }
    private LocationKit locationKit;
    private PlacesKit placesKit;
    /**
     * Zoom used for every moveCamera call except the one in showMarker, which keeps the map's
     * current zoom; init sets it to 15 in both branches.
     */
    private int zoomLevel = 15;
    /**
     * Null until mapReadyCallback runs; showMarker, updateLocationLayer, onSaveInstanceState and
     * onDestroy check it before use.
     */
    private GhmsMap map;
    /**
     * Latest device fix; a null fix from the kit does not overwrite it, and it is cleared when
     * permission is denied.
     */
    private Location currentLocation;
    /**
     * Fix at which the last device-location lookup was sent; the distance from it decides whether
     * nearbyAddress can be reused.
     */
    private Location previousLocation;
    /**
     * Set only by permissionCallback; locateCurrentPosition returns at once while it is false.
     */
    private boolean permissionGranted;
    /**
     * The one marker on the map; showMarker removes it before adding the next.
     */
    private BgMarker marker;

    /**
     * Camera target when no device fix exists; after initLocations it is never null.
     */
    private BgLatLng defaultLatLng;

    private ImageView locationIcon;
    private TextView searchText;
    private View searchLayout;

    private View invalidLayout;
    private TextView confirmButton;
    /**
     * Either "google" (kit type 1) or "huawei" (any other type), sent with each lookup so the
     * server knows which geocoder to use.
     */
    private String geocodeProvider;
    private AppCompatTextView hintText;
    private ImageView hintCloseIcon;

    /**
     * Address returned on confirm: starts as the caller's extra and is replaced by each successful
     * lookup or by nearbyAddress.
     */
    private AddressBean currentAddress;
    /**
     * Last address resolved with isNearBy true, which device fixes and map clicks pass; a clicked
     * address can therefore be reused for a later fix.
     */
    private AddressBean nearbyAddress;
    /**
     * Parsed from currentAddress.latlng; when present, the map opens there instead of at the
     * device location.
     */
    private BgLatLng initialLatLng;

    /**
     * Everything that needs the map, including the permission request, waits for this callback.
     */
    private GhmsMap.OnMapReadyCallback mapReadyCallback = new GhmsMap.OnMapReadyCallback() {
        @Override
        public void onMapReady(GhmsMap ghmsMap) {
            map = ghmsMap;
            setupMap();
        }
    };

    /**
     * Both outcomes update the location layer and move the camera; only the tracking event
     * differs. On denial with no initial coordinate, locateCurrentPosition returns at once, so the
     * camera is not moved.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            permissionGranted = true;
            updateLocationLayer();
            moveToInitialPosition();
            GaEventTracker.trackAllowClick();
        }

        @Override
        public void onDenied(String permission) {
            permissionGranted = false;
            updateLocationLayer();
            moveToInitialPosition();
            GaEventTracker.trackNoAllowClick();
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_map);
    }

    @Override
    protected void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        getSupportActionBar().setTitle(getString(R.string.title_address_list));
        locationIcon = findViewById(R.id.ivLocation);
        searchText = findViewById(R.id.tvSearch);
        searchLayout = findViewById(R.id.layoutSearch);
        confirmButton = findViewById(R.id.tvConfirm);
        hintText = findViewById(R.id.tvHint);
        hintCloseIcon = findViewById(R.id.ivAddressHintClose);
        invalidLayout = findViewById(R.id.layoutInvalid);
    }

    /**
     * Routes the five views to this activity's onClick.
     */
    @Override
    protected void initData() {
        locationIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchText.setOnClickListener(this);
        hintCloseIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * currentAddress must be read before initLocations, which parses its latlng, and the map is
     * requested last so its callbacks find the kits and geocodeProvider already set.
     */
    @Override
    protected void init() {
        if (getIntent().hasExtra("current_address")) {
            currentAddress = (AddressBean) getIntent().getSerializableExtra("current_address");
        }
        initLocations();
        locationKit = BgGhmsKit.getInstance().getLocationKit(this);
        placesKit = BgGhmsKit.getInstance().getPlacesKit(this);

        if (BgGhmsKit.getInstance().getGhms().getType() == 1) {
            geocodeProvider = "google";
            zoomLevel = 15;
        } else {
            geocodeProvider = "huawei";
            zoomLevel = 15;
        }

        // Without the fragment the map never becomes ready, so no permission request or camera
        // move happens.
        GhmsMapFragment mapFragment = (GhmsMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMap);
        if (mapFragment != null) {
            mapFragment.getMapAsync(mapReadyCallback);
        }

    }

    /**
     * Uses the same "current_address" key as the input extra; if no lookup succeeded, this is the
     * caller's own address or null.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("current_address", currentAddress);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 1003 is the request code openPlaceSearch uses; result code 2 is handled as an error that
     * carries a status message for a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                PlaceDetail placeDetail = placesKit.getPlaceFromIntent(data);
                if (placeDetail != null) {
                    Logger.info("addressComponents", placeDetail.getJsonString());
                    applyPlaceDetail(placeDetail);
                }
            } else if (resultCode == 2) {
                PlaceStatus status = placesKit.getStatusFromIntent(data);
                if (status != null) {
                    ToastUtils.showLongToastApp(status.getStatusMessage());
                }
            }
        }
    }

    /**
     * Reads the kit's last known location; the outcome arrives in the callback, not in the return
     * value.
     */
    private void locateCurrentPosition() {
        try {
            if (!permissionGranted) {
                return;
            }
            locationKit.getLastLocation(new LocationKit.LocationCallback() {
                @Override
                public void onLocationAddress(Location location) {
                    // A null fix keeps the earlier currentLocation; the later branch still goes by
                    // the new value, so the camera falls back to defaultLatLng only when there is
                    // no earlier fix either.
                    if (location != null) {
                        currentLocation = location;
                    }
                    // On the first fix previousLocation is null, so distance stays 0 and
                    // nearbyAddress is null, which forces a lookup. previousLocation advances only
                    // when a lookup is sent, so movement adds up: fixes 800 m, 1600 m and 2400 m
                    // from it reuse nearbyAddress twice and request on the third.
                    float distance = 0f;
                    if (previousLocation != null && currentLocation != null) {
                        distance = currentLocation.distanceTo(previousLocation);
                    }

                    if (location != null) {
                        if (currentLocation != null) {
                            BgLatLng bgLatLng = new BgLatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude());
                            map.setMyLocationEnabled(true);
                            if (BgGhmsKit.getInstance().getGhms().getType() == 2) {
                                map.setMyLocationButtonEnabled(false);
                            }
                            map.moveCamera(bgLatLng, zoomLevel);
                            // reuse the last nearby address unless the position moved more than 2000 m
                            if (nearbyAddress == null || distance > 2000) {
                                requestAddress("", bgLatLng, "", true, null);
                                previousLocation = currentLocation;
                            } else {
                                currentAddress = nearbyAddress;
                            }
                        }
                    } else {
                        if (currentLocation == null && map != null) {
                            map.moveCamera(defaultLatLng, zoomLevel);
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // A failed location read is only reported; the camera stays where it is.
                    CrashReporter.recordException(e);
                }
            });

        } catch (SecurityException se) {
            Logger.error(se.toString());
        }
    }

    /**
     * initialLatLng is set only when currentAddress is non-null, so reading its region and detail
     * here holds; this path shows the incoming address without a lookup and enables confirm.
     */
    private void moveToInitialPosition() {
        if (initialLatLng != null) {
            setLoading(false);
            showMarker(initialLatLng, currentAddress.getRegion(), currentAddress.getDetailAddress(false));
            map.moveCamera(initialLatLng, zoomLevel);
        } else {
            locateCurrentPosition();
        }
    }

    /**
     * Expects latlng as "lat,lng", the same format requestAddress writes. A value without a comma
     * throws on the second index, which is caught, leaving initialLatLng null.
     */
    private void initLocations() {
        try {
            if (currentAddress != null && !TextUtils.isEmpty(currentAddress.latlng)) {
                String[] latlng = currentAddress.latlng.split(",");
                double lat = StringUtils2.toDouble(latlng[0]);
                double lng = StringUtils2.toDouble(latlng[1]);
                initialLatLng = new BgLatLng(lat, lng);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        // The country's ISO 3166 two-letter code picks the fallback coordinates, with "US" used
        // when no country is set.
        if (AppState.getInstance().country != null) {
            defaultLatLng = CountryLocations.getInstance() .getLocation(AppState.getInstance().country.countries_iso_code_2);
        } else {
            defaultLatLng = CountryLocations.getInstance().getLocation("US");
        }
        if (defaultLatLng == null) {
            // Fixed coordinates used when CountryLocations has no entry for the code.
            defaultLatLng = new BgLatLng(37.09024, -95.712891);
        }
    }

    /**
     * The location layer stays off until the permission result arrives and updateLocationLayer
     * turns it on.
     */
    private void setupMap() {
        map.setMyLocationEnabled(false);
        map.setMyLocationButtonEnabled(false);
        map.setMapToolbarEnabled(false);
        map.setOnMapClickListener(new GhmsMap.OnMapClickListener() {
            @Override
            public void onMapClick(BgLatLng bgLatLng) {
                Logger.debug(AddressMapActivity.class.getSimpleName(), bgLatLng.toString());
                // Only type 2 kits resolve tapped points; on other kits a map tap does nothing.
                if (BgGhmsKit.getInstance().getGhms().getType() == 2) {
                    requestAddress("", bgLatLng, "", true, null);
                    showMarker(bgLatLng, "", "");
                }
            }
        });
        map.setOnMyLocationButtonClickListener(new GhmsMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning true marks the button click as handled by this listener.
                return true;
            }
        });
        requestPermission();

    }

    /**
     * Sends placeId, coordinates and the place JSON to the server. On success the "lat,lng" string
     * (for example 40.7 and -74.0 give "40.7,-74.0") is stored in the bean so it can be parsed
     * again when passed back in; on failure the server's message goes to the hint and confirm is
     * disabled.
     */
    private void requestAddress(String placeId, BgLatLng bgLatLng, String jsonString, boolean isNearBy, AddressSaveCallback saveAddressCallback) {
        mDialogHelper.show();
        String latLng = bgLatLng.latitude + "," + bgLatLng.longitude;
        ApiRequests.getGoogleAddress(mContext, geocodeProvider, placeId, latLng, jsonString, new RequestCallback<AddressBean>() {
            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                hintText.setText(apiResult.extraInfo);
                setLoading(true);
            }

            @Override
            public void onSuccess(AddressBean addressBean, ApiResult apiResult) {
                currentAddress = addressBean;
                currentAddress.latlng = latLng;
                if (isNearBy) {
                    nearbyAddress = currentAddress;
                }
                setLoading(false);
            }

            @Override
            public void onStart(ApiResult apiResult) {
                mDialogHelper.dismiss();
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The manual-coordinate item exists only when App.useSettingsHost is true, matching
        // onCreateOptionsMenu.
        if (App.useSettingsHost) {
            if (item.getItemId() == R.id.actionLocation) {
                DialogUtils.showEditDialog(mContext, "Info", "输入经纬度（逗号分割）xxx,xxx", "", "Set", "Cancel", new DialogUtils.EditDialogListener() {
                    @Override
                    public void onEditConfirm(androidx.appcompat.app.AlertDialog dialog, View dialogView, String input) {
                        // Input such as "31.2,121.5" splits into two parts; the marker gets title
                        // "test" with the raw input as snippet, and the lookup passes isNearBy
                        // false, so nearbyAddress is untouched.
                        String[] latlng = input.split(",");
                        if (latlng.length >= 2) {
                            double lat = StringUtils2.toDouble(latlng[0]);
                            double lng = StringUtils2.toDouble(latlng[1]);
                            BgLatLng newLatLng = new BgLatLng(lat, lng);
                            showMarker(newLatLng, "test", input);
                            requestAddress("", newLatLng, "", false, null);
                        } else {
                            ToastUtils.showLongToastApp("经纬度格式不对,逗号分割");
                        }
                    }
                },
                        null);
                ClickTracker.trackMenuItemClick(this, item);
                return true;
            }
        }

        boolean result = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItemClick(this, item);
        return result;
    }

    /**
     * Before the map is ready this does nothing; otherwise it centres on the point at the current
     * zoom and keeps a single marker.
     */
    private void showMarker(BgLatLng bgLatLng, String title, String snippet) {
        if (map != null) {
            map.moveCamera(bgLatLng, map.getCameraPositionZoom());
            if (marker != null) {
                marker.remove();
            }

            marker = map.showMarker(bgLatLng, title, snippet);
        }
    }

    /**
     *
     * 地址选择搜索框
     */
    private void openPlaceSearch() {
        // Pre-fills the search with the current search text; the chosen place comes back to
        // onActivityResult under code 1003.
        PlacesKit.IntentBuilder builder = placesKit.newIntentBuilder();
        builder.setGoogleMapKey(AppState.getInstance().getGoogleMapKey());
        builder.setInitialQuery(searchText.getText().toString());
        startActivityForResult(builder.build(this), 1003);
        GaEventTracker.trackMapsSearchClick();

    }

    /**
     *
     * 搜索的详细信息展示
     * @param placeDetail
     */
    private void applyPlaceDetail(PlaceDetail placeDetail) {
        // The dark colour marks the text as a chosen place; a place without coordinates only
        // updates the text and triggers no lookup.
        searchText.setText(placeDetail.getName());
        searchText.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_33_color));

        if (placeDetail.getBgLatLng() != null) {
            BgLatLng bgLat = placeDetail.getBgLatLng();
            BgLatLng latLng = new BgLatLng(bgLat.latitude, bgLat.longitude);
            showMarker(latLng, placeDetail.getName(), placeDetail.getJsonString());

            String ghmsAddress = placeDetail.getJsonString();
            String placeId = placeDetail.getPlaceId();

            requestAddress(placeId, latLng, ghmsAddress, false, null);
        }
    }

    /**
     * Only an Activity context can receive the result under requestCode; any other context starts
     * the screen without a result.
     */
    public static void start(Context context, AddressBean currentAddress, int requestCode) {
        Intent intent = new Intent(context, AddressMapActivity.class);
        if (currentAddress != null) {
            intent.putExtra("current_address", currentAddress);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Finishes without setResult, so the caller gets the default cancelled result and no address.
     */
    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        finish();
        ClickTracker.trackViewOnClick(view);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivLocation:
                locateCurrentPosition();
                break;
            case R.id.tvSearch:
            case R.id.layoutSearch:
                openPlaceSearch();
                break;
            case R.id.ivAddressHintClose:
                invalidLayout.setVisibility(View.GONE);
                break;
            case R.id.tvConfirm:
                finishWithResult();
                GaEventTracker.trackMapsConfirmClick();
                break;
        }
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * true shows the invalid-address layout and disables confirm; false hides it and enables
     * confirm.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            invalidLayout.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(false);
        } else {
            invalidLayout.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * On denial currentLocation is cleared, so no stale fix remains to be saved in
     * onSaveInstanceState.
     */
    private void updateLocationLayer() {
        if (map == null) {
            return;
        }
        try {
            if (permissionGranted) {
                map.setMyLocationEnabled(true);
                if (BgGhmsKit.getInstance().getGhms().getType() == 2) {
                    map.setMyLocationButtonEnabled(false);
                }
                locationIcon.setVisibility(View.VISIBLE);
            } else {
                map.setMyLocationEnabled(false);
                locationIcon.setVisibility(View.GONE);
                currentLocation = null;
            }
        } catch (SecurityException se) {
            Logger.error(se.toString());
        }
    }

    /**
     * Asks for fine location only, with request code 1001; the outcome reaches permissionCallback.
     */
    private void requestPermission() {
        String[] permissions = new String[]{PermissionName.ACCESS_FINE_LOCATION.getStringValue()};
        PermissionUtils.requestPermissions(PermissionHost.forActivity(this), 1001, permissions, permissionCallback);
    }

    /**
     * Converts the system result and passes it to PermissionUtils together with the same
     * permissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.showPermissionTips(this, PermissionUtils.toPermissionResults(permissions, grantResults), permissionCallback);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the fix saved under "location" in onSaveInstanceState.
            currentLocation = savedInstanceState.getParcelable("location");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fix is saved only once the map exists.
        if (map != null) {
            outState.putParcelable("location", currentLocation);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (App.useSettingsHost) {
            getMenuInflater().inflate(R.menu.menu_address_map, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        super.onDestroy();
    }
}
