/*
 * Fans each push operation out to the provider adapters it holds, so callers deal with one object
 * instead of several SDKs. init(Context, appId) builds the adapter list, loading the Xiaomi
 * adapter by class name when present and then OneSignal, and initializes each one; the
 * four-argument init separately creates the Emarsys adapter. Emarsys receives only handler
 * registrations, never tags or subscriptions. Forwarding happens at call time over whatever
 * adapters exist, so handlers set before the matching init reach none of them. getInstance returns
 * one shared, lazily created instance.
 */
package renveno.ghms.kit.push;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import renveno.ghms.gms.kit.push.EmarsysPushKit;
import renveno.ghms.gms.kit.push.OneSignalPushKit;
import renveno.ghms.kit.BaseKit;
import renveno.ghms.kit.push.handler.GhmsInAppMessageActionHandler;
import renveno.ghms.kit.push.handler.GhmsNotificationHandler;
import renveno.ghms.kit.push.handler.IdsAvailableHandler;
import renveno.ghms.kit.push.listener.SubscribeListener;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;

import org.json.JSONObject;

@Keep
public class CorePushKit extends BaseKit implements PushKit {

    /**
     * Filled only by init(Context, appId); until then every forwarding loop below does nothing.
     */
    private final List<PushKit> mPushKitList = new ArrayList<>();
    /**
     * Kept out of mPushKitList so tag and subscribe calls skip it; null until the four-argument
     * init creates it.
     */
    private PushKit emarsysPushKit;
    /**
     * Last handler passed to idsAvailable, stored so idsAvailable(int, String, String) can relay
     * to it even when no adapter existed at registration time.
     */
    private IdsAvailableHandler mIdsAvailableHandler;

    @Override
    public PushKit deleteTag(String tag) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.deleteTag(tag);
        }
        return this;
    }

    @Override
    public PushKit idsAvailable(IdsAvailableHandler handler) {
        mIdsAvailableHandler = handler;

        for (PushKit pushKit : mPushKitList) {
            pushKit.idsAvailable(handler);
        }

        // The null check covers the case where init(Application, ...) never ran or failed before
        // assignment.
        if (emarsysPushKit != null)
            emarsysPushKit.idsAvailable(handler);

        return this;
    }

    @Override
    public void init(Context context, String appId) {
        try {
            // Loaded by name so the build does not need this adapter; if the class is absent the
            // failure is logged and the list ends up holding only OneSignal.
            PushKit pushKit = (PushKit) Class.forName("renveno.ghms.xiaomi.push.XiaomiPushKit").newInstance();
            mPushKitList.add(pushKit);
        } catch (Exception e) {
            Logger.log("XiaomiPushKit not found");
        }
        try {
            PushKit pushKit = OneSignalPushKit.class.newInstance();
            mPushKitList.add(pushKit);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // Each adapter is initialized only after both have been collected, in insertion order,
        // with Xiaomi first when present.
        for (PushKit pushKit : mPushKitList) {
            pushKit.init(context, appId);
        }
    }

    @Override
    public PushKit sendTag(String key, String value) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.sendTag(key, value);
        }
        return this;
    }

    @Override
    public PushKit sendTags(JSONObject tags) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.sendTags(tags);
        }
        return this;
    }

    @Override
    public PushKit setGhmsNotificationHandler(GhmsNotificationHandler handler) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.setGhmsNotificationHandler(handler);
        }

        if (emarsysPushKit != null)
            emarsysPushKit.setGhmsNotificationHandler(handler);
        return this;
    }

    @Override
    public PushKit setInAppMessageActionHandler(GhmsInAppMessageActionHandler handler) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.setInAppMessageActionHandler(handler);
        }

        if (emarsysPushKit != null)
            emarsysPushKit.setInAppMessageActionHandler(handler);
        return this;
    }

    @Override
    public PushKit subscribe(String tag, SubscribeListener listener) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.subscribe(tag, listener);
        }
        return this;
    }

    @Override
    public PushKit unsubscribe(String tag, SubscribeListener listener) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.unsubscribe(tag, listener);
        }
        return this;
    }

    @Override
    public PushKit sendTag(int kitType, String key, String value) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.sendTag(kitType, key, value);
        }
        return this;
    }

    @Override
    public PushKit sendTags(int kitType, JSONObject tags) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.sendTags(kitType, tags);
        }
        return this;
    }

    @Override
    public PushKit subscribe(int kitType, String tag, SubscribeListener listener) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.subscribe(kitType, tag, listener);
        }
        return this;
    }

    @Override
    public PushKit unsubscribe(int kitType, String tag, SubscribeListener listener) {
        for (PushKit pushKit : mPushKitList) {
            pushKit.unsubscribe(kitType, tag, listener);
        }
        return this;
    }

    /**
     * Not declared in PushKit; passes ids straight to the stored handler and drops them when none
     * has been set.
     */
    public void idsAvailable(int kitType, String userId, String registrationId) {
        if (mIdsAvailableHandler != null)
            mIdsAvailableHandler.idsAvailable(kitType, userId, registrationId);
    }

    @Override
    public void init(Application application, Context context, String appId, String token) {
        try {
            // If creation succeeds but init throws, the exception is logged and emarsysPushKit
            // stays non-null, so later handler calls still reach an adapter whose init failed.
            emarsysPushKit = (PushKit) EmarsysPushKit.class.newInstance();
            emarsysPushKit.init(application, context, appId, token);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static CorePushKit getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * ensures a single instance even across threads.
     */
    private static class LazyHolder {
        private static final CorePushKit INSTANCE = new CorePushKit();
    }
}
