package app.model.holder;

/**
 * Holds one String in a public field. The checkout screen closes when one is posted.
 */
public class StringHolderD {
    public String val;

    public StringHolderD(String val) {
        this.val = val;
    }
}
