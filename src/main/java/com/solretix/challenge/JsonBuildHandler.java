/*
 * Builds JSON containers, with arrays as JSONArray and objects as LinkedHashMap so that keys keep
 * their insertion order. It hands every nested array or object to registry.orderedConverter, so
 * that rule applies at every depth.
 */
package com.solretix.challenge;

import com.solretix.dependencies.internal.minidev.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonBuildHandler extends TypeConverter<com.solretix.dependencies.internal.minidev.json.JSONAwareEx> {
    protected JsonBuildHandler(ConverterRegistry registry) {
        super(registry);
    }

    /**
     * The container must be the JSONArray from createArray; any other type throws
     * ClassCastException.
     */
    @Override
    public final void appendValue(Object obj, Object obj2) {
        ((JSONArray) obj).add(obj2);
    }

    @Override
    public final Object createArray() {
        return new JSONArray();
    }

    @Override
    public final TypeConverter<com.solretix.dependencies.internal.minidev.json.JSONAwareEx> getArrayChild(String str) {
        return registry.orderedConverter;
    }

    /**
     * The container must be a Map, as produced by createObject; a repeated key replaces its
     * earlier value.
     */
    @Override
    public final void setValue(Object obj, String str, Object obj2) {
        ((Map) obj).put(str, obj2);
    }

    @Override
    public final Object createObject() {
        return new LinkedHashMap();
    }

    @Override
    public final TypeConverter<com.solretix.dependencies.internal.minidev.json.JSONAwareEx> getObjectChild(String str) {
        return registry.orderedConverter;
    }
}
