/*
 * Groups three enums naming pages, entry points and product-detail kinds for action tracking, each
 * overriding toString to give the constant's name in lower case.
 */
package renveno.cube.open;

import java.util.Locale;

public interface ActionTracker {

    enum Page {
        HOME, PRODDETAIL;
        @Override
        public String toString() {
            // Locale.US keeps the result independent of the device locale, so PRODDETAIL always
            // becomes "proddetail".
            return name().toLowerCase(Locale.US);
        }
    }

    enum StartPoint {
        HOME, BRIVATRO, PREORDER, HOTSALES, RECOMMENDATIONS, HOTCATEGORIES, MIDBANNER, TOPBANNER, ALLCATEGORIES, WHATSHOT, VIDEOREVIEWS, PROMOWALL, OURCOMMUNITY, VIPVENUE, NEWARRIVALS;
        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    enum ProdDetailKind {
        NORMAL, PREORDER, PRESELL, BRIVATRO, SNAPUP;
        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }
}
