/*
 * Common contract for each push provider adapter and for the aggregating CorePushKit: two init
 * forms, handler registration, tag and topic operations, and an ids callback. Most mutators return
 * PushKit so calls can be chained. The integer constants name providers, and the overloads taking
 * kitType expect one of them.
 */
package renveno.ghms.kit.push;

import android.app.Application;
import android.content.Context;

import androidx.annotation.IntDef;

import renveno.ghms.kit.push.handler.GhmsInAppMessageActionHandler;
import renveno.ghms.kit.push.handler.GhmsNotificationHandler;
import renveno.ghms.kit.push.handler.IdsAvailableHandler;
import renveno.ghms.kit.push.listener.SubscribeListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public interface PushKit {
    int XIAOMI = 4;
    int EMARSYS = 5;

    /**
     * Restricts PushType-annotated ints to the five provider constants 1 to 5 for lint checks;
     * SOURCE retention keeps the annotation out of compiled classes.
     */
    @IntDef({ONESIGNAL, FIREBASE, HUAWEI, XIAOMI, EMARSYS})
    @Retention(RetentionPolicy.SOURCE)
    @interface PushType {
    }

    int ONESIGNAL = 1;
    int FIREBASE = 2;
    int HUAWEI = 3;

    void init(Context context, String appId);

    void init(Application application, Context context, String appId, String token);

    PushKit setGhmsNotificationHandler(GhmsNotificationHandler handler);

    PushKit setInAppMessageActionHandler(GhmsInAppMessageActionHandler handler);

    PushKit sendTag(String kit, String value);

    PushKit sendTag(int kitType, String kit, String value);

    PushKit sendTags(int kitType, JSONObject tagsArray);

    PushKit sendTags(JSONObject tagsArray);

    PushKit deleteTag(String key);

    PushKit subscribe(String token, SubscribeListener listener);

    PushKit unsubscribe(String token, SubscribeListener listener);

    PushKit subscribe(int kitType, String token, SubscribeListener listener);

    PushKit unsubscribe(int kitType, String token, SubscribeListener listener);

    PushKit idsAvailable(IdsAvailableHandler idsAvailableHandler);
}
