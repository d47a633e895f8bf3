package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeBaseSettingsBean;
import com.telmetix.client.module.login.LoginTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import apiresult.ApiResult;
import app.api.ApiRequests;
import callback.RequestCallback;

/**
 * T7: a release that the stand-in publishes reaches the app, and the update dialog downloads it
 * or stays quiet for a version the user declined.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends LoginTestBase {

    private static DownloadDialogFragment dialogFor(String version) {
        return new DownloadDialogFragment().setMessage("Version " + version + " is here").setApkName("Telmetix")
                .setDownloadUrl(server.baseUrl() + "/download/telmetix-" + version + ".apk");
    }

    @Test
    public void aPublishedReleaseReachesTheAppAndItsDownloadStarts() {
        synchronized (server.store) {
            server.store.data.add("appRelease", JsonParser.parseString("{\"version\": \"9.1.0\", \"versionCode\": \"910\","
                    + " \"file\": \"/download/telmetix-9.1.0.apk\", \"notes\": \"Faster checkout\", \"forced\": false}"));
        }
        try {
            AtomicReference<HomeBaseSettingsBean> settings = new AtomicReference<>();
            ApiRequests.getBaseSettings(app(), new RequestCallback<HomeBaseSettingsBean>() {
                @Override
                public void onStart(ApiResult result) {
                }

                @Override
                public void onFailure(ApiResult data, Throwable t) {
                }

                @Override
                public void onSuccess(HomeBaseSettingsBean bean, ApiResult result) {
                    settings.set(bean);
                }
            });
            HomeBaseSettingsBean bean = await("the base settings", settings::get);
            assertEquals("9.1.0", bean.updateVersion.version);
            assertEquals(1, bean.updateVersion.version_type);
            assertEquals("910", bean.versionInfo.versionCode);
            assertTrue(bean.versionInfo.downloadUrl.endsWith("/download/telmetix-9.1.0.apk"));

            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            DownloadDialogFragment dialog = new DownloadDialogFragment().setMessage("9.1.0").setApkName("Telmetix")
                    .setDownloadUrl(bean.versionInfo.downloadUrl);
            dialog.showIfNeeded(host.getSupportFragmentManager(), host, Integer.parseInt(bean.versionInfo.versionCode));
            await("the update dialog", () -> dialog.getView());
            dialog.getView().findViewById(R.id.btnYes).performClick();

            DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
        } finally {
            synchronized (server.store) {
                server.store.data.remove("appRelease");
            }
        }
    }

    @Test
    public void aDeclinedVersionIsNotOfferedAgainButANewerOneIs() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DownloadDialogFragment first = dialogFor("2.1");
        first.showIfNeeded(host.getSupportFragmentManager(), host, 210);
        await("the update dialog", () -> first.getView());
        ((CheckBox) first.getView().findViewById(R.id.cbNoHint)).setChecked(true);
        first.getView().findViewById(R.id.btnNo).performClick();
        await("the dialog to close", () -> !first.isAdded());

        DownloadDialogFragment again = dialogFor("2.1");
        again.showIfNeeded(host.getSupportFragmentManager(), host, 210);
        await("the screen to settle", () -> true);
        assertFalse(again.isAdded());

        DownloadDialogFragment newer = dialogFor("2.2");
        newer.showIfNeeded(host.getSupportFragmentManager(), host, 220);
        await("the newer offer", () -> newer.getView());
        assertTrue(newer.isAdded());
    }
}
