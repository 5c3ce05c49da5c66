package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

// 生成短录音的 Event
public final class EventShortRecord implements Serializable {
}
