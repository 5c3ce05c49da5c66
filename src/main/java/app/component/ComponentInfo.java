/*
 * Holds a component's activity class, receiver class, and exported and enabled flags, exposed only
 * through getters with no setters here.
 */
package app.component;

public class ComponentInfo {
    private Class<?> activityClass;
    private Class<?> receiverClass;
    private boolean exported;
    private boolean enabled;

    public Class<?> getActivityClass() { return activityClass; }
    public Class<?> getReceiverClass() { return receiverClass; }
    public boolean isEnabled() { return enabled; }
    public boolean isExported() { return exported; }
}
