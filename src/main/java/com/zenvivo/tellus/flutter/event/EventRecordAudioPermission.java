/*
 * Has no fields; the event type is its only content.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventRecordAudioPermission implements Serializable {
}
