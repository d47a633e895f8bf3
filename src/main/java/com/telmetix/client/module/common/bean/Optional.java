package com.telmetix.client.module.common.bean;

/**
 * Carries a value that may be null through an Rx chain, which does not accept null items. An empty
 * Optional stands for a cache miss.
 */
public class Optional<T> {

    private final T value;

    public Optional() {
        this(null);
    }

    public Optional(T value) {
        this.value = value;
    }

    /**
     * The value, or null when there is none.
     */
    public T getIncludeNull() {
        return value;
    }
}
