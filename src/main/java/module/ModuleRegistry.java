package module;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * The feature modules that the app starts with. Each module is named by its entry point class,
 * which is created once here; a module whose entry point is an OkHttp Interceptor adds it to the
 * app's requests.
 */
public class ModuleRegistry {

    private static final List<Object> MODULES = new ArrayList<>();

    public static synchronized void register(Context context, Class<?> entryPoint) {
        for (Object module : MODULES) {
            if (module.getClass() == entryPoint) {
                return;
            }
        }
        try {
            MODULES.add(entryPoint.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Module entry point " + entryPoint.getName() + " needs a public no-argument constructor", e);
        }
    }

    /** The interceptor of the first registered module that brings one, or null. */
    public static synchronized Interceptor getInterceptor() {
        for (Object module : MODULES) {
            if (module instanceof Interceptor) {
                return (Interceptor) module;
            }
        }
        return null;
    }
}
