/*
 * Immutable record pairing a key with an implementation class and a flag saying whether that
 * implementation should be one shared instance.
 */
package app.factory;

public class ServiceBinding {
    //对应的service类
    private final Class implClass;
    private final String label;
    private final String key;
    //对应service是否为单例
    private final boolean singleton;

    public ServiceBinding(String key, Class implClass, boolean singleton) {
        // Both key and class are required; a null for either fails construction with a
        // RuntimeException.
        if (key == null || implClass == null) {
            throw new RuntimeException("key和implementation不应该为空");
        }
        this.key = key;
        this.label = "";
        this.implClass = implClass;
        this.singleton = singleton;
    }

    @Override
    public String toString() {
        return label;
    }

    public Class getImplClass() {
        return implClass;
    }

    public boolean isSingleton() {
        return singleton;
    }
}
