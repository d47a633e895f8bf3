/*
 * Wraps the Google Places SDK for autocomplete search, place-detail lookup and the full-screen
 * autocomplete activity, converting SDK results into the app's PlaceDetail, PlaceStatus and
 * prediction models. The SDK must be initialized with an API key before use: setGoogleMapKey
 * initializes it eagerly, and checkInit retries with the stored key before each search or detail
 * fetch, so calls made before a key is known return without any callback. One PlacesClient is
 * created on first use and reused, and one cancellation token source is replaced per search, so a
 * new search or destroy cancels the one in flight. The builder from newIntentBuilder makes its own
 * initialization check when the intent is built.
 */
package renveno.ghms.gms.kit.location;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import renveno.ghms.gms.kit.location.model.GmsAutocompletePrediction;
import renveno.ghms.gms.util.ModelConvertUtil;
import renveno.ghms.kit.BaseKit;
import renveno.ghms.kit.location.PlacesKit;
import renveno.ghms.kit.location.model.BgLatLng;
import renveno.ghms.kit.location.model.PlaceDetail;
import renveno.ghms.kit.location.model.PlaceStatus;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.logging.Logger;

import org.json.JSONObject;

public class GmsPlacesKit extends BaseKit implements PlacesKit {
    /**
     * Weak so this kit does not hold the context alive; once it has been collected, search and
     * detail calls return silently.
     */
    private WeakReference<Context> mContextWeakReference;
    /**
     * Created lazily by the first search or detail request and reused afterwards.
     */
    private PlacesClient mPlacesClient;
    /**
     * Belongs to the latest search only; it is cancelled by the next search, by cancelSearchPlaces
     * or by destroy.
     */
    private CancellationTokenSource mCancellationTokenSource;
    /**
     * Kept so checkInit can initialize the SDK later if no context was available when the key was
     * set.
     */
    private String googleMapKey;

    public GmsPlacesKit(Context ctx) {
        mContextWeakReference = new WeakReference<>(ctx);
    }

    /**
     * True when the SDK is already initialized or can be initialized now; false when the context
     * is gone or no key is stored, as when the first search comes before setGoogleMapKey.
     */
    private boolean checkInit() {
        if (Places.isInitialized()) {
            return true;
        }
        Context context = mContextWeakReference.get();
        if (context != null && !TextUtils.isEmpty(googleMapKey)) {
            // Uses the application context so the SDK does not retain an activity.
            Places.initialize(context.getApplicationContext(), googleMapKey);
            return true;
        }
        return false;
    }

    @Override
    public void searchPlaces(String region, String language, String query, final SearchPlacesCallback searchPlacesCallback) {
        final Context ctx = mContextWeakReference.get();
        if (ctx == null || !checkInit()) {
            return;
        }

        if (mPlacesClient == null) {
            mPlacesClient = Places.createClient(ctx);
        }
        // Cancels any earlier search still in flight before the new request takes its place.
        if (mCancellationTokenSource != null) {
            mCancellationTokenSource.cancel();
        }
        mCancellationTokenSource = new CancellationTokenSource();

        // A fresh session token for each search, so every query starts its own autocomplete
        // session.
        AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();
        // region restricts predictions to that country code.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountry(region)
                .setSessionToken(sessionToken)
                .setQuery(query)
                .setCancellationToken(mCancellationTokenSource.getToken())
                .build();

        mPlacesClient.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
            @Override
            public void onSuccess(FindAutocompletePredictionsResponse response) {
                // Filled with GmsAutocompletePrediction wrappers; a null response yields an empty
                // list rather than a failure.
                List predictionList = new ArrayList<>();
                if (response != null) {
                    for (AutocompletePrediction autocompletePrediction : response.getAutocompletePredictions()) {
                        predictionList.add(new GmsAutocompletePrediction(autocompletePrediction));
                    }
                }
                if (searchPlacesCallback != null) {
                    searchPlacesCallback.onSearchPlaces(predictionList);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (searchPlacesCallback != null) {
                    searchPlacesCallback.onFail(e);
                }
            }
        });
    }

    @Override
    public void getPlaceDetail(String region, String placeId, final GetPlaceDetailCallback getPlaceDetailCallback) {
        final Context ctx = mContextWeakReference.get();
        if (ctx == null || !checkInit()) {
            return;
        }

        if (mPlacesClient == null) {
            mPlacesClient = Places.createClient(ctx);
        }

        // Only these five fields are requested, so other Place getters return null on the fetched
        // place.
        List<Place.Field> placeFields = new ArrayList<>();
        placeFields.add(Place.Field.ADDRESS);
        placeFields.add(Place.Field.ADDRESS_COMPONENTS);
        placeFields.add(Place.Field.ID);
        placeFields.add(Place.Field.LAT_LNG);
        placeFields.add(Place.Field.NAME);

        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                .build();
        mPlacesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse response) {
                // The place is serialized to JSON for the detail string, and its location becomes
                // a BgLatLng, or null when the place has none.
                Place place = response.getPlace();
                JSONObject jsonObject = ModelConvertUtil.placeToJsonObject(place);

                BgLatLng bgLatLng = null;
                if(place.getLatLng() != null){
                    bgLatLng = new BgLatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                }
                if(getPlaceDetailCallback != null){
                    getPlaceDetailCallback.onPlaceDetail(new PlaceDetail(place.getId(), jsonObject.toString(), bgLatLng, place.getName()));
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (getPlaceDetailCallback != null) {
                    getPlaceDetailCallback.onFail(e);
                }
            }
        });

    }

    @Override
    public void cancelSearchPlaces() {
        // A no-op before the first search.
        if (mCancellationTokenSource != null) {
            mCancellationTokenSource.cancel();
        }
    }

    @Override
    public void cancelGetPlaceDetail() {
        //没有去主动取消
    }

    @Override
    public void destroy() {
        // Only the search token is cancelled, so detail fetches already issued still complete.
        if (mCancellationTokenSource != null) {
            mCancellationTokenSource.cancel();
        }
    }

    @Override
    public IntentBuilder newIntentBuilder() {
        return new GmsIntentBuilder();
    }

    @Override
    public GmsPlacesKit setGoogleMapKey(String googleMapKey) {
        // The key is stored even if initialization is skipped. If the SDK is already initialized,
        // a new key does not re-initialize it.
        this.googleMapKey = googleMapKey;
        Context context = mContextWeakReference.get();
        if (context != null && !Places.isInitialized()) {
            Places.initialize(context.getApplicationContext(), googleMapKey);
        }
        return this;
    }

    @Override
    public PlaceDetail getPlaceFromIntent(Intent data) {
        // Reads the result intent of the autocomplete activity; any exception, such as an intent
        // without a place, is logged and gives null.
        try{
            Place place = Autocomplete.getPlaceFromIntent(data);
            JSONObject jsonObject = ModelConvertUtil.placeToJsonObject(place);
            BgLatLng bgLatLng = null;
            if(place.getLatLng() != null){
                bgLatLng = new BgLatLng(place.getLatLng().latitude, place.getLatLng().longitude);
            }

            return new PlaceDetail(place.getId(), jsonObject.toString(), bgLatLng, place.getName());

        }catch (Exception e){
            Logger.d(e);
            return null;
        }
    }

    @Override
    public PlaceStatus getStatusFromIntent(Intent data) {
        try{
            // Status code and message are copied into PlaceStatus so callers need not use the
            // SDK's Status; any exception gives null.
            Status status = Autocomplete.getStatusFromIntent(data);
            return new PlaceStatus(status.getStatusCode(),status.getStatusMessage());
        }catch (Exception e){
            Logger.d(e);
            return null;
        }
    }

    /**
     * Builds the intent for the SDK's full-screen autocomplete activity; the setters chain, and
     * only build touches SDK initialization.
     */
    private static class GmsIntentBuilder implements IntentBuilder {
        /**
         * Separate from the kit's key; it only matters when the SDK has not been initialized yet.
         */
        String googleMapKey;
        String language;
        Autocomplete.IntentBuilder intentBuilder;

        private GmsIntentBuilder() {
            // Same five fields as getPlaceDetail, so getPlaceFromIntent yields a detail of the
            // same shape as a fetched place.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);
            intentBuilder = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields);
        }

        @Override
        public IntentBuilder setInitialQuery(String queryText) {
            intentBuilder.setInitialQuery(queryText);
            return this;
        }

        @Override
        public IntentBuilder setCountry(String countrySimpleName) {
            intentBuilder.setCountry(countrySimpleName);
            return this;
        }

        @Override
        public IntentBuilder setGoogleMapKey(String googleMapKey) {
            this.googleMapKey = googleMapKey;
            return this;
        }

        @Override
        public IntentBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        @Override
        public Intent build(Context ctx) {
            // With no initialized SDK and no key to initialize it, no intent can be built, and
            // null is returned.
            if (!Places.isInitialized() && TextUtils.isEmpty(googleMapKey)) {
                return null;
            }
            if (!Places.isInitialized()) {
                Places.initialize(ctx.getApplicationContext(), googleMapKey);
            }
            Intent intent = intentBuilder.build(ctx);
            // Added as a plain extra named language; it is null when setLanguage was never called.
            intent.putExtra("language", this.language);
            return intent;
        }
    }
}
