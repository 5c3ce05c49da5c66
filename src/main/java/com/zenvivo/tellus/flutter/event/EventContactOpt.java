package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

/*
    联系人操作
 */
public final class EventContactOpt implements Serializable {
}
