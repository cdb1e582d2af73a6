package registry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The services the application registers at start, one per class; registering again replaces it.
 */
public final class ServiceRegistry {
    private static final Map<Class<?>, Object> SERVICES = new LinkedHashMap<>();

    private ServiceRegistry() {
    }

    public static synchronized void register(Object service) {
        SERVICES.put(service.getClass(), service);
    }
}
