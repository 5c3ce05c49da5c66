/*
 * Carries no fields, so only its class identifies this event.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventChoosePic implements Serializable {
}
