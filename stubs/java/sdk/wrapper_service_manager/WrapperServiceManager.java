// Stand-in for the vendor service manager: a map from interface to implementation.
package sdk.wrapper_service_manager;

import java.util.concurrent.ConcurrentHashMap;

public class WrapperServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }
}
