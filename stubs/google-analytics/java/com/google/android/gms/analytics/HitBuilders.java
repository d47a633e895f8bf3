// Stand-in for Google Analytics v4 (play-services-analytics), which this build does not carry:
// hits are built and then dropped; nothing is sent. It never touches the network.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    private HitBuilders() {
    }

    /** A hit is never sent, so the builders keep nothing and build an empty hit. */
    public static class HitBuilder<T extends HitBuilder> {
        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return self();
        }

        public T setCampaignParamsFromUrl(String url) {
            return self();
        }

        public T addProduct(Product product) {
            return self();
        }

        public T setProductAction(ProductAction action) {
            return self();
        }

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }

        public EventBuilder setValue(long value) {
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }
}
