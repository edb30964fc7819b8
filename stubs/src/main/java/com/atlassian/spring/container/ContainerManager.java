// Stand-in for Confluence's static component registry: host components looked up by name.
package com.atlassian.spring.container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContainerManager {

    private static final Map<String, Object> COMPONENTS = new ConcurrentHashMap<>();

    private ContainerManager() {
    }

    /** The component registered under the name, or null. */
    public static Object getComponent(String name, Class<?> type) {
        Object component = COMPONENTS.get(name);
        return type.isInstance(component) ? component : null;
    }

    /** Host-facing: registers a component under a name, replacing any earlier one. */
    public static void register(String name, Object component) {
        COMPONENTS.put(name, component);
    }
}
