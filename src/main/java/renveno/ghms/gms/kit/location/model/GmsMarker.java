/*
 * Wraps a Google Maps marker as a BgMarker; remove() takes it off the map, or does nothing when
 * the wrapped marker is null.
 */
package renveno.ghms.gms.kit.location.model;

import renveno.ghms.kit.location.model.BgMarker;

import com.google.android.gms.maps.model.Marker;

public class GmsMarker implements BgMarker {
    private Marker marker;
    public GmsMarker(Marker marker){
        this.marker = marker;
    }
    @Override
    public void remove() {
        if (marker != null){
            marker.remove();
        }
    }
}
