// Stand-in for the Places SDK for Android, which is not served here: nothing is looked up; every
// search and place fetch fails as not connected (through real gms Tasks). It never touches the
// network.
package com.google.android.libraries.places.api.model;

import java.util.List;

/** Never made here, since no place is fetched. */
public final class AddressComponents {
    private final List<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
