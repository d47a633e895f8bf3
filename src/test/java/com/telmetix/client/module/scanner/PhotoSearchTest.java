/*
 * Drives the photo search flow under Robolectric, one screen at a time, with no real activity
 * launches. Each screen's started intent is read from its shadow and rebuilt with
 * Robolectric.buildActivity, so each step relies on the intent the step before produced. The
 * camera screen asks for an image capture, and its result is faked by serving a PNG for the
 * capture's output Uri. The result screen is then checked twice: once after the photo, and once
 * directly with a typed query. The await callbacks return null or false until the awaited state
 * exists.
 */
package com.telmetix.client.module.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.scanner.activity.VisionProductResultActivity;
import com.telmetix.client.module.scanner.activity.VisionTakePhotoActivity;
import com.telmetix.client.module.search.SearchTest;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The search screen's camera button opens the camera screen; a photo taken there goes to the result screen, which searches the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchTest extends DealsTestBase {

    @Test
    public void takenPhotoOpensTheResultScreenWithIt() {
        // The permission is granted before the click so that the first started activity is
        // expected to be the camera screen itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SearchActivity search = SearchTest.openSearch();
        search.findViewById(R.id.ivVisionCamera).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(VisionTakePhotoActivity.class.getName(), opened.getComponent().getClassName());
        // The intent the search screen started is replayed into a freshly built camera activity,
        // because Robolectric only records started intents and never launches them.
        VisionTakePhotoActivity camera = Robolectric.buildActivity(VisionTakePhotoActivity.class, opened).setup().get();
        camera.findViewById(R.id.btnTakePhoto).performClick();
        // The capture is started for a result, and its EXTRA_OUTPUT Uri is where the camera app
        // would write the photo.
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());

        // the camera app's photo, served for the Uri that it was given (Robolectric's provider
        // would need java.io opened to the test JVM to read the file itself)
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8 by 8 ARGB bitmap encoded as PNG at quality 100 gives a decodable image, and the
        // supplier builds a new stream on each open, so repeated reads all see the full bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(camera.getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK for the same capture intent runs the camera screen's result handling, which
        // must start the result screen with the photo's Uri under image_uri.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(VisionProductResultActivity.class.getName(), result.getComponent().getClassName());
        assertNotNull(result.<Uri>getParcelableExtra("image_uri"));

        // the analyser stand-in recognises nothing in it, so the catalogue has nothing similar
        VisionProductResultActivity page = Robolectric.buildActivity(VisionProductResultActivity.class, result).setup().get();
        TextView title = page.findViewById(R.id.tvTitle);
        // The empty list is checked only after the no-result title appears, so the test cannot
        // pass just because the search has not answered yet.
        await("the no-result title", () -> "No similar products".contentEquals(title.getText()));
        assertEquals(0, found(page).size());
    }

    /**
     * Reads product names straight from the adapter behind the pull-to-refresh list, casting each
     * item to HomeListBean. It returns an empty list both before results arrive and when none were
     * found.
     */
    private static List<String> found(VisionProductResultActivity page) {
        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.ptrrProduct)).getRecyclerView();
        List<String> names = new ArrayList<>();
        for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems())
            names.add(((HomeListBean) item).products_name);
        return names;
    }

    @Test
    public void resultScreenShowsWhatTheCatalogueHasForTheWords() {
        // Built with no intent, so there is no image to analyse and the search starts only through
        // requestSearch.
        VisionProductResultActivity page = Robolectric.buildActivity(VisionProductResultActivity.class).setup().get();
        page.requestSearch("maxi dress");
        // An empty list maps to null, so await keeps polling until at least one product has
        // arrived.
        List<String> names = await("the products found", () -> found(page).isEmpty() ? null : found(page));
        // Sorted by natural order, so the assertion checks which two products match and not the
        // order the catalogue returned them in.
        names.sort(null);
        assertEquals(List.of("Floral Maxi Dress", "Linen Wrap Maxi Dress"), names);
    }
}
