package pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides pre-implemented {@link Factory} and {@link Resetter} interfaces to cover some common use
 * cases.
 */
public final class ObjectPools {
    /**
     * One shared instance serves every type: its reset does nothing with its argument, so the
     * unchecked cast in noOpResetter cannot misuse it.
     */
    private static final Resetter<Object> emptyResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    /**
     * Poolable objects get no reset of their own here; ResettingPool only flips their state
     * verifier on acquire and release.
     */
    @NonNull
    private static <T extends Poolable> Pools.Pool<T> wrapPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull final Factory<T> factory) {
        return newResettingPool(pool, factory, ObjectPools.<T>noOpResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> newResettingPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                                                     @NonNull Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        // The cast is unchecked, but emptyResetter ignores its argument, so any T works.
        return (Resetter<T>) emptyResetter;
    }

    /**
     * Creates a {@link Pools.Pool} that uses an {@link androidx.core.util.Pools.SynchronizedPool}
     * and resets {@link Poolable Poolables} upon {@link Pools.Pool#release(Object)}.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        return wrapPool(new androidx.core.util.Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * Creates a {@link Pools.Pool} that uses an {@link androidx.core.util.Pools.SynchronizedPool}
     * and resets the {@link List}s it holds upon {@link Pools.Pool#release(Object)}.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool() {
        // Default capacity is 20 lists.
        return createSizedListPool(20);
    }

    /**
     * Creates a {@link Pools.Pool} that uses an {@link androidx.core.util.Pools.SynchronizedPool}
     * and resets the {@link List}s it holds upon {@link Pools.Pool#release(Object)}.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> createSizedListPool(int size) {
        Pools.Pool<List<T>> pool = new androidx.core.util.Pools.SynchronizedPool<>(size);

        Factory<List<T>> factory = new Factory<List<T>>() {
            @NonNull
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        };
        Resetter<List<T>> resetter = new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                // Lists come back empty from acquire, and the pool holds no references to their
                // old elements.
                object.clear();
            }
        };

        return newResettingPool(pool, factory, resetter);
    }

    /**
     * Interface for objects that can be used with {@link Pools.Pool} and will let
     * {@link Pools.Pool} verify correct usage.
     */
    public interface Poolable {
        /**
         * Returns the {@link StateVerifier} for this object. This StateVerifier will
         * be used to add allow {@link Pools.Pool} to do some
         * correctness verification.
         */
        @NonNull
        StateVerifier getStateVerifier();
    }

    /**
     * Returns a new instance of an object of type <T> when more instances are required by a {@link
     * Pools.Pool}.
     *
     * @param <T> The type of object to return
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Allows temporary state for objects of type T to be reset before they are reused.
     *
     * @param <T> The type of object to reset.
     */
    public interface Resetter<T> {

        /**
         * Reset the state of the given object so that it can be reused.
         *
         * @param object The object to reset. This object may be an instance returned by the
         *               associated {@link Factory} or an object which has been released into the pool
         *               after reuse.
         */
        void reset(@NonNull T object);
    }

    /**
     * Wraps a pool. When the wrapped pool is empty, acquire falls back to the factory. Every
     * released object is reset before it goes back into the pool.
     */
    private static final class ResettingPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResettingPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                             @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from the wrapped pool means it is empty, so a new instance is made.
            if (result == null) {
                result = factory.create();
                // The class name is built only when verbose logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marks the object as in use again; release sets the opposite flag.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // Marking recycled and resetting happen even if the wrapped pool then rejects the
            // instance.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true);
            }
            resetter.reset(instance);
            // False when the wrapped pool is full; the instance is still reset and marked
            // recycled.
            return pool.release(instance);
        }
    }
}
