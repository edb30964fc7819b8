// Stand-in for Confluence's event publisher: listeners register to receive events.
package com.atlassian.event.api;

public interface EventPublisher {

    void register(Object listener);

    void unregister(Object listener);

    /** Host-facing: hands the event to every registered {@link EventListener} method whose parameter type fits. */
    void publish(Object event);
}
