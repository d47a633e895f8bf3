package app.values

/**
 * Single-method generic interface; implementers receive a value of type T.
 */
interface ValueSetter<T> {
    fun setValue(value: T)
}
