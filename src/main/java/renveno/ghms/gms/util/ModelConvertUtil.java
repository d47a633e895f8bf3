/*
 * Converts a Places SDK Place into a JSONObject keyed place_id, name, formatted_address,
 * geometry.location and address_components, and adds each nested block only when the Place
 * supplies it.
 */
package renveno.ghms.gms.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import app.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelConvertUtil {
    public static JSONObject placeToJsonObject(Place place) {
        JSONObject object = new JSONObject();
        try {
            // A null place yields an empty object rather than null, and the catch path also
            // returns the object, so the result is never null.
            if (place == null) {
                return object;
            }

            // In org.json, put with a null value removes the key, so a Place with no id, name or
            // address simply lacks that key.
            object.put("place_id", place.getId());
            object.put("name", place.getName());
            object.put("formatted_address", place.getAddress());

            LatLng latLng = place.getLatLng();
            // A missing LatLng leaves out geometry entirely instead of writing null coordinates.
            if (latLng != null) {
                JSONObject geometry = new JSONObject();
                JSONObject location = new JSONObject();
                location.put("lat", latLng.latitude);
                location.put("lng", latLng.longitude);
                geometry.put("location", location);
                object.put("geometry", geometry);
            }

            // 국가, 지역, city 등 정보 파싱
            AddressComponents components = place.getAddressComponents();
            if (components != null) {
                JSONArray addressArr = new JSONArray();

                // Each component becomes {short_name, long_name, types[]} in the order asList
                // returns it, with long_name taken from getName.
                for (AddressComponent component : components.asList()) {
                    JSONObject addressComponent = new JSONObject();
                    addressComponent.put("short_name", component.getShortName());
                    addressComponent.put("long_name", component.getName());

                    JSONArray componentTypeArr = new JSONArray();
                    for (String type : component.getTypes()) {
                        componentTypeArr.put(type);
                    }
                    addressComponent.put("types", componentTypeArr);

                    addressArr.put(addressComponent);
                }

                object.put("address_components", addressArr);
            }
        } catch (JSONException e) {
            Logger.d(e);
        }
        return object;
    }
}
