/*
 * Supplies a new Google Maps-backed GmsMapView, exposed as a GhmsMap, for each getMapView call.
 */
package renveno.ghms.gms.kit.location;

import android.content.Context;

import renveno.ghms.kit.location.GhmsMap;
import renveno.ghms.kit.location.MapKit;

/**
 * GmsMap 接入点
 */
public class GmsMapKit implements MapKit {

    @Override
    public GhmsMap getMapView(Context context){
        return new GmsMapView(context);
    }

}
