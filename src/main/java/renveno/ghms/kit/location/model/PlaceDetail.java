/*
 * Serializable record of a looked-up place that holds its id, raw JSON text, coordinates and name,
 * exposed only through getters with no setters.
 */
package renveno.ghms.kit.location.model;

import java.io.Serializable;

public class PlaceDetail implements Serializable {

    private String placeId;
    private String jsonString;
    private BgLatLng bgLatLng;
    private String name;

    public PlaceDetail(String placeId, String jsonString, BgLatLng bgLatLng, String name) {
        this.placeId = placeId;
        this.jsonString = jsonString;
        this.bgLatLng = bgLatLng;
        this.name = name;
    }

    /**
     * This short form leaves bgLatLng and name null, so callers of getBgLatLng and getName must
     * handle null.
     */
    public PlaceDetail(String placeId, String jsonString) {
        this.jsonString = jsonString;
        this.placeId = placeId;
    }

    public BgLatLng getBgLatLng() {
        return bgLatLng;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getName() {
        return name;
    }

    public String getPlaceId() {
        return placeId;
    }
}
