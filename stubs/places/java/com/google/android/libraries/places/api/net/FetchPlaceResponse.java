// Stand-in for the Places SDK for Android, which is not served here: nothing is looked up; every
// search and place fetch fails as not connected (through real gms Tasks). It never touches the
// network.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

/** Never made here, since no fetch succeeds. */
public final class FetchPlaceResponse {
    private final Place place;

    private FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
