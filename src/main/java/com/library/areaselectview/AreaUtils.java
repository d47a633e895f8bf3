/*
 * Turns region lists into the mixed rows the area adapter shows: it sorts by name in place,
 * inserts a HeaderItem whenever the first letter changes, and can put recent and major countries
 * on top under "#" headers. Major countries are taken once from the first top-level list and kept
 * in static state until clearCache resets it. getIndexLetters gives the matching letter index for
 * an already sorted list.
 */
package com.library.areaselectview;

import android.text.TextUtils;

import data.country.Country;
import data.country.Region;

import sorting.NaturalOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class AreaUtils {

    /**
     * Filled only by buildGroupedList with id 0 and kept for later calls until clearCache sets it
     * to null.
     */
    public static List<Region> majorCountries;
    private static boolean useMajorCountries = true;

    /**
     * Expects sorted input; "_" starts the run so the first name opens a letter, e.g. Albania,
     * Algeria, Brazil give A and B. Null or empty names are skipped.
     */
    public static List<String> getIndexLetters(List<? extends Region> items) {
        if (items == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        String n = "_";
        for (Region item : items) {
            if (item == null || TextUtils.isEmpty(item.getName())
                    || item.getName().toUpperCase().startsWith(n)) {
                continue;
            }
            n = item.getName().substring(0, 1).toUpperCase(Locale.getDefault());
            result.add(n);
        }
        return result;
    }

    /**
     * Static and shared by all callers; clearCache empties it.
     */
    public static HashMap<String, HashSet<Region>> groupCache = new HashMap<>();


    public static void clearCache(){
        groupCache.clear();
        // The next list builds the major countries again from its own items.
        majorCountries = null;
    }

    /**
     * With id 0 every item is cast to Country to find major ones. The result order is "#", recent
     * items, "#", major countries, then letter headers each followed by their sorted items.
     */
    public static List<Object> buildGroupedList(int id, List<? extends Region> items, HashSet<Region> recentItems) {
        if (useMajorCountries) {
            if (id == 0 && majorCountries == null) {
                majorCountries = new ArrayList<>();
                for (Region item : items) {
                    if (((Country)item).isMajorCountry()) {
                        majorCountries.add(item);
                    }
                }
            }
        }
        // Sorting is in place, so the caller's list order changes.
        sortList(items);
        List<Object> result = new ArrayList<>();
        if (items != null && items.size() > 0) {
            String n = "_";

            for (Region item : items) {
                if (!TextUtils.isEmpty(item.getName())
                        && !item.getName().toUpperCase(Locale.getDefault()).startsWith(n)) {
                    n = item.getName().substring(0, 1).toUpperCase(Locale.getDefault());
                    result.add(new AreaSelectAdapter.HeaderItem(n));
                }
                result.add(item);
            }
        }
        if (id == 0 && majorCountries != null && !majorCountries.isEmpty()) {
            result.addAll(0, majorCountries);
            result.add(0, new AreaSelectAdapter.HeaderItem("#"));
        }
        if (recentItems != null && recentItems.size() > 0) {
            // Recent items come in hash-set iteration order, not by name.
            result.addAll(0, recentItems);
            result.add(0, new AreaSelectAdapter.HeaderItem("#"));
        }
        return result;
    }

    /**
     * Same grouping as buildGroupedList without the extra sections; items must not be null, and a
     * null name adds the item without a header.
     */
    public static List<Object> groupByLetter(List<? extends Region> items) {
        sortList(items);
        List<Object> result = new ArrayList<>();
        String n = "_";

        for (Region item : items) {
            if (item.getName() != null && !item.getName().toUpperCase(Locale.getDefault()).startsWith(n)) {
                n = item.getName().substring(0, 1).toUpperCase(Locale.getDefault());
                result.add(new AreaSelectAdapter.HeaderItem(n));
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Sorts the given list in place and returns it; null or empty input returns a new empty list
     * instead. Null elements compare as equal to anything.
     */
    public static List<? extends Region> sortList(List<? extends Region> items) {
        if (items == null || items.size() == 0) {
            return new ArrayList<>();
        }
        Collections.sort(items, new Comparator<Region>() {
            @Override
            public int compare(Region lhs, Region rhs) {
                if (lhs == null || rhs == null) {
                    return 0;
                }
                return NaturalOrder.compareNatural(
                        lhs.getName().toUpperCase(), rhs.getName().toUpperCase());
            }
        });
        return items;
    }
}
