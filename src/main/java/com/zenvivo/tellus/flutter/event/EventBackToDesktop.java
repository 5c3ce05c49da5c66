/*
 * Carries no data; only its type tells it apart from other events.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventBackToDesktop implements Serializable {
}
