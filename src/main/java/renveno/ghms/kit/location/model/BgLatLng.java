/*
 * Serializable coordinate pair whose public fields the constructor sets but any caller may
 * overwrite later.
 */
package renveno.ghms.kit.location.model;

import java.io.Serializable;

public class BgLatLng implements Serializable {

    public double latitude;
    public double longitude;

    public BgLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
