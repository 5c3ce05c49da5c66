/*
 * Singleton factory that prefers an instance from InstanceProvider and otherwise builds a new one
 * by reflection.
 */
package app.factory;

import androidx.annotation.NonNull;

import provider.InstanceProvider;

public class ReflectFactory implements Factory {

    //单例类
    public static final ReflectFactory INSTANCE = new ReflectFactory();

    private ReflectFactory() {

    }
    @NonNull
    @Override
    public <T> T create(@NonNull Class<T> clazz) throws Exception {
        Object instance = InstanceProvider.get(clazz);
        if (instance != null) {
            return (T) instance;
        }
        // This fallback needs an accessible no-argument constructor; without one newInstance
        // throws, and the exception propagates out of create.
        return clazz.newInstance();
    }

}
