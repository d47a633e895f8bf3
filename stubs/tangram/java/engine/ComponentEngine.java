// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: the engine's cell types and services.
package engine;

import java.util.HashMap;
import java.util.Map;

import data.ComponentData;
import manager.ComponentManager;
import model.ComponentInfo;
import service.ServiceManager;

public class ComponentEngine implements ServiceManager {
    protected final ComponentManager<ComponentData, ComponentInfo> componentManager = new ComponentManager<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    @Override
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public ComponentManager<ComponentData, ComponentInfo> getComponentManager() {
        return componentManager;
    }
}
