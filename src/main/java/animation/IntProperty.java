package animation;

import android.annotation.SuppressLint;
import android.util.Property;

import androidx.annotation.NonNull;

/**
 * A Property for fields of type <code>int</code>. Subclasses implement
 * {@link #setValue(Object, int)}, to which {@link #set(Object, Integer)} delegates.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {

    /**
     * Declares Integer as the value type for the framework Property.
     */
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    /**
     * A type-specific variant of {@link #set(Object, Object)} that takes a primitive
     * <code>int</code>.
     */
    public abstract void setValue(@NonNull T object, int value);

    /**
     * Final, so subclasses override only setValue. The boxed value is unboxed here, so a null
     * Integer throws NullPointerException.
     */
    @Override
    @SuppressLint("NewApi")
    final public void set(@NonNull T object, @NonNull Integer value) {
        setValue(object, value.intValue());
    }
}
