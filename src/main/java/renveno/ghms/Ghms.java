/*
 * Contract for a mobile-services provider: two init overloads, factories for app-link, location,
 * map, places, push and safety-detect kits, a type tag, and init and availability checks.
 * BgGhmsKit holds one instance per provider and picks between them.
 */
package renveno.ghms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.IntDef;

import renveno.ghms.kit.applink.AppLinkKit;
import renveno.ghms.kit.location.LocationKit;
import renveno.ghms.kit.location.MapKit;
import renveno.ghms.kit.location.PlacesKit;
import renveno.ghms.kit.push.PushKit;
import renveno.ghms.kit.safetydetect.SafetyDetectKit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Ghms {

    /**
     * These are the only values the source-retained GhmsType annotation allows on getType.
     */
    int GMS = 1;
    int HMS = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GMS, HMS})
    @interface GhmsType {
    }

    void init(Context context, String appId);

    void init(Application application, Context context, String appId, String appCode);

    AppLinkKit getAppLinkKit();

    LocationKit getLocationKit(Activity activity);

    MapKit getMap();

    PlacesKit getPlacesKit(Context context);

    PushKit getPushKit();

    SafetyDetectKit getSafetyDetectKit();

    @GhmsType
    int getType();

    boolean isInit();

    /**
     * The KitPolicy implementations in BgGhmsKit call this to choose between providers.
     */
    boolean isServiceAvailability();

}
