/*
 * Holds two fixed integer ids for custom attributes as compile-time constants.
 */
package app.context;

/**
 * 自定义属性
 */
public final class AttrIds {

    public static final int attrOne = 2130968644;
    public static final int attrTwo = 2130969918;
}
