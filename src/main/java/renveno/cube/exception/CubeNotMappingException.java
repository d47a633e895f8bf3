/*
 * Checked exception carrying just a caller-supplied message and no cause.
 */
package renveno.cube.exception;

public class CubeNotMappingException extends Exception {

    public CubeNotMappingException(String message) {
        super(message);
    }
}
