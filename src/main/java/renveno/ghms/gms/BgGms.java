/*
 * GMS-backed provider. The two-argument init runs the base push setup, then records the context
 * and sets the init flag. Each kit getter builds a new GMS kit object on every call, and
 * availability is delegated to BgGmsUtil.
 */
package renveno.ghms.gms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import renveno.ghms.BaseGhms;
import renveno.ghms.gms.kit.GSafetyDetectKit;
import renveno.ghms.gms.kit.linking.GmsAppLinkKit;
import renveno.ghms.gms.kit.location.GmsLocationKit;
import renveno.ghms.gms.kit.location.GmsMapKit;
import renveno.ghms.gms.kit.location.GmsPlacesKit;
import renveno.ghms.gms.util.BgGmsUtil;
import renveno.ghms.kit.applink.AppLinkKit;
import renveno.ghms.kit.location.LocationKit;
import renveno.ghms.kit.location.MapKit;
import renveno.ghms.kit.location.PlacesKit;
import renveno.ghms.kit.safetydetect.SafetyDetectKit;

import java.io.Serializable;

public class BgGms extends BaseGhms implements Serializable {

  /**
   * Set to true only inside the two-argument init, so isInit stays false until then.
   */
  private boolean mInit;
  private Context mContext;

  @Override
  public void init(Context context, String appId) {
    super.init(context, appId);
    mContext = context;
    mInit = true;
  }

  @Override
  public void init(Application application, Context context, String appId, String appCode) {
    // Calls this class's own init first, so mContext and mInit are set and CorePushKit gets its
    // two-argument init. The base four-argument init then runs as well.
    init(context, appId);
    super.init(application, context, appId, appCode);
  }

  @Override
  public AppLinkKit getAppLinkKit() {
    // No kit is cached, so two calls return distinct objects.
    return new GmsAppLinkKit();
  }


  @Override
  public LocationKit getLocationKit(Activity activity) {
    return new GmsLocationKit(activity);
  }

  @Override
  public MapKit getMap() {
    return new GmsMapKit();
  }

  @Override
  public PlacesKit getPlacesKit(Context context) {
    return new GmsPlacesKit(context);
  }

  @Override
  public SafetyDetectKit getSafetyDetectKit() {
    return new GSafetyDetectKit();
  }

  @Override
  public int getType() {
    return GMS;
  }

  @Override
  public boolean isInit() {
    return mInit;
  }

  @Override
  public boolean isServiceAvailability() {
    return BgGmsUtil.isServiceAvailability();
  }
}
