package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.TextUtils;

import com.telmetix.client.module.home.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.config.AppState;
import app.deeplink.LinksTestBase;
import app.pushsettings.DevicePrefs;

/**
 * At the first start the device registers for push: the push kit hands over its token, and
 * the start screen sends it to the shop (ajax/insertToken/), which keeps it with the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest extends LinksTestBase {

    @Test
    public void firstStartSendsThePushTokenOfTheDeviceToTheShop() {
        Application app = RuntimeEnvironment.getApplication();
        String token = new DevicePrefs(app).getString("device_emarsys_push_token");
        assertFalse("the push kit gave no token", TextUtils.isEmpty(token));

        Robolectric.buildActivity(SplashActivity.class).setup();

        String device = AppState.getInstance().deviceUuid;
        Map<String, Object> record = await("the device's record on the shop", () -> {
            synchronized (server.store) {
                Map<String, Object> d = server.store.devices.get(device);
                return d != null && d.containsKey("hardwareID") ? d : null;
            }
        });
        assertEquals(token, record.get("hardwareID"));
    }
}
