/*
 * Obtains the device's last known location through the fused location provider and, on request,
 * turns it into a street address with the platform geocoder. getLastLocationAddress chains the two
 * steps: its location result is fed to decodeLocToAddress, which runs the blocking geocoder lookup
 * on a new thread and posts the first address back to the activity's UI thread. The activity is
 * held weakly, and each step returns silently once it is gone. In several cases a caller may
 * therefore receive no callback at all.
 */
package renveno.ghms.gms.kit.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import renveno.ghms.kit.BaseKit;
import renveno.ghms.kit.location.LocationKit;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.List;

import app.logging.Logger;

public class GmsLocationKit extends BaseKit implements LocationKit {

    /**
     * Weak so this kit does not keep a finished activity alive; each entry point re-reads it and
     * stops if it has been collected.
     */
    private WeakReference<Activity> mActivity;
    private boolean mIsCancel = false;

    public GmsLocationKit(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    private void decodeLocToAddress(Location location, LocationAddressCallback locationAddressCallback) {
        // A null location, such as when the provider has no fix yet, ends the address lookup with
        // neither onLocationAddress nor onFail called.
        if (location == null) {
            return;
        }
        if (mActivity.get() == null) {
            return;
        }
        if (mIsCancel) {
            return;
        }
        final Activity activity = mActivity.get();
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final Geocoder geocoder = new Geocoder(activity);

        // Without a geocoder backend on the device, the lookup ends with no callback.
        if (!Geocoder.isPresent()) {
            return;
        }

        // Geocoder.getFromLocation blocks on I/O, so it runs on a fresh thread started for each
        // request instead of on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for at most one result, so only the first address can ever be
                    // delivered.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    // A null or empty result list ends silently, with neither a success nor a
                    // failure callback.
                    if (addresses != null && addresses.size() > 0) {
                        final Address address = addresses.get(0);
                        // Re-checked after the blocking lookup because the activity may have been
                        // collected while it ran.
                        if (mActivity.get() == null) {
                            return;
                        }
                        if (mIsCancel) {
                            return;
                        }

                        // Success is delivered on the activity's UI thread, while onFail in the
                        // catch below runs on this worker thread.
                        mActivity.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (locationAddressCallback != null) {
                                    locationAddressCallback.onLocationAddress(address);
                                }
                            }
                        });

                    }
                } catch (final Exception e) {
                    Logger.d(e);
                    if (locationAddressCallback != null) {
                        locationAddressCallback.onFail(e);
                    }
                }
            }
        }).start();
    }

    @Override
    public void getLastLocation(final LocationCallback locationCallback) {
        if (mActivity.get() == null) {
            return;
        }
        if (mIsCancel) {
            return;
        }
        final Activity activity = mActivity.get();
        // Without fine-location permission the call returns with no callback, so the caller must
        // obtain that permission first.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        // The fused provider can succeed with a null Location when it has no cached fix, and that
        // null is passed straight to the callback.
        Task<Location> task = mFusedLocationClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (locationCallback != null) {
                    locationCallback.onLocationAddress(location);
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (locationCallback != null) {
                    locationCallback.onFail(e);
                }
            }
        });
    }

    @Override
    public void getLastLocationAddress(final LocationAddressCallback locationAddressCallback) {
        // Location failures are forwarded unchanged to the address callback, and a successful
        // location is handed on to decodeLocToAddress.
        getLastLocation(new LocationCallback() {
            @Override
            public void onFail(Exception e) {
                if (locationAddressCallback != null) {
                    locationAddressCallback.onFail(e);
                }
            }

            @Override
            public void onLocationAddress(Location location) {
                decodeLocToAddress(location, locationAddressCallback);
            }
        });
    }

    /**
     * Does nothing, so requests already started still deliver their callbacks.
     */
    @Override
    public void cancel() {

    }
}
