package com.evtanix.performancemonitor.message.reflect;

import java.lang.reflect.Field;

/**
 * One named field of a class, looked up through ReflectUtils on first read.
 */
public class ReflectFiled<T> {

    private final Class<?> mClazz;
    private final String mFieldName;
    private Field mField;

    public ReflectFiled(Class<?> clazz, String fieldName) {
        mClazz = clazz;
        mFieldName = fieldName;
    }

    @SuppressWarnings("unchecked")
    public synchronized T get(Object instance) throws Exception {
        if (mField == null) {
            mField = ReflectUtils.getFieldByName(mClazz, mFieldName);
            if (mField == null) {
                throw new NoSuchFieldException(mClazz.getName() + "#" + mFieldName);
            }
        }
        // The cast is unchecked, so a wrong T fails only where the value is used.
        return (T) mField.get(instance);
    }
}
