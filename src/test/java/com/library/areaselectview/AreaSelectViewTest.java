package com.library.areaselectview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.country.Country;
import data.country.Region;

/**
 * The area picker, built from its own layouts: a pick on one level asks for the next level, and a
 * pick without a next level ends the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectViewTest {

    static class Place implements Country {
        final String id;
        final String name;
        final boolean hasNext;

        Place(String id, String name, boolean hasNext) {
            this.id = id;
            this.name = name;
            this.hasNext = hasNext;
        }

        @Override public String getId() { return id; }
        @Override public String getName() { return name; }
        @Override public boolean haveNextLevel() { return hasNext; }
        @Override public String getImageUrl() { return ""; }
        @Override public String getPhoneCode() { return "51"; }
        @Override public String getAbbr() { return ""; }
        @Override public String getCountriesIsoCode() { return "PE"; }
        @Override public boolean isMajorCountry() { return false; }
    }

    private final List<Integer> loaded = new ArrayList<>();
    private final List<Region> picked = new ArrayList<>();
    private Region[] completed;
    private Activity activity;

    private final AreaSelectView.AreaCallback callback = new AreaSelectView.AreaCallback() {
        @Override
        public void loadLevel(int level, AreaSelectView.LevelDataListener listener) {
            loaded.add(level);
            if (level == 1) {
                listener.onDataLoaded(Arrays.<Region>asList(new Place("11", "Lima", false)));
            }
        }

        @Override public void loadThumbnail(ImageView imageView, String path) { }
        @Override public void loadImage(ImageView imageView, String path) { }

        @Override
        public View createFooterView(int level, View.OnClickListener listener) {
            return new View(activity);
        }

        @Override
        public void onItemSelected(int level, Region selectedItem) {
            if (selectedItem != null) {
                picked.add(selectedItem);
            }
        }

        @Override
        public void onSelectionComplete(Region[] regions) {
            completed = regions;
        }
    };

    @Test
    public void pickingALevelLoadsTheNextUntilAPlaceWithoutOne() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AreaSelectView view = new AreaSelectView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 1920));
        view.setCallback(callback);
        Place peru = new Place("1", "Peru", true);
        view.setLevelData(0, Arrays.asList(peru));
        settle(view);

        clickRow(view, 0, "Peru");
        settle(view);
        assertEquals(Arrays.asList(1), loaded);
        assertSame(peru, view.getSelectedItem(0));
        assertNull(completed);

        clickRow(view, 1, "Lima");
        settle(view);
        assertEquals("Lima", view.getSelectedItem(1).getName());
        assertNotNull(completed);
        assertSame(peru, completed[0]);
        assertEquals("11", completed[1].getId());
        assertNull(completed[2]);
        assertEquals(Arrays.asList("Peru", "Lima"), names(picked));
    }

    private static List<String> names(List<Region> regions) {
        List<String> names = new ArrayList<>();
        for (Region region : regions) {
            names.add(region.getName());
        }
        return names;
    }

    private static void settle(View view) {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
    }

    private static void clickRow(AreaSelectView view, int level, String name) {
        RecyclerView list = view.tabViews[level].findViewById(R.id.area_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.area_name_text);
            if (nameView != null && name.contentEquals(nameView.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name + " on level " + level);
    }
}
