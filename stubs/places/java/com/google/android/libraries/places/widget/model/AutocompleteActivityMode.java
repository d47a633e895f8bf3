// Stand-in for the Places SDK for Android, which is not served here: nothing is looked up; every
// search and place fetch fails as not connected (through real gms Tasks). It never touches the
// network.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
