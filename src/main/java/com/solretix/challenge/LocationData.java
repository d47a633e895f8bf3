/*
 * Holds a device location's latitude and longitude as character arrays and renders them into a
 * JSON object under Latitude and Longitude keys. As a Runnable, it zero-fills both arrays, so
 * toJson must be called before run.
 */
package com.solretix.challenge;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationData implements Runnable {
    public char[] encodedLatitude;
    public char[] encodedLongitude;

    public LocationData() {
    }

    /**
     * Keeps the decimal text of each coordinate in a char array that run can later overwrite in
     * place.
     */
    public LocationData(Location location) {
        this.encodedLatitude = CharArrayUtils.toCharArray(String.valueOf(location.getLatitude()));
        this.encodedLongitude = CharArrayUtils.toCharArray(String.valueOf(location.getLongitude()));
    }

    public final JSONObject toJson() {
        JSONObject locationJson = new JSONObject();
        try {
            locationJson.putOpt("Latitude", CharArrayUtils.charsToString(this.encodedLatitude));
            locationJson.putOpt("Longitude", CharArrayUtils.charsToString(this.encodedLongitude));
            return locationJson;
        } catch (JSONException e) {
            ErrorLogger.getInstance().logError("13101", e.getLocalizedMessage(), null);
            return locationJson;
        }
    }

    @Override
    public final void run() {
        CharArrayUtils.zeroFill(this.encodedLatitude);
        CharArrayUtils.zeroFill(this.encodedLongitude);
    }
}
