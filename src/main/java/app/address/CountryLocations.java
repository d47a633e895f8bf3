/*
 * A lazily built singleton that maps country codes to coordinates. The first getInstance call
 * reads the country_location string array resource into the static map, and getLocation answers
 * from that map, falling back to the US entry.
 */
package app.address;

import android.text.TextUtils;

import renveno.ghms.kit.location.model.BgLatLng;

import com.telmetix.client.App;
import com.telmetix.client.R;

import app.util.StringUtils2;

import java.util.HashMap;

public class CountryLocations {
    private static CountryLocations instance;

    private static HashMap<String, BgLatLng> locations = new HashMap<>();

    private static String[][] rawLocations = {
            {"US", "36.2138506", "-113.7014302"},
            {"SA", "23.885942","45.079162"},
            {"KW", "29.3278496","47.675789"},
    };

    public static CountryLocations getInstance(){
        if(instance == null){
            instance = new CountryLocations();
            String[] countryLocations = App.getInstance().getResources().getStringArray(R.array.country_location);
            for(String countryLocation : countryLocations){
                // Each entry is split on whitespace into code, latitude and longitude. Entries
                // with fewer than three tokens are skipped, and any extra tokens are ignored.
                String[] parts = countryLocation.split("\\s+");
                if(parts.length>=3){
                    double latitude = StringUtils2.toDouble(parts[1]);
                    double longitude = StringUtils2.toDouble(parts[2]);
                    locations.put(parts[0], new BgLatLng(latitude, longitude));
                }
            }
        }
        return instance;
    }

    private CountryLocations(){
    }

    public BgLatLng getLocation(String country){
        // Empty or unknown codes get the US coordinates; if the resource has no US entry, this
        // returns null.
        if(TextUtils.isEmpty(country) || !locations.containsKey(country)) return locations.get("US");
        return locations.get(country);
    }
}
