/*
 * Contract for building an instance of a requested class, which is allowed to throw on failure.
 */
package app.factory;

import androidx.annotation.NonNull;

//服务构建者
public interface Factory {
    @NonNull
    <T> T create(@NonNull Class<T> clazz) throws Exception;
}
