/*
 * Checked exception with no message or cause, so callers must catch or declare it.
 */
package com.nc.maskformatedittext.exception;

public class InvalidTextException extends Exception {

    public InvalidTextException() {
    }
}
