package db.binding;

/**
 * A compiled SQL program whose positional arguments (1-based) can be bound one by one.
 */
public interface BindableProgram {

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void close();
}
