/*
 * Checked exception with the fixed message "unavailability" and no cause.
 */
package renveno.ghms.exception;

public class UnAvailabilityException extends Exception {

    public UnAvailabilityException() {
        super("unavailability");
    }

}
