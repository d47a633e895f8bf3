package animation;

import android.util.Property;

/**
 * Base class for properties with a float value.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {
    /**
     * Passes a null value type and a null name to Property.
     */
    protected FloatProperty() {
        super(null, null);
    }
}
