/*
 * Adapts the Google Maps MapView to the GhmsMap interface, translating BgLatLng to and from LatLng
 * and wrapping listeners and markers. The underlying GoogleMap arrives asynchronously: getMapAsync
 * stores it in mGoogleMap, and until that callback has fired, most operations are silent no-ops or
 * return null. Callers therefore configure the map from inside their own OnMapReadyCallback.
 */
package renveno.ghms.gms.kit.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import renveno.ghms.gms.kit.location.model.GmsMarker;
import renveno.ghms.kit.location.GhmsMap;
import renveno.ghms.kit.location.model.BgLatLng;
import renveno.ghms.kit.location.model.BgMarker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GmsMapView extends MapView implements GhmsMap {

    /**
     * Null until the map-ready callback runs; isNotMapReady checks exactly this.
     */
    private GoogleMap mGoogleMap;

    public GmsMapView(Context context) {
        super(context);
    }

    @Override
    public View getMapView() {
        return this;
    }

    @Override
    public void getMapAsync(final OnMapReadyCallback onMapReadyCallback) {
        // This calls MapView's overload that takes the Google callback type, not this method, so
        // there is no recursion; the caller receives this view rather than the raw GoogleMap.
        getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                if (onMapReadyCallback != null) {
                    onMapReadyCallback.onMapReady(GmsMapView.this);
                }
            }
        });
    }

    @Override
    public Object getMap() {
        // Null before the map is ready; callers get an Object and must cast it to GoogleMap.
        return mGoogleMap;
    }

    private boolean isNotMapReady(){
        return mGoogleMap == null;
    }

    @Override
    public void moveCamera(BgLatLng latLng, float zoom) {
        if(isNotMapReady()){
            return;
        }
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), zoom));
    }

    @Override
    public void setMapToolbarEnabled(boolean enable) {
        // Unlike most setters this has no readiness check, so it must only be called after
        // onMapReady.
        mGoogleMap.getUiSettings().setMapToolbarEnabled(enable);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enable) {
        if(isNotMapReady()){
            return;
        }
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(enable);
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        if(isNotMapReady()){
            return;
        }
        // The Maps SDK requires location permission here and throws SecurityException without it.
        mGoogleMap.setMyLocationEnabled(enable);
    }

    @Override
    public float getCameraPositionZoom() {
        // No readiness check, so this also requires the map to be ready.
        return mGoogleMap.getCameraPosition().zoom;
    }

    @Override
    public void setOnMapClickListener(final OnMapClickListener onMapClickListener) {
        if(isNotMapReady()){
            return;
        }
        // Each call replaces the previous listener, and clicks are converted to BgLatLng before
        // they reach the caller.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(new BgLatLng(latLng.latitude, latLng.longitude));
                }
            }
        });
    }

    @Override
    public void setOnMyLocationButtonClickListener(final OnMyLocationButtonClickListener onMyLocationButtonClickListener) {
        if(isNotMapReady()){
            return;
        }
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                if (onMyLocationButtonClickListener != null) {
                    return onMyLocationButtonClickListener.onMyLocationButtonClick();
                }
                // Returning false lets the map keep its default behaviour of centring on the
                // user's location, so a null listener keeps that default.
                return false;
            }
        });
    }

    @Override
    public BgMarker showMarker(BgLatLng latLng, String title, String snippet) {
        if(isNotMapReady()){
            // Before the map is ready no marker is added, and callers get null.
            return null;
        }
        MarkerOptions markerOption = new MarkerOptions();
        // A null or empty title or snippet is left unset, so the marker shows no text for it.
        if (!TextUtils.isEmpty(title)) {
            markerOption.title(title);
        }
        if (!TextUtils.isEmpty(snippet)) {
            markerOption.snippet(snippet);
        }

        markerOption.position(new LatLng(latLng.latitude, latLng.longitude));
        Marker marker = mGoogleMap.addMarker(markerOption);
        return new GmsMarker(marker);
    }
}
