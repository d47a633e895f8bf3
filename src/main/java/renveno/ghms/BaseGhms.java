/*
 * Shared base for provider implementations: both init overloads and the push-kit lookup go to the
 * single CorePushKit instance, and the remaining Ghms methods are left to subclasses.
 */
package renveno.ghms;

import android.app.Application;
import android.content.Context;

import renveno.ghms.kit.push.CorePushKit;
import renveno.ghms.kit.push.PushKit;

public abstract class BaseGhms implements Ghms {

    @Override
    public void init(Context context, String appId) {
        CorePushKit.getInstance().init(context, appId);
    }

    @Override
    public void init(Application application, Context context, String appId, String appCode) {
        CorePushKit.getInstance().init(application, context, appId, appCode);
    }

    @Override
    public PushKit getPushKit() {
        return CorePushKit.getInstance();
    }

}
