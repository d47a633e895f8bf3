/*
 * Contract for supplying a non-null map of header names to string values.
 */
package app.data;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface StringParamsSource {
    @NotNull
    Map<String, String> getHeaders();
}
