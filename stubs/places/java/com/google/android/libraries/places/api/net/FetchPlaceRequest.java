// Stand-in for the Places SDK for Android, which is not served here: nothing is looked up; every
// search and place fetch fails as not connected (through real gms Tasks). It never touches the
// network.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {
    private FetchPlaceRequest() {
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder();
    }

    public static final class Builder {
        public FetchPlaceRequest build() {
            return new FetchPlaceRequest();
        }
    }
}
