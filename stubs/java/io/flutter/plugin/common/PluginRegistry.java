// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (Flutter's embedding is not served here): the
// plugin keys an activity registers and what a plugin publishes under its key.
package io.flutter.plugin.common;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String key);

    <T> T valuePublishedByPlugin(String pluginKey);

    interface Registrar {
    }
}
