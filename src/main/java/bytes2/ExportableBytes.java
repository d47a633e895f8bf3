/*
 * Holds a labelled byte array, marked exportable, with data passed through ByteUtils.copy on the
 * way in and out.
 */
package bytes2;

import util.ByteUtils;

public class ExportableBytes extends NamedBytesBase {
    private final byte[] data;

    public ExportableBytes(byte[] bytes, String label) {
        super(/*exportable=*/true, label);
        this.data = ByteUtils.copy(bytes);
    }

    public byte[] getData() {
        return ByteUtils.copy(data);
    }
}
