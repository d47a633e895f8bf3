/*
 * Contract for supplying a non-null map of named parameter values of any type.
 */
package app.data;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ObjectParamsSource {
    @NotNull
    Map<String, Object> getParams();
}
