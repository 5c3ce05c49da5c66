/*
 * Defines an empty final class; Serializable is its only declared trait.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventLocation implements Serializable {
}
