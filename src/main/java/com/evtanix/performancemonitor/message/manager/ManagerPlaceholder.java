/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.evtanix.performancemonitor.message.manager;

public final class ManagerPlaceholder {
}
