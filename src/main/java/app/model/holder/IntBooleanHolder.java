/*
 * Each constructor sets either the int or the boolean; the other keeps its default.
 */
package app.model.holder;

public class IntBooleanHolder {

    public int integer;
    public boolean boolVal;


    public IntBooleanHolder(int integer) {
        this.integer = integer;
    }

    public IntBooleanHolder(boolean boolVal) {
        this.boolVal = boolVal;
    }
}
