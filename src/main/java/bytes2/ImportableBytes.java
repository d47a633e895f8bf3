/*
 * Holds a labelled byte array marked non-exportable, with data passed through ByteUtils.copy on
 * entry and return.
 */
package bytes2;

import util.ByteUtils;

public class ImportableBytes extends NamedBytesBase {

    private final byte[] data;

    public ImportableBytes(byte[] data, String label) {
        super(/*exportable=*/false, label);
        this.data = ByteUtils.copy(data);
    }

    public byte[] getData() {
        return ByteUtils.copy(data);
    }
}
