/*
 * Plain mutable holder pairing a text with a long timestamp, with no checks on either field.
 */
package model;

public class TimedText {
    public String text;
    public long timestamp;
}
