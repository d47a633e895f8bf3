/*
 * Read-only view of one autocomplete suggestion: a place id plus primary and secondary display
 * text.
 */
package renveno.ghms.kit.location.model;

public interface BgAutocompletePrediction {

    String getPlaceId();

    String getPrimaryText();

    String getSecondaryText();
}
