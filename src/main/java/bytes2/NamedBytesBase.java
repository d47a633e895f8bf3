/*
 * Stores a label next to the exportable flag, which is forwarded to SecureBase; subclasses choose
 * the flag.
 */
package bytes2;

import secure.SecureBase;

public class NamedBytesBase extends SecureBase {

    private final String label;

    protected NamedBytesBase(boolean exportable, String label) {
        super(exportable);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
