/*
 * Handle to a placed marker whose only operation is removing it.
 */
package renveno.ghms.kit.location.model;

public interface BgMarker {

    void remove();
}
