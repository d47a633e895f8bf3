/*
 * Process-wide entry point that creates a GMS provider directly and an optional HMS provider by
 * reflection, then picks between them through a KitPolicy on every kit request. The debug flag,
 * push app id, push app code and policy setters return this for chaining and belong before init,
 * since init hands the stored id and code to the chosen provider. Until init runs getMs, both mGms
 * and mHms are null, so the kit getters rely on init having been called.
 */
package renveno.ghms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import renveno.ghms.gms.BgGms;
import renveno.ghms.kit.applink.AppLinkKit;
import renveno.ghms.kit.location.LocationKit;
import renveno.ghms.kit.location.MapKit;
import renveno.ghms.kit.location.PlacesKit;
import renveno.ghms.kit.push.PushKit;
import renveno.ghms.kit.safetydetect.SafetyDetectKit;

import app.logging.Logger;

public class BgGhmsKit {

  /**
   * Returns the GMS provider whether or not it reports availability.
   */
  public static KitPolicy GMS_ONLY = new KitPolicy() {
    @Override
    public Ghms get(@NonNull Ghms gms, Ghms hms) {
      return gms;
    }

  };

  /**
   * Tries GMS, then HMS, and falls back to GMS when neither is available.
   */
  public static KitPolicy GMS_FIRST = new KitPolicy() {
    @Override
    public Ghms get(@NonNull Ghms gms, Ghms hms) {
      if (gms.isServiceAvailability()) {
        return gms;
      } else if (hms != null && hms.isServiceAvailability()) {
        return hms;
      }
      return gms;
    }
  };

  /**
   * Prefers HMS when it was loaded and is available; otherwise GMS is returned whether or not it
   * is available.
   */
  public static KitPolicy HMS_FIRST = new KitPolicy() {
    @Override
    public Ghms get(@NonNull Ghms gms, Ghms hms) {
      if (hms != null && hms.isServiceAvailability()) {
        return hms;
      } else if (gms.isServiceAvailability()) {
        return gms;
      }
      return gms;
    }
  };

  private boolean mIsDebug = false;

  private String mPushAppCode;

  private String mPushAppId;

  private Ghms mGms;
  private Ghms mHms;

  private KitPolicy mKitPolicy;

  private Context mContext;

  private Application mApplication;

  /**
   * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class initialization
   * guarantees a single instance.
   */
  private static class LazyHolder {
    private static final BgGhmsKit INSTANCE = new BgGhmsKit();
  }

  public static BgGhmsKit getInstance() {
    return LazyHolder.INSTANCE;
  }

  /**
   * Falls back to GMS_FIRST when no policy was set, and also after setKitPolicy(null).
   */
  private KitPolicy getKitPolicy() {
    if (mKitPolicy == null) {
      mKitPolicy = GMS_FIRST;
    }
    return mKitPolicy;
  }

  @SuppressWarnings("unchecked")
  private void getMs() {
    Object instance;

    // The HMS implementation is optional and loaded by reflection
    try {
      // A ClassNotFoundException means the HMS class is absent, which is logged only at debug
      // level and leaves mHms null. Other failures are logged as errors.
      Class<? extends Ghms> bgHms = (Class<? extends Ghms>) Class.forName("renveno.ghms.hms.BgHms");
      instance = bgHms.newInstance();
      mHms = (Ghms) instance;
    } catch (ClassNotFoundException e) {
      Logger.logDebug(e);
    } catch (Exception e) {
      Logger.logError(e);
    }

    try {
      Class<? extends Ghms> bgGms = (Class<? extends Ghms>) BgGms.class;
      instance = bgGms.newInstance();
      mGms = (Ghms) instance;
    } catch (Exception e) {
      Logger.logDebug(e);
    }

    Logger.logFormatted("mHms : %s", mHms);
    Logger.logFormatted("mGms : %s", mGms);
  }

  /**
   * An enabled HMS app-link kit is used even when the policy would pick GMS. Otherwise the
   * policy's choice supplies the kit.
   */
  public AppLinkKit getAppLinkKit() {
    if (mHms != null) {
      AppLinkKit appLinkKit = mHms.getAppLinkKit();
      if (appLinkKit != null && appLinkKit.isEnable()) {
        return appLinkKit;
      }
    }
    return getGhms().getAppLinkKit();
  }

  public Context getContext() {
    return mContext;
  }

  public Ghms getGhms() {
    return getKitPolicy().get(mGms, mHms);
  }

  public LocationKit getLocationKit(Activity activity) {
    return getGhms().getLocationKit(activity);
  }

  public MapKit getMapKit() {
    return getGhms().getMap();
  }

  public PlacesKit getPlacesKit(Context context) {
    return getGhms().getPlacesKit(context);
  }

  public PushKit getPushKit() {
    return getGhms().getPushKit();
  }

  public SafetyDetectKit getSafetyDetectKit() {
    return getGhms().getSafetyDetectKit();
  }

  public void init(Context context) {
    mContext = context;
    getMs();
    // getMs has to run before getGhms so the policy sees the loaded providers. Each init call
    // creates them again.
    getGhms().init(context, mPushAppId);
  }

  public void init(Application application, Context context) {
    mApplication = application;
    mContext = context;
    getMs();
    // Only this overload passes the push app code to the chosen provider.
    getGhms().init(application, context, mPushAppId, mPushAppCode);
  }

  public boolean isDebug() {
    return mIsDebug;
  }

  public boolean isServiceAvailability() {
    return getGhms().isServiceAvailability();
  }

  /**
   * Checks each provider on its own, with no policy, and reports false when that provider was not
   * loaded.
   */
  public boolean isGmsAvailability() {
    if (mGms != null) {
      return mGms.isServiceAvailability();
    }
    return false;
  }

  public boolean isHmsAvailability() {
    if (mHms != null) {
      return mHms.isServiceAvailability();
    }
    return false;
  }

  public BgGhmsKit setIsDebug(boolean isDebug) {
    mIsDebug = isDebug;
    return this;
  }

  public BgGhmsKit setKitPolicy(KitPolicy kitPolicy) {
    mKitPolicy = kitPolicy;
    return this;
  }

  public BgGhmsKit setPushAppCode(String appCode) {
    mPushAppCode = appCode;
    return this;
  }

  public BgGhmsKit setPushAppId(String appId) {
    mPushAppId = appId;
    return this;
  }

}
