package app.tracking7;

import android.text.TextUtils;
import android.view.View;

import java.util.UUID;

import app.tracking2.Analytics;
import app.tracking2.ExposureTags;
import app.context.LibKit;
import session.SessionIdProvider;

/**
 * 埋点ID工具类
 * 提供 Session ID 等埋点相关 ID 的生成方法
 */
public class TrackingIds {

    /**
     * 在 trackingId 后拼接 Session ID
     * <p>
     * 格式: trackingId.sessionId，trackingId 为空时返回空字符串
     */
    public static String appendSessionId(String trackingId) {
        if (TextUtils.isEmpty(trackingId)) {
            return "";
        }
        // Example: "abc" gives "abc." plus a 19-character id. An empty or null id gives "" and no
        // session id is generated.
        return trackingId + "." + generateSessionId();
    }

    /**
     * Session ID 格式: 用户标识前8位 + UUID前6位 + 秒级时间戳后5位
     * 用户标识优先级：TrackingId > UserIdentifier > SessionIdProvider > AppKey
     */
    public static String generateSessionId() {
        // 1. 获取用户标识部分（优先级：TrackingId > UserIdentifier > SessionIdProvider > AppKey）
        String userIdPrefix = "";
        // The first non-empty source wins. Later sources are not consulted.
        if (!TextUtils.isEmpty(Analytics.getTracker().getUserNumber())) {
            userIdPrefix = Analytics.getTracker().getUserNumber();
        } else if (!TextUtils.isEmpty(Analytics.getTracker().readUserNumberFromCookie())) {
            userIdPrefix = Analytics.getTracker().readUserNumberFromCookie();
        } else if (!TextUtils.isEmpty(SessionIdProvider.getSessionId())) {
            userIdPrefix = SessionIdProvider.getSessionId();
        } else if (!TextUtils.isEmpty(LibKit.getConfig().getAppKey())) {
            userIdPrefix = LibKit.getConfig().getAppKey();
        }
        // 如果存在，则取前N位；如果不存在，则使用空字符串
        userIdPrefix = userIdPrefix.substring(0, Math.min(8, userIdPrefix.length())); // 前8位

        // 2. UUID 前六位（使用随机生成的 UUID）
        String uuidPrefix = UUID.randomUUID().toString().substring(0, 6); // 前6位

        // 3. 获取当前秒级时间戳后5位
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The last five digits of the epoch seconds. For example, 1712345678 gives "45678", so the
        // value repeats about every 27.8 hours.
        String timestampSuffix = timestamp.substring(timestamp.length() - 5); // 后5位

        // 组合: 用户标识前8位 + UUID前6位 + 时间戳后5位
        return userIdPrefix + uuidPrefix + timestampSuffix;
    }


    /**
     * 直接在View的Tag中标记为已追踪
     *
     * @param view 要标记的View
     */
    public static void markAsTracked(View view) {
        if (view != null) {
            // A null view is ignored.
            view.setTag(ExposureTags.TRACKED, Boolean.TRUE);
        }
    }
}
