package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

/*
    写入日历
 */
public final class EventWriteCalendar implements Serializable {
}
