/*
 * Holds no state; it is told apart from other events only by its type.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventOpenProtocolDialog implements Serializable {
}
