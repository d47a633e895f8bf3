/*
 * Adapts a Google Places AutocompletePrediction to the app's BgAutocompletePrediction and passes
 * its place id and texts through.
 */
package renveno.ghms.gms.kit.location.model;

import renveno.ghms.kit.location.model.BgAutocompletePrediction;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

/**
 * Wraps one Google Places search suggestion; the texts are plain, without match styling.
 */
public class GmsAutocompletePrediction implements BgAutocompletePrediction {
    private final AutocompletePrediction prediction;

    public GmsAutocompletePrediction(AutocompletePrediction prediction) {
        this.prediction = prediction;
    }

    @Override
    public String getPlaceId() {
        return prediction.getPlaceId();
    }

    @Override
    public String getPrimaryText() {
        // Passing null as the style marks no matched part, so toString yields the bare text.
        return prediction.getPrimaryText(null).toString();
    }

    @Override
    public String getSecondaryText() {
        return prediction.getSecondaryText(null).toString();
    }
}
