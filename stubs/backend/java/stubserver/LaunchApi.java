// Stand-in for the app's shop server: what the start needs beyond StartApi. The base settings carry
// the splash ad (flashBanner: the "splash" banner of the data, shown from the time the app stores
// it for its number of days, with its skip countdown in seconds), and the latest-news
// notifications that the home screen's banner offers to turn on are switched for the device.
// Registered after the other areas, since it adds to the base settings that they answer.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class LaunchApi {

    public static void register(Api api) {
        Api.Handler settings = api.find("/api/ajax/getBaseSettings/");
        api.on("/api/ajax/getBaseSettings/", c -> withFlashBanner(c, settings.handle(c)))
                .on("/api/ajax/settingPushLatestNews", LaunchApi::latestNews);
    }

    @SuppressWarnings("unchecked")
    static Object withFlashBanner(Call c, Object settings) {
        List<JsonObject> splash = Views.banners(c.store, "splash");
        if (!splash.isEmpty() && settings instanceof Map) {
            JsonObject b = splash.get(0);
            ((Map<String, Object>) settings).put("flashBanner", obj(
                    "banners_title", b.get("title").getAsString(),
                    "banners_url", b.get("url").getAsString(),
                    "banners_image", "/img/" + b.get("image").getAsString() + ".png",
                    "startTimeplace", 0,
                    "endTimeplace", b.get("days").getAsLong() * 86400,
                    "showTime", b.get("showSeconds").getAsInt()));
        }
        return settings;
    }

    /** Turns the device's latest-news notifications on or off (latest_news is 0 or 1). */
    static Object latestNews(Call c) {
        String value = c.str("latest_news");
        if (!value.matches("[01]")) throw Api.fail(Api.FAILED, "The latest-news switch is 0 or 1.");
        Map<String, Object> device = StartApi.device(c);
        device.put("latest_news", Integer.parseInt(value));
        return "";
    }
}
