/*
 * Converts a Places SDK Place into a Gson-mapped shape that mirrors a geocoding JSON result, with
 * geometry, place id, name, formatted address and address components. createPlaceInAddress is the
 * only builder here; it fills the nested Geometry, Location and AddressComponent objects. Those
 * are non-static inner classes, so each must be created through its enclosing instance.
 */
package com.telmetix.client.module.address.bean;

import com.google.android.libraries.places.api.model.Place;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlaceInAddressBean {

    @SerializedName("geometry")
    public Geometry geometry;

    @SerializedName("place_id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("formatted_address")
    public String address;

    @SerializedName("address_components")
    public List<AddressComponent> addressComponents;

    /**
     * The factory does not fill latitude or longtitude; the coordinates it copies go only into
     * geometry.location.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longtitude")
    public String longtitude;

    public static PlaceInAddressBean createPlaceInAddress(Place place){
        PlaceInAddressBean bean = new PlaceInAddressBean();

        bean.id = place.getId();
        bean.name = place.getName();
        bean.address = place.getAddress();

        // bean.new and geometry.new are required because Geometry and Location are inner classes
        // bound to their outer object.
        Geometry geometry = bean.new Geometry();
        Geometry.Location location = geometry.new Location();
        // Coordinates are kept as text: a latitude of 12.5 is stored as "12.5".
        location.lat = String.valueOf(place.getLatLng().latitude);
        location.lng = String.valueOf(place.getLatLng().longitude);
        geometry.location = location;
        bean.geometry = geometry;

        bean.addressComponents = new ArrayList<>();

        // Each SDK component keeps its order; getName becomes long_name and getShortName becomes
        // short_name in the JSON form.
        for (com.google.android.libraries.places.api.model.AddressComponent component : place.getAddressComponents().asList()){
            bean.addressComponents.add(bean.new AddressComponent(component.getName(), component.getShortName(), component.getTypes()));
        }
        return bean;
    }

    class AddressComponent {

        @SerializedName("long_name")
        public String name;

        @SerializedName("short_name")
        public String shortName;

        @SerializedName("types")
        public List<String> types;

        public AddressComponent(String name, String shortName, List<String> types) {
            this.name = name;
            this.shortName = shortName;
            this.types = types;
        }
    }


    class Geometry {

        @SerializedName("location")
        public Location location;

        class Location{

            @SerializedName(value = "lat")
            public String lat;

            @SerializedName(value = "lng")
            public String lng;
        }
    }



}
