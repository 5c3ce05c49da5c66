/*
 * Field-free event; the class itself is the whole message.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventGotoMarketScore implements Serializable {
}
